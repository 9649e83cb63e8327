/*
 * Builds touch-feedback drawables: a ripple drawn over a gradient background. createRippleDrawable
 * normalizes the color array, wraps a top-to-bottom linear gradient in a single-entry state list
 * and pairs it with a fixed ripple color. Rectangles get the shared corner radius converted to
 * pixels through the given context, and ovals get none. Callers reach it through the static
 * factory instance.
 */
package com.mellaza.views.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RippleDrawables {
    public static final Factory factory = new Factory(null);

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private final ColorStateList createColorStateList() {
            // Translucent gray ripple for every state
            return new ColorStateList(new int[][]{new int[0]}, new int[]{1115125623});
        }

        /**
         * Shape 1 is GradientDrawable.OVAL and 0 is RECTANGLE. A corner radius only affects
         * rectangles, so ovals skip it.
         */
        private final GradientDrawable createGradientDrawable(Context context, int[] colors, boolean oval) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gradientDrawable.setShape(oval ? 1 : 0);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            if (!oval) {
                gradientDrawable.setCornerRadius(RippleDefaults.getCornerRadius().getAsPixel(context));
            }
            return gradientDrawable;
        }

        /**
         * Default-argument entry point: bit 4 of mask means the caller omitted oval, which then
         * becomes false and yields a rounded rectangle.
         */
        public static RippleDrawable createRippleDrawable$default(Factory factory, Context context, int[] colors, boolean oval, int mask, Object marker) {
            if ((mask & 4) != 0) {
                oval = false;
            }
            return factory.createRippleDrawable(context, colors, oval);
        }

        /**
         * The empty state set matches every state, so the gradient is shown whether the view is
         * pressed, focused or idle.
         */
        private final StateListDrawable createStateListDrawable(Context context, int[] colors, boolean oval) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[0], createGradientDrawable(context, colors, oval));
            return stateListDrawable;
        }

        /**
         * A null mask layer makes the ripple bounded by the state-list content. An empty colors
         * array is passed on unchanged.
         */
        public final RippleDrawable createRippleDrawable(Context context, int[] colors, boolean oval) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(colors, "colors");
            // A gradient needs two colors, so a single color is repeated
            if (colors.length == 1) {
                // Example: {c} becomes {c, c} and draws as a flat fill. Arrays of two or more
                // colors are used as given, so {a, b} fades from a at the top to b at the bottom.
                colors = new int[]{colors[0], colors[0]};
            }
            return new RippleDrawable(createColorStateList(), createStateListDrawable(context, colors, oval), null);
        }
    }
}
