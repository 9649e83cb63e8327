/*
 * Binds one Communication to a row of child views: departure and arrival station labels, the
 * partner's picture and name, the last message text, an unread-count badge, and half opacity when
 * the partner is deleted. The six protected view fields start null and a subclass must fill them,
 * directly or through the protected setters, before bind is called. bind runs one private helper
 * per view. Each helper reads its view through a getter that throws if the field was never set, so
 * a missing view fails at the first helper that needs it.
 */
package com.mellaza.views.modes.communications;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellaza.common.models.communication.Communication;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.common.models.station.Station;
import com.mellaza.common.models.user.UserProfile;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("WeakerAccess")
public class BaseCommunicationView extends FrameLayout {

    protected TextView departureTextView;

    protected TextView arrivalTextView;

    protected CircleImageView profileImageView;

    protected TextView profileTextView;

    protected TextView lastMessageTextView;

    protected TextView badgeTextView;

    /**
     * Only forwards to FrameLayout; no child views exist yet, so every view field is still null
     * after construction.
     */
    public BaseCommunicationView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public BaseCommunicationView(Context context) {
        this(context, null, 0);
    }

    /**
     * Overloads the protected setArrivalTextView(TextView): this one takes a Communication and
     * writes text, while the other assigns the field. A null offer and a null arrival station both
     * clear the label with null text, so a view bound again never keeps an old station.
     */
    private void setArrivalTextView(Communication communication) {
        // setup label for arrival station (may be null)
        OfferDetails offer = communication.getOfferDetails();
        if (offer != null) {
            Station arrivalStation = offer.getArrival();
            this.getArrivalTextView().setText(arrivalStation != null ?
                    arrivalStation.getWayPointLabel(getContext(), false, true) : null);
        } else {
            this.getArrivalTextView().setText(null);
        }
    }

    /**
     * A count of 0 hides the badge with GONE, so it also gives up its layout space. Any other
     * count makes it visible and shows the number, e.g. 3 becomes "3".
     */
    private void setBadgeTextView(Communication communication) {
        if (communication.getUnreadCount() == 0) {
            this.getBadgeTextView().setVisibility(View.GONE);
        } else {
            this.getBadgeTextView().setVisibility(View.VISIBLE);
            this.getBadgeTextView().setText(String.valueOf(communication.getUnreadCount()));
        }
    }

    /**
     * Every branch sets alpha, including the reset to 1 for a missing or active partner, so a view
     * that once showed a deleted partner at 0.5 does not stay dimmed when bound again.
     */
    private void setDeletedIfNeeded(Communication communication) {

        UserProfile partner = communication.getPartner();

        if (partner == null) {
            this.setAlpha(1f);
        }
         else {
            if (partner.isDeleted()) {
                this.setAlpha(0.5f);
            } else {
                this.setAlpha(1f);
            }
        }
    }

    /**
     * Mirrors the arrival helper for the departure station: a null offer or a null station gives
     * an empty label.
     */
    private void setDepartureTextView(Communication communication) {
        // setup label for departure station (may be null)
        OfferDetails offer = communication.getOfferDetails();
        if (offer != null) {
            Station departureStation = offer.getDeparture();
            this.getDepartureTextView().setText(departureStation != null ?
                    departureStation.getWayPointLabel(getContext(), false, true) : null);
        } else {
            this.getDepartureTextView().setText(null);
        }
    }

    private void setLastMessage(Communication communication) {
        this.getLastMessageTextView().setText(communication.getLastMessageText());
    }

    /**
     * A deleted partner gets a fixed drawable without any network load. Otherwise Picasso loads
     * the partner's image URL into the view and shows the placeholder meanwhile. With no partner
     * the URL is null, and Picasso then makes no request and leaves the placeholder in place.
     */
    private void setProfileImageView(Communication communication) {

        UserProfile userProfile = communication.getPartner();

        if (userProfile != null && userProfile.isDeleted()) {
            this.getProfileImageView().setImageResource(com.mellaza.R.drawable.ic_deleted_profile);
        } else {
            Picasso picasso = Picasso.get();
            UserProfile profile = communication.getPartner();

            String imageUrl = profile == null ? null : profile.getPicassoImageUrl();

            picasso.load(imageUrl)
                    .placeholder(com.mellaza.R.drawable.ic_profile_placeholder)
                    .into(this.getProfileImageView());
        }
    }

    private void setProfileTextView(Communication communication) {
        this.getProfileTextView().setText(communication.getPartnerFullName());
    }

    /**
     * Call this only after all six view fields are set. The first helper whose field is unset
     * throws, and by then the alpha has already been changed.
     */
    public void bind(Communication communication) {

        this.setDeletedIfNeeded(communication);
        this.setDepartureTextView(communication);
        this.setArrivalTextView(communication);
        this.setProfileImageView(communication);
        this.setProfileTextView(communication);
        this.setLastMessage(communication);
        this.setBadgeTextView(communication);
    }

    /**
     * Each getter returns its field or throws UninitializedPropertyAccessException naming the
     * field. The throw null after that call never runs; it only tells the compiler that the branch
     * ends.
     */
    protected TextView getArrivalTextView() {

        TextView textView = this.arrivalTextView;

        if (textView == null) {

            Intrinsics.throwUninitializedPropertyAccessException("arrivalTextView");

            throw null;

        }
        return textView;

    }

    protected TextView getBadgeTextView() {

        TextView textView = this.badgeTextView;

        if (textView == null) {

            Intrinsics.throwUninitializedPropertyAccessException("badgeTextView");

            throw null;

        }
        return textView;

    }

    protected TextView getDepartureTextView() {

        TextView textView = this.departureTextView;

        if (textView == null) {

            Intrinsics.throwUninitializedPropertyAccessException("departureTextView");

            throw null;

        }
        return textView;
    }

    protected TextView getLastMessageTextView() {

        TextView textView = this.lastMessageTextView;

        if (textView == null) {

            Intrinsics.throwUninitializedPropertyAccessException("lastMessageTextView");

            throw null;

        }
        return textView;
    }

    protected CircleImageView getProfileImageView() {

        CircleImageView circleImageView = profileImageView;

        if (circleImageView == null) {

            Intrinsics.throwUninitializedPropertyAccessException("profileImageView");

            throw null;

        }

        return circleImageView;
    }

    protected TextView getProfileTextView() {

        TextView textView = profileTextView;

        if (textView == null) {

            Intrinsics.throwUninitializedPropertyAccessException("profileTextView");

            throw null;

        }

        return textView;
    }

    /**
     * These setters share names with the private binding helpers; the argument type, TextView or
     * Communication, decides which overload a call reaches.
     */
    protected void setArrivalTextView(TextView textView) {

        arrivalTextView = textView;
    }

    protected void setBadgeTextView(TextView textView) {

        badgeTextView = textView;
    }

    protected void setDepartureTextView(TextView textView) {

        departureTextView = textView;
    }

    protected void setLastMessageTextView(TextView textView) {

        lastMessageTextView = textView;
    }

    protected void setProfileImageView(CircleImageView circleImageView) {

        profileImageView = circleImageView;

    }

    protected void setProfileTextView(TextView textView) {

        profileTextView = textView;
    }
}
