/*
 * ScrollView whose padding offsets cancel its padding, so fading edges span the full view height.
 * For example, a top padding of 16 px is reported as an offset of -16, bringing the top fade to
 * the view's own top edge, and the bottom padding is added back to reach the bottom edge.
 */
package com.mellaza.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import kotlin.jvm.internal.Intrinsics;

public final class FadingEdgeScrollView extends ScrollView {

    protected int getTopPaddingOffset() {
        return -this.getPaddingTop();
    }

    protected int getBottomPaddingOffset() {
        return this.getPaddingBottom();
    }

    protected boolean isPaddingOffsetRequired() {
        return true;
    }

    public FadingEdgeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public FadingEdgeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
