/*
 * Holds a titled price or unit input: a title label, a text field inside a TextInputLayout, a euro
 * label and a picker button. The constructor copies the title, hint, button title and showsPrice
 * flag from XML attributes into plain fields. refreshViews later copies those fields onto the
 * child views, which must first be handed in through the setters. applyCategory, showUnit and
 * showPriceType overwrite the title or button text afterwards, so calling refreshViews again
 * restores the XML values.
 */
package com.mellaza.views.modes.offer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.appcontext.ServiceType;
import com.mellaza.common.models.UnitEnum;
import com.mellaza.common.models.offer.OfferPriceType;
import com.mellaza.R;
import com.mellaza.views.buttons.MellaZaButton;
import com.google.android.material.textfield.TextInputLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PricePickerView extends LinearLayout {
	public PricePickerView(@NotNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PricePickerView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Only the stored fields are filled here; the child views are not set yet, so nothing is
		// displayed until refreshViews. A missing string attribute leaves its field null, and
		// showsPrice defaults to false.
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.PricePickerView, defStyleAttr, 0);
		try {
			setTitle(a.getString(R.styleable.PricePickerView_title));
			setHint(a.getString(R.styleable.PricePickerView_hint));
			setButtonTitle(a.getString(R.styleable.PricePickerView_buttonTitle));
			setShowsPrice(a.getBoolean(R.styleable.PricePickerView_showsPrice, false));
		} finally {
			// recycle sits in finally so the TypedArray is returned even when reading an attribute
			// throws.
			a.recycle();
		}
	}

	protected TextView getTitleTextView() {
		TextView textView = this.titleTextView;
		if (textView != null)
			return textView;
		throw null;
	}

	protected TextInputLayout getTextInputLayout() {
		TextInputLayout textInputLayout = this.textInputLayout;
		if (textInputLayout != null)
			return textInputLayout;
		throw null;
	}

	public EditText getEditTextField() {
		EditText editText = this.editTextField;
		if (editText != null)
			return editText;

		throw null;
	}

	protected TextView getEuroTextView() {
		TextView textView = this.euroTextView;
		if (textView != null)
			return textView;
		throw null;
	}

	protected MellaZaButton getPickerButton() {
		MellaZaButton mellaZaButton = this.pickerButton;
		if (mellaZaButton != null)
			return mellaZaButton;
		throw null;
	}

	/**
	 * The button colour always follows the category; the title is replaced with the category's
	 * general unit text only when the view is not in price mode.
	 */
	public void applyCategory(@NotNull ServiceType category) {
		getPickerButton().setBackgroundColor(category);

		if (!getShowsPrice()) {
			TextView textView = getTitleTextView();
			Context context = getContext();
			textView.setText(category.getGeneralUnitText(context));
		}
	}

	@SuppressLint("SetTextI18n")
	public void showUnit(@NotNull UnitEnum unit) {
		Context context = getContext();
		String unitLabelShort = unit.getLabelShort(context);
		Context context1 = getContext();
		String unitLabel = unit.getLabel(context1);
		// Builds the label as the short form, a space, then the full form in parentheses, so a
		// short label km and a label kilometre give km (kilometre).
		getPickerButton().setText(unitLabelShort + " (" + unitLabel + ")");
	}

	public void showPriceType(@NotNull OfferPriceType priceType) {
		getPickerButton().setText(getContext().getString(priceType.getLabelId()));
	}

	public void setOnPickerButtonClickListener(@NotNull OnClickListener listener) {
		getPickerButton().setOnClickListener(listener);
	}

	/**
	 * Every child view must be set before this call, since each getter throws a
	 * NullPointerException on a null field; a null title, hint or button title clears that text.
	 */
	public void refreshViews() {
		getTitleTextView().setText(getTitle());
		getTextInputLayout().setHint(getHint());
		getPickerButton().setText(getButtonTitle());
		// The euro label is shown only for prices; GONE removes its space for unit pickers.
		getEuroTextView().setVisibility(getShowsPrice() ? View.VISIBLE : View.GONE);
	}

	public String getTitle() {
		return this.title;
	}

	public String getHint() {
		return this.hint;
	}

	public String getButtonTitle() {
		return this.buttonTitle;
	}

	public boolean getShowsPrice() {
		return this.showsPrice;
	}

	public void setTitle(@Nullable String str) {
		this.title = str;
	}

	public void setHint(@Nullable String str) {
		this.hint = str;
	}

	public void setButtonTitle(@Nullable String str) {
		this.buttonTitle = str;
	}

	public void setShowsPrice(boolean z) {
		this.showsPrice = z;
	}

	protected void setTitleTextView(@NotNull TextView textView) {
		this.titleTextView = textView;
	}

	protected void setTextInputLayout(@NotNull TextInputLayout textInputLayout) {
		this.textInputLayout = textInputLayout;
	}

	public void setEditTextField(@NotNull EditText editText) {
		this.editTextField = editText;
	}

	protected void setEuroTextView(@NotNull TextView textView) {
		this.euroTextView = textView;
	}

	protected void setPickerButton(@NotNull MellaZaButton mellaZaButton) {
		this.pickerButton = mellaZaButton;
	}

	protected TextView titleTextView;

	protected TextInputLayout textInputLayout;

	public EditText editTextField;

	protected TextView euroTextView;

	protected MellaZaButton pickerButton;

	private String title;
	private String hint;
	private String buttonTitle;
	private boolean showsPrice;
}
