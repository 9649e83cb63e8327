package com.mellaza.views.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.mellaza.appcontext.ServiceType;

/** A radio button whose check mark takes the colour of the chosen category. */
public class CapRadioButton extends AppCompatRadioButton {
    public CapRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.radioButtonStyle);
    }

    public CapRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Tints the check mark with the colour of [category]. */
    public void setCategory(ServiceType category) {
        CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(getContext().getColor(category.getTintRes())));
    }
}
