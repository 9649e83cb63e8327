/*
 * Returns a ScrollView's scroll position as a percentage.
 */
package com.mellaza.extensions;

import android.view.View;
import android.widget.ScrollView;

public final class ScrollViewExtensionsKt {
    public static final double getScrollPercent(ScrollView scrollView) {
        View it = scrollView.getChildAt(0);
        // For example, bottom 1500, height 500 and scrollY 250 give 25.0; a zero range yields NaN
        // or Infinity.
        double child = it.getBottom() - scrollView.getHeight();
        return (scrollView.getScrollY() / child) * 100;
    }
}
