/*
 * Builds and shows a confirmation dialog straight from its constructor; isRestore chooses between
 * the un-archive and archive title and message. The confirm button reports the communication and
 * isRestore to the listener, and the cancel button only dismisses.
 */
package com.mellaza.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mellaza.R;
import com.mellaza.listeners.CommunicationListener;
import com.mellaza.common.models.communication.Communication;

public final class ArchiveConfirmDialog {
    public ArchiveConfirmDialog(Context context, Communication communication, boolean isRestore, CommunicationListener communicationListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title = context.getString(isRestore ? R.string.alertUnArchiveTitle : R.string.alertArchiveTitle);
        String message = context.getString(isRestore ? R.string.alertUnArchiveMessage : R.string.alertArchiveMessage);
        builder.setTitle(title);
        builder.setMessage(message);
        // The confirm action sits on the negative button and reuses the title text as its label;
        // the dialog closes through AlertDialog's default handling of button clicks.
        builder.setNegativeButton(title, (dialogInterface, which) -> onConfirmClicked(communicationListener, communication, isRestore, dialogInterface, which));
        builder.setNeutralButton(context.getString(R.string.cancel), (dialogInterface, which) -> onCancelClicked(dialogInterface, which));
        builder.create().show();
    }

    /**
     * isRestore is passed through unchanged, so the listener receives true for a restore and false
     * for an archive.
     */
    private static final void onConfirmClicked(CommunicationListener communicationListener, Communication communication, boolean isRestore, DialogInterface dialogInterface, int which) {
        communicationListener.onCommunicationUpdated(communication, isRestore);
    }

    private static final void onCancelClicked(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
