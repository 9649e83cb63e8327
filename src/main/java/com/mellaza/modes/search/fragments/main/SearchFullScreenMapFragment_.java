/*
 * Extends SearchFullScreenMapFragment with lifecycle overrides that fill in its fields. During
 * onCreate it reads the selected map bounds from the fragment arguments and sets the app instance,
 * and onCreateView supplies the root view. Once the view exists, onViewChanged looks up the header
 * view and the child map fragment, then calls initMap. Lookups go through internalFindViewById
 * against rootView, and onDestroyView drops rootView and the header reference again. Activity
 * results with request code 1 go to onWayPointResult.
 */
package com.mellaza.modes.search.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellaza.R;

import java.util.HashMap;
import java.util.Map;

public final class SearchFullScreenMapFragment_ extends SearchFullScreenMapFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentMap = new HashMap<>();

  private View rootView;

  private void injectDependencies(Bundle savedInstanceState) {
    // Registers with whichever notifier onCreate has just installed, which is viewInjector, so
    // onViewChanged runs when onViewCreated fires that notifier.
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    restoreSelectedBounds();
    app = com.mellaza.MellaZa_.getInstance();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null before onCreateView and after onDestroyView, so lookups outside the view's lifetime
    // yield null rather than throwing.
    return (rootView == null) ? null : rootView.findViewById(id);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // views found while this fragment is created are reported to its own notifier
    final org.androidannotations.api.view.OnViewChangedNotifier oldViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(oldViewInjector);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    fullScreenHeaderView = null;
  }

  private void restoreSelectedBounds() {
    Bundle args_ = this.getArguments();
    if (args_ != null) {
      com.google.android.gms.maps.model.LatLngBounds selectedBounds = null;
      if (args_.containsKey("key_map_selected_bounds")) {
        selectedBounds = ((com.google.android.gms.maps.model.LatLngBounds) (args_.getParcelable("key_map_selected_bounds")));
      }
      // Called with null when arguments exist but lack the key; with no arguments at all
      // setVisibleBounds is not called.
      this.setVisibleBounds(selectedBounds);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_search_full_screen_map, container, false);
    }
    return rootView;
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
    fullScreenHeaderView = ((com.mellaza.views.modes.search.SearchHeaderView) finder.internalFindViewById(R.id.fullScreenHeaderView));
    // The map is a child fragment, so it is found through the child fragment manager rather than
    // the view tree; initMap runs only after both fields are set.
    mapFragment = ((com.mellaza.modes.search.fragments.main.SearchMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment));
    initMap();
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1: {
        onWayPointResult(resultCode, data);
        break;
      }
      default: {
        break;
      }
    }
  }
}
