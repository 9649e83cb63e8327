/*
 * Holds one block's row and reports taps on it to an OptionalBlockListener. The click handler
 * reads the block at the moment of the tap, so the listener gets whatever setBlock last stored, or
 * null if no block was ever set.
 */
package com.mellaza.modes.offer.fragments.OptionalInformation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.optionalinformation.OptionalBlock;
import com.mellaza.listeners.OptionalBlockListener;
import com.mellaza.views.modes.offer.OptionalItemView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OptionalBlockViewHolder extends RecyclerView.ViewHolder
{

    private OptionalBlock block;

    public OptionalBlockViewHolder(OptionalBlockListener listener, OptionalItemView view, OptionalBlock block) {
        super(view);
        this.block = block;
        OptionalBlockViewHolder holder = this;
        this.itemView.setOnClickListener(it -> onItemClicked(listener, holder, it));
    }

    // Default-argument constructor: bit 4 of the mask leaves the block unset.
    public OptionalBlockViewHolder(OptionalBlockListener listener, OptionalItemView view, OptionalBlock block, int mask, DefaultConstructorMarker marker) {
        this(listener, view, (mask & 4) != 0 ? null : block);
    }

    /**
     * Passes the holder's current block, not the one given at construction, so a recycled holder
     * reports the block it now shows after setBlock.
     */
    private static final void onItemClicked(OptionalBlockListener listener, OptionalBlockViewHolder holder, View it) {
        listener.onOptionalBlockChanged(holder.getBlock());
    }

    public final OptionalBlock getBlock() {
        return this.block;
    }

    public final void setBlock(OptionalBlock block) {
        this.block = block;
    }

}
