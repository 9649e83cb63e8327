/*
 * Gives EditProfileCell its views. On the first onFinishInflate it inflates the
 * editProfileAdditionalInfoCell layout into itself. The notifier then assigns the icon, the text
 * input layout and the edit text, and calls the inherited applyStoredValues. The view lookups have
 * to come before that call so it can reach the views.
 */
package com.mellaza.views.modes.settings.editprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import com.google.android.material.textfield.TextInputLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditProfileAdditionalInfoCell_
  extends EditProfileCell
  implements HasViews, OnViewChangedListener
{
  /**
   * Guards against adding the layout a second time when onFinishInflate is called again.
   */
  private boolean alreadyInflated = false;
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  public EditProfileAdditionalInfoCell_(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initialize();
  }

  private void initialize()
  {
    // Registration goes to this instance's notifier only, and the previously current notifier is
    // restored afterwards.
    Object localObject = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier)localObject);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    this.iconView = ((ImageView)paramHasViews.internalFindViewById(ViewIds.iconView));
    this.inputLayout = ((TextInputLayout)paramHasViews.internalFindViewById(ViewIds.inputLayout));
    this.editText = ((EditText)paramHasViews.internalFindViewById(ViewIds.editText));
    // Called only after all three fields are assigned, so it sees the inflated views rather than
    // nulls.
    applyStoredValues();
  }

  public void onFinishInflate()
  {
    if (!this.alreadyInflated)
    {
      this.alreadyInflated = true;
      // Inflates into this view, so the cell's children become its own.
      inflate(getContext(), LayoutIds.editProfileAdditionalInfoCell, this);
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
