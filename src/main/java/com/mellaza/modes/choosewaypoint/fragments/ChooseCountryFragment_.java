package com.mellaza.modes.choosewaypoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.MellaZa_;
import com.mellaza.databinding.CountryListFragmentBinding;
import com.mellaza.views.modes.choosewaypoint.ContinentHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class ChooseCountryFragment_ extends ChooseCountryFragment implements HasViews, OnViewChangedListener {
   private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
   private final Map<Class<?>, Object> components = new HashMap<>();
   private View rootView;
   private ViewDataBinding binding3;

   private void setUpInjection(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.app = MellaZa_.getInstance2();
      this.u2(true);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      T view;
      if(this.rootView == null) {
         view = null;
      } else {
         view = this.rootView.findViewById(id);
      }

      return view;
   }

   @Override
   public void G1(View view, Bundle savedInstanceState) {
      super.G1(view, savedInstanceState);
      this.injector.notifyViewChanged(this);
   }

   @Override
   public void onViewChanged(HasViews hasViews) {
      this.toolBar = (Toolbar)hasViews.internalFindViewById(com.mellaza.R.id.toolbar);
      this.chooseCountryHeader = (ContinentHeader)hasViews.internalFindViewById(com.mellaza.R.id.chooseCountryHeader);
      this.countryListView = (RecyclerView)hasViews.internalFindViewById(com.mellaza.R.id.countryListView);
      this.binding = (CountryListFragmentBinding)this.binding3;
      this.setUpFragment();
   }

   @Override
   public void k1(Menu menu, MenuInflater inflater) {
      inflater.inflate(com.mellaza.R.menu.toolbar_choose_waypoint, menu);
      this.setUpSearchView(menu);
      super.k1(menu, inflater);
   }

   @Override
   public View l1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = super.l1(inflater, container, savedInstanceState);
      if(this.rootView == null) {
         ViewDataBinding inflatedBinding = DataBindingUtil.inflate(LayoutInflater.from(this.Z()), com.mellaza.R.layout.fragment_choose_country, container, false);
         this.binding3 = inflatedBinding;
         View root = inflatedBinding.getRoot();
         this.rootView = root;
      }

      return this.rootView;
   }

   @Override
   public void o1() {
      super.o1();
      this.rootView = null;
      this.binding3.O();
      this.binding3 = null;
      this.toolBar = null;
      this.chooseCountryHeader = null;
      this.countryListView = null;
   }

   @Override
   public void h1(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.setUpInjection(savedInstanceState);
      super.h1(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   @Override
   public boolean v1(MenuItem item) {
      int itemId = item.getItemId();
      boolean handled;
      if(itemId == android.R.id.home) {
         this.returnToActivity();
         handled = true;
      } else if(itemId == com.mellaza.R.id.finishedCheckMark) {
         this.goToWayPoint();
         handled = true;
      } else {
         handled = super.v1(item);
      }

      return handled;
   }
}
