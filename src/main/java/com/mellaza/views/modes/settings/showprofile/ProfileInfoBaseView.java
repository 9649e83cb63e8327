/*
 * Profile summary panel: bind takes a UserProfile and writes the image, full name, street, city
 * line, country line and mail into six child views. Each piece has its own private method, most of
 * which turn null profile fields into empty text. showDetails decides whether the mail row is
 * shown and whether a deleted profile gets the deleted-profile image. The child views are assigned
 * from outside, as GeneralBaseProfileView_ does, so bind and setupListeners need them assigned
 * first. Tapping the mail row opens a mail app addressed to the shown text.
 */
package com.mellaza.views.modes.settings.showprofile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.appcontext.CountryCode;
import com.mellaza.common.models.station.waypoint.Country;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.views.DrawableIds;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/** Base view for User profile containing UserImageView, FullNameTextView, AddressTextView and mailTextView */
public class ProfileInfoBaseView extends LinearLayout {

    public CircleImageView profileImageView;
    protected TextView fullNameTextView;
    protected TextView streetTextView;
    protected TextView cityTextView;
    protected TextView countryTextView;
    protected TextView mailTextView;

    public ProfileInfoBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileInfoBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Binds full: UserProfile and bindProfileImage() */
    public void bind(UserProfile profile, boolean showDetails) {
        // The image is set first and the mail last; every step reads profile, so profile must not
        // be null.
        bindProfileImage(profile, showDetails);
        setFullName(profile);
        setStreet(profile);
        setCity(profile);
        setCountry(profile);
        bindMail(profile, showDetails);
    }

    // Methods for binding each single attribute of the layout
    //#################################################
    /** Sets Image for [profileImageView] from [UserProfile.picassoImageUrl] with a fallback drawable,
     * or the deleted-profile image if the profile is deleted and details are not shown */
    private void bindProfileImage(UserProfile profile, boolean showDetails) {
        // With showDetails true, the real image is loaded even for a deleted profile; only
        // showDetails false together with a deleted profile shows the fixed image.
        if (!showDetails && profile.isDeleted()) {
            getProfileImageView().setImageResource(DrawableIds.deletedProfileImage);
        } else {
            // Picasso shows the default image as a placeholder while the URL loads into the view.
            Picasso.get().load(profile.getPicassoImageUrl()).placeholder(DrawableIds.defaultProfileImage).into(getProfileImageView());
        }
    }

    private void bindMail(UserProfile profile, boolean showDetails) {
        if (showDetails) {
            getMailTextView().setText(profile.getMail());
            getMailTextView().setVisibility(View.VISIBLE);
        } else {
            // Clearing the text as well as hiding the view leaves no address from an earlier bind
            // in it.
            getMailTextView().setText(null);
            getMailTextView().setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setCity(UserProfile profile) {
        String location = profile.getLocation();
        if (location == null) {
            location = "";
        }

        String zip = profile.getZip();
        if (zip != null) {
            // For example, zip 10115 with location Berlin gives "10115 Berlin"; a null zip gives
            // just the location, and a zip with a null location gives "10115 " with a trailing
            // space.
            getCityTextView().setText(zip + " " + location);

        } else {
            getCityTextView().setText(location);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setCountry(UserProfile profile) {
        String country = "";
        if (profile.getCountry() != null && profile.getCountry().getLabel() != null) {
            country = profile.getCountry().getLabel();
        }

        Country myState = profile.getCountry();
        // A null country shows the bare label, here an empty string. Otherwise the code looked up
        // by country name is prefixed, so code DE with label Germany gives "DE Germany".
        if (myState != null) {
            String countryCode = CountryCode.Companion.lookup(myState.getName()).getCode();
            getCountryTextView().setText(countryCode + " " + country);
        } else {
            getCountryTextView().setText(country);
        }
    }

    private void setFullName(UserProfile profile) {
        String firstName = profile.getFirstName() != null ? profile.getFirstName() : "";
        String lastName = profile.getLastName() != null ? profile.getLastName() : "";
        // The names are always joined by one space, so a missing last name leaves a trailing
        // space, and both missing gives a single space.
        String fullName = firstName + " " + lastName;
        getFullNameTextView().setText(fullName);
    }

    private void setStreet(UserProfile profile) {
        String street = profile.getStreet() != null ? profile.getStreet() : "";
        getStreetTextView().setText(street);
    }
    //#################################################

    public void setupListeners() {
        // Must run after mailTextView is assigned; GeneralBaseProfileView_ calls it at the end of
        // onViewChanged.
        getMailTextView().setOnClickListener(view -> sendMail());
    }

    /** Intent to start a mail app with the shown userProfile Mail*/
    private void sendMail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        // The address is whatever mailTextView currently shows, which is empty after bind with
        // showDetails false.
        intent.setData(Uri.parse("mailto:" + getMailTextView().getText()));
        // NEW_TASK lets the activity be started from a context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    protected TextView getCityTextView() {
        return cityTextView;
    }

    protected TextView getCountryTextView() {
        return countryTextView;
    }

    protected TextView getFullNameTextView() {
        return fullNameTextView;
    }

    protected TextView getMailTextView() {
        return mailTextView;
    }

    public CircleImageView getProfileImageView() {
        return profileImageView;
    }

    protected TextView getStreetTextView() {
        return streetTextView;
    }

    protected void setCityTextView(TextView cityTextView) {
        this.cityTextView = cityTextView;
    }

    protected void setCountryTextView(TextView countryTextView) {
        this.countryTextView = countryTextView;
    }

    protected void setFullNameTextView(TextView fullNameTextView) {
        this.fullNameTextView = fullNameTextView;
    }

    protected void setMailTextView(TextView mailTextView) {
        this.mailTextView = mailTextView;
    }

    public void setProfileImageView(CircleImageView profileImageView) {
        this.profileImageView = profileImageView;
    }

    protected void setStreetTextView(TextView streetTextView) {
        this.streetTextView = streetTextView;
    }
}
