/*
 * Connects SearchResultFragment to its layout and views through the AndroidAnnotations view-change
 * notifier. During onCreate it installs its own notifier so that registration lands on it, and it
 * sets the app field. onCreateView inflates the screen layout when super returns no view, and
 * onViewCreated then triggers onViewChanged, which looks up four views and calls initViews.
 * onDestroyView clears every view reference so none outlives its view tree.
 */
package com.mellaza.modes.search.fragments.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellaza.MellaZa_;
import com.mellaza.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class SearchResultFragment_ extends com.mellaza.modes.search.fragments.result.SearchResultFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier fragmentInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();
    private View rootView;

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Sets the superclass's app field from the application singleton before super.onCreate
        // runs, so it is already there during that call.
        super.app = MellaZa_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState) ;
        // Fires onViewChanged only after the view tree is in place, so the id lookups can find
        // children.
        fragmentInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolBar = finder.internalFindViewById(R.id.toolbar);
        collapsedFilterView = finder.internalFindViewById(R.id.collapsedFilterView);
        resultInfoLayout = finder.internalFindViewById(R.id.resultInfoLayout);
        offerListView = finder.internalFindViewById(R.id.offerListView);
        // initViews runs after all four fields are assigned; an id missing from the layout leaves
        // its field null.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that registerOnViewChangedListener adds this
        // fragment to it, and the previous notifier is restored afterwards so later registrations
        // go to their own.
        OnViewChangedNotifier previousFragmentInjector = OnViewChangedNotifier.replaceNotifier(fragmentInjector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousFragmentInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A null result from super falls back to the layout resource, inflated without attaching
        // because the fragment manager adds the returned view itself.
        if ((rootView == null)) {
            rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are dropped so the old view tree can be freed; the next onViewChanged
        // assigns them again.
        rootView = null;
        toolBar = null;
        collapsedFilterView = null;
        resultInfoLayout = null;
        offerListView = null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because rootView is null then.
        return (rootView == null) ? null : ((T) rootView.findViewById(id));
    }
}
