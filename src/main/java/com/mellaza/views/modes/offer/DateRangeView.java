/*
 * Shows a date range as two input buttons, one for the earliest date and one for the latest, and
 * writes the chosen dates onto them as dd.MM.yyyy text. The child views are not looked up here.
 * Callers hand them in through the setters, and every getter, text method and listener method
 * depends on that having happened first. Click listeners go straight onto the buttons, so picking
 * dates is left to the caller. The caller then pushes the results back through
 * setSelectedDatesText or setDateText.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.R;
import com.mellaza.views.buttons.MellaZaInputButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateRangeView extends LinearLayout {
	public DateRangeView(@NotNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DateRangeView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * When the field is still null, throw null raises a NullPointerException; the other view
	 * getters in this class follow the same rule.
	 */
	protected TextView getEarliestDateTextView() {
		TextView textView = this.earliestDateTextView;
		if (textView != null)
			return textView;
		throw null;
	}

	protected LinearLayout getEarliestDateContainer() {
		LinearLayout linearLayout = this.earliestDateContainer;
		if (linearLayout != null)
			return linearLayout;
		throw null;
	}

	protected LinearLayout getLatestDateContainer() {
		LinearLayout linearLayout = this.latestDateContainer;
		if (linearLayout != null)
			return linearLayout;
		throw null;
	}

	public MellaZaInputButton getEarliestDateButton() {
		MellaZaInputButton mellaZaButton = this.earliestDateButton;
		if (mellaZaButton != null)
			return mellaZaButton;
		throw null;
	}

	public MellaZaInputButton getLatestDateButton() {
		MellaZaInputButton mellaZaButton = this.latestDateButton;
		if (mellaZaButton != null)
			return mellaZaButton;
		throw null;
	}

	/**
	 * Only the earliest-date button is written: no dates gives the no-dates string, one date gives
	 * that date, and more give the first date plus how many others follow.
	 */
	public void setSelectedDatesText(@NotNull List<? extends Date> dates) {
		String formattedDate;
		if (!dates.isEmpty()) {
			SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
			// Only the first list element is formatted, so the caller's list order decides which
			// date is shown.
			formattedDate = formatter.format(dates.get(0));
		} else {
			Button button = getEarliestDateButton();
			button.setText(getContext().getString(R.string.offer_no_dates_selected));
			// Returning here leaves the latest-date button and its text unchanged.
			return;
		}

		if (dates.size() == 1) {
			getEarliestDateButton().setText(formattedDate);
		} else {
			// Shows the first date plus the count of the remaining ones
			int otherSelected = dates.size() - 1;
			getEarliestDateButton().setText(getContext().getString(R.string.offer_dates_and_more, formattedDate, otherSelected));
		}
	}

	public void setDateText(@NotNull Date date, boolean fromDate) {
		if (fromDate) {
			SimpleDateFormat earliestFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
			getEarliestDateButton().setText(earliestFormatter.format(date));
		} else {
			SimpleDateFormat latestFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
			getLatestDateButton().setText(latestFormatter.format(date));
		}
	}

	/**
	 * GONE, not INVISIBLE, so the hidden views give up their layout space; the earliest-date label
	 * and the latest-date container are switched together.
	 */
	public void setEarliestDateVisible(boolean visible) {
		int visibilityFlag = visible ? View.VISIBLE : View.GONE;
		getEarliestDateTextView().setVisibility(visibilityFlag);
		getLatestDateContainer().setVisibility(visibilityFlag);
	}

	protected void setEarliestDateTextView(@NotNull TextView earliestDateTextView) {
		this.earliestDateTextView = earliestDateTextView;
	}

	protected void setEarliestDateContainer(@NotNull LinearLayout earliestDateContainer) {
		this.earliestDateContainer = earliestDateContainer;
	}

	protected void setLatestDateContainer(@NotNull LinearLayout latestDateContainer) {
		this.latestDateContainer = latestDateContainer;
	}

	public void setEarliestDateButton(@NotNull MellaZaInputButton earliestDateButton) {
		this.earliestDateButton = earliestDateButton;
	}

	public void setLatestDateButton(@NotNull MellaZaInputButton latestDateButton) {
		this.latestDateButton = latestDateButton;
	}

	public void setEarliestDateOnClickListener(@NotNull OnClickListener listener) {
		getEarliestDateButton().setOnClickListener(listener);
	}

	public void setLatestDateButtonOnClickListener(@NotNull OnClickListener listener) {
		getLatestDateButton().setOnClickListener(listener);
	}

protected LinearLayout earliestDateContainer;
protected LinearLayout latestDateContainer;
protected TextView earliestDateTextView;
public MellaZaInputButton earliestDateButton;
public MellaZaInputButton latestDateButton;
}
