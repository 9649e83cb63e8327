/*
 * A LinearLayout whose constructors force its orientation and gravity.
 */
package com.mellaza.views.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/** A horizontal row holding buttons or indicators, centred. */
public class ButtonRow extends LinearLayout {
    public ButtonRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super, so android:orientation or android:gravity given in the layout are
        // overridden.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }
}
