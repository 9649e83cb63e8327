/*
 * BaseCardLayout that inflates LayoutIds.capBackgroundLayout into itself the first time
 * onFinishInflate runs. It then tells listeners through an AndroidAnnotations
 * OnViewChangedNotifier that its views are available. The initialized flag prevents a second
 * inflation, and super.onFinishInflate runs after inflating, so the children already exist by
 * then.
 */
package com.mellaza.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CapBackgroundConstrainedLayout_
        extends BaseCardLayout
        implements HasViews {

    private boolean initialized = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public CapBackgroundConstrainedLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNotifier();
    }

    @Override
    public void onFinishInflate() {
        if(!initialized) {
            initialized = true;
            ViewGroup.inflate(getContext(), LayoutIds.capBackgroundLayout, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void initNotifier() {
        OnViewChangedNotifier previousIn = OnViewChangedNotifier.replaceNotifier(notifier);
        // Installs this notifier and at once puts the previous one back, leaving the global
        // notifier as it was before.
        OnViewChangedNotifier.replaceNotifier(previousIn);
    }

}
