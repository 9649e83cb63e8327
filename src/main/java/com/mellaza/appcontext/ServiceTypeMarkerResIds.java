/*
 * Groups the resource ids of the four service types (passenger, seat, cargo and load) in triples
 * of the same shape: a quantity string, a marker drawable and a color resource. The fields only
 * copy values from R, so a caller picks a type's triple by field name.
 */
package com.mellaza.appcontext;

import com.mellaza.R;

// Resource ids of the service type (category) map markers
public final class ServiceTypeMarkerResIds {
    public static final int passengerQuantity = R.string.quantity_passenger;
    public static final int passengerMarker = R.drawable.ic_marker_passenger;
    public static final int passengerTint = R.color.category_passenger;

    public static final int seatQuantity = R.string.quantity_seat;
    public static final int seatMarker = R.drawable.ic_marker_seat;
    public static final int seatTint = R.color.category_seat;

    public static final int cargoQuantity = R.string.quantity_cargo;
    public static final int cargoMarker = R.drawable.ic_marker_cargo;
    public static final int cargoTint = R.color.category_cargo;

    public static final int loadQuantity = R.string.quantity_load;
    public static final int loadMarker = R.drawable.ic_marker_load;
    public static final int loadTint = R.color.category_load;

    /**
     * Private, so the class only serves as a holder of static ids.
     */
    private ServiceTypeMarkerResIds() {
    }
}
