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
    readArguments();
    restoreBitmap(savedInstanceState);
  }

  private void readArguments() {
    Bundle args = e0();
    if (args != null) {
      if (args.containsKey("picture-url")) {
        pictureUrl = args.getString("picture-url");
      }
      if (args.containsKey("round")) {
        round = args.getBoolean("round");
      }
      if (args.containsKey("profile")) {
        profile = (UserProfile) args.getParcelable("profile");
      }
    }
  }

  private void restoreBitmap(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    selectedBitmap = (Bitmap) savedInstanceState.getParcelable("selectedBitmap");
  }

  @Override
  public void D1(Bundle outState) {
    super.D1(outState);
    outState.putParcelable("selectedBitmap", selectedBitmap);
  }

  @Override
  public View l1(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    rootView=super.l1(inflater, container, savedInstanceState);
    if (rootView==null) {
    	rootView=inflater.inflate(R.layout.fragment_picture, container, false);
    }
    return rootView;
  }

  @Override
  public void G1(View view, Bundle savedInstanceState) {
    super.G1(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  @Override
  public void h1(Bundle savedInstanceState) {
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectState(savedInstanceState);
    super.h1(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  public void o1() {
    super.o1();
    rootView=null;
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
  public void c1(int requestCode, int resultCode,
      Intent data) {
    super.c1(requestCode, resultCode, data);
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
