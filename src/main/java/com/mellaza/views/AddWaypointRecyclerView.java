/*
 * RecyclerView whose getItemAnimator returns a DefaultItemAnimator with 250 ms add and remove
 * durations and default timings for everything else.
 */
package com.mellaza.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class AddWaypointRecyclerView extends RecyclerView {
    public AddWaypointRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public AddWaypointRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * A new animator is built on each call, so changes made to an instance returned earlier are
     * not kept, and setItemAnimator does not change what this returns.
     */
    @Override
    public RecyclerView.ItemAnimator getItemAnimator() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(250L);
        animator.setRemoveDuration(250L);
        return animator;
    }

}
