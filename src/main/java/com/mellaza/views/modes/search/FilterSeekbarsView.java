/*
 * Keeps a time-range seekbar and two radius seekbars in step with an OfferFilter, and forwards the
 * user's slider movements to a TransportListener. setFilter writes only the labels (radius in km
 * and an HH:mm time text), while the three setXSeekbarValue methods position and tint the seekbars
 * separately, so callers must invoke both kinds to refresh the whole view. The widget references
 * are injected through protected setters and must be assigned before setupSeekbarListeners or any
 * update method runs, since every accessor returns the raw field.
 */
package com.mellaza.views.modes.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.appcontext.OfferFilter;
import com.mellaza.appcontext.StringResIds;
import com.mellaza.image.CalendarKt;
import com.mellaza.image.ContextKt;
import com.mellaza.listeners.TransportListener;
import com.mellaza.views.StringIds;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

/**
 * Acts as the range listener of the time seekbar itself; the two single-value seekbars get lambdas
 * in setupSeekbarListeners instead.
 */
public class FilterSeekbarsView extends LinearLayout implements OnRangeSeekbarChangeListener {

    /**
     * These references stay null until the matching protected setter assigns them, and every
     * method below dereferences them without a check.
     */
    protected TextView timeTextView;
    protected CrystalRangeSeekbar timeSeekbar;
    protected TextView departureRadiusTextView;
    protected CrystalSeekbar departureSeekbar;
    protected TextView arrivalRadiusTextView;
    protected CrystalSeekbar arrivalSeekbar;

    /**
     * While null, seekbar movements are dropped silently rather than queued, so changes made
     * before setListener are never reported.
     */
    private TransportListener listener = null;

    public FilterSeekbarsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSeekbarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setListener(TransportListener listener) {
        this.listener = listener;
    }

    @Override
    public void valueChanged(Number min, Number max) {
        if (min != null && max != null) {
            if (listener != null) {
                listener.onRangeChanged(min.intValue(), max.intValue());
            }
        }

    }

    /**
     * Updates text only, and every helper dereferences filter, so unlike the seekbar setters this
     * method has no null guard.
     */
    public void setFilter(OfferFilter filter) {
        setStartRadius(filter);
        setEndRadius(filter);
        setTime(filter);
    }

    /**
     * Registers the listeners only once; calling it before the seekbars are assigned fails with a
     * NullPointerException.
     */
    public void setupSeekbarListeners() {
        getTimeSeekbar().setOnRangeSeekbarChangeListener(this);

        // The departure seekbar's value is truncated to an int before it is forwarded, and it is
        // forwarded only when a listener is set.
        getDepartureSeekbar().setOnSeekbarChangeListener(value -> {
            if (listener != null) {
                listener.onItemRemoved(value.intValue());
            }
        });
        // The arrival seekbar follows the same pattern, truncating its value and forwarding it to
        // a different listener callback.
        getArrivalSeekbar().setOnSeekbarChangeListener(value -> {
            if (listener != null) {
                listener.onSelectedIndex(value.intValue());
            }
        });

    }



    private void setEndRadius(OfferFilter filter) {
        // Builds the label by plain concatenation, so a radius of 25 shows as "25 km", and the
        // unit text is not localized.
        getArrivalRadiusTextView().setText(filter.getDestinationRadius() + " km");
    }

    private void setStartRadius(OfferFilter filter) {
        getDepartureRadiusTextView().setText(filter.getOriginRadius() + " km");
    }

    /**
     * Both times are formatted as 24-hour HH:mm in the context's primary locale, and a new
     * formatter is built on each call.
     */
    private void setTime(OfferFilter filter) {
        String earliestTimeString = new SimpleDateFormat("HH:mm", ContextKt.getPrimaryLocale(getContext())).format(filter.getEarliestTime());
        String latestTimeString = new SimpleDateFormat("HH:mm", ContextKt.getPrimaryLocale(getContext())).format(filter.getLatestTime());
        // Objects.equals compares the two Date values, so identical earliest and latest times
        // collapse to a single time instead of a range such as 08:00 to 08:00.
        if (Objects.equals(filter.getEarliestTime(), filter.getLatestTime())) {
            getTimeTextView().setText(getContext().getString(StringResIds.timeText, earliestTimeString));
        } else {

            // The range string receives two arguments: the earliest time already wrapped in the
            // timeText resource, and the bare latest time string.
            getTimeTextView().setText(getContext().getString(StringIds.stringIdTimeRange, getContext().getString(StringResIds.timeText, earliestTimeString), latestTimeString));
        }

    }

