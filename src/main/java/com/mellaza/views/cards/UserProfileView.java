/*
 * Shows a user profile as a card: a picture loaded with Picasso, a formatted full name, and an
 * optional menu button that reports the profile and the clicked view to a listener. bind records
 * the profile and sets up the menu. It then either shows a fixed deleted-profile image with no
 * name, or loads the picture and composes the name. The child view fields are assigned from
 * outside, through the setters or a subclass, and must be set before bind.
 */
package com.mellaza.views.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mellaza.common.models.user.UserProfile;
import com.mellaza.listeners.UserProfileClickListener;
import com.mellaza.views.DrawableIds;
import com.mellaza.views.StringIds;
import com.squareup.picasso.Picasso;

public class UserProfileView extends FrameLayout {
    public ImageView profileImageView;
    protected TextView nameTextView;
    protected TextView menuTextView;

    private UserProfile currentProfile;

    public UserProfileView(Context context) {
        this(context, null, 0);
    }

    public UserProfileView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
    }

    /**
     * Shows the user information for a given user profile and, if a valid callback has been passed, a menu option to invoke this callback.
     *
     * @param profile  A user profile to be bound to this view.
     * @param callback An optional callback which will be invoked when the user clicks on a contextual menu button.
     */
    public void bind(@NonNull UserProfile profile, @Nullable UserProfileClickListener callback) {
        setCurrentProfile(profile);

        // With no callback the menu is set to GONE, so it takes no layout space instead of leaving
        // an empty gap.
        if (callback != null) {
            getMenuTextView().setVisibility(View.VISIBLE);
            getMenuTextView().setOnClickListener(view -> callback.onUserProfileClick(profile, view));
        } else {
            getMenuTextView().setVisibility(View.GONE);
        }

        if (profile.isDeleted()) {
            // Cancelling any load still pending for this image view stops a picture from an
            // earlier bind from replacing the deleted-profile image when it arrives.
            Picasso.get().cancelRequest(getProfileImageView());
            getProfileImageView().setImageResource(DrawableIds.profile_deleted);
            getNameTextView().setText(null);
            // Returning here skips the picture load and the name formatting, so the name stays
            // empty.
            return;
        }

        Picasso.get().load(profile.getPicassoImageUrl())
            .placeholder(DrawableIds.profile_placeholder)
            .into(getProfileImageView());

        // Missing names become empty strings before formatting, so a null part never shows up as
        // text.
        final String username = getContext().getString(
            StringIds.username_format,
            profile.getFirstName() != null
                ? profile.getFirstName()
                : "",
            profile.getLastName() != null
                ? profile.getLastName()
                : "");

        // If both parts are empty, the formatted result can be only whitespace; trimming it to
        // empty then selects the unknown-user string, and otherwise the trimmed name is shown.
        final CharSequence usernameToBeDisplayed =
            username.trim().isEmpty()
                ? getContext().getString(StringIds.username_unknown)
                : username.trim();

        getNameTextView().setText(usernameToBeDisplayed);
    }

    public ImageView getProfileImageView() {
        return this.profileImageView;
    }

    protected TextView getNameTextView() {
        return this.nameTextView;
    }

    protected TextView getMenuTextView() {
        return this.menuTextView;
    }

    @Nullable public UserProfile getCurrentProfile() {
        return this.currentProfile;
    }

    public void setCurrentProfile(@Nullable UserProfile profile) {
        this.currentProfile = profile;
    }

    public void setProfileImageView(ImageView imageView) {
        this.profileImageView = imageView;
    }

    protected void setMenuTextView(TextView menuTextView) {
        this.menuTextView = menuTextView;
    }

    protected void setNameTextView(TextView nameTextView) {
        this.nameTextView = nameTextView;
    }
}
