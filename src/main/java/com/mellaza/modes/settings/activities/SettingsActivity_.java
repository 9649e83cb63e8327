/*
 * Runs the settings screen on SettingsSectionActivity and notifies view listeners on every content
 * change. It also offers a builder for starting the screen from a support fragment. createBuilder
 * uses the fragment's host activity as the intent context. startForResult then picks the launch
 * route in order: the support fragment, a platform fragment, the context activity, and finally a
 * plain startActivity that returns no result.
 */
package com.mellaza.modes.settings.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.mellaza.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("Registered")
public final class SettingsActivity_ extends SettingsSectionActivity implements HasViews {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

  private void injectExtras(Bundle savedInstanceState) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    setContentView(R.layout.activity_settings);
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

  /**
   * The returned builder inherits the intent and options handling of AndroidAnnotations'
   * ActivityIntentBuilder; callers finish with startForResult or a start call.
   */
  public static SettingsActivityBuilder createBuilder(Fragment fragment) {
    return new SettingsActivityBuilder(fragment);
  }

  public static class SettingsActivityBuilder extends ActivityIntentBuilder<SettingsActivityBuilder> {
      private Fragment supportFragment;

      private android.app.Fragment nativeFragment;

      public SettingsActivityBuilder(Fragment supportFragment) {
          // The fragment must already be attached to an activity, because its activity becomes the
          // context and the intent target is this class.
          super(supportFragment.getActivity(), SettingsActivity_.class);
          this.supportFragment = supportFragment;
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
          // The constructor dereferences the fragment, so it is non-null here, and starting
          // through the fragment sends the result to that fragment's onActivityResult with the
          // same requestCode.
          if (supportFragment != null) {
              supportFragment.startActivityForResult(intent, requestCode);
          } else if (nativeFragment != null) {
              nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
          } else if (context instanceof Activity) {
              ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
              // A context that is not an Activity cannot receive results, so requestCode is not
              // used and the activity is simply started.
              context.startActivity(intent, lastOptions);
          }
          // The returned starter wraps the context so a caller can chain follow-up steps such as a
          // transition.
          return new PostActivityStarter(context);
      }

  }

}
