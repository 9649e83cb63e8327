/*
 * Builds a new SearchViewModel from the fragment's app for the activity-scoped lookup in
 * SearchViewModelLazy, when that scope has none yet.
 */
package com.mellaza.modes.search.fragments;

import com.mellaza.modes.search.SearchViewModel;

import kotlin.jvm.functions.Function0;

final class ActivityViewModelCreator  implements Function0<SearchViewModel> {
    final BaseSearchFragment fragment;

    ActivityViewModelCreator(BaseSearchFragment fragment) {
        this.fragment = fragment;
    }

    public final SearchViewModel invoke() {
        return new SearchViewModel(this.fragment.getApp());
    }
}
