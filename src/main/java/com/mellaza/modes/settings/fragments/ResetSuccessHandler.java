/*
 * Success callback for a password-reset request. It dismisses the shared loading dialog in the
 * SUCCESS state, then hides the keyboard and shows a long confirmation toast.
 */
package com.mellaza.modes.settings.fragments;

import android.view.View;
import android.widget.Toast;

import com.mellaza.R;
import com.mellaza.appcontext.LoadState;
import com.mellaza.image.ViewUtils;
import com.mellaza.views.dialog.LoadingDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ResetSuccessHandler extends Lambda implements Function1 {

    final LoadingDialog dialog;
    final ResetPasswordFragment fragment;

    ResetSuccessHandler(LoadingDialog dialog, ResetPasswordFragment fragment) {
        super(1);
        this.dialog = dialog;
        this.fragment = fragment;
    }

    private final void showSuccess(final ResetPasswordFragment owner) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        {
            // Hiding the keyboard is skipped when the fragment has no view.
            View vv = owner.getView();
            if (vv != null) {
                ViewUtils.hideKeyboard(vv);
            }
        }
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the dismissal finishes.
        Toast.makeText(owner.requireContext(), owner.getString(R.string.resetPasswordConfirmation), Toast.LENGTH_LONG).show();
    }

    
    public final void handleResult(boolean it) {
        dialog.dismissWith(
                LoadState.SUCCESS,
                () -> showSuccess(fragment)
        );
    }

    @Override
    public Object invoke(Object o) {
        // Unboxes the result to boolean and returns Unit to satisfy Function1.
        handleResult((Boolean) o);
        return Unit.INSTANCE;
    }
}
