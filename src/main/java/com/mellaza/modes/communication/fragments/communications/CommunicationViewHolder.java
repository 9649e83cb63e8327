/*
 * Item holder for communication rows. It stores the communication being shown and turns taps on
 * the row into CommunicationActionListener calls. A tap reports onCommunicationEdited and a long
 * press reports onCommunicationDeleted, each with whatever communication the holder holds at that
 * moment, null included.
 */
package com.mellaza.modes.communication.fragments.communications;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.communication.Communication;
import com.mellaza.listeners.CommunicationActionListener;
import com.mellaza.views.modes.communications.CommunicationItemView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommunicationViewHolder extends RecyclerView.ViewHolder {
    /**
     * Looked up at click time, so updating it through setCommunication on rebind is enough to
     * retarget both listeners.
     */
    @Nullable
    private Communication communication;

    public CommunicationViewHolder(
      final CommunicationActionListener listener,
      @NotNull CommunicationItemView view,
      @Nullable Communication communication) {
        // The view must be a CommunicationItemView that is also a View; otherwise this cast
        // throws.
        super((View) view);
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(view, "view");
        this.communication = communication;
        itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                dispatchClick(listener, CommunicationViewHolder.this, view);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public final boolean onLongClick(View view) {
                return dispatchLongClick(listener, CommunicationViewHolder.this, view);
            }
        });
    }

    // Default-arguments constructor: bit 4 of the mask means no communication was given.
    public CommunicationViewHolder(CommunicationActionListener listener, CommunicationItemView view, Communication communication, int mask, DefaultConstructorMarker marker) {
        // For example, with mask 4 the communication argument is ignored and null is stored; with
        // mask 0 it is passed through.
        this(listener, view, (mask & 4) != 0 ? null : communication);
    }

    private static final void dispatchClick(CommunicationActionListener listener, CommunicationViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        listener.onCommunicationEdited(holder.getCommunication());
    }

    private static final boolean dispatchLongClick(CommunicationActionListener listener, CommunicationViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        listener.onCommunicationDeleted(holder.getCommunication());
        // Returning true marks the long press as handled, so it does not also fire a tap.
        return true;
    }

    @Nullable
    public final Communication getCommunication() {
        return this.communication;
    }

    /**
     * Must be called whenever the holder shows a different item, since the click handlers read
     * this field.
     */
    public final void setCommunication(@Nullable Communication communication) {
        this.communication = communication;
    }
}
