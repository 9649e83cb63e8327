/*
 * Turns drag and swipe gestures on list rows into PageListener calls. A drag over another row
 * reports both adapter positions through onItemRangeChanged, and a swipe reports the row's
 * position through onPageSelected. WaypointAdapter implements these as a move and a removal.
 */
package com.mellaza.modes.selectwaypoint;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.appcontext.PageListener;

import kotlin.jvm.internal.Intrinsics;

public final class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final PageListener adapter;

    public ItemTouchCallback(PageListener adapter) {
        super();
        Intrinsics.checkNotNullParameter(adapter, "mAdapter");
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(target, "target");
        // Returning true tells ItemTouchHelper the move was done and dragging goes on; for
        // example, dragging row 2 over row 3 calls onItemRangeChanged(2, 3).
        this.adapter.onItemRangeChanged(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The direction is not used, so a swipe either way gives the same call.
        this.adapter.onPageSelected(viewHolder.getAdapterPosition());
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Drag flags 3 are UP and DOWN and swipe flags 48 are START and END in ItemTouchHelper's
        // constants, so rows reorder vertically and are swiped sideways.
        return ItemTouchHelper.Callback.makeMovementFlags(3, 48);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts a drag anywhere on the row, without a handle view.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }
}
