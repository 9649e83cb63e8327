/*
 * Fills an offer summary panel for a conversation from its Communication: schedule, category
 * colour, price, transport type, and provider avatar and name. bind reads the offer and the offer
 * details separately, and each group of children is touched only when its source is non-null, so a
 * missing offer or missing details leaves those children showing their earlier content. The date
 * view is shared: it holds a date range for normal offers and a weekday list for promotional ones.
 * bind does not touch the pull-down indicator or content.
 */
package com.mellaza.views.modes.communications;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.common.models.communication.Communication;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.views.DrawableIds;
import com.mellaza.views.StringIds;
import com.mellaza.views.buttons.ButtonRow;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;
import java.util.Optional;

public class OfferCommunicationView extends LinearLayout {
    /**
     * Public, like pullDownContent, and also reachable through public getters and setters, unlike
     * the protected children below.
     */
    public ButtonRow pullDownIndicator;
    public LinearLayout pullDownContent;
    protected ImageView categoryImageView;
    protected TextView dateTextView;
    protected TextView timeTextView;
    protected ImageView transportTypeImageView;
    protected TextView transportTypeTextView;
    protected TextView priceTextView;
    protected CircleImageView providerImageView;
    protected TextView providerTextView;

    public OfferCommunicationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfferCommunicationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindProviderName(Communication communication, boolean promotional) {
        // Nothing is written when the communication has no offer details. The promotional
        // argument, not the offer's own flag, chooses between the anonymous-provider string and
        // the full name from the details' user profile.
        Optional.ofNullable(communication.getOfferDetails())
                .ifPresent(offerDetails -> {
                    if (promotional) {
                        getProviderTextView().setText(getContext().getString(StringIds.PROVIDER_ANONYMOUS));
                    } else {
                        getProviderTextView().setText(offerDetails.getUserProfile().getFullNameString());
                    }
                });
    }

    private void setCategoryImageView(Offer offer) {
        // mutate gives this view its own drawable instance, so changing its state does not affect
        // other users of the same category colour resource.
        Drawable drawable = getResources().getDrawable(offer.getCategory().getColorRes(), null).mutate();
        getCategoryImageView().setImageDrawable(drawable);
    }

    private void setDate(Offer offer) {
        StringBuilder date = new StringBuilder();
        String dateEarliest = offer.getEarliestDate();
        String dateLatest = offer.getLatestDate();
        date.append(dateEarliest);

        // Objects.equals treats two nulls as equal, so equal bounds show one value and differing
        // bounds show "earliest - latest".
        if (!Objects.equals(dateEarliest, dateLatest)) {
            date.append(" - ");
            date.append(dateLatest);
        }

        getDateTextView().setText(date.toString());
    }

