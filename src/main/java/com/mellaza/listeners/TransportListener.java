/*
 * Callback for list changes by index range or single position, for toggling a transport type, and
 * for a selected adapter position.
 */
package com.mellaza.listeners;

import com.mellaza.common.models.TransportType;

public interface TransportListener {
    void onRangeChanged(int indexFrom, int itemCount);

    void onItemRemoved(int position);

    void onTransportToggled(TransportType type, boolean toEnable);

    void onSelectedIndex(int adaper_position);
}
