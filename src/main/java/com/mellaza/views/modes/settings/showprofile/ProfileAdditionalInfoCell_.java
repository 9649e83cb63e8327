/*
 * Icon-and-text cell that, when Android finishes inflating it, inflates its own layout as children
 * and then binds the icon and text views declared in ProfileIconTextCell. A notifier owned by this
 * view links the two steps: the constructor registers the view on it, and onFinishInflate fires it
 * once after inflating. applyAttributes then copies the XML-read text, description, icon and bold
 * flag onto the freshly found views.
 */
package com.mellaza.views.modes.settings.showprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

public final class ProfileAdditionalInfoCell_ extends ProfileIconTextCell implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private boolean inflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ProfileAdditionalInfoCell_(Context context, AttributeSet attributeSet) {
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
        this.iconView = finder.internalFindViewById(ViewIds.iconView);
        this.textView = finder.internalFindViewById(ViewIds.textView);
        // Order matters: applyAttributes writes through getTextView and getIconView, which return
        // null before the two lookups above.
        applyAttributes();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            ViewGroup.inflate(getContext(), LayoutIds.profileAdditionalInfoCell, this);
            this.injector.notifyViewChanged(this);
        }
        // Runs whether or not inflation happened this time, so the parent's own finish-inflate
        // handling still runs.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

}
