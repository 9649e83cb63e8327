/*
 * Header view for a chat's details, inflated from the chatDetailsHeader layout into
 * OfferCommunicationView and wired to ten child views: a pull-down area and indicator, date, time,
 * price, provider image and text, category image, and transport type image and text. It only takes
 * a constructor with an AttributeSet, so it is built from XML, where the framework calls
 * onFinishInflate once the XML is read. That call inflates the layout a single time and fires the
 * view's private notifier, with which the constructor registered the view, so onViewChanged
 * assigns every field by id.
 */
package com.mellaza.views.modes.communications;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;
import com.mellaza.views.buttons.ButtonRow;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatDetailsHeaderView_ extends OfferCommunicationView
    implements HasViews, OnViewChangedListener {
  private boolean inflated;
  private final OnViewChangedNotifier viewHelper;

  public ChatDetailsHeaderView_(final Context _context, final AttributeSet _attrs) {
    super(_context, _attrs);
    this.inflated = false;
    this.viewHelper = new OnViewChangedNotifier();
    this.setupInjection();
  }

  /**
   * This view's notifier is current only while the listener is registered, so the listener is
   * attached to it; the previous notifier is then restored so that views built around this one
   * keep their own registrations.
   */
  private void setupInjection() {
    // Nested injection
    OnViewChangedNotifier in = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(in);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Each lookup is cast to the field's type; an id missing from the layout leaves the field
    // null, and a view of another type makes the cast throw ClassCastException.
    pullDownContent = (LinearLayout)finder.internalFindViewById(ViewIds.pullDownContent);
    pullDownIndicator = (ButtonRow)finder.internalFindViewById(ViewIds.pullDownIndicator);
    dateTextView = (TextView)finder.internalFindViewById(ViewIds.dateTextView);
    timeTextView = (TextView)finder.internalFindViewById(ViewIds.timeTextView);
    priceTextView = (TextView)finder.internalFindViewById(ViewIds.priceTextView);
    providerImageView = (CircleImageView)finder.internalFindViewById(ViewIds.providerImageView);
    providerTextView = (TextView)finder.internalFindViewById(ViewIds.providerTextView);
    categoryImageView = (ImageView)finder.internalFindViewById(ViewIds.categoryImageView);
    transportTypeImageView = (ImageView)finder.internalFindViewById(ViewIds.transportTypeImageView);
    transportTypeTextView = (TextView)finder.internalFindViewById(ViewIds.transportTypeTextView);
  }

  @Override
  public void onFinishInflate() {
    // The flag stops a second call from inflating the layout again and adding duplicate children,
    // while super.onFinishInflate still runs on every call.
    if(!inflated) {
      inflated = true;
      ChatDetailsHeaderView_.inflate(getContext(), LayoutIds.chatDetailsHeader, this);
      viewHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals", "unused"})
  public <T extends View> T internalFindViewById(final int id) {
    return (T)findViewById(id);
  }
}
