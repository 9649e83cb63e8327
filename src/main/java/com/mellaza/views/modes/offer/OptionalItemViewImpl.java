/*
 * Inflates the item row layout into itself and fills the three inherited view fields by id. The
 * constructor registers this view as a listener on its own notifier. create() then runs
 * onFinishInflate, which inflates once and notifies the notifier, and that triggers onViewChanged
 * to look up the child views.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.view.View;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OptionalItemViewImpl extends OptionalItemView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier binder;

    private boolean inflated = false;

    public OptionalItemViewImpl(Context context) {
        super(context);
        // binder must be assigned before bind() runs, because bind() installs it.
        this.binder = new OnViewChangedNotifier();
        this.bind();
    }

    public static OptionalItemView create(Context context) {
        OptionalItemViewImpl instance = new OptionalItemViewImpl(context);
        // Called by hand because a view built in code gets no onFinishInflate from XML inflation;
        // without this call the fields stay null and the getters throw.
        instance.onFinishInflate();
        return instance;
    }

    // registers this view with its own notifier so the views get injected after inflation
    private void bind() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.titleTextView = viewFinder.internalFindViewById(ViewIds.titleTextView);
        this.valueTextView = viewFinder.internalFindViewById(ViewIds.valueTextView);
        this.checkMarkImageView = viewFinder.internalFindViewById(ViewIds.checkMarkImageView);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate from adding a second set of children.
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), LayoutIds.optionalItemView, this);
            // Must follow inflate so that findViewById can reach the new children.
            this.binder.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }
}
