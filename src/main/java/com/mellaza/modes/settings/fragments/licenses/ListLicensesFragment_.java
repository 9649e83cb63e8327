/*
 * License list screen that binds views and moves work between threads around BaseLicensesFragment.
 * onCreate registers this fragment with its own notifier, and onCreateView inflates
 * fragment_list_licenses. onViewCreated fires the notifier, so onViewChanged looks up the views
 * and calls setUpViews. loadLicenses is pushed onto a background executor, while refreshAdapter is
 * posted to the UI thread. Because the base loadLicenses calls refreshAdapter through this
 * override, the list is built off the UI thread and the adapter is notified on it.
 */
package com.mellaza.modes.settings.fragments.licenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellaza.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class ListLicensesFragment_ extends BaseLicensesFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> instances_ = new HashMap<>();

  private View rootView_;

  private void injectDependencies(Bundle param_bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override()
  public void onViewCreated(View saved_instance_view_finder, Bundle savedInstanceState) {
    super.onViewCreated(saved_instance_view_finder, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  @Override()
  public void onViewChanged(HasViews finder) {
    // The view lookups must finish before setUpViews, whose getters throw on any unset field.
    this.toolbar = finder.<androidx.appcompat.widget.Toolbar>internalFindViewById(R.id.toolbar);
    this.licensesList = finder.<androidx.recyclerview.widget.RecyclerView>internalFindViewById(R.id.licensesList);
    this.backgroundContainer = finder.<com.mellaza.views.BaseCardLayout>internalFindViewById(R.id.backgroundContainer);
    this.setUpViews();
  }

  @Override()
  public void loadLicenses() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
        @Override()
        public void execute() {
          try {
            ListLicensesFragment_.super.loadLicenses();
          } catch (Throwable e) {
            // A load failure goes to the default uncaught exception handler instead of escaping
            // the executor task.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }
    });
  }

  @Override()
  public void refreshAdapter() {
    UiThreadExecutor.runTask("", new Runnable() {
        @Override()
        public void run() {
          ListLicensesFragment_.super.refreshAdapter();
        }
    }, 0L);
  }

  @Override()
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener attaches to whichever notifier is current. So injector is
    // swapped in before injectDependencies and the previous notifier restored afterwards;
    // otherwise this fragment would be registered on a different notifier.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    this.injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override()
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Uses the superclass's view if it supplies one. Otherwise it inflates the layout without
    // attaching it, because the fragment manager adds the returned view to container.
    rootView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView_ == null) {
      rootView_ = inflater.inflate(R.layout.fragment_list_licenses, container, false);
    }
    return rootView_;
  }

  @Override()
  public void onDestroyView() {
    // Clears the view references, so the getters throw until onViewChanged binds new views; the
    // licenses list is kept.
    super.onDestroyView();
    rootView_ = null;
    this.toolbar = null;
    this.licensesList = null;
    this.backgroundContainer = null;
  }

  @Override()
  public <T extends View> T internalFindViewById(int id) {
    // Returns null when there is no view, that is before onCreateView or after onDestroyView.
    if (rootView_ == null) {
      return null;
    }
    return (T) rootView_.findViewById(id);
  }
}
