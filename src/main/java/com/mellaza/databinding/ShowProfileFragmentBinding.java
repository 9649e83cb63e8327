/*
 * Exposes the profile screen's views and holds the profile view model bound to them. These include
 * the scroll view with its three profile sections, the scroll indicator and the refresh layout. A
 * subclass supplies every view through the constructor and handles change tracking. The fields are
 * final, so the set of views is fixed once the binding is built.
 */
package com.mellaza.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellaza.modes.settings.fragments.showprofile.ShowProfileViewModel;
import com.mellaza.views.CapBackgroundConstrainedLayout_;
import com.mellaza.views.modes.overview.ScrollDownIndicator_;
import com.mellaza.views.modes.settings.showprofile.GeneralBaseProfileView_;
import com.mellaza.views.modes.settings.showprofile.ProfileAdditionalInfoView_;
import com.mellaza.views.modes.settings.showprofile.ProfileBusinessInfoView_;

public abstract class ShowProfileFragmentBinding extends ViewDataBinding {
  public final ProfileAdditionalInfoView_ additionalInfoView;

  /**
   * In the subclass this is the layout's root, slot 0 of the mapped bindings.
   */
  public final CapBackgroundConstrainedLayout_ rootLayout;

  public final GeneralBaseProfileView_ baseProfileView;

  public final ProfileBusinessInfoView_ businessInfoView;

  public final Guideline guideline;

  public final ScrollDownIndicator_ scrollDownIndicator;

  public final ScrollView scrollView;

  public final SwipeRefreshLayout refreshLayout;

  public final Toolbar toolbar;

  protected ShowProfileViewModel viewModel;

  /**
   * The subclass casts each slot to the parameter type at the same position, so reordering these
   * parameters means reordering its casts too.
   */
  protected ShowProfileFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProfileAdditionalInfoView_ additionalInfoView, CapBackgroundConstrainedLayout_ rootLayout,
      GeneralBaseProfileView_ baseProfileView, ProfileBusinessInfoView_ businessInfoView,
      Guideline guideline, ScrollDownIndicator_ scrollDownIndicator, ScrollView scrollView,
      SwipeRefreshLayout refreshLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalInfoView = additionalInfoView;
    this.rootLayout = rootLayout;
    this.baseProfileView = baseProfileView;
    this.businessInfoView = businessInfoView;
    this.guideline = guideline;
    this.scrollDownIndicator = scrollDownIndicator;
    this.scrollView = scrollView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  /**
   * The subclass stores the model, sets its view-model bit and requests a rebind.
   */
  public abstract void setViewModel(ShowProfileViewModel viewModel);
}
