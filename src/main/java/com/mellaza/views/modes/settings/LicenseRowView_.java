/*
 * Builds a LicenseView row in code. It inflates the licenseRowView layout into itself and uses the
 * AndroidAnnotations view-change notifier to fill licenseNameTextView. create calls
 * onFinishInflate by hand because no XML inflation is there to trigger it, so bindLicense can be
 * used straight after create returns.
 */
package com.mellaza.views.modes.settings;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LicenseRowView_ extends LicenseView
  implements HasViews, OnViewChangedListener
{
  /**
   * Keeps the layout from being inflated twice if onFinishInflate runs more than once.
   */
  private boolean alreadyInflated = false;
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  public LicenseRowView_(Context paramContext)
  {
    super(paramContext);
    initialize();
  }

  public static LicenseView create(Context paramContext)
  {
    LicenseRowView_ localLicenseRowView_ = new LicenseRowView_(paramContext);
    localLicenseRowView_.onFinishInflate();
    return localLicenseRowView_;
  }

  private void initialize()
  {
    // Makes this instance's notifier the current one just long enough to register this view on it,
    // then puts the previous one back.
    OnViewChangedNotifier localNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(localNotifier);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    this.licenseNameTextView = ((TextView)paramHasViews.internalFindViewById(ViewIds.licenseNameTextView));
  }

  public void onFinishInflate()
  {
    if (!this.alreadyInflated)
    {
      this.alreadyInflated = true;
      LinearLayout.inflate(getContext(), LayoutIds.licenseRowView, this);
      // Calls onViewChanged on this view, which finds the name text view in the layout just
      // inflated.
      this.viewNotifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
}
