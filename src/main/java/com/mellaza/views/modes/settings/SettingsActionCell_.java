/*
 * Turns IconTextCell into a working cell. After inflation it finds the icon and text views in the
 * settingsActionCell layout, then replays the text, description and icon that the superclass
 * constructor read from XML. The order inflate, assign views, applyStoredValues is required,
 * because each stored-value setter dereferences those views.
 */
package com.mellaza.views.modes.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActionCell_ extends IconTextCell
  implements HasViews, OnViewChangedListener {

  private boolean alreadyInflated;

  private final OnViewChangedNotifier viewNotifier;

  public SettingsActionCell_(Context paramContext, AttributeSet attributeSet) {
    super(paramContext, attributeSet);
    // These are assigned after super() returns, so the XML attributes have already been read by
    // then, and initialize needs viewNotifier to exist.
    alreadyInflated = false;
    viewNotifier = new OnViewChangedNotifier();
    initialize();
  }

  private void initialize() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    iconView = ((ImageView) hasViews.internalFindViewById(ViewIds.iconView));
    textView = ((TextView) hasViews.internalFindViewById(ViewIds.textView));
    // Must follow both assignments, since setText, setDescription and setIcon throw on null views.
    applyStoredValues();
  }

  public void onFinishInflate() {
    if (!alreadyInflated) {
      alreadyInflated = true;
      // Inflating into this attaches the layout's children to the cell itself.
      inflate(getContext(), LayoutIds.settingsActionCell, this);
      viewNotifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int i) {
    return findViewById(i);
  }

}
