// Stand-in for com.thoughtbot:expandablerecyclerview (the served 1.0 is built on the old support library, not androidx):
// only the members the app calls, written from its callers.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

/** A titled group of items shown under one expandable header. */
public class ExpandableGroup<T> {
    /**
     * Not Parcelable here, unlike the library's group.
     */
    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
