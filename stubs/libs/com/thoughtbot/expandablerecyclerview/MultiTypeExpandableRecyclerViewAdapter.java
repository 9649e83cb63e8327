// Stand-in for com.thoughtbot:expandablerecyclerview (the served 1.0 is built on the old support library, not androidx):
// only the members the app calls, written from its callers.
package com.thoughtbot.expandablerecyclerview;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/** An expandable list whose items may have several view types, chosen per item by the subclass. */
public abstract class MultiTypeExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends ExpandableRecyclerViewAdapter<GVH, CVH> {

    public MultiTypeExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    /** The view type of a group's item; defaults to the plain item type. */
    public int getChildViewType(int position, ExpandableGroup group, int childIndex) {
        return CHILD;
    }

    /** Whether a view type is one of the item types returned by getChildViewType. */
    public boolean isChild(int viewType) {
        return viewType == CHILD;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = unflatten(position);
        return at[1] < 0 ? GROUP : getChildViewType(position, groupAt(at[0]), at[1]);
    }

    @Override
    protected boolean isGroupType(int viewType) {
        // Any type that is not a child type makes a header here; the library throws for a type
        // that is neither.
        return !isChild(viewType);
    }
}