    private void setPriceTextView(OfferDetails details) {
        CharSequence price = details.getPriceString();

        getPriceTextView().setText(price);
        // The negotiable icon goes at the end side; it is added when the price is negotiable or
        // the price string has length 0.
        if (details.getNegotiable() || price.length() == 0) {
            getPriceTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getDrawable(DrawableIds.PRICE_NEGOTIABLE), null);
        }
    }

    private void setProviderImageView(Communication communication) {
        // A missing link anywhere from offer details to user profile to image URL gives a null
        // path, and Picasso then shows only the placeholder.
        Picasso.get().load(Optional.ofNullable(communication.getOfferDetails())
                .map(OfferDetails::getUserProfile)
                .map(UserProfile::getPicassoImageUrl)
                .orElse(null))
                .placeholder(DrawableIds.AVATAR_PLACEHOLDER)
                .into(getProviderImageView());
    }

    private void setTimeTextView(Offer offer) {
        StringBuilder time = new StringBuilder();
        String timeEarliest = offer.getEarliestTime(getContext());
        String timeLatest = offer.getLatestTime(getContext());
        time.append(timeEarliest);

        // Follows the same pattern as setDate: times "08:00" and "10:00" become "08:00 - 10:00",
        // while "08:00" and "08:00" stay "08:00".
        if (!Objects.equals(timeEarliest, timeLatest)) {
            time.append(" - ");
            time.append(timeLatest);
        }

        getTimeTextView().setText(time.toString());
    }

    private void setTransportTypeImageView(OfferDetails details) {
        // mutate separates this instance from other uses of the same transport icon resource.
        Drawable drawable = getResources().getDrawable(details.getTransportType().getIcon(), null).mutate();
        getTransportTypeImageView().setImageDrawable(drawable);
    }

    private void setTransportTypeTextView(OfferDetails details) {
        getTransportTypeTextView().setText(details.getAmountWithUnitString(getContext(), true));
    }

    private void setWeekdays(OfferDetails details) {
        // Writes into the date view, which holds the weekday list instead of a date range for
        // promotional offers; null details or weekdays set null text, which clears it.
        getDateTextView().setText(
                Optional.ofNullable(details)
                        .map(OfferDetails::getWeekdays)
                        .map(weekdays -> weekdays.getLocalizedConcatString(getContext()))
                        .orElse(null)
        );
    }

    public void bind(Communication communication, boolean promotional) {
        // Here offer.isPromotional() chooses date range or weekdays, separately from the
        // promotional parameter used later for the provider name.
        Optional.ofNullable(communication.getOffer())
                .ifPresent(offer -> {
                    setTimeTextView(offer);
                    setCategoryImageView(offer);
                    if (!offer.isPromotional()) {
                        setDate(offer);
                    } else {
                        setWeekdays(communication.getOfferDetails());
                    }
                });

        Optional.ofNullable(communication.getOfferDetails())
                .ifPresent(offerDetails -> {
                    setPriceTextView(offerDetails);
                    setTransportTypeImageView(offerDetails);
                    setTransportTypeTextView(offerDetails);
                });

        // The avatar is loaded whether or not details exist, falling back to the placeholder when
        // they are missing.
        setProviderImageView(communication);
        bindProviderName(communication, promotional);
    }

    protected ImageView getCategoryImageView() {
        return categoryImageView;
    }

    protected TextView getDateTextView() {
        return dateTextView;
    }

    protected TextView getPriceTextView() {
        return priceTextView;
    }

    protected CircleImageView getProviderImageView() {
        return providerImageView;
    }

    protected TextView getProviderTextView() {
        return providerTextView;
    }

    public LinearLayout getPullDownContent() {
        return pullDownContent;
    }

    public ButtonRow getPullDownIndicator() {
        return pullDownIndicator;
    }

    protected TextView getTimeTextView() {
        return timeTextView;
    }

    protected ImageView getTransportTypeImageView() {
        return transportTypeImageView;
    }

    protected TextView getTransportTypeTextView() {
        return transportTypeTextView;
    }

    protected void setCategoryImageView(ImageView categoryImageView) {
        this.categoryImageView = categoryImageView;
    }

    protected void setDateTextView(TextView dateTextView) {
        this.dateTextView = dateTextView;
    }

    protected void setPriceTextView(TextView priceTextView) {
        this.priceTextView = priceTextView;
    }

    protected void setProviderImageView(CircleImageView providerImageView) {
        this.providerImageView = providerImageView;
    }

    protected void setProviderTextView(TextView providerTextView) {
        this.providerTextView = providerTextView;
    }

    public void setPullDownContent(LinearLayout pullDownContent) {
        this.pullDownContent = pullDownContent;
    }

    public void setPullDownIndicator(ButtonRow pullDownIndicator) {
        this.pullDownIndicator = pullDownIndicator;
    }

    protected void setTimeTextView(TextView timeTextView) {
        this.timeTextView = timeTextView;
    }

    protected void setTransportTypeImageView(ImageView transportTypeImageView) {
        this.transportTypeImageView = transportTypeImageView;
    }

    protected void setTransportTypeTextView(TextView transportTypeTextView) {
        this.transportTypeTextView = transportTypeTextView;
    }
}
