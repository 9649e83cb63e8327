/*
 * Builds the change-password screen. onCreate registers the fragment as a view-changed listener
 * and sets app, and onCreateView inflates the layout unless the superclass already returned a
 * view. onViewCreated then fires onViewChanged, which binds the toolbar and the three password
 * fields, wires the save button to submitChange and calls setupToolbar. onDestroyView clears every
 * bound view, and they are bound again the next time a view is created.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class ChangePasswordFragment_ extends ChangePasswordFragment implements HasViews, OnViewChangedListener {
  private View rootView;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView there is no root, so every lookup returns null
    // instead of searching a stale hierarchy.
    return (rootView == null ? null : (T) rootView.findViewById(id));
  }

  private void injectDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // app is assigned before super.onCreate, so the superclass creation code can already use it.
    app = MellaZa_.getInstance();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    // The superclass gets the first chance to supply a view. Only a null result falls back to
    // inflating fragment_change_password with attachToRoot false, because the fragment manager
    // attaches the view itself.
    rootView=super.onCreateView(inflater, container, savedInstanceState);
    if (rootView==null) {
    	rootView=inflater.inflate(R.layout.fragment_change_password, container, false);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The notification comes after super.onViewCreated, so the superclass runs before any view
    // fields are bound.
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
    // Clearing the root and the view fields keeps the fragment from holding the old hierarchy
    // while it lives on without a view, for example on the back stack.
    rootView=null;
    toolbar = null;
    oldPasswordEt = null;
    newPasswordEt = null;
    newPasswordRepeatEt = null;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
    oldPasswordEt = (EditText) finder.internalFindViewById(R.id.input_old_password);
    newPasswordEt = (EditText) finder.internalFindViewById(R.id.input_new_password);
    newPasswordRepeatEt = (EditText) finder.internalFindViewById(R.id.input_new_password_repeat);
    View view_saveButton = finder.internalFindViewById(R.id.saveButton);
    // If the layout has no save button, no click handler is set and binding carries on.
    if (view_saveButton!=null) {
      view_saveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          submitChange();
        }
      });
    }
    // setupToolbar is called last, once toolbar has been assigned from the layout.
    setupToolbar();
  }
}
