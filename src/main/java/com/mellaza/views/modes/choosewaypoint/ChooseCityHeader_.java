/*
 * Binds the header's two buttons for the waypoint chooser. The constructor registers this view
 * with its private notifier, and the first onFinishInflate inflates the layout into this view and
 * fires that notifier. The notifier then calls onViewChanged, which looks up the continent and
 * country buttons by id through internalFindViewById, a search of this view's own children.
 */
package com.mellaza.views.modes.choosewaypoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseCityHeader_ extends WaypointHeader
    implements HasViews, OnViewChangedListener {

  private boolean injected = false;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public ChooseCityHeader_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  // Registers this view with its own notifier, then restores the previous one.
  private void init() {
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    continentButton = (AppCompatButton) finder.internalFindViewById(ViewIds.continentButton);
    countryButton = (AppCompatButton) finder.internalFindViewById(ViewIds.countryButton);
  }

  @Override
  public void onFinishInflate() {
    // The flag makes inflation and binding happen once even if onFinishInflate is called again.
    // The layout must be in place before the notifier fires, or the lookups find nothing.
    if (!injected) {
      injected = true;
      inflate(getContext(), LayoutIds.chooseCityHeader, this);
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
