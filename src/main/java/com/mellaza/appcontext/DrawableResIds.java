/*
 * Gathers the drawable resource ids of the six transport icons as static fields copied from R, so
 * other code can refer to them by one name each; the private constructor keeps the class from
 * being instantiated.
 */
package com.mellaza.appcontext;

import com.mellaza.R;

// Drawable resource ids of the transport type icons
public final class DrawableResIds {
    public static final int iconCar = R.drawable.ic_transport_car;
    public static final int iconTruck = R.drawable.ic_transport_truck;
    public static final int iconBus = R.drawable.ic_transport_bus;
    public static final int iconTrain = R.drawable.ic_transport_train;
    public static final int iconPlane = R.drawable.ic_transport_plane;
    public static final int iconShip = R.drawable.ic_transport_ship;

    private DrawableResIds() {
    }
}
