/*
 * Fills an offer card with departure and arrival labels, a category icon, a date text, a price
 * with an optional negotiation icon, and an amount. bind calls six private helpers in a fixed
 * order. Each helper reads the offer and writes one child view reached through the protected
 * getters, whose fields a subclass assigns. Most helpers tolerate a missing offer detail by
 * showing null text. The exception is the date helper: for non-promotional offers in full-date
 * mode it requires the detail and throws without it, which stops bind before price and amount are
 * set.
 */
package com.mellaza.views.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.views.DrawableIds;

import java.util.Objects;

public class OfferView extends FrameLayout {
    protected TextView departureTextView;
    protected TextView arrivalTextView;
    protected ImageView categoryImageView;
    protected TextView dateTextView;
    protected TextView priceTextView;
    protected TextView amountTextView;

    public OfferView(Context context) {
        this(context, null, 0);
    }

    public OfferView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
    }

    /**
     * Chooses one of four texts: the earliest date alone, the detail's localized weekdays for
     * promotional offers, the detail's serial date string for serial trips, or a start-to-end date
     * range.
     */
    private void bindDates(@NonNull Offer offer, boolean showEarliestDateOnly) {
        if (showEarliestDateOnly) {
            getDateTextView().setText(offer.getEarliestDate());
        } else {
            final boolean isPromotional = offer.isPromotional();

            if (isPromotional) {
                // The nested conditionals yield null text when the detail or its weekdays are
                // missing, which empties the view.
                getDateTextView().setText(
                    offer.getDetail() != null
                    ? offer.getDetail().getWeekdays() != null
                    ? offer.getDetail().getWeekdays().getLocalizedConcatString(getContext())
                    : null
                    : null);
            } else {
                final OfferDetails offerDetails = offer.getDetail();

                // Only this path insists on the detail; a non-promotional offer without one throws
                // NullPointerException here.
                Objects.requireNonNull(offerDetails);

                boolean isSerialTrip = offerDetails.isSerial();

                if (isSerialTrip) {
                    getDateTextView().setText(offerDetails.getSerialDatesCompactString());
                } else {
                    // build the trip datesCompactString that is displayed to the user
                    // it is either just one date (e.g. if the trip starts and ends on the same date)
                    // or - if the trip is valid for multiple dates / spans multiple dates - the first date separated
                    // by a dash from the last date
                    final StringBuilder datesCompactStringBuilder = new StringBuilder();

                    String tripStartDate = offer.getEarliestDate();
                    String tripEndDate = offer.getLatestDate();

                    datesCompactStringBuilder.append(tripStartDate);

                    // Example: start A and end B gives "A - B", while equal start and end dates
                    // give just "A".
                    if (!Objects.equals(tripStartDate, tripEndDate)) {
                        // if the start and the end date differ both dates are added to the datesCompactString
                        datesCompactStringBuilder.append(" - ");
                        datesCompactStringBuilder.append(tripEndDate);
                    }

                    getDateTextView().setText(datesCompactStringBuilder.toString());
                }
            }
        }
    }

    private void setAmountTextView(@NonNull Offer offer) {
        getAmountTextView().setText(offer.getDetail() != null ? offer.getDetail().getAmountWithUnitString(getContext(), true) : null);
    }

    private void setArrivalTextView(@NonNull Offer offer) {
        getArrivalTextView().setText(
            offer.getDetail() != null
                ? offer.getDetail().getArrival() != null
                ? offer.getDetail().getArrival().getWayPointLabel(getContext(), false, true)
                : null
                : null);
    }

    private void setCategoryImageView(@NonNull Offer offer) {
        // The category's getColorRes value is used as a drawable resource id;
        // ResourcesCompat.getDrawable can return null, which the next line handles.
        Drawable categoryDrawable = ResourcesCompat.getDrawable(getResources(), offer.getCategory().getColorRes(), null);
        // mutate gives this drawable its own state, so changes made to it through this image view
        // do not alter other drawables loaded from the same resource.
        getCategoryImageView().setImageDrawable(categoryDrawable != null ? categoryDrawable.mutate() : null);
    }

    private void setDepartureTextView(@NonNull Offer offer) {
        getDepartureTextView().setText(
            offer.getDetail() != null
                ? offer.getDetail().getDeparture() != null
                ? offer.getDetail().getDeparture().getWayPointLabel(getContext(), false, true)
                : null
                : null);
    }

    private void setPriceTextView(@NonNull Offer offer) {
        boolean switchToNegotiationDrawable = false;

        // Example: a negotiable offer priced 50 shows 50 with the icon. A non-negotiable offer
        // with no detail or an empty price shows empty text with the icon. A fixed price of 50
        // shows 50 alone.
        CharSequence priceString = offer.getDetail() != null ? offer.getDetail().getPriceString() : null;

        getPriceTextView().setText(priceString);

        // the negotiation drawable is shown when the price is negotiable or no price is given
        if (offer.getDetail() != null && offer.getDetail().getNegotiable()) {
            switchToNegotiationDrawable = true;
        } else if (priceString == null || priceString.length() == 0) {
            switchToNegotiationDrawable = true;
        }

        // The icon goes in the end slot of the relative compound drawables; passing null in the
        // other case clears an icon left from a previous bind of the same view.
        getPriceTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, switchToNegotiationDrawable
            ? getContext().getDrawable(DrawableIds.price_negotiable)
            : null, null);
    }

    /**
     * Shows the offer information.
     *
     * @param offer                 An offer to be bound to this view.
     * @param showEarliestDateOnly  Whether only the offer's {@link Offer#getEarliestDate() earliest date} should be
     *                              shown {@code true}, or its date range, weekdays or serial dates {@code false}.
     */
    public void bind(@NonNull Offer offer, boolean showEarliestDateOnly) {
        // The helpers are independent of one another, except that an exception from bindDates
        // leaves price and amount showing values from any earlier bind.
        setDepartureTextView(offer);
        setArrivalTextView(offer);
        setCategoryImageView(offer);
        bindDates(offer, showEarliestDateOnly);
        setPriceTextView(offer);
        setAmountTextView(offer);
    }

    protected TextView getAmountTextView() {
        return this.amountTextView;
    }

    protected TextView getArrivalTextView() {
        return this.arrivalTextView;
    }

    protected ImageView getCategoryImageView() {
        return this.categoryImageView;
    }

    protected TextView getDateTextView() {
        return this.dateTextView;
    }

    protected TextView getDepartureTextView() {
        return this.departureTextView;
    }

    protected TextView getPriceTextView() {
        return this.priceTextView;
    }

    /**
     * These setters share names with the private helpers above, but Java picks the overload by
     * argument type, so passing a TextView or ImageView only assigns the field.
     */
    protected void setAmountTextView(TextView amountTextView) {
        this.amountTextView = amountTextView;
    }

    protected void setArrivalTextView(TextView arrivalTextView) {
        this.arrivalTextView = arrivalTextView;
    }

    protected void setCategoryImageView(ImageView categoryImageView) {
        this.categoryImageView = categoryImageView;
    }

    protected void setDateTextView(TextView dateTextView) {
        this.dateTextView = dateTextView;
    }

    protected void setDepartureTextView(TextView departureTextView) {
        this.departureTextView = departureTextView;
    }

    protected void setPriceTextView(TextView priceTextView) {
        this.priceTextView = priceTextView;
    }
}
