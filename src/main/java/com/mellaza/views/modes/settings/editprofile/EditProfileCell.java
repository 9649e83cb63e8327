/*
 * A form row made of an icon, a labelled text input and its EditText. The constructor reads text,
 * hint, description and icon from the view's XML attributes into private fields but touches no
 * child view, because the children are held in fields that are assigned later through setters.
 * applyStoredValues then pushes each stored value that is present into those children, so it must
 * run only after the icon view, input layout and edit text are assigned. Later setText, setHint,
 * setDescription and setIcon(int) calls update both the field and the child view, keeping them in
 * step.
 */
package com.mellaza.views.modes.settings.editprofile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellaza.views.StyleableIds;
import com.google.android.material.textfield.TextInputLayout;

public class EditProfileCell extends ConstraintLayout {

    protected ImageView iconView;
    protected TextInputLayout inputLayout;
    /**
     * Public as well as reachable through getEditText. getText and setText both go through the
     * getter.
     */
    public EditText editText;
    /**
     * Kept so that getAttrs() can hand the attribute set to obtainStyledAttributes in the
     * constructor.
     */
    private AttributeSet attrs;
    private int defStyleAttr;
    /**
     * Boxed so that applyStoredValues can test it for null. After construction it holds 0 when the
     * attribute is absent, never null.
     */
    private Integer icon;
    private String text;
    private String hint;
    private String description;

    public EditProfileCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditProfileCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
        // The style resource argument is 0, so values come only from the attribute set, the theme
        // attribute passed in defStyleAttr, and the theme.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                getAttrs(), StyleableIds.EditProfileCell, getDefStyleAttr(), 0);

        try {
            this.text = typedArray.getString(StyleableIds.EditProfileCell_text);
            this.description = typedArray.getString(StyleableIds.EditProfileCell_description);
            // Falls back to 0 when the icon attribute is missing, which applyStoredValues treats
            // as no icon.
            this.icon = typedArray.getResourceId(StyleableIds.EditProfileCell_icon, 0);
            this.hint = typedArray.getString(StyleableIds.EditProfileCell_hint);
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws. The array must
            // not be used afterwards.
            typedArray.recycle();
        }
    }

    public AttributeSet getAttrs() {
        return attrs;
    }

    public void setAttrs(AttributeSet attrs) {
        this.attrs = attrs;
    }

    public int getDefStyleAttr() {
        return defStyleAttr;
    }

    public void setDefStyleAttr(int defStyleAttr) {
        this.defStyleAttr = defStyleAttr;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    protected ImageView getIconView() {
        return iconView;
    }

    protected void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    protected TextInputLayout getInputLayout() {
        return inputLayout;
    }

    protected void setInputLayout(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    /**
     * The Bitmap and Drawable overloads change only the image and leave the stored icon id as it
     * was, so a later applyStoredValues would put the resource icon back.
     */
    public void setIcon(@NonNull Bitmap bitmap) {
        getIconView().setImageBitmap(bitmap);
    }

    public void setIcon(@NonNull Drawable drawable) {
        getIconView().setImageDrawable(drawable);
    }

    public void setIcon(@DrawableRes int iconId) {
        this.icon = iconId;
        getIconView().setImageResource(iconId);
    }

    public void setDescription(String description) {
        this.description = description;
        // The description becomes the icon's accessibility content description, not text in the
        // input.
        getIconView().setContentDescription(description);
    }

    public void setText(int textId) {
        // Resolves the string resource and goes through setText(String), so the stored field holds
        // the resolved text and not the id.
        setText(getContext().getString(textId));
    }

    public void setText(String text) {
        this.text = text;
        getEditText().setText(text);
    }

    public void setHint(int hintId) {
        setHint(getContext().getString(hintId));
    }

    public void setHint(String hint) {
        this.hint = hint;
        getInputLayout().setHint(hint);
    }

    public String getText() {
        Editable editable = getEditText().getText();
        // Returns null instead of throwing when the EditText reports a null Editable.
        return editable != null ? editable.toString() : null;
    }

    // Pushes the values read from the XML attributes into the child views.
    public void applyStoredValues() {
        if (this.text != null) {
            this.setText(this.text);
        }

        if (this.hint != null) {
            this.setHint(this.hint);
        }

        if (this.description != null) {
            this.setDescription(this.description);
        }

        // Both checks are needed: the field is boxed, and 0 is the value the constructor stores
        // when no icon attribute is given.
        if (this.icon != null && this.icon != 0) {
            this.setIcon(this.icon);
        }
    }
}
