/*
 * Shows a search radius on one input button in kilometres and forwards its clicks to a
 * caller-supplied listener; the button must be set through setRadiusButton first, or the getter
 * throws a NullPointerException.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mellaza.views.buttons.MellaZaInputButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RadiusPickerView extends LinearLayout {
	public RadiusPickerView(@NotNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RadiusPickerView(@NotNull Context context, @Nullable AttributeSet attrs,
							int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void showRadius(int radius) {
		// The int is printed unchanged with a km suffix, so 25 gives 25 km.
		this.getRadiusButton().setText(radius + " km");
	}

	public void setRadiusOnClickListener(@NotNull OnClickListener listener) {
		this.getRadiusButton().setOnClickListener(listener);
	}

	public MellaZaInputButton getRadiusButton() {
		MellaZaInputButton mellaZaButton = this.radiusButton;
		if (mellaZaButton != null)
			return mellaZaButton;
		throw null;
	}

	public void setRadiusButton(MellaZaInputButton mellaZaButton) {
		this.radiusButton = mellaZaButton;
	}

	public MellaZaInputButton radiusButton;
}
