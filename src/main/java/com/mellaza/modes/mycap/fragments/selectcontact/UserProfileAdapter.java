/*
 * Shows an array of user profiles in a RecyclerView, one UserProfileView card per row. Every view
 * holder receives the same select and show listeners. The array is replaced through setProfiles,
 * which does not notify the adapter, so callers must call a notify method themselves afterwards.
 */
package com.mellaza.modes.mycap.fragments.selectcontact;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.image.FrameLayoutKt;
import com.mellaza.listeners.UserProfileListener;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.views.cards.UserProfileView;
import com.mellaza.views.cards.UserProfileViewInjected;

public final class UserProfileAdapter extends RecyclerView.Adapter<UserProfileViewHolder> {

    private final UserProfileListener selectCallback;
    private final UserProfileListener showCallback;
    /**
     * Null stands for an empty list: getItemCount returns 0 and binding does nothing.
     */
    private UserProfile[] profiles;

    public UserProfileAdapter(
            UserProfileListener selectUserProfileCallback,
            UserProfileListener showUserProfileCallback
    ) {
        super();
        this.selectCallback = selectUserProfileCallback;
        this.showCallback = showUserProfileCallback;
    }

    public final void setProfiles(UserProfile[] profiles) {
        this.profiles = profiles;
    }

    @Override
    public void onBindViewHolder(UserProfileViewHolder holder, int position) {
        UserProfile[] userProfiles = this.profiles;
        if (userProfiles == null) return;
        // The second bind argument is passed as null; the holder's click handlers later read the
        // bound profile back from the view.
        holder.getView().bind(userProfiles[position], null);
    }

    @Override
    public UserProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserProfileView view = UserProfileViewInjected.create(parent.getContext());
        // Each card fills the row's width and wraps its height.
        FrameLayoutKt.matchWidthWrapHeight(view);
        UserProfileListener selectCallback = this.selectCallback;
        UserProfileListener showCallback = this.showCallback;
        return new UserProfileViewHolder(view, selectCallback, showCallback);
    }

    @Override
    public int getItemCount() {
        UserProfile[] profiles = this.profiles;
        if (profiles == null) return 0;
        return profiles.length;
    }
}
