/*
 * Detail screen for one license. onCreate registers this fragment with its own notifier and reads
 * the license argument, and onCreateView inflates fragment_show_license. onViewCreated fires the
 * notifier, so onViewChanged looks up the toolbar, container and text view and then calls
 * populateLicense. The license is read before the views exist, so populateLicense finds it already
 * set.
 */
package com.mellaza.modes.settings.fragments.licenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellaza.R;
import com.mellaza.common.models.ThirdPartyLicense;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class ShowLicenseFragment_ extends BaseLicenseFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> instances_ = new HashMap<>();

  private View rootView_;

  private void injectAndLoad(Bundle param_bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadLicenseArgument();
  }

  /**
   * Reads the key license written by the list screen. A missing bundle or key leaves license
   * unchanged, which is null on first creation, and populateLicense then shows no title or text.
   */
  private void loadLicenseArgument() {
    Bundle args = this.getArguments();
    if (args != null) {
      if (args.containsKey("license")) {
        this.license = (ThirdPartyLicense) args.getParcelable("license");
      }
    }
  }

  @Override()
  public void onViewCreated(View saved_instance_view_finder, Bundle savedInstanceState) {
    super.onViewCreated(saved_instance_view_finder, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  @Override()
  public void onViewChanged(HasViews finder) {
    // All three views must be bound before populateLicense, whose getters throw on any unset
    // field.
    this.toolbar = finder.<androidx.appcompat.widget.Toolbar>internalFindViewById(R.id.toolbar);
    this.backgroundContainer = finder.<com.mellaza.views.BaseCardLayout>internalFindViewById(R.id.backgroundContainer);
    this.licenseTextView = finder.<android.widget.TextView>internalFindViewById(R.id.licenseTextView);
    this.populateLicense();
  }

  @Override()
  public void onCreate(Bundle savedInstanceState) {
    // The listener registration inside injectAndLoad only reaches injector while it is the current
    // notifier, so it is swapped in before the call and the previous one restored after.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    this.injectAndLoad(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override()
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Uses the superclass's view if there is one. Otherwise it inflates the layout unattached,
    // leaving it to the fragment manager to place the view in container.
    rootView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView_ == null) {
      rootView_ = inflater.inflate(R.layout.fragment_show_license, container, false);
    }
    return rootView_;
  }

  @Override()
  public void onDestroyView() {
    // After this the getters throw until the next onViewChanged; license itself is kept.
    super.onDestroyView();
    rootView_ = null;
    this.toolbar = null;
    this.backgroundContainer = null;
    this.licenseTextView = null;
  }

  @Override()
  public <T extends View> T internalFindViewById(int id) {
    // Null when no view exists yet or the view has been destroyed.
    if (rootView_ == null) {
      return null;
    }
    return (T) rootView_.findViewById(id);
  }
}
