/*
 * A card that renders one Offer. bind fills every child view from the offer and its OfferDetails
 * and fades the whole card when the provider's profile is deleted. It also rebuilds the waypoint
 * list from TextViews created in code. When fromSearch is true, waypoints and times come from the
 * offer's prepared search data if present, and otherwise from the usual details. Each setter
 * writes its view on every path, including a null detail, so a card bound again shows nothing left
 * over from the previous offer. All child fields must be assigned by a subclass before bind.
 */
package com.mellaza.views.cards;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.mellaza.common.models.TransportType;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.common.models.offer.Weekdays;
import com.mellaza.common.models.station.PreparedStation;
import com.mellaza.common.models.station.PreparedStationType;
import com.mellaza.common.models.station.Station;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.views.ColorRes;
import com.mellaza.views.DrawableIds;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

public class OfferItemLayout extends FrameLayout
{
  protected LinearLayout waypointContainer;
  protected ImageView offerAdvertImageView;
  protected TextView dateTextView;
  protected TextView timeTextView;
  protected TextView transportTypeTextView;
  protected ImageView transportTypeImageView;
  protected TextView providerTextView;
  protected CircleImageView providerImageView;
  protected TextView priceTextView;
  protected TextView amountTextView;

  public OfferItemLayout(@NonNull Context context)
  {
    this(context, null, 0);
  }

  public OfferItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Each waypoint gets a new TextView. The size of 16 is in sp, the default unit of setTextSize.
   * Start alignment makes the text follow the layout direction, left in LTR and right in RTL.
   */
  private TextView createWaypointTextView()
  {
    TextView textView = new TextView(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    textView.setLayoutParams(params);
    textView.setTextSize(16);
    textView.setTextColor(ContextCompat.getColor(getContext(), ColorRes.waypointText));
    textView.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
    textView.setGravity(Gravity.START);
    return textView;
  }

  private void setAmountTextView(Offer offer)
  {
    TextView amountTextView = getAmountTextView();
    OfferDetails detail = offer.getDetail();
    // A missing detail leaves null here, which clears the amount text.
    String usualOfferAmount = detail == null ? null: detail.getAmountWithUnitString(getContext(), true);

    amountTextView.setText(usualOfferAmount);
  }

  /**
   * Picks one of three formats: promotional offers show weekdays, serial offers show their compact
   * serial dates, and all others show the earliest to latest date range.
   */
  private void setDateTextView(Offer offer)
  {
    StringBuilder stringBuilder = new StringBuilder();
    String textTimeString = null;
    if (offer.isPromotional())
    {
      TextView dateTextView = getDateTextView();
      OfferDetails detail = offer.getDetail();
      if (detail != null)
      {
        Weekdays weekdays = detail.getWeekdays();
        if (weekdays != null)
          textTimeString = weekdays.getLocalizedConcatString(getContext());
      }

      // With no detail or no weekdays, the text is set to null, which clears stale text from an
      // earlier bind.
      dateTextView.setText(textTimeString);
    }
    else
      if (offer.getDetail() != null && offer.getDetail().isSerial())
      {
        TextView dateTextView = getDateTextView();
        OfferDetails detail = offer.getDetail();
        if (detail != null)
        {
          textTimeString = detail.getSerialDatesCompactString();
        }

        dateTextView.setText(textTimeString);
      }
      else
      {
        String earliestDate = offer.getEarliestDate();
        String latestDate = offer.getLatestDate();
        stringBuilder.append(earliestDate);
        // Objects.equals compares null safely. Dates "A" and "B" produce "A - B", while equal
        // dates produce only "A".
        if (!Objects.equals(earliestDate, latestDate))
        {
          stringBuilder.append(" - ");
          stringBuilder.append(latestDate);
        }

        getDateTextView().setText(stringBuilder.toString());
      }
  }

  private void setDeletedIfNeeded(Offer offer)
  {
    OfferDetails detail = offer.getDetail();
    // The alpha is reset to 1 explicitly, so a card faded for a deleted profile becomes opaque
    // again when it shows another offer.
    float alpha = 1.0f;
    if (detail != null)
    {
      UserProfile userProfile = detail.getUserProfile();
      if (userProfile != null && userProfile.isDeleted())
        alpha = 0.5f;
    }

    setAlpha(alpha);
  }

  private void setOfferAdvertImageView(Offer offer)
  {
    int visibility = View.GONE;
    if (offer.isPromotional())
    {
      visibility = View.VISIBLE;
    }

    getOfferAdvertImageView().setVisibility(visibility);
  }

  private void setPriceTextView(Offer offer)
  {
    TextView priceTextView = getPriceTextView();
    OfferDetails detail = offer.getDetail();
    // getPriceString returns a CharSequence, so the emptiness check below uses length instead of
    // String.isEmpty.
    CharSequence usualOfferPrice = detail == null ? null : detail.getPriceString();

    priceTextView.setText(usualOfferPrice);
    // The price icon is shown when the price is negotiable or not given
    if (!Objects.equals(detail == null ? null : detail.getNegotiable(), true) && (usualOfferPrice != null && usualOfferPrice.length() != 0))
      getPriceTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
    else
      getPriceTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getDrawable(DrawableIds.priceIcon), null);
  }

