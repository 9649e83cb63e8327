/*
 * Row pairing an icon with a MellaZaInputButton. Its label, icon content description and icon come
 * from XML attributes of the same styleable as ProfileIconTextCell, without reading the bold flag.
 * The constructor only records those values; iconView and inputButton are assigned later, as
 * ProfileAdditionalInfoCellInputButton_ does, after which applyAttributes pushes the stored values
 * onto them. Each setter updates both the stored value and the child view, so the setters need the
 * views assigned.
 */
package com.mellaza.views.modes.settings.showprofile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellaza.views.StyleableIds;
import com.mellaza.views.buttons.MellaZaInputButton;

/** ContraintLayout of iconView: [ImageView] and [MellaZaInputButton]*/
public class ProfileInputButtonCell extends ConstraintLayout {

    protected ImageView iconView;
    public MellaZaInputButton inputButton;
    /** Applies the styled attributes once the child views are bound. */
    public void applyAttributes() {
        // text is null when the attribute was absent; the button then keeps its own label.
        if (text != null) {
            setText(text);
        }
        if (description != null) {
            setDescription(description);
        }
        // 0 is the getResourceId default for a missing icon attribute, so no icon is set in that
        // case.
        if (icon != null && icon != 0) {
            setIcon(icon);
        }
    }

    private Integer icon;
    @Nullable private AttributeSet attrs;
    private int defStyleAttr;
    private String text;
    private String description;

    public ProfileInputButtonCell(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileInputButtonCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;

        // Same lookup as in ProfileIconTextCell: the stored attrs, the ProfileIconTextButtonCell
        // styleable, defStyleAttr, and 0 for no default style resource.
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(
                getAttrs(),
                StyleableIds.ProfileIconTextButtonCell,
                getDefStyleAttr(),
                0);

        try {
            text = styledAttrs.getString(StyleableIds.ProfileIconTextButtonCell_text);
            description = styledAttrs.getString(StyleableIds.ProfileIconTextButtonCell_description);
            icon = styledAttrs.getResourceId(StyleableIds.ProfileIconTextButtonCell_icon, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read fails.
            styledAttrs.recycle();
        }
    }

    /**
     * Changing attrs or defStyleAttr after construction has no effect on the values already read.
     */
    public void setAttrs(@Nullable AttributeSet attrs) {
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
        // Resolves the resource to a string first, so the text field stores the string itself.
        setText(getContext().getString(resId));
    }
    public void setText(String text) {
        this.text = text;
        // The label goes onto the input button; this row has no separate TextView.
        getInputButton().setText(text);
    }

    protected @NonNull ImageView getIconView() {
        return iconView;
    }

    protected void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public @NonNull MellaZaInputButton getInputButton() {
        return inputButton;
    }

    public void setInputButton(MellaZaInputButton inputButton) {
        this.inputButton = inputButton;
    }

    public void setIcon(@DrawableRes int drawableRes) {
        this.icon = drawableRes;
        getIconView().setImageResource(drawableRes);
    }

    public void setIcon(@NonNull Drawable drawable) {
        // The Drawable and Bitmap overloads leave the icon field as it is, so calling
        // applyAttributes again would restore the resource icon.
        getIconView().setImageDrawable(drawable);
    }

    public void setIcon(@NonNull Bitmap bitmap) {
        getIconView().setImageBitmap(bitmap);
    }

    public void setDescription(String description) {
        this.description = description;
        // Used as the icon's content description for accessibility; nothing visible changes.
        getIconView().setContentDescription(description);
    }
}
