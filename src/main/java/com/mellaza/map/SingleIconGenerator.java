/*
 * Renders the marker icon for a single offer by binding a category icon layout and converting it
 * to a bitmap. It remembers only the last category and bitmap, so repeated calls for the same
 * category skip the rebuild.
 */
package com.mellaza.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.mellaza.appcontext.ServiceType;
import com.mellaza.image.ViewUtils;
import com.mellaza.views.layouts.CategoryIconLayout;
import com.mellaza.views.layouts.CategoryIconLayoutImpl;
import com.google.maps.android.ui.IconGenerator;

import kotlin.jvm.internal.Intrinsics;

public final class SingleIconGenerator extends IconGenerator {
    private ServiceType cachedCategory;
    private Bitmap cachedIcon;
    private final Context context;

    public SingleIconGenerator(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final Bitmap renderIcon(ServiceType serviceType) {
        Intrinsics.checkNotNullParameter(serviceType, "category");
        Bitmap bitmap = this.cachedIcon;
        // A hit needs both the same category and an existing bitmap. For example, categories A, A,
        // B, A build three bitmaps, because B replaces A in the cache.
        if (this.cachedCategory == serviceType && bitmap != null) {
            return bitmap;
        }
        CategoryIconLayout singleIconView = CategoryIconLayoutImpl.build(this.context);
        singleIconView.bindCategory(serviceType);
        Intrinsics.checkNotNullExpressionValue(singleIconView, "singleIconView");
        Bitmap icon = ViewUtils.toBitmap(singleIconView);
        this.cachedIcon = icon;
        this.cachedCategory = serviceType;
        Intrinsics.checkNotNull(icon);
        return icon;
    }
}
