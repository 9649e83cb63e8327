/*
 * Drives the settings screen: it shows or hides the login, profile and change-password cells
 * depending on whether the application holds a user session, and routes clicks to web links, the
 * store, navigation destinations or the login activity. Logout and account deletion each start
 * from a confirmation dialog, then show a LoadingDialog while a repository promise runs on the
 * UI-thread Kovenant helpers. When that promise completes, the flow clears the session on the
 * application, deletes saved credentials, refreshes the cells and finishes the hosting activity.
 * The cell updates, both dialogs and the login click all branch on getApp().getUserSession(), and
 * onResume re-reads it each time the screen returns.
 */
package com.mellaza.modes.settings.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.ServiceLocator;
import com.mellaza.appcontext.LoadState;
import com.mellaza.image.LogKt;
import com.mellaza.image.ViewUtils;
import com.mellaza.common.models.api.ResultModel;
import com.mellaza.extensions.NavControllerExtensionsKt;
import com.mellaza.modes.settings.activities.LoginActivity_;
import com.mellaza.services.CommunicationNotificationService;
import com.mellaza.sync.CredentialStore;
import com.mellaza.views.dialog.LoadingDialog;
import com.mellaza.views.modes.settings.IconTextCell;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.ui.KovenantUiApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

public class SettingsFragment extends Fragment {
    @ViewById
    protected Toolbar toolbar;

    @ViewById
    protected TextView versionText;

    @ViewById
    protected IconTextCell loginCell;

    @ViewById
    protected IconTextCell profileCell;

    @ViewById
    protected IconTextCell changePasswordCell;

    @App
    protected ClickApplication app;


    /**
     * Writes a fixed version label into versionText; it is called from setupToolbar after the
     * views are bound, so versionText is set by then.
     */
    @SuppressLint("SetTextI18n")
    private final void showVersion() {
        versionText.setText("1.2.1 (6)" + "");
    }

    /**
     * Refreshing on every resume means that returning from the login activity shows the cells for
     * the new session state.
     */
    @Override
    public void onResume() {
        updateAccountCells();
        super.onResume();
    }

    /**
     * The cell is visible only while a session exists; the same login flag is passed for both
     * boolean arguments of ViewUtils.setVisibility.
     */
    public void updateChangePasswordCell() {
        final boolean loggedIn = getApp().getUserSession() != null;
        ViewUtils.setVisibility(getChangePasswordCell(), loggedIn, loggedIn);
    }

    /**
     * One cell serves both actions, switching icon and label on the session check, and
     * onLoginLogoutClick branches on that same check.
     */
    public void updateLoginCell() {
        if (getApp().getUserSession() == null) {
            getLoginCell().setIcon(R.drawable.ic_login);
            getLoginCell().setText(R.string.settingsLogin);
        } else {
            getLoginCell().setIcon(R.drawable.ic_logout);
            getLoginCell().setText(R.string.settingsLogout);
        }
    }

    public void updateProfileCell() {
        final boolean loggedIn = getApp().getUserSession() != null;
        ViewUtils.setVisibility(getProfileCell(), loggedIn, loggedIn);
    }

    /**
     * Each of the three updates reads the session on its own, so their order does not matter; this
     * runs on resume and again after a logout or deletion clears the session.
     */
    public void updateAccountCells() {
        updateLoginCell();
        updateProfileCell();
        updateChangePasswordCell();
    }

