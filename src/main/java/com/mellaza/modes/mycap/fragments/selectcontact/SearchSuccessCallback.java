/*
 * Publishes the profile array returned by one contact search to the view model's contacts
 * LiveData, unless a newer search or a null query cancelled that search before the result arrived.
 */
package com.mellaza.modes.mycap.fragments.selectcontact;

import com.mellaza.common.models.user.UserProfile;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SearchSuccessCallback extends Lambda implements Function1 {
    final AtomicBoolean cancelFlag;
    final ContactSearchViewModel viewModel;

    SearchSuccessCallback(AtomicBoolean cancelFlag, ContactSearchViewModel viewModel) {
        super(1);
        this.cancelFlag = cancelFlag;
        this.viewModel = viewModel;
    }

    public final void onSuccess(UserProfile[] it) {
        // Without this check, a slow earlier result arriving late would replace the newer search's
        // results.
        if (this.cancelFlag.get()) {
            return;
        }
        viewModel.getContacts().setValue(it);
    }

    @Override
    public Object invoke(Object obj) {
        onSuccess((UserProfile[]) obj);
        return Unit.INSTANCE;
    }
}
