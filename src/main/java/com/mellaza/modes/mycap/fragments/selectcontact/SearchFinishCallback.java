/*
 * Ends one contact search by turning the view model's loading flag off after success or failure,
 * and does nothing once a newer search has replaced it.
 */
package com.mellaza.modes.mycap.fragments.selectcontact;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SearchFinishCallback extends Lambda implements Function0 {

    final AtomicBoolean cancelFlag;
    final ContactSearchViewModel viewModel;

    SearchFinishCallback(AtomicBoolean cancelFlag2, ContactSearchViewModel viewModel2) {
        super(0);
        this.cancelFlag = cancelFlag2;
        this.viewModel = viewModel2;
    }

    @Override
    public Object invoke() {
        onFinish();
        return Unit.INSTANCE;
    }

    public final void onFinish() {
        // Returning here leaves loading on for the newer search, which set it to true itself.
        if (this.cancelFlag.get()) {
            return;
        }
        viewModel.getLoading().set(false);
    }
}
