/*
 * Concrete fragment that supplies ContactFragment's dependencies. onCreate assigns the application
 * object, onCreateView inflates the data-bound profile layout, and onViewChanged looks up each
 * protected view field by id, hands over the binding and calls initViews. onDestroyView unbinds
 * the binding and nulls the eight view references, so the parent's view getters throw until a new
 * view is created.
 */
package com.mellaza.modes.settings.fragments.showprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellaza.MellaZa_;
import com.mellaza.R;
import com.mellaza.databinding.ShowProfileFragmentBinding;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class ShowProfileFragment_ extends ContactFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> injectedComponents = new HashMap<Class<?>, Object>();

  private View rootView;

  private void injectMembers(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Must run before super.onCreate, whose initViewModel reads the user session through app.
    super.app = MellaZa_.getInstance();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifies the registered listener, this fragment, so the view lookups run once the view
    // exists.
    injector.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    super.toolBar = hasViews.internalFindViewById(R.id.toolbar);
    super.scrollView = hasViews.internalFindViewById(R.id.scrollView);
    super.guideLine = hasViews.internalFindViewById(R.id.guideline);
    super.baseProfileView = hasViews.internalFindViewById(R.id.baseProfileView);
    super.additionalInfoView = hasViews.internalFindViewById(R.id.additionalInfoView);
    super.backgroundContainer = hasViews.internalFindViewById(R.id.backgroundContainer);
    super.businessInfoView = hasViews.internalFindViewById(R.id.businessInfoView);
    super.scrollDownIndicator = hasViews.internalFindViewById(R.id.scrollDownIndicator);
    // The binding inflated in onCreateView is handed to the parent here, before initViews binds
    // the view model to it.
    super.binding = (ShowProfileFragmentBinding) dataBinding;
    super.initViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is installed only around injectMembers and super.onCreate, so the
    // registration in injectMembers goes to this notifier; the previous notifier is restored
    // afterwards.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectMembers(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  private ViewDataBinding dataBinding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates its own layout only when the parent returned no view; the root kept here is what
    // internalFindViewById searches.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_show_profile, container, false);
      rootView = dataBinding.getRoot();
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    dataBinding.unbind();
    dataBinding = null;
    super.toolBar = null;
    super.scrollView = null;
    super.guideLine = null;
    super.baseProfileView = null;
    super.additionalInfoView = null;
    super.backgroundContainer = null;
    super.businessInfoView = null;
    super.scrollDownIndicator = null;
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null while no view exists, which leaves the corresponding parent field unset.
    return rootView == null ? null : rootView.findViewById(id);
  }
}
