/*
 * Launches ChooseWaypointActivity_ for a result from a fragment and encodes which caller asked in
 * the request code. Both methods do nothing while ClickApplication reports throttling.
 */
package com.mellaza.extensions;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.mellaza.ClickApplication;
import com.mellaza.modes.choosewaypoint.activities.ChooseWaypointActivity_;

public final class ChooseWaypointExtensionsKt {
    public static final void startChooseWaypoint(Fragment fragment, boolean isDeparture) {
        if (ClickApplication.isThrottled()) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ChooseWaypointActivity_.class);
        intent.putExtra("choose_waypoint_is_departure", isDeparture);
        // Request code 1 marks a departure pick and 2 marks the other waypoint.
        fragment.startActivityForResult(intent, isDeparture ? 1 : 2);
    }

    // The request code carries the tag in its low byte under the high byte 146 (37376 == 146 << 8).
    public static final void startChooseWaypointForCode(Fragment fragment, int tag) {
        if (ClickApplication.isThrottled()) {
            return;
        }
        // Tag 300 becomes 300 & 255 = 44, giving code 37420, which getTaggedValue decodes back to
        // 44.
        fragment.startActivityForResult(new Intent(fragment.getContext(), ChooseWaypointActivity_.class), (tag & 255) + 37376);
    }
}
