package com.mellaza.views.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that looks like an input field: it shows the chosen value (or a hint) left-aligned and
 * opens a picker on click. Errors are shown with {@link #setError(CharSequence)} like a text field.
 */
public class MellaZaInputButton extends AppCompatButton {
    public MellaZaInputButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public MellaZaInputButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setAllCaps(false);
    }
}
