/*
 * Fragment for choosing a city that inflates its layout through data binding, looks up its
 * toolbar, header and list once the view exists, and routes toolbar items to the base fragment.
 * onCreate installs a notifier so that registering this fragment as a view-changed listener ties
 * it to its own injector. onViewCreated then fires the lookup, which ends in setupView.
 * onDestroyView unbinds and drops every view reference so none outlive the view.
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
import com.mellaza.databinding.CityListFragmentBinding;
import com.mellaza.views.modes.choosewaypoint.WaypointHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class ChooseCityFragment_ extends ChooseWaypointFragment implements HasViews, OnViewChangedListener {
   private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
   private final Map<Class<?>, Object> components = new HashMap<>();
   private View rootView;
   private ViewDataBinding binding2;

   private void setUpInjection(Bundle savedInstanceState) {
      // Registers with whatever notifier is current, which is this.injector because onCreate
      // swapped it in just before this call.
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.app = MellaZa_.getInstance();
      // Without this the framework would not call onCreateOptionsMenu for this fragment.
      this.setHasOptionsMenu(true);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      T view;
      // Returns null before onCreateView has run or after onDestroyView, so every lookup in
      // onViewChanged can be null at those times.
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
      this.chooseCityHeader = (WaypointHeader)hasViews.internalFindViewById(com.mellaza.R.id.chooseCityHeader);
      this.cityListView = (RecyclerView)hasViews.internalFindViewById(com.mellaza.R.id.cityListView);
      // The cast requires the fragment_choose_city binding to be a CityListFragmentBinding, and
      // the typed field is filled before setupView runs.
      this.binding = (CityListFragmentBinding)this.binding2;
      this.setupView();
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(com.mellaza.R.menu.toolbar_choose_waypoint, menu);
      // Runs after inflation, on the menu just filled from toolbar_choose_waypoint.
      this.setupSearchView(menu);
      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
      // Inflates only when the base class returned no view; binding2 then keeps the data binding
      // for onViewChanged and for unbinding.
      if(this.rootView == null) {
         ViewDataBinding inflatedBinding = DataBindingUtil.inflate(LayoutInflater.from(this.getActivity()), com.mellaza.R.layout.fragment_choose_city, container, false);
         this.binding2 = inflatedBinding;
         View root = inflatedBinding.getRoot();
         this.rootView = root;
      }

      return this.rootView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.rootView = null;
      // Unbinding releases the binding's hold on the views before the references are cleared.
      this.binding2.unbind();
      this.binding2 = null;
      this.toolBar = null;
      this.chooseCityHeader = null;
      this.cityListView = null;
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
      // The home item finishes the activity, the check mark sends the selected waypoint, and any
      // other item goes to the base class.
      if(itemId == android.R.id.home) {
         this.finishActivity();
         handled = true;
      } else if(itemId == com.mellaza.R.id.finishedCheckMark) {
         this.sendSelectedWayPoint();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }
}