    public void setTimeSeekbarValue(OfferFilter filter) {
        // A null filter leaves the seekbar untouched, including its colors.
        if (filter != null) {
            Calendar earliestTimeCalendar = Calendar.getInstance();
            earliestTimeCalendar.setTime(filter.getEarliestTime());

            float earliestTimeLong = CalendarKt.minutesOfDay(earliestTimeCalendar);
            // A value equal to the selected maximum is moved just below it
            float newEarliestTimeExceptedByTheSeekbar;
            // The comparison uses the seekbar's current selected maximum, not the new latest time.
            // For example, with a selected maximum of 600, an earliest value of 600 becomes a
            // start value of 599.99.
            if (earliestTimeLong == getTimeSeekbar().getSelectedMaxValue().floatValue()) {
                newEarliestTimeExceptedByTheSeekbar = earliestTimeLong - 0.01f;
            } else {
                newEarliestTimeExceptedByTheSeekbar = earliestTimeLong;
            }


            Calendar latestTimeCalendar = Calendar.getInstance();
            latestTimeCalendar.setTime(filter.getLatestTime());

            float latestTimeLong = CalendarKt.minutesOfDay(latestTimeCalendar);
            float newLatestTimeExceptedByTheSeekbar;
            // The latest time gets the same check against the current selected maximum, so it too
            // is lowered by 0.01 when the two are equal.
            if (latestTimeLong == getTimeSeekbar().getSelectedMaxValue().floatValue()) {
                newLatestTimeExceptedByTheSeekbar = latestTimeLong - 0.01f;
            } else {
                newLatestTimeExceptedByTheSeekbar = latestTimeLong;
            }

            // Both thumbs, their highlight states and the bar highlight all take the tint of the
            // filter's category, which is resolved through the context.
            getTimeSeekbar().setLeftThumbColor(getContext().getColor(filter.getCategory().getTintRes()));
            getTimeSeekbar().setLeftThumbHighlightColor(getContext().getColor(filter.getCategory().getTintRes()));
            getTimeSeekbar().setBarHighlightColor(getContext().getColor(filter.getCategory().getTintRes()));
            getTimeSeekbar().setRightThumbColor(getContext().getColor(filter.getCategory().getTintRes()));
            getTimeSeekbar().setRightThumbHighlightColor(getContext().getColor(filter.getCategory().getTintRes()));
            // The start values are applied together by apply(), so both must be set before that
            // call.
            getTimeSeekbar().setMinStartValue(newEarliestTimeExceptedByTheSeekbar);
            getTimeSeekbar().setMaxStartValue(newLatestTimeExceptedByTheSeekbar);
            getTimeSeekbar().apply();
        }

    }

    public void setDepartureSeekbarValue(OfferFilter filter) {
        if (filter != null) {
            // The origin radius becomes the single thumb's start value and is committed only by
            // the apply() call at the end.
            getDepartureSeekbar().setMinStartValue(filter.getOriginRadius());

            getDepartureSeekbar().setLeftThumbColor(getContext().getColor(filter.getCategory().getTintRes()));
            getDepartureSeekbar().setLeftThumbHighlightColor(getContext().getColor(filter.getCategory().getTintRes()));
            getDepartureSeekbar().setBarHighlightColor(getContext().getColor(filter.getCategory().getTintRes()));
            getDepartureSeekbar().apply();
        }

    }

    public void setArrivalSeekbarValue(OfferFilter filter) {
        if (filter != null) {
            // Mirrors the departure update with the destination radius; there is no right thumb
            // here, so only left-thumb colors and the bar highlight are tinted.
            getArrivalSeekbar().setMinStartValue(filter.getDestinationRadius());
            getArrivalSeekbar().setLeftThumbColor(getContext().getColor(filter.getCategory().getTintRes()));
            getArrivalSeekbar().setLeftThumbHighlightColor(getContext().getColor(filter.getCategory().getTintRes()));
            getArrivalSeekbar().setBarHighlightColor(getContext().getColor(filter.getCategory().getTintRes()));
            getArrivalSeekbar().apply();
        }

    }

    /**
     * These protected accessors and setters are the only route to the widgets, so subclasses can
     * supply their own views through them.
     */
    protected TextView getArrivalRadiusTextView() {
        return arrivalRadiusTextView;
    }

    protected CrystalSeekbar getArrivalSeekbar() {
        return arrivalSeekbar;
    }

    protected TextView getDepartureRadiusTextView() {
        return departureRadiusTextView;
    }

    protected CrystalSeekbar getDepartureSeekbar() {
        return departureSeekbar;
    }

    protected CrystalRangeSeekbar getTimeSeekbar() {
        return timeSeekbar;
    }

    protected TextView getTimeTextView() {
        return timeTextView;
    }

    protected void setArrivalRadiusTextView(TextView arrivalRadiusTextView) {
        this.arrivalRadiusTextView = arrivalRadiusTextView;
    }

    protected void setArrivalSeekbar(CrystalSeekbar arrivalSeekbar) {
        this.arrivalSeekbar = arrivalSeekbar;
    }

    protected void setDepartureRadiusTextView(TextView departureRadiusTextView) {
        this.departureRadiusTextView = departureRadiusTextView;
    }

    protected void setDepartureSeekbar(CrystalSeekbar departureSeekbar) {
        this.departureSeekbar = departureSeekbar;
    }

    protected void setTimeSeekbar(CrystalRangeSeekbar timeSeekbar) {
        this.timeSeekbar = timeSeekbar;
    }

    protected void setTimeTextView(TextView timeTextView) {
        this.timeTextView = timeTextView;
    }
}
