/*
 * Info layout that inflates its own content and finishes setup in one pass. onFinishInflate
 * inflates the layout into this view, and the notifier registered in the constructor then calls
 * onViewChanged. onViewChanged looks up the no-data and error views by id and immediately calls
 * initialize. Because initialize scans children at that moment, it tracks only the RecyclerViews
 * that are direct children when onFinishInflate runs.
 */
package com.mellaza.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;
import com.mellaza.views.utils.InfoMessageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecyclerViewInfoLayout_ extends InfoLayout implements HasViews, OnViewChangedListener {
    private boolean injected = false;
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public RecyclerViewInfoLayout_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * Holder is current only during registration, so the listener is attached to this view's
     * notifier before the previous one is restored.
     */
    private void init() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override // org.androidannotations.api.view.OnViewChangedListener
    public void onViewChanged(HasViews viewFinder) {
        noDataView = (InfoMessageView) viewFinder.internalFindViewById(ViewIds.noDataView);
        errorView = (InfoMessageView) viewFinder.internalFindViewById(ViewIds.errorView);
        // initialize is called only after both message fields are assigned, because it needs them
        // for its child comparisons.
        initialize();
    }

    @Override // android.view.View
    public void onFinishInflate() {
        // The injected flag limits inflation, view lookup and initialize to the first call.
        if (!injected) {
            injected = true;
            inflate(getContext(), LayoutIds.recyclerViewInfoLayout, this);
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override // org.androidannotations.api.view.HasViews
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
