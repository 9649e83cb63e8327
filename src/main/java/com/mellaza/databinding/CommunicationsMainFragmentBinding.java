/*
 * Abstract binding for a layout with a tab bar, a pager, a toolbar, two lists, two info layouts
 * and two swipe-refresh layouts. Every view is handed to the constructor and kept in a final
 * field. Storing the CommunicationsMainViewModel is left to a subclass through setViewModel, and
 * no getter for mViewModel is declared here.
 */
package com.mellaza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.mellaza.modes.communication.CommunicationsMainViewModel;
import com.mellaza.views.layouts.RecyclerViewInfoLayout_;
import com.google.android.material.tabs.TabLayout;

public abstract class CommunicationsMainFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView firstList;
  @NonNull
  public final RecyclerView secondList;
  @NonNull
  public final RecyclerViewInfoLayout_ infoLayout1;
  @NonNull
  public final SwipeRefreshLayout refreshLayout1;
  @NonNull
  public final RecyclerViewInfoLayout_ infoLayout2;
  @NonNull
  public final SwipeRefreshLayout refreshLayout2;
  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final ViewPager viewPager;

  protected CommunicationsMainViewModel mViewModel;

  protected CommunicationsMainFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView firstList, RecyclerView secondList,
      RecyclerViewInfoLayout_ infoLayout1, SwipeRefreshLayout refreshLayout1,
      RecyclerViewInfoLayout_ infoLayout2, SwipeRefreshLayout refreshLayout2, TabLayout tabLayout,
      Toolbar toolbar, ViewPager viewPager) {
    // Arguments must follow the parameter order exactly. Several parameters share a type, so a
    // swapped pair, such as the two lists or the two refresh layouts, would still compile.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstList = firstList;
    this.secondList = secondList;
    this.infoLayout1 = infoLayout1;
    this.refreshLayout1 = refreshLayout1;
    this.infoLayout2 = infoLayout2;
    this.refreshLayout2 = refreshLayout2;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable CommunicationsMainViewModel viewModel);
}
