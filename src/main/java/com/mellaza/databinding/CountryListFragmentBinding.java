/*
 * Abstract binding for the country list layout. The header, list and toolbar arrive through the
 * constructor and stay in final fields, while CountryListFragmentBindingImpl keeps the root and
 * refresh layout to itself. The ChooseWaypointViewModel is stored only by the subclass's
 * setViewModel, and no getter for it is declared here.
 */
package com.mellaza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.mellaza.modes.choosewaypoint.ChooseWaypointViewModel;
import com.mellaza.views.FadingEdgeRecyclerView;
import com.mellaza.views.modes.choosewaypoint.ChooseCountryHeader_;

public abstract class CountryListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ChooseCountryHeader_ chooseCountryHeader;
  @NonNull
  public final FadingEdgeRecyclerView countryListView;
  @NonNull
  public final Toolbar toolbar;

  protected ChooseWaypointViewModel mViewModel;

  protected CountryListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChooseCountryHeader_ chooseCountryHeader, FadingEdgeRecyclerView countryListView,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chooseCountryHeader = chooseCountryHeader;
    this.countryListView = countryListView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable ChooseWaypointViewModel viewModel);
}
