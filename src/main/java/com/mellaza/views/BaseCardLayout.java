/*
 * ConstraintLayout with two helpers that hide child views found through ViewIds constants. Both
 * look the children up with findViewById, so they need a layout containing those IDs to be
 * inflated into this view first. Otherwise the lookup returns null and setVisibility throws.
 */
package com.mellaza.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class BaseCardLayout extends ConstraintLayout {

    /** Removes the background and hides the image and the accompanying view
     */
    public void resetBackground() {
        setBackground(null);
        ((ImageView) findViewById(ViewIds.viewIdUpperQ1)).setVisibility(GONE);
        findViewById(ViewIds.viewIdLowerD1).setVisibility(GONE);
    }

    /** Hides the image only
     */
    public void hideImage() {
        ((ImageView) findViewById(ViewIds.viewIdUpperQ1)).setVisibility(GONE);
    }

    public BaseCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
