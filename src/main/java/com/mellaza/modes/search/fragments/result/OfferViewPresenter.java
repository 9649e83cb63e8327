package com.mellaza.modes.search.fragments.result;

import c.h.a.f.b_2;

import com.mellaza.views.cards.ExpandableHeaderLayout;

import kotlin.jvm.internal.Intrinsics;

public final class OfferViewPresenter extends b_2 {

    private final ExpandableHeaderLayout view;

    public OfferViewPresenter(ExpandableHeaderLayout view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    @Override
    public void M() {
        this.view.collapse();
    }

    @Override
    public void N() {
        this.view.expand();
    }
}
