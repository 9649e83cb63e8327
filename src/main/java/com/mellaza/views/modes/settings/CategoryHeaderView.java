/*
 * Shows a header for one ServiceType. bindCategory tints the three header text views and the
 * category icon with the type's tint colour, and fills the category label from the type's subtitle
 * string resource. This class never looks up its four child views itself. A subclass or caller
 * must assign them through the protected fields or setters before bindCategory runs, as
 * LoginHeaderView_ does after it inflates its layout.
 */
package com.mellaza.views.modes.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.mellaza.appcontext.ServiceType;

public class CategoryHeaderView extends LinearLayout {
  /**
   * All four stay null until assigned from outside, and every bind helper uses them without a null
   * check.
   */
  protected ImageView categoryImageView;
  protected TextView categoryTextView;
  protected TextView firstLineHeaderTextView;
  protected TextView secondLineHeaderTextView;

  public CategoryHeaderView(Context paramContext, AttributeSet attributeSet) {
    this(paramContext, attributeSet, 0);
  }

  public CategoryHeaderView(Context paramContext, AttributeSet attributeSet, int pos) {
    super(paramContext, attributeSet, pos);
  }

  private void setCategoryImage(ServiceType serviceType) {
    // If no drawable comes back, the null is still passed on, which clears any image shown before.
    Drawable localDrawable = ResourcesCompat.getDrawable(getResources(), serviceType.getIconRes(), null);
    if (localDrawable != null) {
      // Drawables loaded from the same resource share state, so mutate() keeps this tint from
      // changing the same icon shown elsewhere.
      localDrawable = localDrawable.mutate();
      localDrawable.setTint(getContext().getColor(serviceType.getTintRes()));
    }
    getCategoryImageView().setImageDrawable(localDrawable);
  }

  private void setCategoryText(ServiceType serviceType) {
    getCategoryTextView().setText(getContext().getString(serviceType.getSubtitleRes()));
  }

  /**
   * Each line resolves the same tint resource, so all three text views end up in one colour.
   */
  private void setTextColors(ServiceType serviceType) {
    getFirstLineHeaderTextView().setTextColor(getContext().getColor(serviceType.getTintRes()));
    getSecondLineHeaderTextView().setTextColor(getContext().getColor(serviceType.getTintRes()));
    getCategoryTextView().setTextColor(getContext().getColor(serviceType.getTintRes()));
  }

  /**
   * The three steps touch separate views and can run in any order, but all of them need the child
   * views in place.
   */
  public void bindCategory(ServiceType serviceType) {
    setTextColors(serviceType);
    setCategoryImage(serviceType);
    setCategoryText(serviceType);
  }

  protected ImageView getCategoryImageView() {
    return categoryImageView;
  }

  protected TextView getCategoryTextView() {
    return categoryTextView;
  }

  protected TextView getFirstLineHeaderTextView() {
    return firstLineHeaderTextView;
  }

  protected TextView getSecondLineHeaderTextView() {
    return secondLineHeaderTextView;
  }

  protected void setCategoryImageView(ImageView paramImageView) {
    categoryImageView = paramImageView;
  }

  protected void setCategoryTextView(TextView paramTextView) {
    categoryTextView = paramTextView;
  }

  protected void setFirstLineHeaderTextView(TextView paramTextView) {
    firstLineHeaderTextView = paramTextView;
  }

  protected void setSecondLineHeaderTextView(TextView paramTextView) {
    secondLineHeaderTextView = paramTextView;
  }
}
