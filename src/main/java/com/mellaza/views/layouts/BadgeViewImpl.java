/*
 * Concrete badge that inflates its own layout and wires the child views into the inherited fields.
 * build creates an instance and calls onFinishInflate directly, which inflates the layout into
 * this view. It then fires the notifier registered in init, so onViewChanged looks up the image
 * and text views by id. The injected flag limits this inflate-and-bind step to the first call.
 */
package com.mellaza.views.layouts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BadgeViewImpl extends BadgeView implements HasViews, OnViewChangedListener {
    private boolean injected = false;
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public BadgeViewImpl(Context context) {
        super(context);
        init();
    }

    /**
     * Makes holder the current notifier only for the registration call, so this listener lands on
     * holder, then puts the previous notifier back.
     */
    private void init() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    /**
     * Returns a view whose children are already bound, so bindCategory can be called right away.
     */
    public static BadgeView build(Context context) {
        BadgeViewImpl view_ = new BadgeViewImpl(context);
        view_.onFinishInflate();
        return view_;
    }

    @Override // org.androidannotations.api.view.OnViewChangedListener
    public void onViewChanged(HasViews viewFinder) {
        imageView = (ImageView) viewFinder.internalFindViewById(ViewIds.imageView);
        badgeTextView = (TextView) viewFinder.internalFindViewById(ViewIds.badgeTextView);
    }

    @Override // android.view.View
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            // Inflation must come before the notification, because onViewChanged finds the
            // children by id inside the freshly inflated layout.
            inflate(getContext(), LayoutIds.badgeView, this);
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override // org.androidannotations.api.view.HasViews
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
