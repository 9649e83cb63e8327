/*
 * Shows two routes together: the offer's departure and arrival stations, and the departure and
 * arrival waypoints of a search. bind fills all four text views in one pass. The views must first
 * be handed in through the protected setters, because every getter throws while its field is still
 * null. Offer labels come out empty when the offer has no detail or station, while search labels
 * fall back to the departure and arrival string resources.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.common.models.search.SearchModel;
import com.mellaza.common.models.station.Station;
import com.mellaza.common.models.station.waypoint.WayPoint;
import com.mellaza.views.StringIds;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * LinearLayout whose child text views are injected from outside rather than looked up here.
 */
public class OfferRouteView extends LinearLayout {

    public OfferRouteView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfferRouteView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Assigned only through the matching protected setters; bind reads them through the getters,
     * which fail fast if a setter was never called.
     */
    protected TextView offerDepartureTextView;
    protected TextView searchDepartureTextView;
    protected TextView offerArrivalTextView;
    protected TextView searchArrivalTextView;

    /**
     * A null search is allowed and makes both search labels use their fallback text; offer is
     * dereferenced directly, so it must not be null.
     */
    public void bind(@NotNull Offer offer, @Nullable SearchModel search) {
        bindOfferRoute(offer);
        bindSearchRoute(search);
    }

    private void bindOfferRoute(Offer offer) {
        setOfferDeparture(offer);
        setOfferArrival(offer);
    }

    private void bindSearchRoute(SearchModel search) {
        setSearchDeparture(search);
        setSearchArrival(search);
    }

    @NotNull
    protected TextView getOfferArrivalTextView() {
        TextView textView = this.offerArrivalTextView;
        if (textView != null) {
            return textView;
        }
        // Throws UninitializedPropertyAccessException naming the field, so the following return is
        // never reached; the other three getters work the same way.
        Intrinsics.throwUninitializedPropertyAccessException("offerArrivalTextView");
        return null;
    }

    @NotNull
    protected TextView getOfferDepartureTextView() {
        TextView textView = this.offerDepartureTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("offerDepartureTextView");
        return null;
    }

    @NotNull
    protected TextView getSearchArrivalTextView() {
        TextView textView = this.searchArrivalTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("searchArrivalTextView");
        return null;
    }

    @NotNull
    protected TextView getSearchDepartureTextView() {
        TextView textView = this.searchDepartureTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("searchDepartureTextView");
        return null;
    }

    private final void setOfferArrival(Offer offer) {
        TextView offerArrivalTextView = getOfferArrivalTextView();
        OfferDetails detail = offer.getDetail();
        // Stays null when the offer has no detail or no arrival station, and setText(null) then
        // shows an empty label.
        String str = null;
        if (detail != null) {
            Station arrival = detail.getArrival();
            if (arrival != null) {
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "this.context");
                str = arrival.getWayPointLabel(context, false, false);
            }
        }
        offerArrivalTextView.setText(str);
    }

    /**
     * Rejects null with an exception; this is how the view written by setOfferArrival is supplied.
     */
    protected void setOfferArrivalTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.offerArrivalTextView = textView;
    }

    /**
     * Same steps as setOfferArrival, reading the departure station instead.
     */
    private final void setOfferDeparture(Offer offer) {
        TextView offerDepartureTextView = getOfferDepartureTextView();
        OfferDetails detail = offer.getDetail();
        String str = null;
        if (detail != null) {
            Station departure = detail.getDeparture();
            if (departure != null) {
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "this.context");
                str = departure.getWayPointLabel(context, false, false);
            }
        }
        offerDepartureTextView.setText(str);
    }

    protected void setOfferDepartureTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.offerDepartureTextView = textView;
    }

    // Falls back to a generic label when the search has no arrival waypoint
    private final void setSearchArrival(SearchModel search) {
        // unit only marks that a waypoint label was found; while it is null the resource fallback
        // below replaces label. Example: a search whose getArrivalWayPoint() returns null leaves
        // unit null, so the arrival string resource is shown.
        Unit unit = null;
        // This empty string is never displayed: either a waypoint label or the fallback overwrites
        // it before setText.
        String label = "";
        if (search != null) {
            WayPoint arrivalWayPoint = search.getArrivalWayPoint();
            if (arrivalWayPoint != null) {
                label = arrivalWayPoint.getLabel(false, false, getContext());
                unit = Unit.INSTANCE;
            }
        }
        if (unit == null) {
            label = getContext().getString(StringIds.arrival);
            Intrinsics.checkNotNullExpressionValue(label, "this.context.getString(R.string.arrival)");
        }
        getSearchArrivalTextView().setText(label);
    }

    protected void setSearchArrivalTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.searchArrivalTextView = textView;
    }

    // Falls back to a generic label when the search has no departure waypoint
    private final void setSearchDeparture(SearchModel search) {
        Unit unit = null;
        // As in setSearchArrival, this initial value is overwritten on both paths before it
        // reaches the text view.
        String label = "";
        if (search != null) {
            WayPoint departureWayPoint = search.getDepartureWayPoint();
            if (departureWayPoint != null) {
                label = departureWayPoint.getLabel(false, false, getContext());
                unit = Unit.INSTANCE;
            }
        }
        // Taken when search is null or has no departure waypoint; the check below fails fast if
        // the resource lookup returned null.
        if (unit == null) {
            label = getContext().getString(StringIds.departure);
            Intrinsics.checkNotNullExpressionValue(label, "this.context.getString(R.string.departure)");
        }
        getSearchDepartureTextView().setText(label);
    }

    /**
     * Supplies the view that setSearchDeparture writes to; null is rejected with an exception.
     */
    protected void setSearchDepartureTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.searchDepartureTextView = textView;
    }
}
