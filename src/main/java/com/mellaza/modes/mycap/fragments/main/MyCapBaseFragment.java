/*
 * Shared base for the MyCap screens. It keeps the application and the profile image, name and
 * toolbar views in fields that a subclass fills in. These are read through getters that throw
 * UninitializedPropertyAccessException while the field is still null. It also offers navigation to
 * the contacts, groups and offers destinations. On each resume it shows the full name and profile
 * picture from the current session. setupToolbar installs the default main menu along with the
 * profile and settings handling.
 */
package com.mellaza.modes.mycap.fragments.main;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.extensions.FragmentExtensionsKt;
import com.mellaza.extensions.NavControllerExtensionsKt;
import com.squareup.picasso.Picasso;

import kotlin.UninitializedPropertyAccessException;

public class MyCapBaseFragment
    extends Fragment
{

    public static final Companion Companion = new Companion();

    protected ClickApplication app;

    protected ImageView profileImageView;

    protected TextView nameTextView;

    protected Toolbar toolbar;

    @Override
    public void onResume() {
        super.onResume();
        // With no session or no profile, the views keep whatever they already show. Otherwise the
        // name is set, and Picasso displays the dummy profile drawable until the image at the
        // profile's URL loads.
        AuthenticationCredentials credentials = getApp().getUserSession();
        if (credentials!= null) {
            UserProfile profile = credentials.getProfile();
            if (profile!= null) {
                getNameTextView().setText(profile.getFullNameString());
                Picasso.get().load(profile.getPicassoImageUrl()).placeholder(R.drawable.ic_profile_dummy).into(getProfileImageView());
            }
        }
    }

    /**
     * Each getter below follows the same pattern: copy the field into a local, return it if
     * non-null, otherwise throw with the field's name.
     */
    protected ClickApplication getApp() {
        ClickApplication cickapplication = app;
        if (cickapplication!= null) {
            return cickapplication;
        }
        throw new UninitializedPropertyAccessException("app");
    }

    protected TextView getNameTextView() {
        TextView textview = nameTextView;
        if (textview!= null) {
            return textview;
        }
        throw new UninitializedPropertyAccessException("nameTextView");
    }

    protected ImageView getProfileImageView() {
        ImageView imageview = profileImageView;
        if (imageview!= null) {
            return imageview;
        }
        throw new UninitializedPropertyAccessException("profileImageView");
    }

    protected Toolbar getToolbar() {
        Toolbar toolbar_ = toolbar;
        if (toolbar_!= null) {
            return toolbar_;
        }
        throw new UninitializedPropertyAccessException("toolbar");
    }

    // The mask 14 leaves the three optional navigation arguments at their defaults.
    public void navigateToContacts() {
        NavControllerExtensionsKt.navigateIfDestinationExists$default(FragmentKt.findNavController(this), R.id.action_myCapMainFragment__to_myCapContactsFragment_, null, null, null, 14, null);
    }

    public void navigateToGroups() {
        NavControllerExtensionsKt.navigateIfDestinationExists$default(FragmentKt.findNavController(this), R.id.action_myCapMainFragment__to_myCapGroupsFragment_, null, null, null, 14, null);
    }

    public void navigateToOffers() {
        NavControllerExtensionsKt.navigateIfDestinationExists$default(FragmentKt.findNavController(this), R.id.action_myCapMainFragment__to_myCapOffersFragment, null, null, null, 14, null);
    }

    /**
     * This reads the toolbar through its throwing getter, so it can only run after the views are
     * bound, as MyCapMainFragment_ does at the end of onViewChanged.
     */
    public void setupToolbar() {
        getToolbar().inflateMenu(R.menu.toolbar_default_main_menu);
        FragmentExtensionsKt.setupProfileAndSettingsMenu(this, getToolbar(), getApp());
    }

    /**
     * Has no members and cannot be built outside this class; its single instance is the static
     * Companion field.
     */
    public static final class Companion {


        private Companion() {
        }
    }
}
