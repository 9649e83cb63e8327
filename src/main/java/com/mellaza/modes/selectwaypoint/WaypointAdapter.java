/*
 * Lists the additional waypoints of a WaypointSelectionModel, whose list is the only store:
 * reorders and removals change it in place and then notify the RecyclerView. Each bind fills a
 * waypoint view and sets a click handler that reports the row's current position to clickCallback.
 * The PageListener methods, driven for example by ItemTouchCallback, swap neighbouring entries
 * during a drag and remove an entry on swipe.
 */
package com.mellaza.modes.selectwaypoint;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.appcontext.PageListener;
import com.mellaza.image.FrameLayoutKt;
import com.mellaza.listeners.ResultCallback;
import com.mellaza.common.models.station.waypoint.WayPoint;
import com.mellaza.common.models.station.waypoint.WaypointSelectionModel;
import com.mellaza.views.modes.offer.BaseWayPointInfoView;
import com.mellaza.views.modes.offer.WayPointInfoView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;

public final class WaypointAdapter extends RecyclerView.Adapter<WaypointViewHolder> implements PageListener {

    private final ResultCallback<Integer> clickCallback;
    private final WaypointSelectionModel waypointSelectionModel;

    public WaypointAdapter(WaypointSelectionModel waypointSelectionModel, ResultCallback<Integer> clickCallback) {
        super();
        Intrinsics.checkNotNullParameter(waypointSelectionModel, "waypointSelectionModel");
        Intrinsics.checkNotNullParameter(clickCallback, "clickCallback");
        this.waypointSelectionModel = waypointSelectionModel;
        this.clickCallback = clickCallback;
    }

    public final ResultCallback<Integer> getClickCallback() {
        return this.clickCallback;
    }

    public final WaypointSelectionModel getWaypointSelectionModel() {
        return this.waypointSelectionModel;
    }

    @Override
    public void onBindViewHolder(WaypointViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        BaseWayPointInfoView view = (BaseWayPointInfoView) holder.getView();
        view.bindWayPoint((WayPoint) this.waypointSelectionModel.getAdditionalWaypoints().get(position));
        // A new listener is set on every bind, replacing the one left on a recycled view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WaypointAdapter.onWaypointClick(WaypointAdapter.this, holder, view);
            }
        });
    }

    @Override
    public WaypointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        BaseWayPointInfoView view = FrameLayoutKt.matchWidthWrapHeight(WayPointInfoView.create(parent.getContext()));
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new WaypointViewHolder(view);
    }

    private static final void onWaypointClick(WaypointAdapter this$0, WaypointViewHolder holder, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        // The position is read when the click happens, not at bind time, so a row moved since
        // binding reports where it is now; RecyclerView gives -1 while the row has no position,
        // for example during an update.
        this$0.getClickCallback().onResult(Integer.valueOf(holder.getAdapterPosition()));
    }

    @Override
    public void onPageSelected(int index) {
        // Removes by index from the model's list, so the model and the rows stay the same length.
        this.waypointSelectionModel.getAdditionalWaypoints().remove(index);
        // The notify comes after the removal so RecyclerView removes exactly that row while its
        // data is already gone.
        notifyItemRemoved(index);
    }

    @Override
    public void onItemRangeChanged(int fromPosition, int toPosition) {
        // Moving down swaps neighbours forward until the item reaches toPosition; for example, 1
        // to 3 does swap(1,2) then swap(2,3), and the items between shift up by one.
        if (fromPosition < toPosition) {
            int start = fromPosition;
            if (start < toPosition) {
                int i = start;
                while (true) {
                    int i2 = i + 1;
                    Collections.swap(this.waypointSelectionModel.getAdditionalWaypoints(), i, i2);
                    if (i2 >= toPosition) {
                        break;
                    }
                    i = i2;
                }
            }
        } else {
            // Moving up swaps neighbours backward from fromPosition down to toPosition+1; for
            // example, 3 to 1 sets last to 2 and does swap(3,2) then swap(2,1). When from equals
            // to, last is above from and nothing is swapped.
            int last = toPosition + 1;
            if (last <= fromPosition) {
                int i4 = fromPosition;
                while (true) {
                    int i5 = i4 - 1;
                    Collections.swap(this.waypointSelectionModel.getAdditionalWaypoints(), i4, i4 - 1);
                    if (i4 == last) {
                        break;
                    }
                    i4 = i5;
                }
            }
        }
        // One notify with the overall positions matches the net shift made by the swaps above.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        // The count is read from the model each time, so it follows removals at once.
        return this.waypointSelectionModel.getAdditionalWaypoints().size();
    }
}
