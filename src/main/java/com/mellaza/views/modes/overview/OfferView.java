/*
 * Renders one offer as a card. bindOffer pushes each piece of the offer into its own child view,
 * and bindWaypoints adds one StationView row for each prepared station that has a waypoint. All
 * child views are supplied through setters beforehand, and each getter throws while its field is
 * unset. Most binding steps read offer.getDetail() afresh and treat a null detail as missing data,
 * usually by showing empty text or hiding the view. Each private setX(Offer) binder shares its
 * name with a setter taking the child view and is told apart only by parameter type.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.mellaza.common.models.ImageUpdateWrapper;
import com.mellaza.common.models.TransportType;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.common.models.offer.Weekdays;
import com.mellaza.common.models.station.PreparedStation;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.image.FrameLayoutKt;
import com.mellaza.image.LogKt;
import com.mellaza.views.ColorRes;
import com.mellaza.views.DrawableIds;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Child views are not looked up here; they must be injected with the setters before either bind
 * method runs.
 */
public class OfferView extends LinearLayout {

    public OfferView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfferView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * All of these start null until their setter runs; offerImageView is the only one with a
     * public field and setter.
     */
    protected ImageView categoryImageView;
    protected TextView categoryTextView;
    protected TextView dateTextView;
    protected TextView timeTextView;
    public ImageView offerImageView;
    protected ImageView transportTypeImageView;
    protected TextView transportTypeTextView;
    protected TextView radiusTextView;
    protected TextView stopsTextView;
    protected TextView capacityTextView;
    protected TextView priceTextView;
    protected LinearLayout waypointContainer;
    protected TextView offerCommentTextView;

    /**
     * Each step writes a different child view, so none depends on another having run first.
     */
    public void bindOffer(@NotNull Offer offer) {
        setOfferImageView(offer);
        setDateTextView(offer);
        setTimeTextView(offer);
        setCategoryImageView(offer);
        setCategoryTextView(offer);
        setTransportTypeImageView(offer);
        setTransportTypeTextView(offer);
        setRadiusTextView(offer);
        setStopsTextView(offer);
        setCapacityTextView(offer);
        setPriceTextView(offer);
        setOfferComment(offer);
    }

    /**
     * Separate from bindOffer because it adds child views to the container instead of setting
     * content on existing ones.
     */
    public void bindWaypoints(@NotNull List<PreparedStation> preparedStations) {
        setWaypoints(preparedStations);
    }

    @NotNull
    protected TextView getCapacityTextView() {
        TextView textView = this.capacityTextView;
        if (textView != null) {
            return textView;
        }
        // Throws UninitializedPropertyAccessException naming the field, so the trailing return is
        // never reached; every getter in this class follows this pattern.
        Intrinsics.throwUninitializedPropertyAccessException("capacityTextView");
        return null;
    }

    @NotNull
    protected ImageView getCategoryImageView() {
        ImageView imageView = this.categoryImageView;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("categoryImageView");
        return null;
    }

    @NotNull
    protected TextView getCategoryTextView() {
        TextView textView = this.categoryTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("categoryTextView");
        return null;
    }

    @NotNull
    protected TextView getDateTextView() {
        TextView textView = this.dateTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dateTextView");
        return null;
    }

    @NotNull
    protected TextView getOfferCommentTextView() {
        TextView textView = this.offerCommentTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("offerCommentTextView");
        return null;
    }

    @NotNull
    public ImageView getOfferImageView() {
        ImageView imageView = this.offerImageView;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("offerImageView");
        return null;
    }

    @NotNull
    protected TextView getPriceTextView() {
        TextView textView = this.priceTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("priceTextView");
        return null;
    }

    @NotNull
    protected TextView getRadiusTextView() {
        TextView textView = this.radiusTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("radiusTextView");
        return null;
    }

    @NotNull
    protected TextView getStopsTextView() {
        TextView textView = this.stopsTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("stopsTextView");
        return null;
    }

    @NotNull
    protected TextView getTimeTextView() {
        TextView textView = this.timeTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("timeTextView");
        return null;
    }

