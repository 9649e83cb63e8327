/*
 * Fragment for choosing a country that inflates its layout through data binding, finds its
 * toolbar, continent header and country list once the view exists, and hands the binding to the
 * base fragment before setUpFragment runs. Its toolbar menu gets a search view, the check mark
 * moves on through goToWayPoint, and the home item returns to the activity. onCreate, registration
 * and onViewCreated use the same notifier hand-off as the city fragment, and onDestroyView unbinds
 * and clears every view reference.
 */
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
      // Attaches to this.injector, which onCreate made current right before this call.
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.app = MellaZa_.getInstance();
      // Without this the framework would not call onCreateOptionsMenu, and the search view would
      // never be set up.
      this.setHasOptionsMenu(true);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      T view;
      // Null until onCreateView has run and again after onDestroyView.
      if(this.rootView == null) {
         view = null;
      } else {
         view = this.rootView.findViewById(id);
      }

      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.injector.notifyViewChanged(this);
   }

   @Override
   public void onViewChanged(HasViews hasViews) {
      this.toolBar = (Toolbar)hasViews.internalFindViewById(com.mellaza.R.id.toolbar);
      this.chooseCountryHeader = (ContinentHeader)hasViews.internalFindViewById(com.mellaza.R.id.chooseCountryHeader);
      this.countryListView = (RecyclerView)hasViews.internalFindViewById(com.mellaza.R.id.countryListView);
      // The cast requires the fragment_choose_country binding to be a CountryListFragmentBinding;
      // binding3 is null here if the base class supplied the view.
      this.binding = (CountryListFragmentBinding)this.binding3;
      this.setUpFragment();
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(com.mellaza.R.menu.toolbar_choose_waypoint, menu);
      // Runs after inflation, on the menu just filled from toolbar_choose_waypoint.
      this.setUpSearchView(menu);
      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
      // Data-binding inflation happens only when the base class returned no view, and binding3
      // keeps the binding for onViewChanged and onDestroyView.
      if(this.rootView == null) {
         ViewDataBinding inflatedBinding = DataBindingUtil.inflate(LayoutInflater.from(this.getActivity()), com.mellaza.R.layout.fragment_choose_country, container, false);
         this.binding3 = inflatedBinding;
         View root = inflatedBinding.getRoot();
         this.rootView = root;
      }

      return this.rootView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.rootView = null;
      // Unbinds before the reference is dropped, so the binding no longer holds the destroyed
      // views.
      this.binding3.unbind();
      this.binding3 = null;
      this.toolBar = null;
      this.chooseCountryHeader = null;
      this.countryListView = null;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.setUpInjection(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      boolean handled;
      // Home returns to the activity, where the city fragment instead finishes it; the check mark
      // calls goToWayPoint.
      if(itemId == android.R.id.home) {
         this.returnToActivity();
         handled = true;
      } else if(itemId == com.mellaza.R.id.finishedCheckMark) {
         this.goToWayPoint();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }
}
