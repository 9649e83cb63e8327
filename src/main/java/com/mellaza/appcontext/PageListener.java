/*
 * Callback with two hooks: a changed item range given as start position and count, and a selected
 * position.
 */
package com.mellaza.appcontext;

public interface PageListener {
    void onItemRangeChanged(int positionStart, int itemCount);

    void onPageSelected(int position);
}
