/*
 * Profile header view that fills itself from a layout resource once Android finishes inflating it,
 * then binds the six child views inherited from ProfileInfoBaseView and wires the mail click. The
 * constructor registers this view as a listener on its own notifier. onFinishInflate inflates the
 * layout once and fires that notifier, which calls onViewChanged with this view as the finder, so
 * lookups go through findViewById. The child fields stay null until that sequence has run, so bind
 * must not be called earlier.
 */
package com.mellaza.views.modes.settings.showprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

public final class GeneralBaseProfileView_ extends ProfileInfoBaseView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so the layout is added to this view at most once.
     */
    private boolean inflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public GeneralBaseProfileView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAnnotations();
    }

    private void initAnnotations() {
        // replaceNotifier makes this.injector current and returns the previous one, so the
        // registration below attaches this view to this.injector alone. Restoring the previous
        // notifier afterwards leaves it unaffected.
        org.androidannotations.api.view.OnViewChangedNotifier injector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injector);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.profileImageView = finder.internalFindViewById(ViewIds.profileImageView);
        this.fullNameTextView = finder.internalFindViewById(ViewIds.fullNameTextView);
        this.streetTextView = finder.internalFindViewById(ViewIds.streetTextView);
        this.cityTextView = finder.internalFindViewById(ViewIds.cityTextView);
        this.countryTextView = finder.internalFindViewById(ViewIds.countryTextView);
        this.mailTextView = finder.internalFindViewById(ViewIds.mailTextView);
        // Runs after every field above is set, because the mail listener it installs is attached
        // to mailTextView.
        setupListeners();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), LayoutIds.generalBaseProfileView, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

}
