/*
 * Holds the views that the offer layout's binding exposes and the offer view model it binds. A
 * subclass supplies the views in its constructor and does the change bookkeeping.
 */
package com.mellaza.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellaza.modes.offer.OfferViewModel;
import com.mellaza.views.FadingEdgeRecyclerView;
import com.mellaza.views.buttons.MellaZaButton;

public abstract class OfferFragmentBinding extends ViewDataBinding {
  public final MellaZaButton nextButton;

  public final FadingEdgeRecyclerView optionalInfoList;

  public final SwipeRefreshLayout refreshLayout;

  public final Toolbar toolbar;

  protected OfferViewModel viewModel;

  protected OfferFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MellaZaButton nextButton, FadingEdgeRecyclerView optionalInfoList,
      SwipeRefreshLayout refreshLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.optionalInfoList = optionalInfoList;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  /**
   * The subclass stores the model, marks it dirty and requests a rebind.
   */
  public abstract void setViewModel(OfferViewModel viewModel);
}
