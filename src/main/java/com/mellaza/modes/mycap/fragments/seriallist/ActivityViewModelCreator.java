/*
 * Builds a MyCapViewModel from the fragment's app when the view model is scoped to the hosting
 * activity.
 */
package com.mellaza.modes.mycap.fragments.seriallist;

import com.mellaza.modes.mycap.MyCapViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ActivityViewModelCreator extends Lambda<MyCapViewModel> implements Function0<MyCapViewModel> {

    final BaseSerialListFragment fragment;

    ActivityViewModelCreator(BaseSerialListFragment baseSerialListFragment) {
        super(0);
        this.fragment = baseSerialListFragment;
    }

    @Override
    public final MyCapViewModel invoke() {
        // The fragment's app is read when the function is invoked, not when it is built, so it
        // must already be set by then.
        return new MyCapViewModel(this.fragment.getApp());
    }
}
