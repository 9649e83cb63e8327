/*
 * Walks the adapter's flat row positions from the top and expands each collapsed group it meets.
 */
@file:JvmName("ExpandableExtensions")

package com.mellaza.extensions

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter

/**
 * Expands every group of the list that is collapsed.
 */
fun expandAllGroups(adapter: ExpandableRecyclerViewAdapter<*, *>) {
    var position = 0
    // itemCount is read again on every pass, because expanding a group inserts child rows after
    // it. Those rows are not groups, so the loop steps over them.
    while (position < adapter.itemCount) {
        if (adapter.getItemViewType(position) == ExpandableRecyclerViewAdapter.GROUP && !adapter.isGroupExpanded(position)) {
            adapter.toggleGroup(position)
        }
        position++
    }
}
