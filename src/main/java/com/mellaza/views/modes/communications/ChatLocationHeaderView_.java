/*
 * Header view that shows a route's departure and arrival text in a chat, inflating the
 * chatLocationHeader layout into its StationRouteView base and binding its two text views. It is
 * built from XML through its AttributeSet constructor. The onFinishInflate call that follows adds
 * the layout once and fires the view's own notifier, which runs onViewChanged.
 */
package com.mellaza.views.modes.communications;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatLocationHeaderView_ extends StationRouteView
    implements HasViews, OnViewChangedListener {
  private boolean inflated;
  private final OnViewChangedNotifier viewHelper;

  public ChatLocationHeaderView_(final Context _context, final AttributeSet _attrs) {
    super(_context, _attrs);
    this.inflated = false;
    this.viewHelper = new OnViewChangedNotifier();
    this.setupInjection();
  }

  private void setupInjection() {
    // Nested injection
    OnViewChangedNotifier in = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(in);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Both casts expect TextViews in chatLocationHeader; an id missing from the layout leaves its
    // field null.
    departureTextView = (TextView)finder.internalFindViewById(ViewIds.departureTextView);
    arrivalTextView = (TextView)finder.internalFindViewById(ViewIds.arrivalTextView);
  }

  @Override
  public void onFinishInflate() {
    if(!inflated) {
      inflated = true;
      // Using this as root places the layout's children directly in this view, so the lookups that
      // notifyViewChanged triggers next can find them.
      ChatLocationHeaderView_.inflate(getContext(), LayoutIds.chatLocationHeader, this);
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
