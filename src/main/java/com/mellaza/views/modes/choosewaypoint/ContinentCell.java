/*
 * Continent cell that reads its text, description, icon and continent id from XML attributes
 * during construction, then shows them once its image and text views are bound. The constructor
 * only stores the values, since the views do not exist yet. A subclass assigns the views and then
 * calls applyAttributes. Each later setter both stores its value and updates the matching view, so
 * the views must be bound before any setter runs.
 */
package com.mellaza.views.modes.choosewaypoint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.views.StyleableIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ContinentCell extends LinearLayout {

  protected ImageView continentImageView;
  protected TextView continentTextView;

  /**
   * Holds -1 when the XML omits the continent id attribute.
   */
  private Integer continentId;
  private Integer iconRes;
  private String description;
  private String text;

  public ContinentCell(Context context, AttributeSet attrs) {
    // Mask 4 keeps the given attrs but forces defStyleAttr to 0.
    this(context, attrs, 0, 4, null);
  }

  public ContinentCell(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(
        attrs,
        StyleableIds.continentCell,
        defStyleAttr, 0);

    // The finally block recycles the TypedArray even if reading an attribute throws.
    try {
      text = typedArray.getString(StyleableIds.continentCellText);
      description = typedArray.getString(StyleableIds.continentCellDescription);
      // A missing icon attribute yields 0, which applyAttributes treats as no icon.
      iconRes = typedArray.getResourceId(StyleableIds.continentCellIcon, 0);
      setContinentId(typedArray.getInt(StyleableIds.continentCellContinentId, -1));
    } finally {
      typedArray.recycle();
    }
  }

  // Bits 2 and 4 of the mask select the default attrs and defStyleAttr.
  public ContinentCell(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  public void applyAttributes() {
    if (text != null) {
      setText(text);
    }
    if (description != null) {
      setDescription(description);
    }
    // Null fields and a zero icon are skipped, so the views keep whatever the layout gave them.
    if (iconRes != null && iconRes != 0) {
      setIcon(iconRes);
    }
  }

  public Integer getContinentId() {
    return continentId;
  }

  protected ImageView getContinentImageView() {
    ImageView imageView = this.continentImageView;
    if (imageView != null) {
      return imageView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("continentImageView");
    throw null;
  }

  protected TextView getContinentTextView() {
    TextView textView = this.continentTextView;
    if (textView != null) {
      return textView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("continentTextView");
    throw null;
  }

  public void setContinentId(Integer continentId) {
    this.continentId = continentId;
  }

  protected void setContinentImageView(ImageView imageView) {
    Intrinsics.checkNotNullParameter(imageView, "<set-?>");
    this.continentImageView = imageView;
  }

  protected void setContinentTextView(TextView textView) {
    Intrinsics.checkNotNullParameter(textView, "<set-?>");
    this.continentTextView = textView;
  }

  public void setDescription(String description) {
    this.description = description;
    getContinentImageView().setContentDescription(description);
  }

  public void setIcon(int resId) {
    this.iconRes = resId;
    getContinentImageView().setImageResource(resId);
  }

  /**
   * Unlike the resource overload, this overload and the Drawable overload leave iconRes unchanged.
   */
  public void setIcon(Bitmap bitmap) {
    Intrinsics.checkNotNullParameter(bitmap, "bitmap");
    getContinentImageView().setImageBitmap(bitmap);
  }

  public void setIcon(Drawable drawable) {
    Intrinsics.checkNotNullParameter(drawable, "drawable");
    getContinentImageView().setImageDrawable(drawable);
  }

  /**
   * Resolves the string resource and routes it through setText(String), so the stored text stays
   * in step with the view.
   */
  public void setText(int resId) {
    setText(getContext().getString(resId));
  }

  public void setText(String text) {
    this.text = text;
    getContinentTextView().setText(text);
  }
}
