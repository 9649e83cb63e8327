/*
 * Supplies EditProfileFormView with its views. On the first onFinishInflate it inflates the
 * editGeneralBaseProfileView layout into itself, then the notifier calls onViewChanged. That call
 * fills the seven fields for names, street, zip, city, country button and email. Every getter and
 * setter of the form dereferences these fields, so they work only after this has run.
 */
package com.mellaza.views.modes.settings.editprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;
import com.mellaza.views.buttons.MellaZaInputButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditGeneralBaseProfileView_
  extends EditProfileFormView
  implements HasViews, OnViewChangedListener
{
  /**
   * Set before inflating, so a repeat call to onFinishInflate only reaches the superclass.
   */
  private boolean alreadyInflated = false;
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  public EditGeneralBaseProfileView_(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initialize();
  }

  private void initialize()
  {
    // Keeps the listener registration on this instance's notifier, then restores whichever
    // notifier was current.
    OnViewChangedNotifier localNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(localNotifier);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // Each lookup uses the view found in this view's own hierarchy through internalFindViewById,
    // and a mismatched type under an id fails the cast.
    this.firstNameEditText = ((EditText)paramHasViews.internalFindViewById(ViewIds.firstNameEditText));
    this.lastNameEditText = ((EditText)paramHasViews.internalFindViewById(ViewIds.lastNameEditText));
    this.streetEditText = ((EditText)paramHasViews.internalFindViewById(ViewIds.streetEditText));
    this.zipEditText = ((EditText)paramHasViews.internalFindViewById(ViewIds.zipEditText));
    this.cityEditText = ((EditText)paramHasViews.internalFindViewById(ViewIds.cityEditText));
    this.countryButton = ((MellaZaInputButton)paramHasViews.internalFindViewById(ViewIds.countryButton));
    this.emailTextView = ((TextView)paramHasViews.internalFindViewById(ViewIds.emailTextView));
  }

  public void onFinishInflate()
  {
    if (!this.alreadyInflated)
    {
      this.alreadyInflated = true;
      // The third argument attaches the inflated form fields directly to this LinearLayout.
      LinearLayout.inflate(getContext(), LayoutIds.editGeneralBaseProfileView, this);
      this.viewNotifier.notifyViewChanged(this);
    }
    // Runs on every call, so the superclass sees its normal finish-inflate step even when
    // inflation is skipped.
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
}
