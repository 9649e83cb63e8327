package com.mellaza.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellaza.R;
import com.mellaza.appcontext.LoadState;

/**
 * Modal progress dialog: a spinner with a text while loading. At the end it shows the final state
 * (success or fail icon) for a moment, then closes and runs the caller's follow-up.
 */
public final class LoadingDialog {
    private static final long STATE_DISPLAY_MILLIS = 1000L;
    private static final long FADE_OUT_MILLIS = 200L;

    private final AlertDialog dialog;
    private final LinearLayout contentView;
    private final ProgressBar progressBar;
    private final ImageView stateImageView;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context, String text) {
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        stateImageView = new ImageView(context);
        stateImageView.setVisibility(View.GONE);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding / 2, 0, 0);
        contentView.addView(progressBar);
        contentView.addView(stateImageView);
        contentView.addView(textView);
        setText(text);
        dialog = new AlertDialog.Builder(context)
                .setView(contentView)
                .setCancelable(false)
                .create();
    }

    public LoadingDialog show() {
        dialog.show();
        return this;
    }

    public void setText(String text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows [state] in place of the spinner, keeps it on screen for a moment,
     * then dismisses the dialog and runs [callback].
     */
    public void dismissWith(LoadState state, Runnable callback) {
        if (state == LoadState.SUCCESS || state == LoadState.FAIL) {
            progressBar.setVisibility(View.GONE);
            stateImageView.setImageResource(state == LoadState.SUCCESS ? R.drawable.ic_loading_success : R.drawable.ic_loading_fail);
            stateImageView.setVisibility(View.VISIBLE);
        }
        handler.postDelayed(() -> {
            dismiss(false);
            callback.run();
        }, STATE_DISPLAY_MILLIS);
    }

    /** Closes the dialog, fading its content out first when [animated]. */
    public void dismiss(boolean animated) {
        if (animated && dialog.isShowing()) {
            contentView.animate().alpha(0f).setDuration(FADE_OUT_MILLIS).withEndAction(dialog::dismiss);
        } else {
            dialog.dismiss();
        }
    }
}
