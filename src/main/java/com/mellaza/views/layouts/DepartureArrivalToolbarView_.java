/*
 * Toolbar variant of the route widget that inflates its own layout and binds the departure, arrow
 * and arrival child views into the inherited fields. The constructor registers this view on a
 * private notifier. onFinishInflate inflates the layout and fires that notifier once, which runs
 * onViewChanged. There is no build method, so the children exist only once onFinishInflate has
 * run, and bind is usable only after that.
 */
package com.mellaza.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DepartureArrivalToolbarView_ extends DepartureArrivalLayout implements HasViews, OnViewChangedListener {
    private boolean injected = false;
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public DepartureArrivalToolbarView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * Registration goes to holder because it is the current notifier during the call; the previous
     * notifier is restored right after.
     */
    private void init() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override // org.androidannotations.api.view.OnViewChangedListener
    public void onViewChanged(HasViews viewFinder) {
        departureTextView = (TextView) viewFinder.internalFindViewById(ViewIds.departureTextView);
        arrowImageView = (ImageView) viewFinder.internalFindViewById(ViewIds.arrowImageView);
        arrivalTextView = (TextView) viewFinder.internalFindViewById(ViewIds.arrivalTextView);
    }

    @Override // android.view.View
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            // Inflates with this view as the parent, so the layout's children are attached here
            // and findViewById can reach them.
            inflate(getContext(), LayoutIds.departureArrivalToolbarView, this);
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override // org.androidannotations.api.view.HasViews
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
