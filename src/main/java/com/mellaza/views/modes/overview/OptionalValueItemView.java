/*
 * Builds one value row in code: create constructs the view, registering it on a private notifier,
 * and calls onFinishInflate, which inflates item_optional_value into it and makes onViewChanged
 * assign valueTextView. OptionalOptionView creates one of these per chosen value and then calls
 * bindValue.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OptionalValueItemView extends OptionalValueView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OptionalValueItemView(Context context) {
        super(context);
        initInjection();
    }

    /**
     * The factory makes the onFinishInflate call that the framework makes only for XML-inflated
     * views; without it valueTextView stays null.
     */
    public static OptionalValueView create(Context context) {
        final OptionalValueItemView itemView = new OptionalValueItemView(context);
        itemView.onFinishInflate();
        return itemView;
    }

    private void initInjection() {
        // The static notifier is swapped only for the registration and then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        valueTextView = ((TextView) hasViews.internalFindViewById(ViewIds.valueTextView));
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), LayoutIds.item_optional_value, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
