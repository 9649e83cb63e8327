/*
 * Gives CategoryHeaderView its views. On the first onFinishInflate it inflates the loginHeaderView
 * layout into itself. It then fires its own notifier, whose onViewChanged assigns the two header
 * lines, the category icon and the category label. bindCategory works only after that has
 * happened.
 */
package com.mellaza.views.modes.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginHeaderView_
  extends CategoryHeaderView
  implements HasViews, OnViewChangedListener
{
  /**
   * Set on the first onFinishInflate so a repeat call does not add a second copy of the layout.
   */
  private boolean alreadyInflated = false;
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  public LoginHeaderView_(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initialize();
  }

  private void initialize()
  {
    // Swaps in this view's notifier, registers this view on it, and restores the previous
    // notifier, so the registration reaches only this instance.
    Object localObject = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier)localObject);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // The casts throw ClassCastException if the layout puts a different view type under one of
    // these ids.
    firstLineHeaderTextView = ((TextView)paramHasViews.internalFindViewById(ViewIds.firstLineHeaderTextView));
    secondLineHeaderTextView = ((TextView)paramHasViews.internalFindViewById(ViewIds.secondLineHeaderTextView));
    categoryImageView = ((ImageView)paramHasViews.internalFindViewById(ViewIds.categoryImageView));
    categoryTextView = ((TextView)paramHasViews.internalFindViewById(ViewIds.categoryTextView));
  }

  public void onFinishInflate()
  {
    if (!alreadyInflated)
    {
      alreadyInflated = true;
      // The third argument attaches the inflated children directly to this view.
      LinearLayout.inflate(getContext(), LayoutIds.loginHeaderView, this);
      viewNotifier.notifyViewChanged(this);
    }
    // The superclass call runs on every invocation, including those where inflation is skipped.
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
}
