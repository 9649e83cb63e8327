/*
 * WeekdayView subclass that, on its first onFinishInflate, inflates the weekday cell layout into
 * itself. It then sets the inherited weekday text view and check mark image fields and calls
 * updateLabel.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectWeekdayCell_
        extends WeekdayView
        implements HasViews, OnViewChangedListener
{


    /**
     * Keeps inflation, lookup and the updateLabel call to the first onFinishInflate only.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public SelectWeekdayCell_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectDependencies();
    }

    /**
     * Registration goes to viewInjector alone; the shared notifier that was in place before is
     * restored.
     */
    private void injectDependencies() {
        OnViewChangedNotifier beforeViewComponents = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(beforeViewComponents);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.weekdayTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.weekdayTextView);
        this.checkMarkImageView = (ImageView) finder.internalFindViewById(com.mellaza.R.id.checkMarkImageView);
        // Called after both fields are set, so the label update works on the inflated children.
        updateLabel();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), com.mellaza.R.layout.cell_select_weekday, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
