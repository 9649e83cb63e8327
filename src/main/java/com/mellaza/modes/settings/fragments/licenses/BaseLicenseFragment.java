/*
 * Shows one third-party license. A subclass fills the toolbar, backgroundContainer and
 * licenseTextView fields and sets license, then calls populateLicense. populateLicense installs
 * the toolbar as the host's action bar and writes the license name and text into the views. The
 * getters throw while a view field is unset, so populateLicense must run only after the views are
 * bound.
 */
package com.mellaza.modes.settings.fragments.licenses;

import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mellaza.common.models.ThirdPartyLicense;
import com.mellaza.views.BaseCardLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class BaseLicenseFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    /**
     * View fields stay null until they are bound from the inflated layout, and are set back to
     * null when the view is destroyed; read them through the getters.
     */
    protected Toolbar toolbar;
    protected BaseCardLayout backgroundContainer;
    protected TextView licenseTextView;
    /**
     * Stays null when no license argument was given; populateLicense then leaves the title and
     * text untouched.
     */
    protected ThirdPartyLicense license;

    /**
     * Returns the bound container, or throws UninitializedPropertyAccessException naming the field
     * if it is null, for example before the views are bound or after the view is destroyed. The
     * throw null after that call is never reached.
     */
    protected BaseCardLayout getBackgroundContainer() {
        BaseCardLayout baseCardLayout = backgroundContainer;
        if (baseCardLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backgroundContainer");
            throw null;
        }
        return baseCardLayout;
    }

    /**
     * Same null check as getBackgroundContainer, for the license text view.
     */
    protected TextView getLicenseTextView() {
        TextView textView = licenseTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("licenseTextView");
            throw null;
        }
        return textView;
    }

    /**
     * Same null check as getBackgroundContainer, for the toolbar.
     */
    protected Toolbar getToolbar() {
        Toolbar currentToolbar = toolbar;
        if (currentToolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        return currentToolbar;
    }

    /**
     * Action bar setup is skipped unless the host activity is an AppCompatActivity. The up arrow
     * is enabled only after setSupportActionBar has made the toolbar the action bar, since
     * getSupportActionBar reads it back.
     */
    public void populateLicense() {
        AppCompatActivity parent = null;

        FragmentActivity baseActivity = getActivity();
        if (baseActivity instanceof AppCompatActivity) {
            parent = (AppCompatActivity) baseActivity;
        }
        if (parent != null) {
            parent.setSupportActionBar(this.getToolbar());
        }
        if (parent != null) {
            ActionBar actionBar = parent.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // Runs even when there is no license, so the card image is hidden in both cases.
        this.getBackgroundContainer().hideImage();
        if (license != null) {
            this.getToolbar().setTitle(license.getName());
            this.getLicenseTextView().setText(license.getLicense());
        }
    }

    /**
     * Has no state or behaviour; the public constructor that takes a marker only delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
