/*
 * Acts as the header holder for an expandable group and forwards the library's expand and collapse
 * calls to the header view, so the view itself shows the open or closed state.
 */
package com.mellaza.modes.search.fragments.result;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import com.mellaza.views.cards.ExpandableHeaderLayout;

import kotlin.jvm.internal.Intrinsics;

public final class OfferViewPresenter extends GroupViewHolder {

    private final ExpandableHeaderLayout view;

    public OfferViewPresenter(ExpandableHeaderLayout view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    @Override
    public void collapse() {
        this.view.collapse();
    }

    @Override
    public void expand() {
        this.view.expand();
    }
}
