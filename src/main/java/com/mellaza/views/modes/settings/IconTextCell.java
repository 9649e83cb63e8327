/*
 * Holds an icon and a line of text whose text, content description and icon resource can come from
 * XML attributes. The constructor reads those attributes into fields before any child view exists.
 * iconView and textView are assigned later from outside, and applyStoredValues then pushes the
 * stored values onto them. The public setters update the stored field and the view together, so
 * they also need the views assigned. The Bitmap and Drawable overloads of setIcon leave iconResId
 * unchanged, so a later applyStoredValues shows the stored resource again.
 */
package com.mellaza.views.modes.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellaza.views.StyleableIds;

public class IconTextCell extends ConstraintLayout {
  private AttributeSet attrs;
  private int defStyleAttr;
  protected ImageView iconView;
  private Integer iconResId;
  private String description;
  private String text;
  protected TextView textView;

  public IconTextCell(Context paramContext, AttributeSet paramAttributeSet) {
    this(paramContext, paramAttributeSet, 0);
  }

  public IconTextCell(Context paramContext, AttributeSet paramAttributeSet, int pos) {
    super(paramContext, paramAttributeSet, pos);
    attrs = paramAttributeSet;
    defStyleAttr = pos;
    // Uses the constructor's default style attribute and 0 for the default style resource, so
    // values come only from XML and the theme.
    TypedArray localTypedArray = paramContext.getTheme().obtainStyledAttributes(getAttrs(), StyleableIds.iconTextCell, getDefStyleAttr(), 0);
    try {
      text = localTypedArray.getString(StyleableIds.iconTextCellText);
      description = localTypedArray.getString(StyleableIds.iconTextCellDescription);
      // getResourceId returns 0 when the attribute is absent, and applyStoredValues reads that 0
      // as no icon.
      iconResId = Integer.valueOf(localTypedArray.getResourceId(StyleableIds.iconTextCellIcon, 0));
    } finally {
      // recycle sits in finally so the TypedArray is released even if one of the reads throws.
      localTypedArray.recycle();
    }
  }

  public AttributeSet getAttrs() {
    return attrs;
  }

  public int getDefStyleAttr() {
    return defStyleAttr;
  }

  protected ImageView getIconView() {
    return iconView;
  }

  protected TextView getTextView() {
    return textView;
  }

  public void setAttrs(AttributeSet paramAttributeSet) {
    attrs = paramAttributeSet;
  }

  public void setDefStyleAttr(int pos) {
    defStyleAttr = pos;
  }

  /**
   * The text is stored before the view is touched, so a null iconView throws only after the field
   * has changed.
   */
  public void setDescription(String s) {
    description = s;
    getIconView().setContentDescription(s);
  }

  public void setIcon(int resId) {
    iconResId = Integer.valueOf(resId);
    getIconView().setImageResource(resId);
  }

  public void setIcon(Bitmap bitmap) {
    getIconView().setImageBitmap(bitmap);
  }

  public void setIcon(Drawable drawable) {
    getIconView().setImageDrawable(drawable);
  }

  protected void setIconView(ImageView imageView) {
    iconView = imageView;
  }

  /**
   * Routes through setText(String) so the stored text field stays in step with the view.
   */
  public void setText(int resId) {
    String str = getContext().getString(resId);
    setText(str);
  }

  public void setText(String s) {
    text = s;
    getTextView().setText(s);
  }

  protected void setTextView(TextView paramTextView) {
    textView = paramTextView;
  }

  // Re-applies the text, description and icon read from the XML attributes once the child views exist
  public void applyStoredValues() {
    String str = text;
    // A missing attribute leaves text null, and skipping it keeps whatever the layout already
    // shows in the view.
    if (str != null) {
      setText(str);
    }
    str = description;
    if (str != null) {
      setDescription(str);
    }

    if (iconResId != null) {
      int resId = iconResId.intValue();
      // The constructor always boxes a value, so the case that matters is 0, the absent-attribute
      // default, which is skipped instead of being applied as a resource.
      if (resId != 0) {
        setIcon(resId);
      }
    }
  }
}
