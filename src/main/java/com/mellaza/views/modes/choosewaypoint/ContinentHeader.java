/*
 * Header that shows the chosen continent on a single button, with a placeholder string when no
 * continent is given. A subclass must assign the button before bindContinent or the click-listener
 * setter is called, because the getter throws while the button is unset.
 */
package com.mellaza.views.modes.choosewaypoint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.mellaza.common.models.station.waypoint.Continent;
import com.mellaza.views.StringIds;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ContinentHeader extends LinearLayout {

  protected AppCompatButton continentButton;

  public ContinentHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Overloads the protected setter by parameter type. This overload sets the button's text, not
   * the field.
   */
  private final void setContinentButton(Continent continent) {
    Unit result;
    if (continent == null) {
      result = null;
    } else {
      getContinentButton().setText(continent.getLabel());
      result = Unit.INSTANCE;
    }

    // The result is null only for a null continent, so a non-null continent never reaches the
    // placeholder branch.
    if (result == null) {
      getContinentButton().setText(getContext().getString(StringIds.continentPlaceholder));
    }
  }

  // Bits 2 and 4 of the mask select the default attrs and defStyleAttr.
  public ContinentHeader(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  public void bindContinent(Continent continent) {
    setContinentButton(continent);
  }

  protected AppCompatButton getContinentButton() {
    AppCompatButton appCompatButton = this.continentButton;
    if (appCompatButton != null) {
      return appCompatButton;
    }
    // Kotlin's helper throws UninitializedPropertyAccessException here, so the following throw is
    // never reached.
    Intrinsics.throwUninitializedPropertyAccessException("continentButton");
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

  public ContinentHeader(Context context, AttributeSet attr) {
    // Mask 4 keeps attrs and passes defStyleAttr 0 to the three-argument constructor.
    this(context, attr, 0, 4, null);
  }
}
