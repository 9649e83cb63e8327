/*
 * Builds the account registration screen on RegisterFragment. onCreate registers a view-changed
 * listener and sets app. After the view is created, onViewChanged binds the toolbar, email and two
 * password inputs, wires the register button to submitIfValid and calls setupToolbar.
 * registerAccount is overridden to post the superclass logic to the main thread, and onDestroyView
 * clears all bound views.
 */
package com.mellaza.modes.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.mellaza.MellaZa_;
import com.mellaza.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class RegisterFragment_ extends RegisterFragment implements HasViews, OnViewChangedListener {
  private View rootView;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // This returns null without a root view, so binding before creation or after destruction
    // leaves the fields null.
    return (rootView == null ? null : (T) rootView.findViewById(id));
  }

  private void injectDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // app is injected before super.onCreate, so RegisterFragment can use it during creation.
    app = MellaZa_.getInstance();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    rootView=super.onCreateView(inflater, container, savedInstanceState);
    if (rootView==null) {
    	// The register layout is inflated only when the superclass returns no view, and it is left
    	// unattached for the fragment manager to add.
    	rootView=inflater.inflate(R.layout.fragment_register, container, false);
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
    // Clearing the root and inputs here matches what onViewChanged binds, so a recreated view gets
    // fresh references.
    rootView=null;
    toolbar = null;
    mailInput = null;
    firstPasswordInput = null;
    secondPasswordInput = null;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
    mailInput = (EditText) finder.internalFindViewById(R.id.input_email);
    firstPasswordInput = (EditText) finder.internalFindViewById(R.id.input_password_first);
    secondPasswordInput = (EditText) finder.internalFindViewById(R.id.input_password_second);
    View view_registerButton = finder.internalFindViewById(R.id.registerButton);
    // A missing register button simply leaves no click handler; the button is the only entry to
    // submitIfValid here.
    if (view_registerButton!=null) {
      view_registerButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          submitIfValid();
        }
      });
    }
    setupToolbar();
  }
  @Override
  public void registerAccount() {
      // The superclass work is posted with zero delay, so registerAccount returns at once and the
      // registration runs on the main thread afterwards, whatever thread called it.
      UiThreadExecutor.runTask("", new Runnable() {
          @Override
          public void run() {
            // The qualified super call avoids re-entering this override, which would post the task
            // again without end.
            RegisterFragment_.super.registerAccount();
          }
      }, 0L);
  }
}
