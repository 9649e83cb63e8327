/*
 * Builds and shows, from its constructor, a dialog with a title naming the offer's user, an
 * explanatory message and a multi-line reason field. The report button hands the typed reason to
 * the TextListener, and cancel only dismisses. No reference to the dialog is kept after show.
 */
package com.mellaza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.mellaza.R;
import com.mellaza.listeners.TextListener;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.common.models.user.UserProfile;

public final class ReportAbuseDialog {
    public ReportAbuseDialog(Context context, Offer offer, TextListener textListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title = context.getString(R.string.report_abuse);
        OfferDetails detail = offer.getDetail();
        // With no detail or no profile, the title stays the plain report_abuse text; otherwise it
        // becomes "<report_abuse>: <name>".
        if (detail != null) {
            UserProfile userProfile = detail.getUserProfile();
            if (userProfile != null) {
                // The last name is only used when there is no first name
                boolean nameAppended = false;
                String firstName = userProfile.getFirstName();
                if (firstName != null) {
                    title = title + ": " + firstName;
                    nameAppended = true;
                }
                if (!nameAppended) {
                    String lastName = userProfile.getLastName();
                    if (lastName != null) {
                        title = title + ": " + lastName;
                    }
                }
            }
        }
        builder.setTitle(title);
        builder.setMessage(context.getString(R.string.reportInfoText));
        // The field starts three lines tall and grows to at most seven, with text anchored at the
        // top start corner.
        EditText editText = new EditText(context);
        editText.setSingleLine(false);
        editText.setRawInputType(131072);
        editText.setLines(3);
        editText.setBackground(context.getDrawable(R.drawable.report_abuse_et_bg));
        editText.setMaxLines(7);
        editText.setGravity(Gravity.START | Gravity.TOP);
        editText.setHorizontalScrollBarEnabled(false);
        editText.setHint(context.getString(R.string.reason));
        // Converts dp to pixels and truncates, so density 1.5 gives 15 px padding and 30 px
        // margin, and density 2.0 gives 20 and 40.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (((float) 10) * density);
        editText.setPadding(padding, padding, padding, padding);
        // The field sits inside a FrameLayout whose layout params carry the side and top margins;
        // the bottom margin is 0.
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        int margin = (int) (density * ((float) 20));
        layoutParams.setMargins(margin, margin, margin, 0);
        editText.setLayoutParams(layoutParams);
        frameLayout.addView(editText);
        builder.setView(frameLayout);
        // Report is placed on the negative button; the text is not checked, so an empty reason
        // reaches the listener as "".
        builder.setNegativeButton(context.getString(R.string.report_abuse), (dialogInterface, which) -> onReportClicked(textListener, editText, dialogInterface, which));
        builder.setNeutralButton(context.getString(R.string.cancel), (dialogInterface, which) -> onCancelClicked(dialogInterface, which));
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reads the field's text at click time, so whatever the user has typed by then is what gets
     * sent.
     */
    private static final void onReportClicked(TextListener textListener, EditText editText, DialogInterface dialogInterface, int which) {
        textListener.onTextChanged(editText.getText().toString());
    }

    private static final void onCancelClicked(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
