/*
 * Wires the country list fragment to its layout through the AndroidAnnotations notifier. onCreate
 * installs this fragment's notifier while registering it as a listener. onCreateView inflates the
 * data-bound layout unless the parent already returned a view, and onViewCreated fires
 * onViewChanged. That call hands the toolbar, list and binding to CountryChooseFragment, and makes
 * a row click pass that row's country to onCountrySelected.
 */
package com.mellaza.modes.settings.fragments.editprofile.choosecountry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellaza.R;
import com.mellaza.databinding.EditProfileChooseCountryBinding;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditProfileChooseCountryFragment_ extends CountryChooseFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private View rootView;

  private ViewDataBinding dataBinding;

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView.
    return (rootView == null ? null : (T) rootView.findViewById(id));
  }

  private void injectDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the parent wins. Only when it is null is the data-bound layout inflated, which
    // is the one place dataBinding gets a binding.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_profile_choose_country, container, false);
      rootView = dataBinding.getRoot();
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapped in around injectDependencies so registerOnViewChangedListener adds this fragment to
    // this notifier. The previous notifier is then restored.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Inflated first, so the menu passed to setupSearchView already holds these items.
    inflater.inflate(R.menu.toolbar_choose_country, menu);
    setupSearchView(menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    dataBinding.unbind();
    dataBinding = null;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    setToolBar((Toolbar) finder.internalFindViewById(R.id.toolbar));
    setCountryList((ListView) finder.internalFindViewById(R.id.countryList));
    setBinding((EditProfileChooseCountryBinding) dataBinding);
    getCountryList().setOnItemClickListener((parent, view, position, id) -> onCountrySelected(getCountryAdapter().getItem(position)));
    initView();
  }
}
