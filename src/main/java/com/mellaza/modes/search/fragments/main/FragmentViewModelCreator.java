/*
 * Zero-argument function that builds a SearchViewModel from the given SearchMapFragment's
 * application. It is the fallback factory when the view model is scoped to the fragment itself.
 */
package com.mellaza.modes.search.fragments.main;

import com.mellaza.modes.search.SearchViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FragmentViewModelCreator extends Lambda<SearchViewModel> implements Function0<SearchViewModel> {
    final SearchMapFragment fragment;

    FragmentViewModelCreator(SearchMapFragment searchMapFragment) {
        super(0);
        this.fragment = searchMapFragment;
    }

    @Override
    public final SearchViewModel invoke() {
        return new SearchViewModel(fragment.getApp());
    }
}
