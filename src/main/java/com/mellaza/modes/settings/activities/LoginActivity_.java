/*
 * Runs the login screen on top of SettingsFragmentActivity and reports each content change through
 * an OnViewChangedNotifier from AndroidAnnotations. onCreate makes this instance's notifier the
 * current one only while super.onCreate runs, then sets the login layout. Each setContentView
 * overload calls the superclass first and then notifies listeners. internalFindViewById is how
 * those notified listeners look up views by id.
 */
package com.mellaza.modes.settings.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mellaza.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class LoginActivity_ extends SettingsFragmentActivity implements HasViews {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

  private void injectExtras(Bundle savedInstanceState) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current, so listeners registered during
    // super.onCreate attach to this activity's injector, and the earlier notifier is put back
    // afterwards.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // The layout is set after the notifier is restored, but the notification still fires because
    // setContentView uses the injector field directly.
    setContentView(R.layout.activity_login);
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
