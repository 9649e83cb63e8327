/*
 * A zero-argument function that builds a new OfferViewModel. getOfferViewModel wraps its shared
 * INSTANCE in ViewModelCreatorFactory for the activity-scoped lookup.
 */
package com.mellaza.extensions;

import com.mellaza.modes.offer.OfferViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OfferViewModelForActivity extends Lambda<OfferViewModel> implements Function0<OfferViewModel> {
    public static final OfferViewModelForActivity INSTANCE = new OfferViewModelForActivity();

    OfferViewModelForActivity() {
        super(0);
    }

    @Override
    public final OfferViewModel invoke() {
        return new OfferViewModel();
    }
}
