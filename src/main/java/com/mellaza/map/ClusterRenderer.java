/*
 * Customizes how clustered offers are drawn on a Google map. A single item gets its title and a
 * category icon from SingleIconGenerator. A cluster gets a category badge with its item count from
 * ClusterIconGenerator. Each hook builds marker options only when its inputs are non-null, and
 * otherwise leaves drawing to DefaultClusterRenderer.
 */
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

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.Collection;

public final class ClusterRenderer extends DefaultClusterRenderer<OfferClusterItem> {
    private final Context context;
    private final ClusterIconGenerator clusterIconGenerator;
    private final SingleIconGenerator singleIconGenerator;

    public ClusterRenderer(Context context, GoogleMap map, ClusterManager<OfferClusterItem> clusterManager) {
        super(context, map, clusterManager);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(map, "map");
        Intrinsics.checkNotNullParameter(clusterManager, "clusterManager");
        this.context = context;
        // A minimum cluster size of 1 lets even a group of one offer be drawn with a count badge
        // instead of the single-item icon.
        setMinClusterSize(1);
        // Both generators are built from the application context, so they keep no reference to the
        // context passed in, such as an Activity.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        this.clusterIconGenerator = new ClusterIconGenerator(applicationContext);
        Context applicationContext2 = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext2, "context.applicationContext");
        this.singleIconGenerator = new SingleIconGenerator(applicationContext2);
    }

    @Override // com.google.maps.android.clustering.view.DefaultClusterRenderer
    protected void onBeforeClusterItemRendered(OfferClusterItem offerClusterItem, MarkerOptions marker) {
        MarkerOptions result = null;
        if (offerClusterItem != null) {
            // Consecutive items of the same category reuse one bitmap through
            // SingleIconGenerator's one-entry cache.
            Bitmap icon = this.singleIconGenerator.renderIcon(offerClusterItem.getCategory());
            if (marker != null) {
                MarkerOptions titled = marker.title(offerClusterItem.getTitle());
                if (titled != null) {
                    result = titled.icon(BitmapDescriptorFactory.fromBitmap(icon));
                }
            }
        }
        // The result stays null when the item or the marker options are missing, and only then
        // does the library draw its default marker.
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
            // Only the first item's category picks the badge, so a cluster of mixed categories
            // shows whichever item the collection yields first.
            offerClusterItem = CollectionsKt.firstOrNull(items);
        }
        if (offerClusterItem != null) {
            ServiceType category = offerClusterItem.getCategory();
            if (category != null) {
                // The size is passed as text and parsed back: a cluster of 12 offers becomes "12",
                // then a badge count of 12.
                Bitmap makeClusterIcon = this.clusterIconGenerator.makeClusterIcon(String.valueOf(cluster.getSize()), category);
                if (marker != null) {
                    result = marker.icon(BitmapDescriptorFactory.fromBitmap(makeClusterIcon));
                }
            }
        }
        // This is the fallback when the cluster or its items are null or empty, the first item has
        // no category, or the marker is null.
        if (result == null) {
            super.onBeforeClusterRendered(cluster, marker);
        }
    }
}
