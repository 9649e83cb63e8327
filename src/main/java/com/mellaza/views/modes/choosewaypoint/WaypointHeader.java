/*
 * Header that shows the chosen country and continent on two buttons. bind sets the country text
 * first and then the continent text. A subclass must assign both buttons before bind or a
 * click-listener setter is called, since each getter throws while its field is unset. A null
 * country or continent clears the matching button's text instead of showing a placeholder.
 */
package com.mellaza.views.modes.choosewaypoint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.mellaza.appcontext.CountryCode;
import com.mellaza.common.models.station.waypoint.Continent;
import com.mellaza.common.models.station.waypoint.Country;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class WaypointHeader extends LinearLayout {

  protected AppCompatButton countryButton;
  protected AppCompatButton continentButton;

  public WaypointHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private final void setContinentButton(Continent continent) {
    // Unlike the continent-only header, which falls back to a placeholder, a null continent here
    // sets null text.
    getContinentButton().setText(continent == null ? null : continent.getLabel());
  }

  @SuppressLint({"SetTextI18n"})
  private final void setCountryButton(Country country) {
    String str = null;
    Unit result;
    if (country == null) {
      result = null;
    } else {
      // The country's name, not its label, is the lookup key. For a code "XX" and a label "Label",
      // the button reads "XX Label", joined by one space.
      String countryCode = CountryCode.Companion.lookup(country.getName()).getCode();
      getCountryButton().setText(countryCode + ' ' + country.getLabel());
      result = Unit.INSTANCE;
    }

    // This branch is reached only for a null country, so str stays null and the button text is
    // cleared.
    if (result == null) {
      AppCompatButton countryBtn = getCountryButton();
      if (country != null) {
        str = country.getLabel();
      }
      countryBtn.setText(str);
    }
  }

  // Bits 2 and 4 of the mask select the default attrs and defStyleAttr.
  public WaypointHeader(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  /**
   * The order of these two calls does not change the result, since each one writes a different
   * button.
   */
  public void bind(Country country, Continent continent) {
    setCountryButton(country);
    setContinentButton(continent);
  }

  protected AppCompatButton getContinentButton() {
    AppCompatButton appCompatButton = this.continentButton;
    if (appCompatButton != null) {
      return appCompatButton;
    }
    Intrinsics.throwUninitializedPropertyAccessException("continentButton");
    throw null;
  }

  protected AppCompatButton getCountryButton() {
    AppCompatButton appCompatButton = this.countryButton;
    if (appCompatButton != null) {
      return appCompatButton;
    }
    Intrinsics.throwUninitializedPropertyAccessException("countryButton");
    throw null;
  }

  protected void setContinentButton(AppCompatButton appCompatButton) {
    Intrinsics.checkNotNullParameter(appCompatButton, "<set-?>");
    this.continentButton = appCompatButton;
  }

  public void setContinentButtonOnClickListener(OnClickListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    getContinentButton().setOnClickListener(listener);
  }

  protected void setCountryButton(AppCompatButton appCompatButton) {
    Intrinsics.checkNotNullParameter(appCompatButton, "<set-?>");
    this.countryButton = appCompatButton;
  }

  public void setCountryButtonOnClickListener(OnClickListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    getCountryButton().setOnClickListener(listener);
  }

  public WaypointHeader(Context context, AttributeSet attr) {
    // Mask 4 keeps attrs and forces defStyleAttr to 0 before the three-argument constructor runs.
    this(context, attr, 0, 4, null);
  }
}
