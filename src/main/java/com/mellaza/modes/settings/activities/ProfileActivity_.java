/*
 * Runs the profile screen. During onCreate the activity registers itself as a view-changed
 * listener, and the profile layout is inflated afterwards. setContentView then fires
 * onViewChanged, which fetches the settings NavHostFragment from the fragment manager and
 * navigates it straight to the profile destination. This order matters: showProfileFragment needs
 * settingsHostFragment to be assigned first, otherwise the getter throws.
 */
package com.mellaza.modes.settings.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.mellaza.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("Registered")
public final class ProfileActivity_ extends NavHostSettingsActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

  private Fragment findFragment(int id) {
    return(getSupportFragmentManager().findFragmentById(id));
  }

  private void injectExtras(Bundle savedInstanceState) {
    // This is called inside onCreate's notifier swap, so the registration lands on this instance's
    // injector, which setContentView fires later.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // This can only run after a layout is set, so the fragment declared in activity_profile can be
    // found. findFragmentById returns null for an unknown id, and the getter would then throw.
    // Each setContentView call repeats the lookup and the navigation.
    settingsHostFragment = (NavHostFragment) findFragment(R.id.settingsHostFragment);
    showProfileFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    setContentView(R.layout.activity_profile);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }
}
