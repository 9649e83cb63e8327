/*
 * Abstract binding for the city list layout. The header, list and toolbar come through the
 * constructor and stay in final fields, while the root and the refresh layout are kept privately
 * by CityListFragmentBindingImpl. mViewModel has no getter here, so only subclasses and this
 * package can read it.
 */
package com.mellaza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.mellaza.modes.choosewaypoint.ChooseWaypointViewModel;
import com.mellaza.views.FadingEdgeRecyclerView;
import com.mellaza.views.modes.choosewaypoint.ChooseCityHeader_;

public abstract class CityListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ChooseCityHeader_ chooseCityHeader;
  @NonNull
  public final FadingEdgeRecyclerView cityListView;
  @NonNull
  public final Toolbar toolbar;

  protected ChooseWaypointViewModel mViewModel;

  protected CityListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChooseCityHeader_ chooseCityHeader, FadingEdgeRecyclerView cityListView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chooseCityHeader = chooseCityHeader;
    this.cityListView = cityListView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable ChooseWaypointViewModel viewModel);
}
