/*
 * Builds a SearchViewModel from the fragment's app for the fragment-scoped fallback in
 * SearchViewModelLazy; the provider calls it only when that scope has none.
 */
package com.mellaza.modes.search.fragments;

import com.mellaza.modes.search.SearchViewModel;

import kotlin.jvm.functions.Function0;

final class FragmentViewModelCreator  implements Function0<SearchViewModel> {
    final BaseSearchFragment fragment;

    FragmentViewModelCreator(BaseSearchFragment fragment) {
        this.fragment = fragment;
    }

    public final SearchViewModel invoke() {
        return new SearchViewModel(this.fragment.getApp());
    }
}
