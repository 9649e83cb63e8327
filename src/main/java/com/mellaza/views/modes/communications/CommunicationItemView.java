/*
 * Shows one conversation entry in a list: partner avatar and name, last message text and an
 * unread-count badge, dimmed when the partner is deleted. bind is the single entry point and sets
 * each part from a Communication. The alpha and badge steps write a value in both outcomes (0.5 or
 * 1.0, gone or visible), so rebinding the same view does not leave the previous entry's dimming or
 * badge visibility behind.
 */
package com.mellaza.views.modes.communications;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellaza.common.models.communication.Communication;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.views.DrawableIds;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Optional;

public class CommunicationItemView extends FrameLayout {

    protected TextView badgeTextView;

    protected TextView messageTextView;

    protected CircleImageView profileImageView;

    protected TextView providerTextView;

    public CommunicationItemView(Context context) {
        this(context, null, 0);
    }

    public CommunicationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setBadgeTextView(Communication communication) {
        // A count of 0 hides the badge entirely; any other value, such as 3, makes it visible
        // showing "3".
        if (communication.getUnreadCount() == 0) {
            getBadgeTextView().setVisibility(View.GONE);
        } else {
            getBadgeTextView().setVisibility(View.VISIBLE);
            getBadgeTextView().setText(String.valueOf(communication.getUnreadCount()));
        }
    }

    private void setDeletedIfNeeded(Communication communication) {
        // A null partner counts as not deleted, so only a present, deleted partner gives half
        // opacity; the explicit 1.0 undoes a dimming left by an earlier bind.
        Optional.ofNullable(communication.getPartner())
                .ifPresentOrElse(partner -> {
                    if (partner.isDeleted()) {
                        setAlpha(0.5f);
                    } else {
                        setAlpha(1.0f);
                    }
                }, () -> setAlpha(1.0f));
    }

    private void setMessageTextView(Communication communication) {
        getMessageTextView().setText(communication.getLastMessageText());
    }

    private void setProviderImage(Communication communication) {
        // A deleted partner gets the fixed deleted-avatar drawable and no network load. Otherwise
        // Picasso loads the partner's image URL, and a null partner or URL gives a null path,
        // which leaves the avatar placeholder shown.
        Optional.ofNullable(communication.getPartner())
                .filter(UserProfile::isDeleted)
                .ifPresentOrElse((it) -> getProfileImageView().setImageResource(DrawableIds.AVATAR_DELETED),
                        () -> Picasso.get().load(Optional.ofNullable(communication.getPartner())
                                .map(UserProfile::getPicassoImageUrl)
                                .orElse(null))
                                .placeholder(DrawableIds.AVATAR_PLACEHOLDER)
                                .into(getProfileImageView()));
    }

    private void setProviderTextView(Communication communication) {
        getProviderTextView().setText(communication.getPartnerFullName());
    }

    public void bind(Communication communication) {
        // Dimming applies to the whole item, so it is set first and then the children are filled;
        // the remaining steps do not depend on each other.
        setDeletedIfNeeded(communication);

        setProviderImage(communication);
        setMessageTextView(communication);
        setProviderTextView(communication);

        setBadgeTextView(communication);
    }

    protected TextView getBadgeTextView() {
        return badgeTextView;
    }

    protected TextView getMessageTextView() {
        return messageTextView;
    }

    protected CircleImageView getProfileImageView() {
        return profileImageView;
    }

    protected TextView getProviderTextView() {
        return providerTextView;
    }

    protected void setBadgeTextView(TextView badgeTextView) {
        this.badgeTextView = badgeTextView;
    }

    protected void setMessageTextView(TextView messageTextView) {
        this.messageTextView = messageTextView;
    }

    protected void setProfileImageView(CircleImageView profileImageView) {
        this.profileImageView = profileImageView;
    }

    protected void setProviderTextView(TextView providerTextView) {
        this.providerTextView = providerTextView;
    }
}