    @NotNull
    protected ImageView getTransportTypeImageView() {
        ImageView imageView = this.transportTypeImageView;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("transportTypeImageView");
        return null;
    }

    @NotNull
    protected TextView getTransportTypeTextView() {
        TextView textView = this.transportTypeTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("transportTypeTextView");
        return null;
    }

    @NotNull
    protected LinearLayout getWaypointContainer() {
        LinearLayout linearLayout = this.waypointContainer;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("waypointContainer");
        return null;
    }

    private final void setCapacityTextView(@NotNull Offer offer) {
        TextView textView = getCapacityTextView();
        OfferDetails detail = offer.getDetail();
        // A null detail passes null to setText, leaving the field empty; otherwise the amount
        // string is built with true as its flag.
        textView.setText(detail != null ? detail.getAmountWithUnitString(getContext(), true) : null);
    }

    /**
     * Setters like this one reject null with an exception and are the only way these child views
     * are supplied.
     */
    protected void setCapacityTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.capacityTextView = textView;
    }

    private final void setCategoryImageView(@NotNull Offer offer) {
        // The category's icon is loaded with no theme; getDrawable may return null, hence the null
        // checks that follow.
        Drawable ph = ResourcesCompat.getDrawable(getResources(), offer.getCategory().getIconRes(), null);
        if (ph != null) {
            // mutate gives this drawable its own state, so the tint below does not spread to other
            // drawables loaded from the same resource.
            ph = ph.mutate();
        }
        if (ph != null) {
            ph.setTint(getResources().getColor(ColorRes.tint, null));
        }
        getCategoryImageView().setImageDrawable(ph);
    }

    protected void setCategoryImageView(@NotNull ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.categoryImageView = imageView;
    }

    private final void setCategoryTextView(@NotNull Offer offer) {
        // getCategory() is dereferenced without a check, so every offer bound here must carry a
        // category.
        getCategoryTextView().setText(getResources().getString(offer.getCategory().getTitleRes()));
    }

    protected void setCategoryTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.categoryTextView = textView;
    }

    private final void setDateTextView(@NotNull Offer offer) {
        Weekdays weekdays;
        StringBuilder dateSb = new StringBuilder();
        // Promotional offers repeat on weekdays instead of covering a date range
        if (offer.isPromotional()) {
            TextView dateTextView = getDateTextView();
            OfferDetails detail = offer.getDetail();
            // A null detail or null weekdays leaves the date empty; otherwise the localized
            // weekday list is shown and the range logic below is skipped.
            dateTextView.setText((detail == null || (weekdays = detail.getWeekdays()) == null) ? null : weekdays.getLocalizedConcatString(getContext()));
            return;
        }
        String earliestDate = offer.getEarliestDate();
        String latestDate = offer.getLatestDate();
        dateSb.append(earliestDate);
        // areEqual is null-safe. Example: earliest "A" and latest "A" show just "A", while
        // earliest "A" and latest "B" show "A - B".
        if (!Intrinsics.areEqual(earliestDate, latestDate)) {
            dateSb.append(" - ");
            dateSb.append(latestDate);
        }
        getDateTextView().setText(dateSb.toString());
    }

    protected void setDateTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.dateTextView = textView;
    }

    private final void setOfferComment(@NotNull Offer offer) {
        int commentEmpty;
        OfferDetails detail = offer.getDetail();
        String commentCheck = detail != null ? detail.getComment() : null;
        // A null comment and an empty one both count as absent; a comment made only of spaces
        // still has length above zero and is shown.
        if (commentCheck == null || commentCheck.length() == 0) {
            commentEmpty = 1;
        } else {
            commentEmpty = 0;
        }
        if (commentEmpty != 0) {
            getOfferCommentTextView().setVisibility(View.GONE);
            return;
        }
        // Visibility is set back explicitly because an earlier bind on this same view may have
        // left it GONE.
        getOfferCommentTextView().setVisibility(View.VISIBLE);
        TextView offerCommentTextView = getOfferCommentTextView();
        OfferDetails detail2 = offer.getDetail();
        offerCommentTextView.setText(detail2 != null ? detail2.getComment() : null);
    }

    protected void setOfferCommentTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.offerCommentTextView = textView;
    }

    public void setOfferImageClickListener(@NotNull OnClickListener clickListener) {
        // Rejects a null listener with an exception before touching the view, and also throws if
        // offerImageView was never set.
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        getOfferImageView().setOnClickListener(clickListener);
    }

    private final void setOfferImageView(@NotNull Offer offer) {
        // Made visible first because several branches below hide it, and a GONE from an earlier
        // bind would otherwise stay.
        getOfferImageView().setVisibility(View.VISIBLE);
        // unit marks that a branch has dealt with the image; while it stays null the next fallback
        // is tried.
        Unit unit = null;
        Bitmap bm;
        OfferDetails offerDetails = offer.getDetail();
        if (offerDetails != null) {
            ImageUpdateWrapper wrapper = offerDetails.getEditedImage();
            // A locally edited image takes precedence over the remote one
            if (wrapper != null) {
                // With update false the view is hidden and no image is loaded at all.
                if (wrapper.getUpdate()) {
                    Bitmap it = wrapper.getBitmap();
                    if (it != null) {
                        bm = it;
                        getOfferImageView().setImageBitmap(bm);
                        unit = Unit.INSTANCE;
                    } else {
                        unit = null;
                    }
                    // update is set but no bitmap is attached: the message is logged and the
                    // remote image URL is loaded instead.
                    if (unit == null) {
                        String str = "ERROR! This should not happen!";
                        LogKt.logInfo(str);
                        // Picasso.get() returns the shared Picasso instance; into() loads
                        // asynchronously, so the view stays visible while the image arrives.
                        RequestCreator requestCreator = Picasso.get().load(offerDetails.getPicassoImageUrl());
                        ImageView offerImageView = getOfferImageView();
                        requestCreator.into(offerImageView);
                    }
                } else {
                    getOfferImageView().setVisibility(View.GONE);
                }
                // Marks the wrapper case as handled whichever path ran above, so the profile and
                // URL checks below are skipped.
                unit = Unit.INSTANCE;
            }
        }
        if (unit == null) {
            // Reached only when there is no detail or no edited image wrapper.
            Boolean isUserDeleted = null;
            OfferDetails detail = offer.getDetail();
            if (detail != null) {
                UserProfile profile = detail.getUserProfile();
                if (profile != null) {
                    isUserDeleted = profile.isDeleted();
                }
            }
            // areEqual against true treats a null flag, from a missing detail or profile, as not
            // deleted.
            if (Intrinsics.areEqual(isUserDeleted, true)) {
                // A deleted user's offer shows this placeholder and no remote image is requested.
                getOfferImageView().setImageResource(DrawableIds.deletedUser);
                return;
            }
            OfferDetails detail2 = offer.getDetail();
            String picassoImageUrl = detail2 != null ? detail2.getPicassoImageUrl() : null;
            if (picassoImageUrl != null) {
                Picasso.get().load(picassoImageUrl).into(getOfferImageView());
                unit = Unit.INSTANCE;
            }
            // No URL either, so the view is hidden. Example: a null detail yields no wrapper, no
            // profile and no URL, and ends here.
            if (unit == null) {
                getOfferImageView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public, unlike the other setters, so the image view can be supplied from any package.
     */
    public void setOfferImageView(@NotNull ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.offerImageView = imageView;
    }

    private final void setPriceTextView(@NotNull Offer offer) {
        Boolean negotiable;
        OfferDetails detail = offer.getDetail();
        // A null detail or null price string leaves the price text empty.
        String priceString = detail != null ? detail.getPriceString() : null;
        getPriceTextView().setText(priceString);
        OfferDetails detail2 = offer.getDetail();
        // negotiable is unboxed and reboxed, so only a true value counts. Example: price "" with
        // negotiable false still gets the icon, while a non-empty price with negotiable null does
        // not.
        if (Intrinsics.areEqual((detail2 == null || (negotiable = detail2.getNegotiable()) == null) ? null : Boolean.valueOf(negotiable.booleanValue()), true) || priceString == null || priceString.length() == 0) {
            // Only the end position receives a drawable; start, top and bottom are passed as null.
            getPriceTextView().setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, getContext().getDrawable(DrawableIds.negotiableIcon), (Drawable) null);
        }
    }

    protected void setPriceTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.priceTextView = textView;
    }

    private final void setRadiusTextView(@NotNull Offer offer) {
        String radius;
        TextView radiusTextView = getRadiusTextView();
        OfferDetails detail = offer.getDetail();
        // Empty text when the detail or its radius string is null.
        radiusTextView.setText((detail == null || (radius = detail.getRadiusString()) == null) ? null : radius);
    }

    protected void setRadiusTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.radiusTextView = textView;
    }

    private final void setStopsTextView(@NotNull Offer offer) {
        String stops;
        TextView stopsTextView = getStopsTextView();
        OfferDetails detail = offer.getDetail();
        // Empty text when the detail or its stops string is null.
        stopsTextView.setText((detail == null || (stops = detail.getStopsString(getContext())) == null) ? null : stops);
    }

    protected void setStopsTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.stopsTextView = textView;
    }

    private final void setTimeTextView(@NotNull Offer offer) {
        StringBuilder dateSb = new StringBuilder();
        // Same range rule as the dates: equal times are shown once, different ones as earliest -
        // latest.
        String earliestTime = offer.getEarliestTime(getContext());
        String latestTime = offer.getLatestTime(getContext());
        dateSb.append(earliestTime);
        if (!Intrinsics.areEqual(earliestTime, latestTime)) {
            dateSb.append(" - ");
            dateSb.append(latestTime);
        }
        getTimeTextView().setText(dateSb.toString());
    }

    protected void setTimeTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.timeTextView = textView;
    }

    private final void setTransportTypeImageView(@NotNull Offer offer) {
        Unit unit = null;
        TransportType transportType;
        Drawable mutated;
        OfferDetails detail = offer.getDetail();
        // Only a non-null detail with a transport type produces an icon, tinted on a mutated copy
        // as with the category icon.
        if (!(detail == null || (transportType = detail.getTransportType()) == null)) {
            Drawable ph = getContext().getDrawable(transportType.getIcon());
            if (ph != null) {
                mutated = ph.mutate();
            } else {
                mutated = null;
            }
            if (mutated != null) {
                mutated.setTint(getResources().getColor(ColorRes.tint, null));
            }
            getTransportTypeImageView().setImageDrawable(mutated);
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            // Cleared explicitly so no icon from an earlier bind remains.
            getTransportTypeImageView().setImageDrawable(null);
        }
    }

    protected void setTransportTypeImageView(@NotNull ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.transportTypeImageView = imageView;
    }

    private final void setTransportTypeTextView(@NotNull Offer offer) {
        TransportType transportType;
        Unit unit = null;
        OfferDetails detail = offer.getDetail();
        if (detail != null) {
            transportType = detail.getTransportType();
        } else {
            transportType = null;
        }
        // getLabelId is a string resource id, resolved through the context.
        if (transportType != null) {
            int labelId = transportType.getLabelId();
            getTransportTypeTextView().setText(getContext().getString(labelId));
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            // Set to an empty string rather than keeping the previous text when no transport type
            // is known.
            getTransportTypeTextView().setText("");
        }
    }

    protected void setTransportTypeTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.transportTypeTextView = textView;
    }

    protected void setWaypointContainer(@NotNull LinearLayout linearLayout) {
        Intrinsics.checkNotNullParameter(linearLayout, "<set-?>");
        this.waypointContainer = linearLayout;
    }

    /**
     * Rows are appended to the container in list order; children already in it are left in place.
     */
    private final void setWaypoints(@NotNull List<PreparedStation> list) {
        // Only stations that carry a waypoint get a row
        for (PreparedStation it : list) {
            if (it.getStation().getWayPoint() != null) {
                // create inflates the row and resolves its child views, which bindStation needs
                // before it can run.
                StationView wayPointView = InflatedStationView.create(getContext());
                // Sizing is applied before the row joins the container.
                FrameLayoutKt.matchWidthWrapHeight(wayPointView);
                wayPointView.bindStation(it);
                getWaypointContainer().addView(wayPointView);
            }
        }
    }
}
