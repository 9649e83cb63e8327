/*
 * Builds the profile picture screen on ProfilePictureFragment. Before super.onCreate, onCreate
 * registers the listener, copies the picture-url, round and profile arguments into fields, and
 * restores the selected bitmap from saved state. onSaveInstanceState writes the bitmap back under
 * the same key. After view creation, onViewChanged binds the circular image view and toolbar and
 * calls setupViews. onActivityResult sends code 200 to handlePickResult and 203 to
 * handleCropResult.
 */
package com.mellaza.modes.settings.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.mellaza.R;
import com.mellaza.common.models.user.UserProfile;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class PictureFragment_ extends ProfilePictureFragment implements HasViews, OnViewChangedListener {
  private View rootView;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (rootView == null ? null : (T) rootView.findViewById(id));
  }

  private void injectState(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments and saved state are applied before super.onCreate, so the superclass already sees
    // fallbackImageUrl, circularCrop, profile and selectedBitmap.
    readArguments();
    restoreBitmap(savedInstanceState);
  }

  private void readArguments() {
    Bundle args = getArguments();
    // Each key is checked on its own, so an absent key leaves that field at its current value
    // instead of overwriting it with a default.
    if (args != null) {
      if (args.containsKey("picture-url")) {
        fallbackImageUrl = args.getString("picture-url");
      }
      if (args.containsKey("round")) {
        circularCrop = args.getBoolean("round");
      }
      if (args.containsKey("profile")) {
        profile = (UserProfile) args.getParcelable("profile");
      }
    }
  }

  private void restoreBitmap(Bundle savedInstanceState) {
    // A null bundle means a first creation with nothing to restore, and selectedBitmap keeps its
    // current value.
    if (savedInstanceState == null) {
      return;
    }
    // A saved state without this key sets selectedBitmap to null, because Bundle.getParcelable
    // returns null for a missing mapping.
    selectedBitmap = (Bitmap) savedInstanceState.getParcelable("selectedBitmap");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The key matches the one restoreBitmap reads, and since Bitmap is Parcelable the whole image
    // goes into the saved-state bundle.
    outState.putParcelable("selectedBitmap", selectedBitmap);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    rootView=super.onCreateView(inflater, container, savedInstanceState);
    if (rootView==null) {
    	rootView=inflater.inflate(R.layout.fragment_picture, container, false);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The notification follows super.onViewCreated, so setupViews sees the superclass's view setup
    // done and both views bound.
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView=null;
    // Clearing the image view and toolbar releases the old hierarchy, while selectedBitmap and the
    // argument fields stay for the next view.
    profileImageView = null;
    toolbar = null;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    profileImageView = (CircleImageView) finder.internalFindViewById(R.id.profilePictureView);
    toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
    setupViews();
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Codes 200 and 203 each go to their own handler with resultCode and data, and other codes
    // fall through untouched after the superclass call.
    switch (requestCode) {
      case 200: {
        handlePickResult(resultCode, data);
        break;
      }
      case 203: {
        handleCropResult(resultCode, data);
        break;
      }
      default: {
        break;
      }
    }
  }
}
