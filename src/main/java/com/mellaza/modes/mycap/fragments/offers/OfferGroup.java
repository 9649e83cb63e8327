/*
 * Titled, ordered list of offers shown as one expandable section; BaseOffersFragment builds three
 * of these for its adapter.
 */
package com.mellaza.modes.mycap.fragments.offers;

import com.mellaza.common.models.offer.Offer;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OfferGroup extends ExpandableGroup<Offer> {
  public OfferGroup(String title, List<Offer> items) {
    super(title, items);
    Intrinsics.checkNotNullParameter(title, "title");
    Intrinsics.checkNotNullParameter(items, "offers");
  }
}
