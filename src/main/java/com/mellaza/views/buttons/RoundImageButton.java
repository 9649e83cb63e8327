package com.mellaza.views.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.mellaza.appcontext.ServiceType;

/** A round image button whose background takes the colour of the chosen category. */
public class RoundImageButton extends AppCompatImageButton {
    public RoundImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.imageButtonStyle);
    }

    public RoundImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Tints the background with the colour of [category]. */
    public void setBackground(ServiceType category) {
        setBackgroundTintList(ColorStateList.valueOf(getContext().getColor(category.getTintRes())));
    }
}
