/*
 * A FrameLayout header row that shows a title, a rotating indicator and a background tint. bind
 * sets all three at once without animation, while expand and collapse animate only the indicator
 * between 0 and 180 degrees. Both view fields start out null and must be filled by a subclass,
 * through the setters or direct field access, before any of these calls.
 */
package com.mellaza.views.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mellaza.appcontext.ServiceType;
import com.mellaza.views.ColorRes;

public class ExpandableHeaderLayout extends FrameLayout
{
  protected TextView headerTextView;
  protected ImageView collapseIndicator;

  public ExpandableHeaderLayout(@NonNull Context context)
  {
    this(context, null, 0);
  }

  public ExpandableHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Both branches set a background, so each call replaces whatever tint a previous bind left. A
   * null service type falls back to ColorRes.headerBackground.
   */
  private void applyHeaderColor(ServiceType serviceType)
  {
    if (serviceType != null)
    {
      int tintRes = serviceType.getTintRes();
      setBackgroundColor(ContextCompat.getColor(getContext(), tintRes));
    }else
    {
      setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.headerBackground));
    }
  }

  public void bind(String headerText, boolean expanded, ServiceType serviceType)
  {
    getHeaderTextView().setText(headerText);
    // 180 degrees marks expanded and 0 marks collapsed, matching the end angles of expand and
    // collapse.
    getCollapseIndicator().setRotation(expanded ? 180.0f : 0);
    applyHeaderColor(serviceType);
  }

  public void collapse()
  {
    // Snapping to 180 first means the 250 ms animation always starts from the expanded angle, even
    // if an earlier animation stopped part way.
    getCollapseIndicator().setRotation(180);
    getCollapseIndicator().animate().rotation(0).setDuration(250).start();
  }

  public void expand()
  {
    // This mirrors collapse: it jumps to 0, then animates over 250 ms to the expanded angle of
    // 180.
    getCollapseIndicator().setRotation(0f);
    getCollapseIndicator().animate().rotation(180).setDuration(250).start();
  }

  protected TextView getHeaderTextView()
  {
    return headerTextView;
  }

  protected void setHeaderTextView(TextView headerTextView)
  {
    this.headerTextView = headerTextView;
  }

  protected ImageView getCollapseIndicator()
  {
    return collapseIndicator;
  }

  protected void setCollapseIndicator(ImageView collapseIndicator)
  {
    this.collapseIndicator = collapseIndicator;
  }
}