    /**
     * Does nothing without a session. The delete action sits on the negative button and cancel on
     * the positive one; the red tint is applied in the show listener because AlertDialog.getButton
     * only returns the button once the dialog has been created.
     */
    public void showDeleteAccountDialog() {
        LogKt.logNoop();
        if(getApp().getUserSession() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.settingsDeleteAccount);
            builder.setMessage(R.string.settingsDeleteAccountConfirm);

            builder.setNegativeButton(R.string.settingsDeleteAccount, (dialog, i) -> deleteAccount(SettingsFragment.this, dialog, i));
            builder.setPositiveButton(R.string.cancel, null);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setOnShowListener((dialog) -> highlightNegativeButton(alertDialog, SettingsFragment.this, dialog));
            alertDialog.show();
        }
    }

    /**
     * Uses the same session guard and button placement as the delete dialog but without
     * recolouring; confirming runs logoutConfirmed.
     */
    public void showLogoutDialog() {
        if(getApp().getUserSession() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.settingsLogout);
            builder.setMessage(getString(R.string.logoutConfirmation));

            builder.setNegativeButton(R.string.settingsLogout,  (dialog, i) -> logoutConfirmed(SettingsFragment.this, dialog, i));
            builder.setPositiveButton(getString(R.string.cancel), null);

            builder.show();
        }
    }

    protected ClickApplication getApp() {
        return this.app;
    }

    protected IconTextCell getChangePasswordCell() {
        return this.changePasswordCell;
    }

    protected IconTextCell getLoginCell() {
        return this.loginCell;
    }

    protected IconTextCell getProfileCell() {
        return this.profileCell;
    }

    protected Toolbar getToolbar() {
        return this.toolbar;
    }

    protected TextView getVersionText() {
        return this.versionText;
    }

    /**
     * The VIEW intent is built first, but it is only started when ClickApplication.isThrottled()
     * returns false.
     */
    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (ClickApplication.isThrottled()) {
            return;
        }
        startActivity(intent);
    }

    @Click
    public void openChangePassword() {
        NavControllerExtensionsKt.navigateIfDestinationExists$default(NavHostFragment.findNavController(this), R.id.action_settingsMainFragment__to_changePasswordFragment_, null, null, null, 14, null);
    }

    @Click
    public void onDeleteAccountClick() {
        showDeleteAccountDialog();
    }

    @Click
    public void openGeneralTerms() {
        openUrl("https://www.vendor.example/generalTerms");
    }

    @Click
    public void openLegalNotice() {
        NavControllerExtensionsKt.navigateIfDestinationExists$default(NavHostFragment.findNavController(this), R.id.action_settingsMainFragment__to_legalNoticeFragment_, null, null, null, 14, null);
    }

    @Click
    public void openLicenses() {
        NavControllerExtensionsKt.navigateIfDestinationExists$default(NavHostFragment.findNavController(this), R.id.action_settingsMainFragment__to_listLicensesFragment, null, null, null, 14, null);
    }

    /**
     * Throttle-guarded: with no session it launches the login activity, otherwise it asks for
     * confirmation before logging out.
     */
    @Click
    public void onLoginLogoutClick() {
        if (ClickApplication.isThrottled()) {
            return;
        }
        if (getApp().getUserSession() == null) {
            startActivity(new Intent(getContext(), LoginActivity_.class));
        } else {
            showLogoutDialog();
        }
    }

    @Click
    public void openProfile() {
        NavControllerExtensionsKt.navigateIfDestinationExists$default(NavHostFragment.findNavController(this), R.id.action_settingsMainFragment__to_showProfileFragment_, null, null, null, 14, null);
    }

    @Click
    public void openPrivacy() {
        openUrl("https://www.vendor.example/privacy");
    }

    /**
     * Tries the market: URI for this package first; if no app handles it, startActivity throws
     * ActivityNotFoundException and a web store page for the same package id opens instead. The
     * flags open the store in a separate task that is not kept in the back history.
     */
    @Click
    public void openAppStore() {
        Uri uri = Uri.parse("market://details?id=" + requireContext().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + requireContext().getPackageName())));
        }
    }

    /**
     * Runs after view binding: only an AppCompatActivity host gets this toolbar as its support
     * action bar with the up arrow enabled, and the version label is filled in either way.
     */
    @AfterViews
    public void setupToolbar() {
        FragmentActivity activity = getActivity();
        final AppCompatActivity appCompatActivity;
        if (activity instanceof AppCompatActivity) {
            appCompatActivity = (AppCompatActivity) activity;
        } else {
            appCompatActivity = null;
        }

        if (appCompatActivity != null) {
            appCompatActivity.setSupportActionBar(getToolbar());
        }
        if (appCompatActivity != null) {
            final ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        showVersion();
    }


    /**
     * Runs from the delete dialog's negative button. It shows a LoadingDialog with empty text,
     * then attaches success and failure handlers to the repository's deleteAccount promise; both
     * handlers capture fragment and loadingDialog so they can finish the flow on the UI thread.
     */
    private static final void deleteAccount(SettingsFragment fragment, DialogInterface dialogInterface, int i) {
        Context context = fragment.requireContext();

        final LoadingDialog loadingDialog = new LoadingDialog(context, "").show();

        // On success it asks the loading dialog to dismiss in SUCCESS state, with session clearing
        // and activity finish deferred to the dismissal callback, and then sets the success
        // message on the dialog.
        final class DeleteAccountSuccessHandler extends Lambda implements Function1 {
            DeleteAccountSuccessHandler() {
                super(1);
            }

            /**
             * A null credential store or a detached activity is skipped, so the session is cleared
             * and the cells refreshed in either case.
             */
            private static final void clearSessionAndFinish(SettingsFragment fragment) {
                fragment.getApp().setUserSession(null);
                CredentialStore credentialStore = fragment.getApp().getCredentialStore();
                if (credentialStore != null) {
                    credentialStore.deleteSavedCredentials();
                }
                fragment.updateAccountCells();
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            public final void onSuccess(ResultModel it) {
                loadingDialog.dismissWith(LoadState.SUCCESS, () -> clearSessionAndFinish(fragment));
                LoadingDialog dialog = loadingDialog;
                String message = fragment.getString(R.string.settingsDeleteAccountSuccess);
                dialog.setText(message);
            }

            /**
             * Function1 entry point called by successUi: it casts the promise value to ResultModel
             * and returns Unit as Kotlin expects.
             */
            @Override
            public Object invoke(Object o) {
                onSuccess((ResultModel) o);
                return Unit.INSTANCE;
            }
        }

        // On rejection it dismisses in FAIL state and then shows the exception on the fragment's
        // view; if the view is already gone, no error is shown.
        final class DeleteAccountFailureHandler extends Lambda implements Function1 {
            DeleteAccountFailureHandler() {
                super(1);
            }

            private static final void showError(SettingsFragment fragment, Exception error) {
                View view = fragment.getView();
                if (view != null) {
                    ViewUtils.showError(view, error);
                }
            }

            @Override
            public Object invoke(Object o) {
                invoke((Exception) o);
                return Unit.INSTANCE;
            }

            public final void invoke(Exception it) {
                loadingDialog.dismissWith(LoadState.FAIL, () -> showError(fragment, it));
            }
        }

        // failUi wraps the promise that successUi returns, so both handlers attach to the same
        // deleteAccount promise: the first runs on resolution, the second on rejection.
        KovenantUiApi.failUi(KovenantUiApi.successUi(ServiceLocator.Companion.getUserRepository().deleteAccount().getPromise(), new DeleteAccountSuccessHandler()), new DeleteAccountFailureHandler());
    }

    /**
     * Takes the built AlertDialog rather than the DialogInterface so it can call getButton; the
     * red comes from app resources through the fragment's context.
     */
    private static final void highlightNegativeButton(AlertDialog alert, SettingsFragment fragment, DialogInterface dialog) {
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(fragment.requireContext().getColor(R.color.red));
    }

    /**
     * Runs after logout is confirmed: it shows a LoadingDialog titled with the logout label,
     * starts the repository logout, and sends the notification service its logout intent at once,
     * without waiting for the promise.
     */
    private static final void logoutConfirmed(SettingsFragment fragment, DialogInterface dialogInterface, int i) {
        Context context = fragment.requireContext();

        String title = fragment.getString(R.string.settingsLogout);

        final LoadingDialog loadingDialog = new LoadingDialog(context, title).show();

        // Attached with alwaysUi, so it runs whether the logout request succeeds or fails, and in
        // both cases the session is cleared locally.
        final class LogoutHandler extends Lambda implements Function0 {
            LogoutHandler() {
                super(0);
            }

            /**
             * Besides clearing the session and credentials, it dismisses the original confirmation
             * dialog passed in as dialogInterface before refreshing the cells and finishing the
             * activity.
             */
            private static final void clearSessionDismissAndFinish(SettingsFragment fragment, DialogInterface dialog) {
                fragment.getApp().setUserSession(null);
                CredentialStore credentialStore = fragment.getApp().getCredentialStore();
                if (credentialStore != null) {
                    credentialStore.deleteSavedCredentials();
                }
                dialog.dismiss();
                fragment.updateAccountCells();
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public Object invoke() {
                runLogout();
                return Unit.INSTANCE;
            }

            /**
             * The success text is set before dismissWith is requested, and the dismissal always
             * uses SUCCESS state whatever the promise outcome was.
             */
            public final void runLogout() {
                LoadingDialog dialog = loadingDialog;
                String message = fragment.getString(R.string.alertLogoutSuccess);
                dialog.setText(message);
                loadingDialog.dismissWith(LoadState.SUCCESS, () -> clearSessionDismissAndFinish(fragment, dialogInterface));
            }
        }

        KovenantUiApi.alwaysUi(ServiceLocator.Companion.getUserRepository().logout().getPromise(), new LogoutHandler());

        // getContext returns null once the fragment has detached, and in that case the service is
        // not told about the logout.
        Context ctx = fragment.getContext();
        if (ctx != null) {
            ctx.startService(CommunicationNotificationService.Companion.logoutIntent(ctx));
        }
    }


}
