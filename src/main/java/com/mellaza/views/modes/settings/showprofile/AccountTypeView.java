/*
 * Reads a description string and an icon resource id from the view's XML attributes at
 * construction, keeps them, and later applies them to an icon view through applyStoredValues. The
 * icon view and the private and business radio buttons are not created here. They are handed in
 * through setIconView, setPrivateButton and setBusinessButton, and must be set before any method
 * that uses them. setIsBusiness turns a boolean into checking one of the two buttons.
 */
package com.mellaza.views.modes.settings.showprofile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellaza.views.StyleableIds;
import com.mellaza.views.buttons.CapRadioButton;

public class AccountTypeView extends ConstraintLayout {
    public CapRadioButton privateButton;
    public CapRadioButton businessButton;

    protected ImageView iconView;
    @Nullable
    private AttributeSet attrs;
    private int defStyleAttr;
    private String description;
    private Integer iconResId;

    public AccountTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both fields are assigned before obtainStyledAttributes because that call reads them back
        // through getAttrs and getDefStyleAttr; in the other order it would see null and 0.
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                getAttrs(), StyleableIds.AccountTypeView, getDefStyleAttr(), 0
        );
        try {
            description = typedArray.getString(StyleableIds.AccountTypeView_description);
            // getResourceId yields 0 when the icon attribute is absent, so iconResId is never null
            // after construction and 0 stands for no icon.
            iconResId = typedArray.getResourceId(StyleableIds.AccountTypeView_icon, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            typedArray.recycle();
        }
    }

    @Nullable
    public AttributeSet getAttrs() {
        return this.attrs;
    }

    public void setAttrs(@Nullable AttributeSet attributeSet) {
        this.attrs = attributeSet;
    }

    public CapRadioButton getBusinessButton() {
        return this.businessButton;
    }

    public int getDefStyleAttr() {
        return this.defStyleAttr;
    }

    protected ImageView getIconView() {
        return this.iconView;
    }

    public CapRadioButton getPrivateButton() {
        return this.privateButton;
    }

    public void setBusinessButton(CapRadioButton capRadioButton) {
        this.businessButton = capRadioButton;
    }

    public void setDefStyleAttr(int n) {
        this.defStyleAttr = n;
    }

    public void setDescription(String description) {
        this.description = description;
        this.getIconView().setContentDescription(description);
    }

    public void setIcon(int resId) {
        this.iconResId = Integer.valueOf(resId);
        this.getIconView().setImageResource(resId);
    }

    /**
     * The Bitmap and Drawable overloads leave iconResId untouched, so a later applyStoredValues
     * call shows the stored resource again in place of this image.
     */
    public void setIcon(Bitmap bitmap) {
        this.getIconView().setImageBitmap(bitmap);
    }

    public void setIcon(Drawable drawable) {
        this.getIconView().setImageDrawable(drawable);
    }

    protected void setIconView(@NonNull ImageView view) {
        this.iconView = view;
    }

    /**
     * Only the chosen button is set checked: true checks businessButton, false checks
     * privateButton.
     */
    public void setIsBusiness(boolean selected) {
        (selected ? this.getBusinessButton() : this.getPrivateButton()).setChecked(true);
    }

    public void setPrivateButton(@NonNull CapRadioButton button) {
        this.privateButton = button;
    }

    /**
     * Applies the description and icon read from the XML attributes to the icon view.
     */
    public void applyStoredValues() {
        String storedDescription = description;
        if (storedDescription != null) {
            setDescription(storedDescription);
        }
        // Zero is skipped because it is the no-attribute default from the constructor; an id of 0
        // leaves whatever image the icon view already shows.
        if (iconResId == null || iconResId == 0) return;
        setIcon(iconResId);
    }
}
