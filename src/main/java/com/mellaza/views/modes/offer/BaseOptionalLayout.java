/*
 * Plain LinearLayout base class. Its one-argument constructor passes null attributes and style 0
 * to the three-argument one, and subclasses add the inflation.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseOptionalLayout
        extends LinearLayout {

    public BaseOptionalLayout(Context context) {
        this(context, null, 0);
    }

    public BaseOptionalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
