/*
 * Concrete icon layout that creates its own children. build constructs the view and calls
 * onFinishInflate directly. That call inflates the category icon layout into this view and fires
 * the private notifier set up in init, and onViewChanged then looks up the icon view by id and
 * stores it in the inherited field. After build returns, bindCategory can be used.
 */
package com.mellaza.views.layouts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryIconLayoutImpl extends CategoryIconLayout implements HasViews, OnViewChangedListener {
    private boolean injected = false;
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public CategoryIconLayoutImpl(Context context) {
        super(context);
        init();
    }

    /**
     * Swaps in holder only while registering, so onViewChanged is attached to this view's own
     * notifier, then restores whatever notifier was current before.
     */
    private void init() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    /**
     * Calls onFinishInflate itself because the view is created in code, so the child icon exists
     * before the caller binds a category.
     */
    public static CategoryIconLayout build(Context context) {
        CategoryIconLayoutImpl view_ = new CategoryIconLayoutImpl(context);
        view_.onFinishInflate();
        return view_;
    }

    @Override // org.androidannotations.api.view.OnViewChangedListener
    public void onViewChanged(HasViews viewFinder) {
        iconImageView = (ImageView) viewFinder.internalFindViewById(ViewIds.iconImageView);
    }

    @Override // android.view.View
    public void onFinishInflate() {
        // The guard keeps a repeated onFinishInflate from inflating the layout a second time and
        // adding duplicate children.
        if (!injected) {
            injected = true;
            inflate(getContext(), LayoutIds.categoryIconView, this);
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override // org.androidannotations.api.view.HasViews
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
