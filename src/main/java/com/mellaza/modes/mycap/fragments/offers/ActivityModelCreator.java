/*
 * Supplies the activity-scoped MyCapViewModel for BaseOffersFragment's lazy view model, building
 * it from the fragment's app, which must already be set or getApp throws.
 */
package com.mellaza.modes.mycap.fragments.offers;

import com.mellaza.modes.mycap.MyCapViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ActivityModelCreator extends Lambda<MyCapViewModel> implements Function0<MyCapViewModel> {
   final BaseOffersFragment fragment;

   ActivityModelCreator(BaseOffersFragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final MyCapViewModel invoke() {
      return new MyCapViewModel(this.fragment.getApp());
   }
}
