package com.mellaza.views.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.mellaza.appcontext.ServiceType;

/** The app's filled action button; its background takes the colour of the chosen category. */
public class MellaZaButton extends AppCompatButton {
    public MellaZaButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public MellaZaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Tints the background with the colour of [category]. */
    public void setBackgroundColor(ServiceType category) {
        setBackgroundTintList(ColorStateList.valueOf(getContext().getColor(category.getTintRes())));
    }
}
