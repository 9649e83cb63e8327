package com.mellaza.extensions;

import com.mellaza.modes.offer.OfferViewModel;

import e.a0.c.a_2;

final class OfferViewModelForParentFragment extends e.a0.d.k<OfferViewModel> implements a_2<OfferViewModel> {
    public static final OfferViewModelForParentFragment INSTANCE = new OfferViewModelForParentFragment();

    OfferViewModelForParentFragment() {
        super(0);
    }

    @Override
    public final OfferViewModel invoke() {
        return new OfferViewModel();
    }
}
