/*
 * Badge widget that shows an image taken from a service type next to a count rendered as text.
 * Both child views start unset, and a subclass must assign them before bindCategory runs;
 * BadgeViewImpl does this after inflating its layout. Until then each getter throws instead of
 * returning null.
 */
package com.mellaza.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellaza.appcontext.ServiceType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class BadgeView extends ConstraintLayout {
    protected TextView badgeTextView;
    protected ImageView imageView;

    /**
     * Mask 6 sets bits 2 and 4, so the five-argument constructor replaces the attribute set with
     * null and the style with 0.
     */
    public BadgeView(Context context) {
        this(context, null, 0, 6, null);
    }

    public BadgeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public BadgeView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * The Intrinsics call always throws when the field was never injected, so the trailing throw
     * null is never reached.
     */
    protected TextView getBadgeTextView() {
        TextView textView = this.badgeTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("badgeTextView");
        throw null;
    }

    protected ImageView getImageView() {
        ImageView view = this.imageView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("imageView");
        throw null;
    }

    protected void setBadgeTextView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.badgeTextView = textView;
    }

    protected void setImageView(ImageView view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.imageView = view;
    }

    /**
     * The image comes from getSizeRes. Counts above 99 are clamped to the text "99": 150 shows
     * "99" and 7 shows "7". Negative counts are not clamped, so -1 shows "-1".
     */
    public void bindCategory(ServiceType serviceType, int count) {
        Intrinsics.checkNotNullParameter(serviceType, "category");
        getImageView().setImageResource(serviceType.getSizeRes());
        String badgeText = String.valueOf(count);
        if (count > 99) {
            badgeText = "99";
        }
        getBadgeTextView().setText(badgeText);
    }
}
