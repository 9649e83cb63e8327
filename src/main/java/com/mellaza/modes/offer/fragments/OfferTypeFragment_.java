/*
 * Binds the layout fragment_offer_type to the fields of OfferTypeBaseFragment. onCreate registers
 * this fragment with its own notifier, and onCreateView inflates the layout. onViewCreated fires
 * onViewChanged, which assigns the toolbar, the two buttons and the info text, wires the standard,
 * promotional and info clicks, and finally calls setupViews. onDestroyView clears the root and the
 * view fields again.
 */
package com.mellaza.modes.offer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellaza.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class OfferTypeFragment_ extends OfferTypeBaseFragment implements HasViews, OnViewChangedListener {
  /**
   * Notifier fired from onViewCreated to bind views; onCreate registers this fragment on it.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

  /**
   * Root view searched by internalFindViewById; null outside the span from onCreateView to
   * onDestroyView.
   */
  private View rootView;

  private void injectFields(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding happens after super.onViewCreated, so the fields and listeners are in place only
    // once the view exists.
    injector.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.toolBar = hasViews.internalFindViewById(R.id.toolbar);
    this.standardButton = hasViews.internalFindViewById(R.id.standardButton);
    this.promotionalButton = hasViews.internalFindViewById(R.id.promotionalButton);
    this.infoTextView = hasViews.internalFindViewById(R.id.infoTextView);
    // The info button is kept in a local variable, not a field, so only its click listener refers
    // to it and onDestroyView has nothing to clear for it.
    View infoButton = hasViews.internalFindViewById(R.id.infoButton);
    if (this.standardButton != null) {
      this.standardButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onStandardClick();
        }
      });
    }
    if (this.promotionalButton != null) {
      this.promotionalButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onPromotionalClick();
        }
      });
    }
    if (infoButton != null) {
      infoButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onInfoClick();
        }
      });
    }
    // Runs after every field is assigned, because setupViews reads the toolbar and both buttons
    // through throwing getters.
    setupViews();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The previous notifier is saved and restored after super.onCreate, so this injector is
    // current only while the fragment registers itself.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Nullable
  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // A view returned by super takes priority; otherwise the layout is inflated without attaching,
    // since the framework attaches the returned view.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_offer_type, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    this.toolBar = null;
    this.standardButton = null;
    this.promotionalButton = null;
    // Drops references to the destroyed view hierarchy; the next onViewCreated assigns them again.
    this.infoTextView = null;
  }

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    return rootView == null ? null : (T) rootView.findViewById(id);
  }
}
