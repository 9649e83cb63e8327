/*
 * A zero-argument factory, kept as one shared instance, that builds a new
 * CommunicationsMainViewModel on every call; BaseCommunicationsFragment wraps it in
 * ViewModelCreatorFactory for the activity-scoped model.
 */
package com.mellaza.modes.communication.fragments.communications;

import com.mellaza.modes.communication.CommunicationsMainViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultViewModelCreator extends Lambda<CommunicationsMainViewModel> implements Function0<CommunicationsMainViewModel> {
    public static final DefaultViewModelCreator INSTANCE = new DefaultViewModelCreator();

    DefaultViewModelCreator() {
        super(0);
    }

    @Override
    public final CommunicationsMainViewModel invoke() {
        return new CommunicationsMainViewModel();
    }
}
