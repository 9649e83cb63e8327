/*
 * Supplies the toolbar and option list to BaseOptionalOptionFragment, reads the block index from
 * its arguments and starts setup. onCreate registers the fragment with this instance's notifier
 * and reads the arguments before the superclass runs. onCreateView inflates
 * fragment_optional_option unless the superclass already returned a view. onViewCreated then
 * triggers onViewChanged, which finds both views and calls initialize.
 */
package com.mellaza.modes.offer.fragments.OptionalInformation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class OptionalOptionFragment_ extends BaseOptionalOptionFragment implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object>  instanceMap = new HashMap<Class<?>, Object>();

  private void injectFragment(final Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are read during onCreate, so the block index is set before initialize needs it in
    // onViewChanged.
    this.readArguments();
  }

  private void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      // A missing key gives 0; with no arguments at all the index keeps its previous value, which
      // is 0 on a fresh instance.
      setBlockIndex(((args.containsKey("KEY_OPTIONAL_BLOCK"))?args.getInt("KEY_OPTIONAL_BLOCK"):0));
    }
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(final HasViews viewFinder) {
    this.toolbar = (Toolbar)viewFinder.internalFindViewById(R.id.toolbar);
    this.optionalOptionList = (RecyclerView)viewFinder.internalFindViewById(R.id.optionalOptionList);
    this.initialize();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(injector);
    injectFragment(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(old);
  }

  private View rootView;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_optional_option, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    toolbar = null;
    // These references are dropped with the view; the next onViewChanged finds them again and
    // reruns initialize.
    optionalOptionList = null;
  }

  /**
   * Look for a view by it's id
   * 
   * @param id the view id
   * @return null when view not found.
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return rootView == null? null : (T)rootView.findViewById(id);
  }
}
