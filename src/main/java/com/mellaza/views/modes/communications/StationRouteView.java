/*
 * Shows the departure and arrival waypoints of a conversation's offer as two text labels. bind
 * does nothing when the communication has no offer details. Otherwise it sets both labels, each
 * from its own waypoint.
 */
package com.mellaza.views.modes.communications;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.common.models.communication.Communication;
import com.mellaza.common.models.offer.OfferDetails;

import java.util.Optional;

public class StationRouteView extends LinearLayout {

    protected TextView departureTextView;

    protected TextView arrivalTextView;

    public StationRouteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationRouteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setArrivalTextView(OfferDetails details) {
        // A null arrival waypoint sets null text, which clears the label instead of keeping an
        // earlier route's arrival; the label comes from getWayPointLabel with the same flags used
        // for departure.
        getArrivalTextView().setText(
                Optional.ofNullable(details.getArrival())
                        .map(arrival -> arrival.getWayPointLabel(getContext(), false, true))
                        .orElse(null)
        );
    }

    private void setDepartureTextView(OfferDetails details) {
        // Mirrors the arrival label: same getWayPointLabel flags, and a null departure clears the
        // label.
        getDepartureTextView().setText(
                Optional.ofNullable(details.getDeparture())
                        .map(departure -> departure.getWayPointLabel(getContext(), false, true))
                        .orElse(null)
        );
    }

    public void bind(Communication communication) {
        // Without offer details, both labels keep their previous text.
        Optional.ofNullable(communication.getOfferDetails())
                .ifPresent(offerDetails -> {
                    setDepartureTextView(offerDetails);
                    setArrivalTextView(offerDetails);
                });
    }

    protected TextView getArrivalTextView() {
        return arrivalTextView;
    }

    protected TextView getDepartureTextView() {
        return departureTextView;
    }

    protected void setArrivalTextView(TextView arrivalTextView) {
        this.arrivalTextView = arrivalTextView;
    }

    protected void setDepartureTextView(TextView departureTextView) {
        this.departureTextView = departureTextView;
    }
}
