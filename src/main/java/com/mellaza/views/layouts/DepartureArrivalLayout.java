/*
 * Route widget that shows an offer's departure and arrival station labels with an arrow between
 * them. bind chooses between two displays. When the offer details hold both stations, each text
 * view gets that station's way-point label. Otherwise the arrival text and the arrow are hidden
 * and the departure text shows a fallback string. The three child views are injected by a subclass
 * such as DepartureArrivalToolbarView_, and every getter throws while its field is unset, so bind
 * must come after injection.
 */
package com.mellaza.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.common.models.station.Station;
import com.mellaza.views.StringIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class DepartureArrivalLayout extends ConstraintLayout {
    protected ImageView arrowImageView;
    protected TextView arrivalTextView;
    protected TextView departureTextView;

    /**
     * Mask 4 replaces only the style argument with 0 and keeps the given attribute set.
     */
    public DepartureArrivalLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public DepartureArrivalLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public DepartureArrivalLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Re-reads the details itself, so a missing detail or arrival leaves the label null and sets
     * empty text. getWayPointLabel is called with both flags false.
     */
    private final void setArrivalTextView(Offer offer) {
        TextView arrivalView = getArrivalTextView();
        OfferDetails detail = offer.getDetail();
        String label = null;
        if (detail != null) {
            Station arrival = detail.getArrival();
            if (arrival != null) {
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "this.context");
                label = arrival.getWayPointLabel(context, false, false);
            }
        }
        arrivalView.setText(label);
    }

    /**
     * Mirrors the arrival variant for the departure station, with the same two false flags passed
     * to getWayPointLabel.
     */
    private final void setDepartureTextView(Offer offer) {
        TextView departureView = getDepartureTextView();
        OfferDetails detail = offer.getDetail();
        String label = null;
        if (detail != null) {
            Station departure = detail.getDeparture();
            if (departure != null) {
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "this.context");
                label = departure.getWayPointLabel(context, false, false);
            }
        }
        departureView.setText(label);
    }

    protected TextView getArrivalTextView() {
        TextView textView = this.arrivalTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("arrivalTextView");
        throw null;
    }

    protected ImageView getArrowImageView() {
        ImageView imageView = this.arrowImageView;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("arrowImageView");
        throw null;
    }

    protected TextView getDepartureTextView() {
        TextView textView = this.departureTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("departureTextView");
        throw null;
    }

    /**
     * This overloads the private offer-taking method of the same name; this one only stores the
     * injected view.
     */
    protected void setArrivalTextView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.arrivalTextView = textView;
    }

    protected void setArrowImageView(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.arrowImageView = imageView;
    }

    protected void setDepartureTextView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.departureTextView = textView;
    }

    /**
     * getDetail is read once per check. Example: details with both departure and arrival fill both
     * labels. Details whose arrival is null, or no details at all, fall through to the fallback
     * branch.
     */
    public void bind(Offer offer) {
        Intrinsics.checkNotNullParameter(offer, "offer");
        OfferDetails detail = offer.getDetail();
        if ((detail == null ? null : detail.getDeparture()) != null) {
            OfferDetails arrivalDetail = offer.getDetail();
            if ((arrivalDetail == null ? null : arrivalDetail.getArrival()) != null) {
                setDepartureTextView(offer);
                setArrivalTextView(offer);
                return;
            }
        }
        // Without both stations only a single fallback text is shown
        getArrivalTextView().setVisibility(View.GONE);
        // The arrow is hidden together with the arrival text, so only the departure view remains
        // to carry the fallback label.
        getArrowImageView().setVisibility(View.GONE);
        getDepartureTextView().setText(getContext().getString(StringIds.missingRouteLabel));
    }
}
