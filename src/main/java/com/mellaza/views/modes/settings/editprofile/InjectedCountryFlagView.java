/*
 * Builds a CountryFlagView whose two text views come from inflating the country-flag layout into
 * the view itself. create() makes the view and calls onFinishInflate, which inflates the layout
 * once and then notifies the registered listener, this view. onViewChanged then looks up the flag
 * and name text views and assigns them. showCountry works only after that step.
 */
package com.mellaza.views.modes.settings.editprofile;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedCountryFlagView extends CountryFlagView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time when onFinishInflate is called more than
     * once.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public InjectedCountryFlagView(Context context) {
        super(context);
        injectDependencies();
    }

    public static CountryFlagView create(Context context) {
        InjectedCountryFlagView view = new InjectedCountryFlagView(context);
        view.onFinishInflate();
        return view;
    }

    // Registers this view for view binding, restoring the previous notifier afterwards.
    private void injectDependencies() {
        // The notifier is swapped in only while registering, so the listener is attached to this
        // view's own helper and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.flagTextView = finder.<TextView>internalFindViewById(ViewIds.flag_text_view);
        this.countryNameTextView = finder.<TextView>internalFindViewById(ViewIds.country_name_text_view);
    }

    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), LayoutIds.view_country_flag, this);
            this.helper.notifyViewChanged(this);
        }
        // The super call runs on every call, including repeated calls that skip inflation.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged. It searches this view's own hierarchy, which is where the layout
        // was inflated.
        return this.findViewById(id);
    }
}
