// Stand-in for com.thoughtbot:expandablerecyclerview (the served 1.0 is built on the old support library, not androidx):
// only the members the app calls, written from its callers.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds the view of one item of a group. */
public class ChildViewHolder extends RecyclerView.ViewHolder {
    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
