/*
 * Extends SearchMapFragment to fill in its system service and app fields during onCreate and to
 * supply a root view. onCreateView keeps the parent's view or inflates the map layout, rootView
 * backs internalFindViewById, and onDestroyView clears it again. This class does not implement
 * OnViewChangedListener and registers no listener.
 */
package com.mellaza.modes.search.fragments.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellaza.R;

import java.util.HashMap;
import java.util.Map;

public final class SearchMapFragment_ extends SearchMapFragment
    implements org.androidannotations.api.view.HasViews {
  private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentMap = new HashMap<>();

  private View rootView;

  private void initSystemServices(Bundle savedInstanceState) {
    // getActivity() is used before super.onCreate; onCreate is called only after the fragment is
    // attached, so an activity is there to supply the location and telephony services.
    locationManager = ((android.location.LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE));
    telephonyManager = ((android.telephony.TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
    app = com.mellaza.MellaZa_.getInstance();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Yields null until onCreateView has run and again after onDestroyView.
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
    initSystemServices(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(oldViewInjector);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // Inflated only when the parent returned no view; attachToRoot is false because the fragment
      // manager adds the view to the container.
      rootView = inflater.inflate(R.layout.fragment_search_map, container, false);
    }
    return rootView;
  }
}
