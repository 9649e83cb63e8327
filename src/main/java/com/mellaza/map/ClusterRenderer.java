package com.mellaza.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.mellaza.appcontext.ServiceType;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import e.a0.d.Intrinsics;
import e.v.l;

import java.util.Collection;

public final class ClusterRenderer extends DefaultClusterRenderer<OfferClusterItem> {
    private final Context context;
    private final ClusterIconGenerator clusterIconGenerator;
    private final SingleIconGenerator singleIconGenerator;

    public ClusterRenderer(Context context, GoogleMap map, ClusterManager<OfferClusterItem> clusterManager) {
        super(context, map, clusterManager);
        Intrinsics.g(context, "context");
        Intrinsics.g(map, "map");
        Intrinsics.g(clusterManager, "clusterManager");
        this.context = context;
        setMinClusterSize(1);
        Context applicationContext = context.getApplicationContext();
        Intrinsics.f(applicationContext, "context.applicationContext");
        this.clusterIconGenerator = new ClusterIconGenerator(applicationContext);
        Context applicationContext2 = context.getApplicationContext();
        Intrinsics.f(applicationContext2, "context.applicationContext");
        this.singleIconGenerator = new SingleIconGenerator(applicationContext2);
    }

    @Override // com.google.maps.android.clustering.view.DefaultClusterRenderer
    protected void onBeforeClusterItemRendered(OfferClusterItem offerClusterItem, MarkerOptions marker) {
        MarkerOptions result = null;
        if (offerClusterItem != null) {
            Bitmap icon = this.singleIconGenerator.renderIcon(offerClusterItem.getCategory());
            if (marker != null) {
                MarkerOptions titled = marker.h0(offerClusterItem.getTitle());
                if (titled != null) {
                    result = titled.icon(BitmapDescriptorFactory.fromBitmap(icon));
                }
            }
        }
        if (result == null) {
            super.onBeforeClusterItemRendered(offerClusterItem, marker);
        }
    }

    @Override // com.google.maps.android.clustering.view.DefaultClusterRenderer
    protected void onBeforeClusterRendered(Cluster<OfferClusterItem> cluster, MarkerOptions marker) {
        MarkerOptions result = null;
        Collection<OfferClusterItem> items;
        OfferClusterItem offerClusterItem = null;
        if (!(cluster == null || (items = cluster.getItems()) == null)) {
            offerClusterItem = l.C(items);
        }
        if (offerClusterItem != null) {
            ServiceType category = offerClusterItem.getCategory();
            if (category != null) {
                Bitmap makeClusterIcon = this.clusterIconGenerator.makeClusterIcon(String.valueOf(cluster.getSize()), category);
                if (marker != null) {
                    result = marker.icon(BitmapDescriptorFactory.fromBitmap(makeClusterIcon));
                }
            }
        }
        if (result == null) {
            super.onBeforeClusterRendered(cluster, marker);
        }
    }
}
