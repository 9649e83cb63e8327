/*
 * Builds the login screen on LoginFragment. onCreate registers a view-changed listener and sets
 * app. After the view is created, onViewChanged binds the header views, email and password inputs,
 * and the Facebook and Google buttons. It wires clicks for login, Google sign-in, register and
 * forgot-password to superclass methods, then calls setupToolbar. submitLogin is re-posted to the
 * main thread, and onActivityResult sends request code 9001 to the Google result handler.
 * onDestroyView nulls every bound view.
 */
package com.mellaza.modes.settings.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.mellaza.MellaZa_;
import com.mellaza.R;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.mellaza.views.modes.settings.CategoryHeaderView;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class LoginFragment_ extends LoginFragment implements HasViews, OnViewChangedListener {
  private View rootView;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lookups return null once rootView is cleared in onDestroyView, so late binding cannot reach
    // a destroyed hierarchy.
    return (rootView == null ? null : (T) rootView.findViewById(id));
  }

  private void injectDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // app is set before super.onCreate, so LoginFragment's creation code can rely on it.
    app = MellaZa_.getInstance();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    rootView=super.onCreateView(inflater, container, savedInstanceState);
    if (rootView==null) {
    	// This is the fallback layout, used only when super.onCreateView returns no view; it is
    	// not attached to the container because the fragment manager does that.
    	rootView=inflater.inflate(R.layout.fragment_login, container, false);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView=null;
    // Every field bound in onViewChanged is cleared here, including both header views and the
    // sign-in buttons, and they are looked up again on the next view creation.
    toolBar = null;
    loginHeaderView = null;
    loginHeaderView2 = null;
    loginHeaderContainer = null;
    mailInput = null;
    passwordInput = null;
    fbLoginButton = null;
    googleSignInButton = null;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    toolBar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
    loginHeaderView = (CategoryHeaderView) finder.internalFindViewById(R.id.loginHeaderView);
    loginHeaderView2 = (CategoryHeaderView) finder.internalFindViewById(R.id.loginHeaderView2);
    loginHeaderContainer = (FrameLayout) finder.internalFindViewById(R.id.loginHeaderContainer);
    mailInput = (EditText) finder.internalFindViewById(R.id.input_email);
    passwordInput = (EditText) finder.internalFindViewById(R.id.input_password);
    fbLoginButton = (LoginButton) finder.internalFindViewById(R.id.fbLoginButton);
    googleSignInButton = (SignInButton) finder.internalFindViewById(R.id.googleSignInButton);
    // These three views are kept only as locals because they need click handlers, not fields.
    View view_loginButton = finder.internalFindViewById(R.id.loginButton);
    View view_registerButton = finder.internalFindViewById(R.id.registerButton);
    View view_forgot_password = finder.internalFindViewById(R.id.forgot_password);
    if (view_loginButton!=null) {
      view_loginButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onLoginClick();
        }
      });
    }
    // The Google button is both a field and a click target, so its handler is attached after the
    // field assignment and guarded against a missing view. fbLoginButton is bound but gets no
    // click handler here.
    if (googleSignInButton!=null) {
      googleSignInButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onGoogleLoginClick();
        }
      });
    }
    if (view_registerButton!=null) {
      view_registerButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          navigateToRegister();
        }
      });
    }
    if (view_forgot_password!=null) {
      view_forgot_password.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          navigateToForgotPassword();
        }
      });
    }
    // setupToolbar runs after toBar and the other views are bound.
    setupToolbar();
  }
  @Override
  public void submitLogin(final AuthCredentialType event) {
      // runTask posts the superclass call to the main thread with zero delay. This method
      // therefore returns before the login logic runs, even when called on the main thread, and
      // background callers can invoke it.
      UiThreadExecutor.runTask("", new Runnable() {
          @Override
          public void run() {
            // The qualified super call reaches LoginFragment's implementation directly; calling
            // submitLogin here would re-enter this override and post again without end.
            LoginFragment_.super.submitLogin(event);
          }
      }, 0L);
  }
  @Override
  public void onActivityResult(int requestCode,
      int resultCode, Intent data) {
    // The superclass sees every result first, and then only requestCode 9001 is handed on with its
    // resultCode and data; other codes are ignored here.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 9001: {
        handleGoogleActivityResult(resultCode, data);
        break;
      }
      default: {
        break;
      }
    }
  }
}
