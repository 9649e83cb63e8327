/*
 * Draws a cluster's marker bitmap as a badge view bound to the category and item count, or as the
 * library's default bubble when no text is given.
 */
package com.mellaza.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.mellaza.appcontext.ServiceType;
import com.mellaza.image.ViewUtils;
import com.mellaza.views.layouts.BadgeView;
import com.mellaza.views.layouts.BadgeViewImpl;
import com.google.maps.android.ui.IconGenerator;

import kotlin.jvm.internal.Intrinsics;

public final class ClusterIconGenerator extends IconGenerator {
    private final Context context;

    public ClusterIconGenerator(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final Bitmap makeClusterIcon(CharSequence text, ServiceType serviceType) {
        Intrinsics.checkNotNullParameter(serviceType, "category");
        BadgeView clusterView = BadgeViewImpl.build(this.context);
        // Without text there is no count to parse, so the plain IconGenerator bubble is returned.
        if (text == null) {
            Bitmap makeIcon = super.makeIcon(text);
            Intrinsics.checkNotNullExpressionValue(makeIcon, "super.makeIcon(text)");
            return makeIcon;
        }
        // The text must be a decimal integer: "5" becomes a badge count of 5, while non-numeric
        // text throws NumberFormatException.
        clusterView.bindCategory(serviceType, Integer.parseInt(text.toString()));
        Intrinsics.checkNotNullExpressionValue(clusterView, "clusterView");
        return ViewUtils.toBitmap(clusterView);
    }
}
