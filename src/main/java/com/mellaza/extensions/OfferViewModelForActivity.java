package com.mellaza.extensions;

import com.mellaza.modes.offer.OfferViewModel;

import e.a0.c.a_2;

final class OfferViewModelForActivity extends e.a0.d.k<OfferViewModel> implements a_2<OfferViewModel> {
    public static final OfferViewModelForActivity INSTANCE = new OfferViewModelForActivity();

    OfferViewModelForActivity() {
        super(0);
    }

    @Override
    public final OfferViewModel invoke() {
        return new OfferViewModel();
    }
}
