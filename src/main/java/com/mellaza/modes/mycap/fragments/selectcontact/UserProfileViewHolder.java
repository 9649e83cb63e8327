/*
 * Holds one profile card and routes its taps. A tap on the profile image calls the show listener,
 * and a tap on the card itself calls the select listener, each with the profile the card shows at
 * that moment. The listeners are attached once in the constructor and read the profile at click
 * time, so a holder recycled for another row needs no rewiring.
 */
package com.mellaza.modes.mycap.fragments.selectcontact;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.listeners.UserProfileListener;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.views.cards.UserProfileView;

public final class UserProfileViewHolder extends RecyclerView.ViewHolder {

    private final UserProfileListener selectCallback;
    private final UserProfileListener showCallback;
    private final UserProfileView view;

    public UserProfileViewHolder(
            final UserProfileView view,
            final UserProfileListener selectUserProfileCallback,
            final UserProfileListener showUserProfileCallback
    ) {
        super(view);
        this.view = view;
        this.selectCallback = selectUserProfileCallback;
        this.showCallback = showUserProfileCallback;
        this.view.getProfileImageView().setOnClickListener(
                view1 -> UserProfileViewHolder.onProfileImageClicked(UserProfileViewHolder.this, view1)
        );
        this.view.setOnClickListener(
                view1 -> UserProfileViewHolder.onRowClicked(UserProfileViewHolder.this, view1)
        );
    }

    public final UserProfileView getView() {
        return view;
    }

    private static final void onProfileImageClicked(
            final UserProfileViewHolder holder,
            final View view
    ) {
        UserProfile currentProfile = holder.getView().getCurrentProfile();
        // The show listener is optional here; with no profile bound or no listener set, the tap
        // does nothing.
        if (currentProfile != null && holder.showCallback != null) {
            holder.showCallback.onUserProfileUpdated(currentProfile);
        }
    }

    private static final void onRowClicked(
            final UserProfileViewHolder holder,
            final View view
    ) {
        UserProfile currentProfile = holder.getView().getCurrentProfile();
        // Taps on a card with no profile are ignored. Unlike the image tap, this path does not
        // check the select listener for null, so a select listener must be supplied.
        if (currentProfile != null) {
            holder.selectCallback.onUserProfileUpdated(currentProfile);
        }
    }
}