  /**
   * A deleted profile gets the fixed deleted-user avatar and returns before Picasso is called.
   * Otherwise the profile image URL, possibly null, is loaded with the default avatar as
   * placeholder.
   */
  private void setProviderImageView(Offer offer)
  {
    OfferDetails detail = offer.getDetail();
    if (detail != null)
    {
      UserProfile userProfile = detail.getUserProfile();
      if (userProfile != null && userProfile.isDeleted())
      {
        getProviderImageView().setImageResource(DrawableIds.deletedUserAvatar);

        return;
      }
    }
    Picasso.get().load(offer.getDetail() == null ? null: offer.getDetail().getUserProfile() == null ? null: offer.getDetail().getUserProfile().getPicassoImageUrl()).placeholder(DrawableIds.defaultAvatar).into(getProviderImageView());
  }

  private void setProviderTextView(Offer offer)
  {
    TextView providerTextView = getProviderTextView();
    OfferDetails detail = offer.getDetail();
    String fullNameString = null;
    if (detail != null)
    {
      UserProfile userProfile = detail.getUserProfile();
      if (userProfile != null)
      {
        fullNameString = userProfile.getFullNameString();
      }
    }

    providerTextView.setText(fullNameString);
  }

  private void setTransportTypeImageView(Offer offer)
  {
    OfferDetails detail = offer.getDetail();
    TransportType usualTransportType = detail == null ? null : detail.getTransportType();
    if (usualTransportType != null)
    {
      ImageView transportTypeImageView = getTransportTypeImageView();
      Drawable drawable = ResourcesCompat.getDrawable(getResources(), usualTransportType.getIcon(), null);
      // mutate gives this ImageView its own drawable state, so later changes to it do not reach
      // other users of the same resource.
      transportTypeImageView.setImageDrawable(drawable == null ? null : drawable.mutate());
    } else
    {
      getTransportTypeImageView().setImageDrawable(null);
    }
  }

  private void setTransportTypeTextView(Offer offer)
  {
    OfferDetails detail = offer.getDetail();
    TransportType transportType = detail == null ? null : detail.getTransportType();
    if (transportType != null)
    {
      int labelId = transportType.getLabelId();
      getTransportTypeTextView().setText(getContext().getString(labelId));
    }
    else
    {
      // Empty text clears any label left from a previous offer.
      getTransportTypeTextView().setText("");
    }
  }

  private void setTimeText(Offer offer, boolean fromSearch)
  {
    // The search time range is used only when both prepared search dates exist; otherwise the
    // usual times are shown. requireNonNull throws a NullPointerException if a prepared time is
    // missing even though both dates are present.
    if (fromSearch && offer.getPreparedSearchEarliestDate() != null && offer.getPreparedSearchLatestDate() != null)
    {
      StringBuilder stringBuilder = new StringBuilder();
      String timeBegin = offer.getPreparedEarliestTime(getContext());
      Objects.requireNonNull(timeBegin);
      String timeEnd = offer.getPreparedLatestTime(getContext());
      Objects.requireNonNull(timeEnd);
      stringBuilder.append(timeBegin);
      // As with dates, equal begin and end show one time, and different ones show "begin - end".
      if (!Objects.equals(timeBegin, timeEnd))
      {
        stringBuilder.append(" - ");
        stringBuilder.append(timeEnd);
      }
      getTimeTextView().setText(stringBuilder.toString());
    }
    else
    {
      setUsualTimeTextView(offer);
    }
  }

  private void setUsualTimeTextView(Offer offer)
  {
    StringBuilder stringBuilder = new StringBuilder();
    String timeBegin = offer.getEarliestTime(getContext());
    String timeEnd = offer.getLatestTime(getContext());
    stringBuilder.append(timeBegin);
    // Objects.equals keeps the comparison safe if either time is null.
    if (!Objects.equals(timeBegin, timeEnd))
    {
      stringBuilder.append(" - ");
      stringBuilder.append(timeEnd);
    }
    getTimeTextView().setText(stringBuilder.toString());
  }

