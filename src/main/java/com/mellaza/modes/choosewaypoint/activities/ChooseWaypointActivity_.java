/*
 * Concrete activity for the waypoint screen that reads the departure flag from the launching
 * intent and lets views be injected once content is set. Extras are read before the base onCreate
 * runs, and again whenever setIntent supplies a new intent. Each setContentView overload notifies
 * the injection helper after the views exist.
 */
package com.mellaza.modes.choosewaypoint.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mellaza.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class ChooseWaypointActivity_ extends ChooseWaypointBaseActivity implements HasViews {
   private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
   private final Map<Class<?>, Object> components = new HashMap<>();

   private void initFromBundle(Bundle savedInstanceState) {
      this.readIntentExtras();
   }

   private void readIntentExtras() {
      Bundle extras = this.getIntent().getExtras();
      // The flag is only overwritten when the key is present, so without it isDeparture keeps its
      // current value, which starts as null; the stored value is read as a Serializable and cast
      // to Boolean.
      if(extras != null && extras.containsKey("choose_waypoint_is_departure")) {
         this.isDeparture = (Boolean)extras.getSerializable("choose_waypoint_is_departure");
      }

   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return this.findViewById(id);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The helper is the current notifier only during super.onCreate, so listeners registered
      // there attach to this activity's helper; the previous notifier is restored afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
      this.initFromBundle(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // Setting the layout goes through the override below, which fires the view-changed
      // notification.
      this.setContentView(R.layout.activity_choose_waypoint);
   }

   @Override
   public void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      this.injectionHelper.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.injectionHelper.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.injectionHelper.notifyViewChanged(this);
   }

   @Override
   public void setIntent(Intent intent) {
      super.setIntent(intent);
      // Re-reads extras so isDeparture follows the newest intent.
      this.readIntentExtras();
   }
}
