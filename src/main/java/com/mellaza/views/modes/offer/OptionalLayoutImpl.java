/*
 * Builds the optional layout container in code. create() constructs it and runs onFinishInflate,
 * which inflates the optional layout resource into it exactly once.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.view.View;

import com.mellaza.views.LayoutIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OptionalLayoutImpl extends BaseOptionalLayout implements HasViews {

    private final OnViewChangedNotifier binder;

    private boolean inflated = false;

    public OptionalLayoutImpl(Context context) {
        super(context);
        this.binder = new OnViewChangedNotifier();
        this.bind();
    }

    public static BaseOptionalLayout create(Context context) {
        OptionalLayoutImpl instance = new OptionalLayoutImpl(context);
        instance.onFinishInflate();
        return instance;
    }

    private void bind() {
        // Swaps its notifier in and restores the previous one without registering a listener,
        // because this class has no view fields to inject.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.binder);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from inflating the children twice.
        if (!this.inflated) {
            this.inflated = true;
            inflate(this.getContext(), LayoutIds.optionalLayout, this);
            this.binder.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets lookups by id reach children inflated into this view.
        return this.findViewById(id);
    }
}
