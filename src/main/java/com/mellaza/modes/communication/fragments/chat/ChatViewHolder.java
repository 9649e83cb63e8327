/*
 * A plain RecyclerView holder for chat item views that keeps its own reference to the view and
 * derives its equality, hash code and text form from that view alone.
 */
package com.mellaza.modes.communication.fragments.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatViewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private final View view;

    public ChatViewHolder(@NotNull View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    /**
     * Two holders are equal exactly when their views are equal, which keeps this consistent with
     * hashCode.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ChatViewHolder)) {
            return false;
        } else {
            ChatViewHolder otherHolder = (ChatViewHolder) other;
            return !Intrinsics.areEqual(this.view, otherHolder.view) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        return this.view.hashCode();
    }

    @NotNull
    @Override
    public String toString() {
        return "ChatViewHolder(view=" + this.view + ")";
    }
}
