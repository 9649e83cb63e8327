/*
 * Supplies EditProfileContactView with its row views. On the first onFinishInflate it inflates the
 * editProfileAdditionalInfoView layout into itself, and the notifier's onViewChanged fills seven
 * fields. These are the business-type cell, the language picker cell and five EditProfileCell rows
 * for mobile, phone, fax, website and a second web address. Any use of those fields must wait
 * until this has run.
 */
package com.mellaza.views.modes.settings.editprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;
import com.mellaza.views.modes.settings.showprofile.AccountTypeView;
import com.mellaza.views.modes.settings.showprofile.ProfileInputButtonCell;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditProfileAdditionalInfoView_
  extends EditProfileContactView
  implements HasViews, OnViewChangedListener
{
  /**
   * Prevents a second inflation if onFinishInflate runs again.
   */
  private boolean alreadyInflated = false;
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  public EditProfileAdditionalInfoView_(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initialize();
  }

  private void initialize()
  {
    // Swaps the current notifier for this view's own one while registering, then puts it back.
    OnViewChangedNotifier localNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(localNotifier);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // Two rows use their own types, so their ids must map to an AccountTypeView and a
    // ProfileInputButtonCell, otherwise the cast throws.
    this.businessCell = ((AccountTypeView)paramHasViews.internalFindViewById(ViewIds.businessCell));
    this.languageCell = ((ProfileInputButtonCell)paramHasViews.internalFindViewById(ViewIds.languageCell));
    // The remaining five ids must all resolve to EditProfileCell instances.
    this.mobileCell = ((EditProfileCell)paramHasViews.internalFindViewById(ViewIds.mobileCell));
    this.phoneCell = ((EditProfileCell)paramHasViews.internalFindViewById(ViewIds.phoneCell));
    this.faxCell = ((EditProfileCell)paramHasViews.internalFindViewById(ViewIds.faxCell));
    this.websiteCell = ((EditProfileCell)paramHasViews.internalFindViewById(ViewIds.websiteCell));
    this.youtubeCell = ((EditProfileCell)paramHasViews.internalFindViewById(ViewIds.youtubeCell));
  }

  public void onFinishInflate()
  {
    if (!this.alreadyInflated)
    {
      this.alreadyInflated = true;
      // Attaches the inflated rows directly to this view.
      LinearLayout.inflate(getContext(), LayoutIds.editProfileAdditionalInfoView, this);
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
