/*
 * Concrete BaseWayPointInfoView built in code. create runs the constructor, which registers on a
 * private notifier, and then onFinishInflate. That call inflates the waypoint layout into this
 * view and has onViewChanged store its text view in waypointTextView. After create, bindWayPoint
 * can run without the getter throwing.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WayPointInfoView extends BaseWayPointInfoView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public WayPointInfoView(final Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * The constructor alone leaves waypointTextView null; create is the path that inflates and
     * wires it.
     */
    public static BaseWayPointInfoView create(final Context context) {
        WayPointInfoView view = new WayPointInfoView(context);
        view.onFinishInflate();
        return view;
    }

    private void injectDependencies() {
        OnViewChangedNotifier beforeViewComponents = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(beforeViewComponents);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.waypointTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.waypointTextView);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            // ViewGroup.inflate is View's static inflate, which attaches the layout's children to
            // this view.
            ViewGroup.inflate(getContext(), com.mellaza.R.layout.view_way_point_info, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
