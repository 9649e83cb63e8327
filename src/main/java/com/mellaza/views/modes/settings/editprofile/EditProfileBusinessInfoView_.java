/*
 * Supplies EditProfileBusinessView with its views. On the first onFinishInflate it inflates the
 * editProfileBusinessInfoView layout into itself. The notifier then fills three cells, for
 * company, sector and tax, and an EditText beside each. Anything that reads these fields needs
 * this to have run first.
 */
package com.mellaza.views.modes.settings.editprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;
import com.mellaza.views.modes.settings.showprofile.ProfileInputButtonCell;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditProfileBusinessInfoView_
  extends EditProfileBusinessView
  implements HasViews, OnViewChangedListener
{
  /**
   * Ensures the layout is inflated into this view at most once.
   */
  private boolean alreadyInflated = false;
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  public EditProfileBusinessInfoView_(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initialize();
  }

  private void initialize()
  {
    // The listener lands on this instance's notifier, and the notifier current before the call is
    // restored.
    OnViewChangedNotifier localNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(localNotifier);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // The rows come in pairs: each cell id is read next to its matching description EditText.
    this.companyCell = ((EditProfileCell)paramHasViews.internalFindViewById(ViewIds.companyCell));
    this.companyDescriptionEditText = ((EditText)paramHasViews.internalFindViewById(ViewIds.companyDescriptionEditText));
    // The sector row must be a ProfileInputButtonCell, unlike the other two rows, otherwise the
    // cast throws.
    this.sectorCell = ((ProfileInputButtonCell)paramHasViews.internalFindViewById(ViewIds.sectorCell));
    this.sectorDescriptionEditText = ((EditText)paramHasViews.internalFindViewById(ViewIds.sectorDescriptionEditText));
    this.taxCell = ((EditProfileCell)paramHasViews.internalFindViewById(ViewIds.taxCell));
    this.taxDescriptionEditText = ((EditText)paramHasViews.internalFindViewById(ViewIds.taxDescriptionEditText));
  }

  public void onFinishInflate()
  {
    if (!this.alreadyInflated)
    {
      this.alreadyInflated = true;
      // Attaches the inflated rows directly to this LinearLayout.
      LinearLayout.inflate(getContext(), LayoutIds.editProfileBusinessInfoView, this);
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
