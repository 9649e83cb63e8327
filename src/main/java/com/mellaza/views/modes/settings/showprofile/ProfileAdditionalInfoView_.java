/*
 * Contact-details panel built on ContactInfoView. It inflates its layout into itself when
 * inflation finishes, then resolves seven cell fields and installs click listeners. The
 * constructor puts this view on a private notifier; onFinishInflate inflates once and fires it,
 * which drives onViewChanged to look up every cell through findViewById. Until that has happened
 * the cell fields are unset, so nothing that uses them should run earlier.
 */
package com.mellaza.views.modes.settings.showprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

public final class ProfileAdditionalInfoView_ extends ContactInfoView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private boolean inflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ProfileAdditionalInfoView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAnnotations();
    }

    private void initAnnotations() {
        org.androidannotations.api.view.OnViewChangedNotifier injector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injector);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.isBusinessCell = finder.internalFindViewById(ViewIds.isBusinessCell);
        this.languageCell = finder.internalFindViewById(ViewIds.languageCell);
        this.mobileCell = finder.internalFindViewById(ViewIds.mobileCell);
        this.phoneCell = finder.internalFindViewById(ViewIds.phoneCell);
        this.faxCell = finder.internalFindViewById(ViewIds.faxCell);
        this.webSiteCell = finder.internalFindViewById(ViewIds.webSiteCell);
        this.youtubeCell = finder.internalFindViewById(ViewIds.youtubeCell);
        // Placed after every lookup, so listeners are installed only once all seven cells have
        // been found.
        setOnClickListeners();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            // The flag flips before inflating, so a second onFinishInflate skips both the inflate
            // and the notification.
            inflated = true;
            LinearLayout.inflate(getContext(), LayoutIds.profileAdditionalInfoView, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

}
