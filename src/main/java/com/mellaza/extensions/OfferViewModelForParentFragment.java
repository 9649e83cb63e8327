/*
 * A zero-argument function that builds a new OfferViewModel. getOfferViewModel wraps its shared
 * INSTANCE in ViewModelCreatorFactory for the grandparent-fragment-scoped lookup.
 */
package com.mellaza.extensions;

import com.mellaza.modes.offer.OfferViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OfferViewModelForParentFragment extends Lambda<OfferViewModel> implements Function0<OfferViewModel> {
    public static final OfferViewModelForParentFragment INSTANCE = new OfferViewModelForParentFragment();

    OfferViewModelForParentFragment() {
        super(0);
    }

    @Override
    public final OfferViewModel invoke() {
        return new OfferViewModel();
    }
}
