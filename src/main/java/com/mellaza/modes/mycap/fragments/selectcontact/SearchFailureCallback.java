/*
 * Handles the failure of one contact search by passing the exception to the view model's current
 * error listener, unless a newer search or a null query has cancelled that search first.
 */
package com.mellaza.modes.mycap.fragments.selectcontact;

import com.mellaza.listeners.ErrorListener;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SearchFailureCallback extends Lambda implements Function1 {

    final AtomicBoolean cancelFlag;
    final ContactSearchViewModel viewModel;

    SearchFailureCallback(AtomicBoolean cancelFlag, ContactSearchViewModel viewModel2) {
        super(1);
        this.cancelFlag = cancelFlag;
        this.viewModel = viewModel2;
    }

    @Override
    public Object invoke(Object obj) {
        // The promise hands the error over untyped, and this cast assumes it is an Exception.
        invoke((Exception) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(Exception it) {
        if (this.cancelFlag.get()) {
            return;
        }
        // The listener is read at call time, so one set after the search started still gets the
        // error; with no listener set, the error is dropped.
        ErrorListener listener = viewModel.getListener();
        if (listener != null) {
            listener.onError(it);
        }
    }
}
