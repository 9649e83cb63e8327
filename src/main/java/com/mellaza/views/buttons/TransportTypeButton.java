/*
 * Reads the transport type once from the layout in the constructor and sets that type's icon and
 * label. The colour is then worked out in one place, applyColors, from two pieces of state: the
 * category and the selected flag. The three public setters change that state and then repaint.
 * Text and icon always share one colour: the category's tint when the button is selected and a
 * category is set, otherwise grey.
 */
package com.mellaza.views.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.mellaza.R;
import com.mellaza.appcontext.ServiceType;
import com.mellaza.common.models.TransportType;

/**
 * A button for one transport type (app:transportType in the layout): its icon above its label.
 * Selected buttons are drawn in the colour of the category, unselected ones grey.
 */
public class TransportTypeButton extends AppCompatButton {
    private final TransportType transportType;
    private ServiceType serviceType;
    /**
     * Starts true, so a button counts as selected before any category arrives. The view's own
     * selected state is changed only by setTransportButtonSelected, so the two can differ after
     * setServiceType.
     */
    private boolean buttonSelected = true;

    public TransportTypeButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public TransportTypeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TransportTypeButton, defStyleAttr, 0);
        try {
            int id = a.getInt(R.styleable.TransportTypeButton_transportType, 0);
            // An attribute value of 0, or no attribute at all, leaves the button without a type.
            // No icon or label is then set below, and getTransportType returns null.
            transportType = id == 0 ? null : TransportType.Companion.getTransportTypeById(id);
        } finally {
            a.recycle();
        }
        setAllCaps(false);
        if (transportType != null) {
            Drawable icon = ResourcesCompat.getDrawable(getResources(), transportType.getIcon(), null);
            if (icon != null) {
                // mutate gives this button its own drawable state, so the tint set in applyColors
                // does not spread to other users of the same icon resource.
                icon = icon.mutate();
            }
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
            setText(transportType.getLabelId());
        }
    }

    public TransportType getTransportType() {
        return transportType;
    }

    public boolean getButtonSelected() {
        return buttonSelected;
    }

    /** Shows the button for [category], selected. */
    public void setServiceType(ServiceType category) {
        serviceType = category;
        // Resets the selection to true even if the user had deselected this button; updateColors
        // is the call that keeps it.
        buttonSelected = true;
        applyColors();
    }

    /** Takes the colour of [category], keeping the selection. */
    public void updateColors(ServiceType category) {
        serviceType = category;
        applyColors();
    }

    public void setTransportButtonSelected(boolean selected) {
        buttonSelected = selected;
        setSelected(selected);
        applyColors();
    }

    private void applyColors() {
        // Selected with a category set gives the category's tint; deselected, or no category yet,
        // gives Color.GRAY. Only the top compound drawable is set in the constructor, so the loop
        // tints just the icon.
        int color = buttonSelected && serviceType != null ? getContext().getColor(serviceType.getTintRes()) : Color.GRAY;
        setTextColor(color);
        for (Drawable drawable : getCompoundDrawablesRelative()) {
            if (drawable != null) {
                drawable.setTintList(ColorStateList.valueOf(color));
            }
        }
    }
}
