/*
 * Shows six transport-type toggle buttons tinted and selected from an OfferFilter, and reports
 * each tap to a TransportListener as a request to flip that type. A click does not change any
 * button itself; it only tells the listener the button's transport type and the negation of its
 * current selection, and the buttons change only when setFilter is called again with an updated
 * filter. setupClickListeners must run after the buttons have been injected through the protected
 * setters.
 */
package com.mellaza.views.modes.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mellaza.appcontext.OfferFilter;
import com.mellaza.listeners.TransportListener;
import com.mellaza.common.models.TransportType;
import com.mellaza.views.buttons.TransportTypeButton;

public class TransportTypeFilterView extends LinearLayout implements View.OnClickListener {

    protected TransportTypeButton carButton;
    protected TransportTypeButton truckButton;
    protected TransportTypeButton busButton;
    protected TransportTypeButton trainButton;
    protected TransportTypeButton planeButton;
    protected TransportTypeButton shipButton;

    /**
     * While no listener is set, clicks are ignored.
     */
    private TransportListener listener = null;

    public TransportTypeFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransportTypeFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(TransportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only TransportTypeButton clicks are handled, so any other view registered with this
        // listener is ignored.
        if (v instanceof TransportTypeButton) {
            if (listener != null) {
                TransportTypeButton button = (TransportTypeButton) v;
                // The requested state is the opposite of the button's current one, for example a
                // selected car button reports CAR with false.
                listener.onTransportToggled(button.getTransportType(), !button.getButtonSelected());
            }
        }
    }

    private void setTransportTypes(OfferFilter filter) {

        // Colors are updated for the filter's category before the selection flags, in the same way
        // as in FilterSummaryView.
        getCarButton().updateColors(filter.getCategory());
        getTruckButton().updateColors(filter.getCategory());
        getBusButton().updateColors(filter.getCategory());
        getTrainButton().updateColors(filter.getCategory());
        getShipButton().updateColors(filter.getCategory());
        getPlaneButton().updateColors(filter.getCategory());

        // A button is selected only when its TransportType is in the filter's collection.
        getCarButton().setTransportButtonSelected(filter.getTransportTypes().contains(TransportType.CAR));
        getTruckButton().setTransportButtonSelected(filter.getTransportTypes().contains(TransportType.TRUCK));
        getBusButton().setTransportButtonSelected(filter.getTransportTypes().contains(TransportType.BUS));
        getTrainButton().setTransportButtonSelected(filter.getTransportTypes().contains(TransportType.TRAIN));
        getShipButton().setTransportButtonSelected(filter.getTransportTypes().contains(TransportType.SHIP));
        getPlaneButton().setTransportButtonSelected(filter.getTransportTypes().contains(TransportType.PLANE));

    }

    /**
     * Refreshes only the buttons and dereferences filter without a null check.
     */
    public void setFilter(OfferFilter filter) {
        setTransportTypes(filter);
    }

    public void setupClickListeners() {
        // The same instance handles all six buttons and tells them apart through getTransportType,
        // not by view identity.
        getCarButton().setOnClickListener(this);
        getTruckButton().setOnClickListener(this);
        getBusButton().setOnClickListener(this);
        getTrainButton().setOnClickListener(this);
        getPlaneButton().setOnClickListener(this);
        getShipButton().setOnClickListener(this);
    }

    /**
     * The accessors and setters are the only way the injected buttons are read or replaced, and
     * each getter returns null until its setter has been called.
     */
    protected TransportTypeButton getBusButton() {
        return busButton;
    }

    protected TransportTypeButton getCarButton() {
        return carButton;
    }

    protected TransportTypeButton getPlaneButton() {
        return planeButton;
    }

    protected TransportTypeButton getShipButton() {
        return shipButton;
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

    protected void setPlaneButton(TransportTypeButton planeButton) {
        this.planeButton = planeButton;
    }

    protected void setShipButton(TransportTypeButton shipButton) {
        this.shipButton = shipButton;
    }

    protected void setTrainButton(TransportTypeButton trainButton) {
        this.trainButton = trainButton;
    }

    protected void setTruckButton(TransportTypeButton truckButton) {
        this.truckButton = truckButton;
    }
}
