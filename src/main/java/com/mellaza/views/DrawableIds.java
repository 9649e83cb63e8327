/*
 * Gives the views named constants for drawable resource ids. Several constants hold the same id,
 * and each is assigned on its own line, so repointing one leaves its aliases unchanged.
 */
package com.mellaza.views;

import com.mellaza.R;

// Drawable resources of the views
public final class DrawableIds {
    /**
     * ARROW_READ and arrow_incoming hold the same id, as do ARROW_UNREAD and arrow_outgoing.
     */
    public static final int ARROW_READ = R.drawable.ic_message_read;
    public static final int ARROW_UNREAD = R.drawable.ic_message_unread;
    public static final int arrow_incoming = R.drawable.ic_message_read;
    public static final int arrow_outgoing = R.drawable.ic_message_unread;
    /**
     * AVATAR_DELETED, deletedProfileImage, deletedUser, deletedUserAvatar and profile_deleted all
     * hold ic_deleted_profile. AVATAR_PLACEHOLDER, defaultAvatar, defaultProfileImage and
     * profile_placeholder all hold ic_profile_placeholder.
     */
    public static final int AVATAR_DELETED = R.drawable.ic_deleted_profile;
    public static final int AVATAR_PLACEHOLDER = R.drawable.ic_profile_placeholder;
    /**
     * PRICE_NEGOTIABLE, negotiableIcon, priceIcon and price_negotiable all hold
     * ic_price_negotiable.
     */
    public static final int PRICE_NEGOTIABLE = R.drawable.ic_price_negotiable;
    public static final int arrivalMarker = R.drawable.ic_station_arrival;
    public static final int departureMarker = R.drawable.ic_station_departure;
    public static final int waypointMarker = R.drawable.ic_station_waypoint;
    public static final int defaultAvatar = R.drawable.ic_profile_placeholder;
    public static final int defaultProfileImage = R.drawable.ic_profile_placeholder;
    public static final int profile_placeholder = R.drawable.ic_profile_placeholder;
    public static final int deletedProfileImage = R.drawable.ic_deleted_profile;
    public static final int deletedUser = R.drawable.ic_deleted_profile;
    public static final int deletedUserAvatar = R.drawable.ic_deleted_profile;
    public static final int profile_deleted = R.drawable.ic_deleted_profile;
    public static final int negotiableIcon = R.drawable.ic_price_negotiable;
    public static final int priceIcon = R.drawable.ic_price_negotiable;
    public static final int price_negotiable = R.drawable.ic_price_negotiable;
}
