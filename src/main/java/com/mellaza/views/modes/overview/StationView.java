/*
 * Displays one station of a route as a row made of a marker image and a label. bindStation picks
 * the marker, its scale and the text style from the station's type: departure and arrival markers
 * stay at full size, while a waypoint marker is drawn at half scale. The two child views come from
 * the setters or from InflatedStationView's lookup, and the getters throw until they are set.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.common.models.station.PreparedStation;
import com.mellaza.common.models.station.PreparedStationType;
import com.mellaza.common.models.station.Station;
import com.mellaza.views.DrawableIds;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StationView extends LinearLayout {

    public StationView(@NotNull Context context) {
        // Code-only constructor: no attributes and default style 0.
        this(context, null, 0);
    }

    public StationView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected TextView destinationTextView;
    protected ImageView markerImageView;

    /**
     * Called at the start of each bind; otherwise a row last bound as a waypoint would keep scale
     * 0.5.
     */
    private void resetMarkerScale() {
        getMarkerImageView().setScaleX(1.0f);
        getMarkerImageView().setScaleY(1.0f);
    }

    private void shrinkMarker() {
        getMarkerImageView().setScaleX(0.5f);
        getMarkerImageView().setScaleY(0.5f);
    }

    public void bindStation(@NotNull PreparedStation preparedStation) {
        resetMarkerScale();
        // Departure and arrival are shown bold, waypoints in normal style
        int typeface = (preparedStation.getType() == PreparedStationType.WAYPOINT) ? 0 : 1;
        // A null typeface with a style lets the platform choose a matching default family.
        getDestinationTextView().setTypeface(null, typeface);
        TextView destinationTextView = getDestinationTextView();
        Station station = preparedStation.getStation();
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "this.context");
        // getWayPointLabel receives true as its last argument here, whereas OfferRouteView passes
        // false.
        destinationTextView.setText(station.getWayPointLabel(context, false, true));
        switch (preparedStation.getType()) {
            case DEPARTURE:
                getMarkerImageView().setImageResource(DrawableIds.departureMarker);
                break;
            case ARRIVAL:
                getMarkerImageView().setImageResource(DrawableIds.arrivalMarker);
                break;
            case WAYPOINT:
                getMarkerImageView().setImageResource(DrawableIds.waypointMarker);
                shrinkMarker();
                break;
            // Any other type leaves the marker image from a previous bind unchanged.
            default:
                break;
        }
    }

    @NotNull
    protected TextView getDestinationTextView() {
        TextView textView = this.destinationTextView;
        if (textView != null) {
            return textView;
        }
        // Throws UninitializedPropertyAccessException naming the field; the getter below works the
        // same way.
        Intrinsics.throwUninitializedPropertyAccessException("destinationTextView");
        return null;
    }

    @NotNull
    protected ImageView getMarkerImageView() {
        ImageView imageView = this.markerImageView;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("markerImageView");
        return null;
    }

    /**
     * Rejects null with an exception.
     */
    protected void setDestinationTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.destinationTextView = textView;
    }

    protected void setMarkerImageView(@NotNull ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.markerImageView = imageView;
    }
}
