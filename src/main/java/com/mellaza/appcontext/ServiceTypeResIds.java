/*
 * Collects four resource ids for each service type, always in the same order: an icon drawable, a
 * string for the empty state, and two further drawables. Passenger, seat, cargo and load each get
 * one such group, with every value copied from R.
 */
package com.mellaza.appcontext;

import com.mellaza.R;

// Resource ids of the service type (category) icons and texts
public final class ServiceTypeResIds {
    public static final int passengerIcon = R.drawable.ic_category_passenger;
    public static final int passengerEmptyText = R.string.empty_passenger;
    /**
     * Despite the field name, this is a drawable id (the badge drawable), not a size or a number.
     */
    public static final int passengerSize = R.drawable.ic_category_passenger_badge;
    /**
     * Also a drawable id, not a color resource: it points to the category's color drawable.
     */
    public static final int passengerColor = R.drawable.ic_category_passenger_color;

    public static final int seatIcon = R.drawable.ic_category_seat;
    public static final int seatEmptyText = R.string.empty_seat;
    public static final int seatSize = R.drawable.ic_category_seat_badge;
    public static final int seatColor = R.drawable.ic_category_seat_color;

    public static final int cargoIcon = R.drawable.ic_category_cargo;
    public static final int cargoEmptyText = R.string.empty_cargo;
    public static final int cargoSize = R.drawable.ic_category_cargo_badge;
    public static final int cargoColor = R.drawable.ic_category_cargo_color;

    public static final int loadIcon = R.drawable.ic_category_load;
    public static final int loadEmptyText = R.string.empty_load;
    public static final int loadSize = R.drawable.ic_category_load_badge;
    public static final int loadColor = R.drawable.ic_category_load_color;

    private ServiceTypeResIds() {
    }
}
