/*
 * Shows one third-party license as a row with only its name. licenseNameTextView is not looked up
 * here and must be assigned, as LicenseRowView_ does, before bindLicense runs.
 */
package com.mellaza.views.modes.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.common.models.ThirdPartyLicense;

public class LicenseView extends LinearLayout
{
  protected TextView licenseNameTextView;

  public LicenseView(Context paramContext)
  {
    // Passes no attributes and default style 0.
    this(paramContext, null, 0);
  }

  public LicenseView(Context paramContext, AttributeSet paramAttributeSet, int pos)
  {
    super(paramContext, paramAttributeSet, pos);
  }

  public void bindLicense(ThirdPartyLicense paramThirdPartyLicense)
  {
    // Needs a non-null license and an assigned text view, otherwise it throws
    // NullPointerException.
    getLicenseNameTextView().setText(paramThirdPartyLicense.getName());
  }

  protected TextView getLicenseNameTextView()
  {
    return this.licenseNameTextView;
  }

  protected void setLicenseNameTextView(TextView paramTextView)
  {
    this.licenseNameTextView = paramTextView;
  }
}
