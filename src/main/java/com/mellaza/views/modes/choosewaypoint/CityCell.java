/*
 * Concrete city cell built in code rather than from XML. create constructs it and then calls
 * onFinishInflate itself to inflate the layout and bind the city text view, so bindCity can be
 * used right away.
 */
package com.mellaza.views.modes.choosewaypoint;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CityCell extends BaseCityCell
    implements HasViews, OnViewChangedListener {

  private boolean injected = false;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public CityCell(Context context) {
    super(context);
    init();
  }

  public static BaseCityCell create(Context context) {
    CityCell view = new CityCell(context);
    // A view constructed directly is not inflated by a LayoutInflater, so the framework does not
    // call this. Skipping it leaves the text view unset, and bindCity would then throw.
    view.onFinishInflate();
    return view;
  }

  // Registers this view with its own notifier, then restores the previous one.
  private void init() {
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    cityTextView = (TextView) finder.internalFindViewById(ViewIds.cityText);
  }

  @Override
  public void onFinishInflate() {
    // The flag keeps a later call from inflating the layout a second time.
    if (!injected) {
      injected = true;
      inflate(getContext(), LayoutIds.cityCell, this);
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  @SuppressWarnings("TypeParameterUnusedInFormals")
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }
}
