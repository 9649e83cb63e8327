/*
 * Binds the settings screen's views and click actions onto SettingsFragment. onCreate makes this
 * fragment's viewBinder the current notifier while it registers itself as listener and takes the
 * app instance. onCreateView uses the base class's view, or else inflates fragment_settings_main,
 * and keeps it as rootView. onViewCreated then notifies viewBinder, which calls onViewChanged to
 * look up the views in rootView, attach click listeners and set up the toolbar. onDestroyView
 * clears the root and the bound view references, and the two dialog methods run their base
 * versions through UiThreadExecutor.
 */
package com.mellaza.modes.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mellaza.MellaZa_;
import com.mellaza.R;
import com.mellaza.views.modes.settings.IconTextCell;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class SettingsMainFragment_ extends SettingsFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    /**
     * Collects the listener registered in injectDependencies and calls it back from onViewCreated.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> classInstances = new HashMap<>();

    private void injectDependencies(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, and onCreate has just made that
        // viewBinder.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The app is taken from MellaZa_'s shared instance before super.onCreate runs.
        this.app = MellaZa_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged now that onCreateView has stored rootView, so the lookups can find
        // the views.
        this.viewBinder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById and yields null when the id is absent from
        // rootView. Only non-null views get a listener below.
        this.toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        this.loginCell = ((IconTextCell) hasViews.internalFindViewById(R.id.login));
        this.profileCell = ((IconTextCell) hasViews.internalFindViewById(R.id.myProfile));
        this.changePasswordCell = ((IconTextCell) hasViews.internalFindViewById(R.id.changePassword));
        this.versionText = ((TextView) hasViews.internalFindViewById(R.id.app_version));
        // These six rows are needed only for their click listeners, so they stay local and are not
        // cleared in onDestroyView.
        View view = hasViews.internalFindViewById(R.id.rateApp);
        View view2 = hasViews.internalFindViewById(R.id.generalTerms);
        View view3 = hasViews.internalFindViewById(R.id.licenses);
        View view4 = hasViews.internalFindViewById(R.id.privacyProtection);
        View view5 = hasViews.internalFindViewById(R.id.imprint);
        View view6 = hasViews.internalFindViewById(R.id.deleteAccount);
        if (this.profileCell != null) {
            this.profileCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.openProfile();
                }
            });
        }
        if (this.changePasswordCell != null) {
            this.changePasswordCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.openChangePassword();
                }
            });
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.openAppStore();
                }
            });
        }
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.openGeneralTerms();
                }
            });
        }
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.openLicenses();
                }
            });
        }
        if (view4 != null) {
            view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.openPrivacy();
                }
            });
        }
        if (view5 != null) {
            view5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.openLegalNotice();
                }
            });
        }
        if (this.loginCell != null) {
            this.loginCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.onLoginLogoutClick();
                }
            });
        }
        if (view6 != null) {
            view6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.onDeleteAccountClick();
                }
            });
        }
        // Called last, after all views, including the toolbar, are bound.
        this.setupToolbar();
    }

    @Override
    public void showDeleteAccountDialog() {
        // Hands the base implementation to UiThreadExecutor with an empty id and zero delay, so
        // the dialog is shown on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SettingsMainFragment_.super.showDeleteAccountDialog();
            }
        }, 0L);
    }

    @Override
    public void showLogoutDialog() {
        // Same hand-off to the UI thread as showDeleteAccountDialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SettingsMainFragment_.super.showLogoutDialog();
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this fragment's notifier is active while dependencies are injected and the base class is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewBinder);
        this.injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; only a null result falls back to inflating the
        // layout without attaching it to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_settings_main, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references keeps the destroyed layout from being held; the next
        // onCreateView and onViewCreated bind fresh views.
        this.rootView = null;
        this.toolbar = null;
        this.loginCell = null;
        this.profileCell = null;
        this.changePasswordCell = null;
        this.versionText = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which is why onViewChanged
        // checks each view.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

}
