/*
 * Shows a country as two pieces of text: a code looked up from the country's name goes into the
 * flag text view, and the country's label goes into the name text view. Neither text view is
 * created here. Both fields start null and must be assigned, through the setters or by a subclass,
 * before showCountry runs, or that call fails with a NullPointerException.
 */
package com.mellaza.views.modes.settings.editprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellaza.common.models.station.waypoint.Country;
import com.mellaza.appcontext.CountryCode;

public class CountryFlagView extends LinearLayout {

    protected TextView flagTextView;
    protected TextView countryNameTextView;

    public CountryFlagView(Context context) {
        this(context, null, 0);
    }

    public CountryFlagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showCountry(@NonNull Country country) {
        // The lookup is keyed by the country's name, not its label, and the returned code's text
        // is what ends up in the flag view.
        CountryCode countryCode = CountryCode.Companion.lookup(country.getName());
        getFlagTextView().setText(countryCode.getCode());
        getCountryNameTextView().setText(country.getLabel());
    }

    protected TextView getFlagTextView() {
        return flagTextView;
    }

    protected void setFlagTextView(TextView flagTextView) {
        this.flagTextView = flagTextView;
    }

    protected TextView getCountryNameTextView() {
        return countryNameTextView;
    }

    protected void setCountryNameTextView(TextView countryNameTextView) {
        this.countryNameTextView = countryNameTextView;
    }
}
