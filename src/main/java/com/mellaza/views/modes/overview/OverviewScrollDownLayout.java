/*
 * A ConstraintLayout that carries one scroll-down indicator image, which is assigned from outside
 * through its setter; reading it before that throws, and the setter refuses null.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class OverviewScrollDownLayout extends ConstraintLayout {
    protected ImageView scrollDownIndicator;

    public OverviewScrollDownLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Bits 2 and 4 of the mask select the default attribute set and style.
    public OverviewScrollDownLayout(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public OverviewScrollDownLayout(Context context, AttributeSet attributeSet) {
        // Passes mask 4, so the given attribute set is kept and the style argument becomes 0.
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Throws an uninitialized-property exception while the indicator is still unset.
     */
    protected ImageView getScrollDownIndicator() {
        ImageView imageView = this.scrollDownIndicator;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scrollDownIndicator");
        throw null;
    }

    /**
     * Rejects null, so the indicator cannot be cleared through this setter.
     */
    protected void setScrollDownIndicator(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.scrollDownIndicator = imageView;
    }
}