  private void setWaypoints(Offer offer, boolean fromSearch)
  {
    // Clearing first stops waypoint rows from piling up when the card is bound again.
    getWaypointContainer().removeAllViews();
    if (fromSearch)
    {
      List<PreparedStation> preparedSearchStations = offer.getPreparedSearchStations();
      // A null list falls through to the usual departure and arrival rows. An empty list returns
      // with the container left empty.
      if(preparedSearchStations != null)
      {
        for (PreparedStation preparedSearchStation : preparedSearchStations)
        {
          TextView textView = createWaypointTextView();
          textView.setText(preparedSearchStation.getStation().getWayPointLabel(getContext(), false, true));
          // Stations of type WAYPOINT are shown in normal weight, and every other prepared station
          // type is shown in bold.
          textView.setTypeface(null, preparedSearchStation.getType() == PreparedStationType.WAYPOINT ? Typeface.NORMAL : Typeface.BOLD);
          getWaypointContainer().addView(textView);
        }
        return;
      }
    }

    setUsualWaypointTextViews(offer);
  }

  /**
   * Always adds exactly two bold rows, departure then arrival. A missing detail or station gives
   * that row null text.
   */
  private void setUsualWaypointTextViews(Offer offer)
  {
    TextView departure = createWaypointTextView();
    OfferDetails detail = offer.getDetail();

    departure.setText(detail == null ? null : detail.getDeparture() == null ? null : detail.getDeparture().getWayPointLabel(getContext(), false, true));
    departure.setTypeface(null, Typeface.BOLD);
    getWaypointContainer().addView(departure);

    TextView arrival = createWaypointTextView();
    detail = offer.getDetail();

    arrival.setText(detail == null ? null : detail.getArrival() == null ? null : detail.getArrival().getWayPointLabel(getContext(), false, true));
    arrival.setTypeface(null, Typeface.BOLD);
    getWaypointContainer().addView(arrival);
  }

  /**
   * Expects a non-null offer and child fields already assigned. The setters write separate views
   * and do not depend on each other's results.
   */
  public void bind(Offer offer, boolean fromSearch)
  {
    setDeletedIfNeeded(offer);

    setWaypoints(offer, fromSearch);
    setDateTextView(offer);
    setTimeText(offer, fromSearch);
    setTransportTypeTextView(offer);
    setTransportTypeImageView(offer);
    setProviderTextView(offer);
    setProviderImageView(offer);
    setPriceTextView(offer);
    setAmountTextView(offer);
    setOfferAdvertImageView(offer);
  }

  protected LinearLayout getWaypointContainer()
  {
    return waypointContainer;
  }

  protected void setWaypointContainer(LinearLayout waypointContainer)
  {
    this.waypointContainer = waypointContainer;
  }

  protected ImageView getOfferAdvertImageView()
  {
    return offerAdvertImageView;
  }

  protected void setOfferAdvertImageView(ImageView offerAdvertImageView)
  {
    this.offerAdvertImageView = offerAdvertImageView;
  }

  protected TextView getDateTextView()
  {
    return dateTextView;
  }

  protected void setDateTextView(TextView dateTextView)
  {
    this.dateTextView = dateTextView;
  }

  protected TextView getTimeTextView()
  {
    return timeTextView;
  }

  protected void setTimeTextView(TextView timeTextView)
  {
    this.timeTextView = timeTextView;
  }

  protected TextView getTransportTypeTextView()
  {
    return transportTypeTextView;
  }

  protected void setTransportTypeTextView(TextView transportTypeTextView)
  {
    this.transportTypeTextView = transportTypeTextView;
  }

  protected ImageView getTransportTypeImageView()
  {
    return transportTypeImageView;
  }

  protected void setTransportTypeImageView(ImageView transportTypeImageView)
  {
    this.transportTypeImageView = transportTypeImageView;
  }

  protected TextView getProviderTextView()
  {
    return providerTextView;
  }

  protected void setProviderTextView(TextView providerTextView)
  {
    this.providerTextView = providerTextView;
  }

  protected CircleImageView getProviderImageView()
  {
    return providerImageView;
  }

  protected void setProviderImageView(CircleImageView providerImageView)
  {
    this.providerImageView = providerImageView;
  }

  protected TextView getPriceTextView()
  {
    return priceTextView;
  }

  protected void setPriceTextView(TextView priceTextView)
  {
    this.priceTextView = priceTextView;
  }

  protected TextView getAmountTextView()
  {
    return amountTextView;
  }

  protected void setAmountTextView(TextView amountTextView)
  {
    this.amountTextView = amountTextView;
  }
}
