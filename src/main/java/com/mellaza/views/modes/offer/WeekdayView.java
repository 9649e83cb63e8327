/*
 * Shows one weekday with a label and a check mark. The constructor reads which weekday it shows
 * from a styled XML attribute. bindWeekdays then reads that day's flag from a Weekdays model to
 * show or hide the check mark, and updateLabel sets the localized day name. Both methods do
 * nothing while the weekday is null, and both need the view fields assigned first.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.common.models.offer.Weekday;
import com.mellaza.common.models.offer.Weekdays;
import com.mellaza.views.StyleableIds;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public class WeekdayView
        extends LinearLayout {

    protected TextView weekdayTextView;

    protected ImageView checkMarkImageView;

    private Weekday weekday;

    public WeekdayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekdayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Resolves the weekday attribute from the XML attributes, the default style attribute and
        // the theme.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.weekdayView, defStyleAttr, 0);

        try {
            // Falls back to 0 when the attribute is absent, and that id is still passed to
            // getWeekdayById.
            int weekdayId = a.getInt(StyleableIds.weekdayViewWeekday, 0);
            this.setWeekday(Weekday.Companion.getWeekdayById(weekdayId));
        } finally {
            // Recycling in finally releases the TypedArray even if the weekday lookup throws.
            a.recycle();
        }
    }

    public void bindWeekdays(Weekdays weekdays) {
        Weekday weekday = this.getWeekday();
        // When no weekday is set, the check mark keeps its current visibility.
        if (weekday != null) {
            boolean isWeekdayChecked;
            switch (weekday) {
                case MONDAY:
                    isWeekdayChecked = weekdays.getMonday();
                    break;
                case TUESDAY:
                    isWeekdayChecked = weekdays.getTuesday();
                    break;
                case WEDNESDAY:
                    isWeekdayChecked = weekdays.getWednesday();
                    break;
                case THURSDAY:
                    isWeekdayChecked = weekdays.getThursday();
                    break;
                case FRIDAY:
                    isWeekdayChecked = weekdays.getFriday();
                    break;
                case SATURDAY:
                    isWeekdayChecked = weekdays.getSaturday();
                    break;
                case SUNDAY:
                    isWeekdayChecked = weekdays.getSunday();
                    break;
                // Reached only by an enum constant that is not listed above.
                default:
                    throw new NoWhenBranchMatchedException();
            }

            this.setCheckMarkVisible(isWeekdayChecked);
        }

    }

    public void setCheckMarkVisible(boolean isVisible) {
        ImageView checkMark;
        int visibility;
        // Both branches use the same view. GONE removes the mark from the layout instead of
        // leaving blank space.
        if (isVisible) {
            checkMark = this.getCheckMarkImageView();
            visibility = VISIBLE;

        } else {
            checkMark = this.getCheckMarkImageView();
            visibility = GONE;
        }

        checkMark.setVisibility(visibility);
    }

    public void updateLabel() {
        Weekday weekday = this.getWeekday();
        if (weekday != null) {
            // Resolves the day's string resource through the view's current context.
            this.getWeekdayTextView().setText(this.getContext().getString(weekday.getLabelId()));
        }
    }

    protected ImageView getCheckMarkImageView() {
        if (this.checkMarkImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("checkMarkImageView");
        }
        return this.checkMarkImageView;
    }

    public Weekday getWeekday() {
        return this.weekday;
    }

    protected TextView getWeekdayTextView() {
        if (this.weekdayTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekdayTextView");
        }
        return this.weekdayTextView;
    }

    protected void setCheckMarkImageView(ImageView imageView) {
        this.checkMarkImageView = imageView;
    }

    /**
     * Setting a weekday refreshes neither the label nor the mark, so call updateLabel and
     * bindWeekdays afterwards.
     */
    public void setWeekday(Weekday weekday) {
        this.weekday = weekday;
    }

    protected void setWeekdayTextView(TextView textView) {
        this.weekdayTextView = textView;
    }
}
