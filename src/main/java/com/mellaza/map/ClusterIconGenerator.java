package com.mellaza.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.mellaza.appcontext.ServiceType;
import com.mellaza.image.ViewUtils;
import com.mellaza.views.layouts.BadgeView;
import com.mellaza.views.layouts.BadgeViewImpl;
import com.google.maps.android.ui.IconGenerator;

import e.a0.d.Intrinsics;

public final class ClusterIconGenerator extends IconGenerator {
    private final Context context;

    public ClusterIconGenerator(Context context) {
        super(context);
        Intrinsics.g(context, "context");
        this.context = context;
    }

    public final Bitmap makeClusterIcon(CharSequence text, ServiceType serviceType) {
        Intrinsics.g(serviceType, "category");
        BadgeView clusterView = BadgeViewImpl.build(this.context);
        if (text == null) {
            Bitmap makeIcon = super.makeIcon(text);
            Intrinsics.f(makeIcon, "super.makeIcon(text)");
            return makeIcon;
        }
        clusterView.bindCategory(serviceType, Integer.parseInt(text.toString()));
        Intrinsics.f(clusterView, "clusterView");
        return ViewUtils.toBitmap(clusterView);
    }
}
