/*
 * Company panel built on CompanyInfoView that inflates its layout into itself when inflation
 * finishes, then assigns six company, sector and tax fields. A private notifier, registered in the
 * constructor and fired once from onFinishInflate, routes control into onViewChanged with this
 * view as the finder. Nothing runs after the lookups, so this step only stores references to the
 * child views.
 */
package com.mellaza.views.modes.settings.showprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

public final class ProfileBusinessInfoView_ extends CompanyInfoView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private boolean inflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ProfileBusinessInfoView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAnnotations();
    }

    private void initAnnotations() {
        org.androidannotations.api.view.OnViewChangedNotifier injector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injector);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
    }

    /**
     * findViewById returns null for an id not present in the inflated tree, which would leave that
     * field null.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        this.companyCell = finder.internalFindViewById(ViewIds.companyCell);
        this.companyDescriptionTextView = finder.internalFindViewById(ViewIds.companyDescriptionTextView);
        this.sectorCell = finder.internalFindViewById(ViewIds.sectorCell);
        this.metaTagsTextView = finder.internalFindViewById(ViewIds.metaTagsTextView);
        this.taxCell = finder.internalFindViewById(ViewIds.taxCell);
        this.taxInfosTextView = finder.internalFindViewById(ViewIds.taxInfosTextView);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), LayoutIds.profileBusinessInfoView, this);
            // Reaches only this view's onViewChanged, because the constructor registered nothing
            // else on this private notifier.
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

}
