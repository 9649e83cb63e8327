/*
 * A zero-argument function that builds a new OfferViewModel. getOfferViewModel uses its INSTANCE
 * for the fragment-scoped fallback when no activity is attached.
 */
package com.mellaza.extensions;

import com.mellaza.modes.offer.OfferViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OfferViewModelForFragment extends Lambda<OfferViewModel> implements Function0<OfferViewModel> {
    public static final OfferViewModelForFragment INSTANCE = new OfferViewModelForFragment();

    OfferViewModelForFragment() {
        super(0);
    }

    @Override
    public final OfferViewModel invoke() {
        return new OfferViewModel();
    }
}
