/*
 * Connects the optional-information panel to its layout: the constructor registers this view with
 * its own notifier, and the first onFinishInflate inflates view_additional_info into it and
 * notifies. onViewChanged then fills the fields that bindInformation in the parent reads, so
 * binding must come after inflation.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({
    "all",
    "CanBeFinal"
})
public final class AdditionalInfoView_
    extends OptionalInformationView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AdditionalInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    private void initInjection() {
        // Makes this view's notifier the static current one only long enough to register itself,
        // then restores the previous one so other views keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves the field null, and a different widget type throws
        // ClassCastException.
        content = ((LinearLayout) hasViews.internalFindViewById(ViewIds.content));
        noInfoContainer = ((LinearLayout) hasViews.internalFindViewById(ViewIds.noInfoContainer));
        noInfoTextView = ((TextView) hasViews.internalFindViewById(ViewIds.noInfoTextView));
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated call from inflating the layout a second time.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), LayoutIds.view_additional_info, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
