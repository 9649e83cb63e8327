/*
 * Header row for one expandable offer section; the library's expand and collapse calls are
 * forwarded to the ExpandableHeaderLayout so the header reflects the section's state.
 */
package com.mellaza.modes.mycap.fragments.offers;

import com.mellaza.views.cards.ExpandableHeaderLayout;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class OfferGroupViewHolder extends GroupViewHolder {
  private final ExpandableHeaderLayout view;

  public OfferGroupViewHolder(ExpandableHeaderLayout expandableHeaderLayout) {
    super(expandableHeaderLayout);
    Intrinsics.checkNotNullParameter(expandableHeaderLayout, "view");
    view = expandableHeaderLayout;
  }

  @Override
  public void collapse() {
    view.collapse();
  }

  @Override
  public void expand() {
    view.expand();
  }
}
