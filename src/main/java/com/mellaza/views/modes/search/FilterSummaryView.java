/*
 * Displays a read-only summary of an OfferFilter: the origin and destination radius in km, the
 * time window as HH:mm, and which of six transport types are selected. setFilter is the single
 * entry point and runs each label and button update in turn against widgets injected through
 * protected setters. Nothing is reported back, because the view registers no listeners.
 */
package com.mellaza.views.modes.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.appcontext.OfferFilter;
import com.mellaza.image.ContextKt;
import com.mellaza.common.models.TransportType;
import com.mellaza.views.buttons.TransportTypeButton;

import java.text.SimpleDateFormat;
import java.util.Objects;

/**
 * The button and text fields must all be assigned through the protected setters before setFilter
 * is called, since each update dereferences them directly.
 */
public class FilterSummaryView extends LinearLayout {

    protected TransportTypeButton carButton;
    protected TransportTypeButton truckButton;
    protected TransportTypeButton busButton;
    protected TransportTypeButton trainButton;
    protected TransportTypeButton shipButton;
    protected TransportTypeButton planeButton;

    protected TextView timeTextView;
    protected TextView startRadiusTextView;
    protected TextView endRadiusTextView;

    public FilterSummaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void setEndRadius(OfferFilter filter) {
        // Plain concatenation, so a destination radius of 10 renders as "10 km".
        getEndRadiusTextView().setText(filter.getDestinationRadius() + " km");
    }

    private void setStartRadius(OfferFilter filter) {
        getStartRadiusTextView().setText(filter.getOriginRadius() + " km");
    }

    private void setTime(OfferFilter filter) {
        // Formats both ends with a 24-hour pattern in the context's primary locale, and each call
        // creates a fresh formatter.
        String earliestTimeString = new SimpleDateFormat("HH:mm", ContextKt.getPrimaryLocale(getContext())).format(filter.getEarliestTime());
        String latestTimeString = new SimpleDateFormat("HH:mm", ContextKt.getPrimaryLocale(getContext())).format(filter.getLatestTime());
        // When the two Dates are equal, a single time such as 14:00 is shown; otherwise the text
        // joins the two times with a spaced hyphen, as in 08:00 - 14:00, using no string resource.
        if (Objects.equals(filter.getEarliestTime(), filter.getLatestTime())) {
            getTimeTextView().setText(earliestTimeString);
        } else {
            getTimeTextView().setText(earliestTimeString + " - " + latestTimeString);
        }

    }

    private void setTransportTypes(OfferFilter filter) {

        // All six buttons receive the category colors before their selected state is set, so any
        // state-dependent styling is applied with the current category in place.
        getCarButton().updateColors(filter.getCategory());
        getTruckButton().updateColors(filter.getCategory());
        getBusButton().updateColors(filter.getCategory());
        getTrainButton().updateColors(filter.getCategory());
        getShipButton().updateColors(filter.getCategory());
        getPlaneButton().updateColors(filter.getCategory());

        // Each button is selected exactly when the filter's transport types contain its enum
        // constant, so a type absent from the collection shows as unselected.
        getCarButton().setTransportButtonSelected(filter.getTransportTypes().contains(TransportType.CAR));
        getTruckButton().setTransportButtonSelected(filter.getTransportTypes().contains(TransportType.TRUCK));
        getBusButton().setTransportButtonSelected(filter.getTransportTypes().contains(TransportType.BUS));
        getTrainButton().setTransportButtonSelected(filter.getTransportTypes().contains(TransportType.TRAIN));
        getShipButton().setTransportButtonSelected(filter.getTransportTypes().contains(TransportType.SHIP));
        getPlaneButton().setTransportButtonSelected(filter.getTransportTypes().contains(TransportType.PLANE));

    }

    /**
     * The order of the four updates is independent, but the filter must be non-null because no
     * helper checks for null.
     */
    public void setFilter(OfferFilter filter) {
        setStartRadius(filter);
        setEndRadius(filter);
        setTime(filter);
        setTransportTypes(filter);
    }

    /**
     * Protected accessors and setters give subclasses the only access to the injected widgets.
     */
    protected TransportTypeButton getBusButton() {
        return busButton;
    }

    protected TransportTypeButton getCarButton() {
        return carButton;
    }

    protected TextView getEndRadiusTextView() {
        return endRadiusTextView;
    }

    protected TransportTypeButton getPlaneButton() {
        return planeButton;
    }

    protected TransportTypeButton getShipButton() {
        return shipButton;
    }

    protected TextView getStartRadiusTextView() {
        return startRadiusTextView;
    }

    protected TextView getTimeTextView() {
        return timeTextView;
    }

    protected TransportTypeButton getTrainButton() {
        return trainButton;
    }

    protected TransportTypeButton getTruckButton() {
        return truckButton;
    }

    protected void setBusButton(TransportTypeButton busButton) {
        this.busButton = busButton;
    }

    protected void setCarButton(TransportTypeButton carButton) {
        this.carButton = carButton;
    }

    protected void setEndRadiusTextView(TextView endRadiusTextView) {
        this.endRadiusTextView = endRadiusTextView;
    }

    protected void setPlaneButton(TransportTypeButton planeButton) {
        this.planeButton = planeButton;
    }

    protected void setShipButton(TransportTypeButton shipButton) {
        this.shipButton = shipButton;
    }

    protected void setStartRadiusTextView(TextView startRadiusTextView) {
        this.startRadiusTextView = startRadiusTextView;
    }

    protected void setTimeTextView(TextView timeTextView) {
        this.timeTextView = timeTextView;
    }

    protected void setTrainButton(TransportTypeButton trainButton) {
        this.trainButton = trainButton;
    }

    protected void setTruckButton(TransportTypeButton truckButton) {
        this.truckButton = truckButton;
    }
}
