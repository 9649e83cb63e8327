// Stand-in for com.thoughtbot:expandablerecyclerview (the served 1.0 is built on the old support library, not androidx):
// only the members the app calls, written from its callers.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of groups, each a header followed by its items while the group is expanded.
 * The list of groups is kept by reference: a caller that changes it and calls notifyDataSetChanged()
 * sees the change; the expanded state stays with the group's index.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnGroupClickListener {

    public static final int CHILD = 1;
    public static final int GROUP = 2;

    private final List<? extends ExpandableGroup> expandableGroups;
    private final List<Boolean> expanded = new ArrayList<>();

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.expandableGroups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    private boolean isExpandedAt(int groupIndex) {
        return groupIndex < expanded.size() && expanded.get(groupIndex);
    }

    private void setExpandedAt(int groupIndex, boolean value) {
        while (expanded.size() <= groupIndex) {
            expanded.add(Boolean.FALSE);
        }
        expanded.set(groupIndex, value);
    }

    private int visibleCount(int groupIndex) {
        return 1 + (isExpandedAt(groupIndex) ? expandableGroups.get(groupIndex).getItemCount() : 0);
    }

    /** The group index at a flat position, and the child index (-1 for the header). */
    protected int[] unflatten(int flatPosition) {
        int start = 0;
        for (int g = 0; g < expandableGroups.size(); g++) {
            int count = visibleCount(g);
            if (flatPosition < start + count) {
                return new int[]{g, flatPosition - start - 1};
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("no item at " + flatPosition);
    }

    /** The group at a group index. */
    protected ExpandableGroup groupAt(int groupIndex) {
        return expandableGroups.get(groupIndex);
    }

    private int flatPositionOf(int groupIndex) {
        int start = 0;
        for (int g = 0; g < groupIndex; g++) {
            start += visibleCount(g);
        }
        return start;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < expandableGroups.size(); g++) {
            count += visibleCount(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? GROUP : CHILD;
    }

    /** Whether a view type is that of a group's item rather than a header. */
    protected boolean isGroupType(int viewType) {
        return viewType == GROUP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isGroupType(viewType)) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        // Any type but GROUP makes an item here; the library throws IllegalArgumentException for a
        // type it does not know.
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = unflatten(position);
        ExpandableGroup group = expandableGroups.get(at[0]);
        if (at[1] < 0) {
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, position, group);
            if (isExpandedAt(at[0])) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        int index = expandableGroups.indexOf(group);
        return index >= 0 && isExpandedAt(index);
    }

    public boolean isGroupExpanded(int flatPosition) {
        return isExpandedAt(unflatten(flatPosition)[0]);
    }

    /** Expands a collapsed group or collapses an expanded one, by the flat position of its header. */
    public boolean toggleGroup(int flatPosition) {
        int groupIndex = unflatten(flatPosition)[0];
        int header = flatPositionOf(groupIndex);
        int children = expandableGroups.get(groupIndex).getItemCount();
        boolean nowExpanded = !isExpandedAt(groupIndex);
        setExpandedAt(groupIndex, nowExpanded);
        notifyItemChanged(header);
        if (children > 0) {
            if (nowExpanded) {
                notifyItemRangeInserted(header + 1, children);
            } else {
                notifyItemRangeRemoved(header + 1, children);
            }
        }
        return nowExpanded;
    }

    @Override
    public void onGroupClick(int flatPosition) {
        if (flatPosition != RecyclerView.NO_POSITION) {
            toggleGroup(flatPosition);
        }
    }
}
