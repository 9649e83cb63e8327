/*
 * PricePickerView subclass that inflates an edit-text picker layout into itself when
 * onFinishInflate first runs. It then fills five inherited fields: the title, the input layout,
 * the edit text, the picker button and a currency text view. The constructor only registers this
 * view with its private notifier; notifyViewChanged in onFinishInflate triggers onViewChanged,
 * which ends with refreshViews.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellaza.views.buttons.MellaZaButton;
import com.google.android.material.textfield.TextInputLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfferLastInfoEditTextPickerView_
        extends PricePickerView
        implements HasViews, OnViewChangedListener
{


    /**
     * Makes repeated onFinishInflate calls skip inflation, so children are not added twice.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public OfferLastInfoEditTextPickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectDependencies();
    }

    private void injectDependencies() {
        OnViewChangedNotifier beforeViewComponents = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(beforeViewComponents);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.titleTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.titleTextView);
        this.textInputLayout = (TextInputLayout) finder.internalFindViewById(com.mellaza.R.id.textInputLayout);
        this.editTextField = (EditText) finder.internalFindViewById(com.mellaza.R.id.editTextField);
        this.pickerButton = (MellaZaButton) finder.internalFindViewById(com.mellaza.R.id.pickerButton);
        this.euroTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.euroTextView);
        // Called only after all five fields are assigned, so refreshViews sees the inflated
        // children rather than nulls.
        refreshViews();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), com.mellaza.R.layout.view_offer_last_info_edit_text_picker, this);
            viewInjector.notifyViewChanged(this);
        }
        // PricePickerView's own onFinishInflate runs after the lookups and the refresh.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
