/*
 * Displays an offer's time window as HH:mm text and as a two-thumb range seekbar tinted with the
 * service category's colour, and reports seekbar moves to a ProgressCallback. The text, the
 * seekbar positions and the callback are separate paths. showTime only writes text, applyTimeRange
 * only moves and colours the seekbar, and valueChanged only forwards values. Seekbar events arrive
 * only after attachSeekBarListener registers this view, and nothing is forwarded until setListener
 * supplies a callback.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.appcontext.ServiceType;
import com.mellaza.image.CalendarKt;
import com.mellaza.image.ContextKt;
import com.mellaza.requests.ProgressCallback;
import com.mellaza.common.models.offer.OfferTimeModel;
import com.mellaza.R;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeRangeView extends LinearLayout implements OnRangeSeekbarChangeListener {
	public TimeRangeView(@NotNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeRangeView(@NotNull Context context, @Nullable AttributeSet attrs,
						 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void showTime(@NotNull OfferTimeModel offerTimeModel) {
		this.setTime(offerTimeModel);
	}

	public void applyTimeRange(@Nullable OfferTimeModel offerTimeModel,
									 @NotNull ServiceType category) {
		// A null model leaves the seekbar with its current positions and colours.
		if (offerTimeModel != null) {
			Calendar earliestCalendar = Calendar.getInstance();
			earliestCalendar.setTime(offerTimeModel.getEarliestTime());
			Calendar latestCalendar = Calendar.getInstance();
			latestCalendar.setTime(offerTimeModel.getLatestTime());

			// Both calendars use the device default time zone, and the thumbs start at whatever
			// CalendarKt.minutesOfDay returns for each time.
			final int earliestMinutesOfDay = CalendarKt.minutesOfDay(earliestCalendar);
			final int latestMinutesOfDay = CalendarKt.minutesOfDay(latestCalendar);

			CrystalRangeSeekbar seekbar = this.getTimeSeekBar();
			seekbar.setMinStartValue(earliestMinutesOfDay);
			seekbar.setMaxStartValue(latestMinutesOfDay);
			seekbar.setLeftThumbColor(getContext().getColor(category.getTintRes()));
			seekbar.setLeftThumbHighlightColor(getContext().getColor(category.getTintRes()));
			seekbar.setBarHighlightColor(getContext().getColor(category.getTintRes()));
			seekbar.setRightThumbColor(getContext().getColor(category.getTintRes()));
			seekbar.setRightThumbHighlightColor(getContext().getColor(category.getTintRes()));
			// apply() comes after all setters so the seekbar takes the new start values and
			// colours together.
			seekbar.apply();
		}
	}

	public void attachSeekBarListener() {
		this.getTimeSeekBar().setOnRangeSeekbarChangeListener(this);
	}

	private void setTime(OfferTimeModel offerTimeModel) {
		Context contextThis = this.getContext();
		Locale primaryLocale = ContextKt.getPrimaryLocale(contextThis);
		// Both times are formatted with the context's primary locale rather than the default
		// locale used by DateRangeView.
		var earliestTimeText = (new SimpleDateFormat("HH:mm", primaryLocale)).format(offerTimeModel.getEarliestTime());
		contextThis = this.getContext();
		var timeLocale = ContextKt.getPrimaryLocale(contextThis);
		var latestTimeText = (new SimpleDateFormat("HH:mm", timeLocale)).format(offerTimeModel.getLatestTime());

		// The times are compared as minute-precision text, so equal times, or times that differ
		// only in seconds, show as one time; 08:30 and 08:30 give offer_single_time.
		if (earliestTimeText.equals(latestTimeText)) {
			this.getClockTextView().setText(this.getContext().getString(R.string.offer_single_time, earliestTimeText));
		} else {
			this.getClockTextView().setText(this.getContext().getString(R.string.offer_time_range, earliestTimeText, latestTimeText));
		}
	}

	protected TextView getClockTextView() {
		TextView textView = this.clockTextView;
		if (textView != null)
			return textView;
		throw null;
	}

	protected void setClockTextView(TextView textView) {
		this.clockTextView = textView;
	}

	protected CrystalRangeSeekbar getTimeSeekBar() {
		CrystalRangeSeekbar crystalRangeSeekbar = this.timeSeekBar;
		if (crystalRangeSeekbar != null)
			return crystalRangeSeekbar;
		throw null;
	}

	protected void setTimeSeekBar( CrystalRangeSeekbar crystalRangeSeekbar) {
		this.timeSeekBar = crystalRangeSeekbar;
	}

	public void setListener(@Nullable ProgressCallback progressCallback) {
		this.listener = progressCallback;
	}

	@Override
	public void valueChanged(@Nullable Number minValue, @Nullable Number maxValue) {
		// Nothing is forwarded if either thumb value is null or no callback is set; intValue
		// truncates any fractional seekbar value.
		if ((minValue != null) && (maxValue != null)) {
			ProgressCallback callback = this.listener;
			if (callback != null) {
				callback.onProgress(minValue.intValue(), maxValue.intValue());
				return;
			}
		}
	}

	protected TextView clockTextView;
	protected CrystalRangeSeekbar timeSeekBar;

	private ProgressCallback listener;
}
