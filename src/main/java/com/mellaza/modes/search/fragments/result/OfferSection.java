/*
 * Names a group of offers for the expandable list library: the title and list go to the library's
 * group type, and the same list reference is kept for getOffers; null checks run after the super
 * call because super must come first.
 */
package com.mellaza.modes.search.fragments.result;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import com.mellaza.common.models.offer.Offer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OfferSection extends ExpandableGroup<Offer> {

    private final List<Offer> offers;

    public OfferSection(String displayTitle, List<Offer> offers) {
        super(displayTitle, offers);
        Intrinsics.checkNotNullParameter(displayTitle, "displayTitle");
        Intrinsics.checkNotNullParameter(offers, "offers");
        this.offers = offers;
    }

    public final List<Offer> getOffers() {
        return this.offers;
    }
}
