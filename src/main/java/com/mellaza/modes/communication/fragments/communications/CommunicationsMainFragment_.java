/*
 * The main communications screen built on CommunicationsMainFragment. It sets the app, inflates
 * the main communications layout through data binding, and after the view exists looks up the
 * toolbar, pager, tabs, both lists and both info layouts by id before calling initialize. onCreate
 * registers this fragment with its own OnViewChangedNotifier, which onViewCreated fires to trigger
 * onViewChanged. onDestroyView unbinds and nulls every view field it assigned.
 */
package com.mellaza.modes.communication.fragments.communications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellaza.MellaZa_;
import com.mellaza.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class CommunicationsMainFragment_ extends CommunicationsMainFragment implements HasViews, OnViewChangedListener {

  /**
   * The notifier fired from onViewCreated; this fragment registers with it in onCreate.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> instanceCache = new HashMap<>();

  private View rootView;
  private ViewDataBinding dataBinding;

  private void initInjection(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = MellaZa_.getInstance();

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.injector.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews __injector__) {
    this.toolbar = (androidx.appcompat.widget.Toolbar)
        __injector__.internalFindViewById(R.id.toolbar);
    this.viewPager = (androidx.viewpager.widget.ViewPager)
        __injector__.internalFindViewById(R.id.viewpager);
    this.tabLayout = (com.google.android.material.tabs.TabLayout)
        __injector__.internalFindViewById(R.id.tablayout);
    this.myRequestsCommunicationList = (androidx.recyclerview.widget.RecyclerView)
        __injector__.internalFindViewById(R.id.myRequestsCommunicationList);
    this.myOffersCommunicationList = (androidx.recyclerview.widget.RecyclerView)
        __injector__.internalFindViewById(R.id.myOffersCommunicationList);
    this.requestsInfoLayout = (com.mellaza.views.layouts.InfoLayout)
        __injector__.internalFindViewById(R.id.requestsInfoLayout);
    this.offersInfoLayout = (com.mellaza.views.layouts.InfoLayout)
        __injector__.internalFindViewById(R.id.offersInfoLayout);
    this.binding = (com.mellaza.databinding.CommunicationsMainBinding) this.dataBinding;
    initialize();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is installed while initInjection registers the listener, and the
    // previous notifier is restored once super.onCreate returns.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the superclass wins. Only when it returns null is the layout inflated through
    // data binding and dataBinding set, which onViewChanged and onDestroyView then use.
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      this.dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_communications_main, container, false);
      this.rootView = this.dataBinding.getRoot();
    }
    return this.rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.rootView = null;
    // The binding is released first, then each view field is nulled so stale views from the
    // destroyed hierarchy are not kept.
    this.dataBinding.unbind();
    this.dataBinding = null;
    this.toolbar = null;
    this.viewPager = null;
    this.tabLayout = null;
    this.myRequestsCommunicationList = null;
    this.myOffersCommunicationList = null;
    this.requestsInfoLayout = null;
    this.offersInfoLayout = null;
  }

  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null when there is no root view, as before onCreateView or after onDestroyView.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }
}
