/*
 * Row with an icon and a text label whose text, icon content description, icon resource and bold
 * flag come from XML attributes. The constructor reads those attributes into fields but cannot
 * apply them, because iconView and textView are assigned later, as ProfileAdditionalInfoCell_ does
 * in onViewChanged. applyAttributes must therefore be called after both views are set. Each setter
 * both stores a value and pushes it to a child view, so the setters also need the views to be
 * present.
 */
package com.mellaza.views.modes.settings.showprofile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellaza.views.ColorRes;
import com.mellaza.views.StyleableIds;

public class ProfileIconTextCell extends ConstraintLayout {

    /**
     * Both child views stay null until they are assigned through the setters or directly by a
     * subclass.
     */
    protected ImageView iconView;
    public TextView textView;
    /** Applies the styled attributes once the child views are bound. */
    public void applyAttributes() {
        // text is null when the attribute was absent; in that case the label keeps whatever the
        // layout gave it.
        if (text != null) {
            setText(text);
        }
        if (description != null) {
            setDescription(description);
        }
        // getResourceId returned 0 when no icon attribute was set, so 0 means no icon; an absent
        // attribute leaves icon at 0 and the ImageView untouched.
        if (icon != null && icon != 0) {
            setIcon(icon);
        }
        // Runs even when text is null; it only changes the style when bold is true.
        applyBoldStyle();
    }

    private Integer icon;
    private boolean bold;
    private String text;
    private String description;
    @Nullable private AttributeSet attrs;
    private int defStyleAttr;

    public ProfileIconTextCell(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileIconTextCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;

        // Reads the stored attrs through the ProfileIconTextButtonCell styleable and falls back to
        // the theme style named by defStyleAttr; the final 0 means there is no default style
        // resource.
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(
                getAttrs(),
                StyleableIds.ProfileIconTextButtonCell,
                getDefStyleAttr(),
                0);

        // Recycling in finally releases the TypedArray even if one of the reads throws.
        try {
            text = styledAttrs.getString(StyleableIds.ProfileIconTextButtonCell_text);
            description = styledAttrs.getString(StyleableIds.ProfileIconTextButtonCell_description);
            icon = styledAttrs.getResourceId(StyleableIds.ProfileIconTextButtonCell_icon, 0);
            bold = styledAttrs.getBoolean(StyleableIds.ProfileIconTextButtonCell_bold, false);
        } finally {
            styledAttrs.recycle();
        }
    }

    /** If bold, sets color resource ([ColorRes.boldTextColor]) to textView of [ProfileIconTextCell]. Decorate with underline and bold.*/
    private void applyBoldStyle() {
        if (bold) {
            getTextView().setTextColor(getContext().getColor(ColorRes.boldTextColor));
            // OR-ing keeps the paint flags already set and adds underline on top of them.
            getTextView().setPaintFlags(getTextView().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public void setAttrs(@Nullable AttributeSet attrs) {
        // Changing attrs or defStyleAttr after construction does not affect the values already
        // read in the constructor.
        this.attrs = attrs;
    }

    @Nullable
    public AttributeSet getAttrs() {
        return attrs;
    }

    public void setDefStyleAttr(int defStyleAttr) {
        this.defStyleAttr = defStyleAttr;
    }

    public int getDefStyleAttr() {
        return defStyleAttr;
    }

    public void setText(int resId) {
        // Resolves the string resource and delegates, so the text field always holds the resolved
        // string rather than the id.
        setText(getContext().getString(resId));
    }
    public void setText(String text) {
        this.text = text;
        getTextView().setText(text);
    }

    protected @NonNull ImageView getIconView() {
        return iconView;
    }

    protected void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public @NonNull TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setIcon(@DrawableRes int drawableRes) {
        this.icon = drawableRes;
        getIconView().setImageResource(drawableRes);
    }

    public void setIcon(@NonNull Drawable drawable) {
        // The Drawable and Bitmap overloads do not update the icon field, so a later
        // applyAttributes would reapply the XML icon over them.
        getIconView().setImageDrawable(drawable);
    }

    public void setIcon(@NonNull Bitmap bitmap) {
        getIconView().setImageBitmap(bitmap);
    }

    public void setDescription(String description) {
        this.description = description;
        // Stored for applyAttributes and set as the icon's accessibility content description, not
        // as visible text.
        getIconView().setContentDescription(description);
    }
}
