/*
 * Failure callback for a password-reset request. It dismisses the shared loading dialog in the
 * FAIL state and, once that finishes, shows the exception on the fragment's view if the view still
 * exists. Unlike the change-password handler, it keeps the dialog's current text.
 */
package com.mellaza.modes.settings.fragments;

import android.view.View;

import com.mellaza.appcontext.LoadState;
import com.mellaza.image.ViewUtils;
import com.mellaza.views.dialog.LoadingDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ResetFailHandler extends Lambda implements Function1 {

    final LoadingDialog dialog;
    final ResetPasswordFragment fragment;

    ResetFailHandler(LoadingDialog dialog, ResetPasswordFragment fragment) {
        super(1);
        this.dialog = dialog;
        this.fragment = fragment;
    }

    private final void showError(final ResetPasswordFragment owner, final Exception error) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(error, "$it");
        {
            View view = owner.getView();
            if (view != null) {
                ViewUtils.showError(view, error);
            }
        }
    }

    @Override
    public Object invoke(Object o) {
        // Casts the failure value to Exception and returns Unit to satisfy Function1.
        invoke((Exception) o);
        return Unit.INSTANCE;
    }

    public final void invoke(final Exception it) {
        Intrinsics.checkNotNullParameter(it, "it");
        dialog.dismissWith(LoadState.FAIL, () -> showError(fragment, it));
    }
}
