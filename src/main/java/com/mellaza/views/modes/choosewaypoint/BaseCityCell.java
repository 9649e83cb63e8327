/*
 * Base cell that renders one city as a single line of text, with the postal code in front when one
 * exists. A subclass must assign the text view before bindCity runs, because the getter throws
 * while the view is unset.
 */
package com.mellaza.views.modes.choosewaypoint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellaza.common.models.station.waypoint.City;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class BaseCityCell extends FrameLayout {

  protected TextView cityTextView;

  public BaseCityCell(Context context) {
    // Mask 6 sets both default bits, so this passes null attrs and style 0 on to the
    // three-argument constructor.
    this(context, null, 0, 6, null);
  }

  public BaseCityCell(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // Bits 2 and 4 of the mask select the default attrs and defStyleAttr.
  public BaseCityCell(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  public void bindCity(City city) {
    Intrinsics.checkNotNullParameter(city, "city");
    StringBuilder stringBuilder = new StringBuilder();
    CharSequence zip = city.getZip();
    // Example: zip "75001" and label "Paris" give "75001 - Paris", while a null or empty zip gives
    // just "Paris".
    if (zip != null && zip.length() != 0) {
      stringBuilder.append(city.getZip());
      stringBuilder.append(" - ");
    }
    stringBuilder.append(city.getLabel());
    getCityTextView().setText(stringBuilder.toString());
  }

  protected TextView getCityTextView() {
    TextView textView = this.cityTextView;
    if (textView != null) {
      return textView;
    }
    // Kotlin's helper always throws UninitializedPropertyAccessException here, so the following
    // line is never reached.
    Intrinsics.throwUninitializedPropertyAccessException("cityTextView");
    throw null;
  }

  protected void setCityTextView(TextView textView) {
    Intrinsics.checkNotNullParameter(textView, "<set-?>");
    this.cityTextView = textView;
  }
}
