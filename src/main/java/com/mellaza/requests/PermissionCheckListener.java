/*
 * Dexter listener for a group of permissions, bound to one view. When a rationale is due it shows
 * a yes/no dialog that continues or cancels the request. Once results arrive it runs the success
 * action if every permission was granted; otherwise it shows a snackbar linking to the app's
 * system settings page. The view supplies the context for the dialog, the snackbar and the
 * settings intent.
 */
package com.mellaza.requests;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mellaza.appcontext.StringResIds;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class PermissionCheckListener implements MultiplePermissionsListener {
    private final int titleId;
    private final int messageId;
    /**
     * Optional; when null, no snackbar appears on denial.
     */
    private final Integer deniedMessageId;

    private final Runnable successAction;
    private final View view;

    public PermissionCheckListener(
            View view,
            int titleId,
            int messageId,
            Integer deniedMessageId,
            Runnable success) {

        this.view = view;
        this.titleId = titleId;
        this.messageId = messageId;
        this.deniedMessageId = deniedMessageId;
        this.successAction = success;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionRequests, PermissionToken token) {
        // Both buttons and the dismiss listener get the same token, and dismissing the dialog
        // without a button cancels the request.
        new AlertDialog.Builder(view.getContext())
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(StringResIds.yes,
                        (dialog, which) -> onContinueClicked(token, dialog, which))
                .setNegativeButton(StringResIds.no,
                        (dialog, which) -> onCancelClicked(token, dialog, which))
                .setOnDismissListener(dialog -> onDismissClicked(token, dialog))
                .create()
                .show();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report != null) {
            // The success action runs only when every permission was granted, and a null report is
            // treated like a denial.
            if (report.areAllPermissionsGranted()) this.getSuccessAction().run();
            else showDeniedSnackbar();
        } else
            showDeniedSnackbar();
    }

    private static final void onContinueClicked(PermissionToken token, DialogInterface dialog, int which) {
        // The null checks make a missing token a no-op rather than a crash, here and in the two
        // handlers below.
        if (token != null)
            token.continuePermissionRequest();
    }

    private static final void onCancelClicked(PermissionToken token, DialogInterface dialog, int which) {
        if (token != null)
            token.cancelPermissionRequest();
    }

    private static final void onDismissClicked(PermissionToken token, DialogInterface dialog) {
        if (token != null)
            token.cancelPermissionRequest();
    }

    private final void showDeniedSnackbar() {
        if (this.deniedMessageId == null)
            return;

        final Snackbar snackbar = Snackbar.make(
                this.view,
                this.deniedMessageId,
                Snackbar.LENGTH_LONG);

        // The action opens this app's details page in system settings, where the permissions can
        // be granted.
        snackbar.setAction(StringResIds.settings, v -> openAppSettings(this, v));
        snackbar.show();
    }

    public final Runnable getSuccessAction() {
        return this.successAction;
    }

    private static final void openAppSettings(PermissionCheckListener listener, View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + listener.view.getContext().getPackageName()));

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets startActivity work when the view's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        listener.view.getContext().startActivity(intent);
    }
}
