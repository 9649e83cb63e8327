/*
 * Keeps its row view in a typed field so WaypointAdapter can read it with getView and cast it to
 * the waypoint info view it created.
 */
package com.mellaza.modes.selectwaypoint;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class WaypointViewHolder extends RecyclerView.ViewHolder {

    private final View view;

    public WaypointViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    public final View getView() {
        return this.view;
    }
}
