/*
 * Inflates fragment_offer_wrapper and, once the view exists, looks up the nested navigation host
 * so navHostFragment points at it. onCreate registers this fragment with its own notifier, and
 * onViewCreated fires that notifier to reach onViewChanged. It uses the same notifier lifecycle as
 * the other offer screens but binds no views or clicks of its own.
 */
package com.mellaza.modes.offer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import com.mellaza.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class OfferWrapperFragment_
    extends OfferWrapperBaseFragment
    implements HasViews, OnViewChangedListener {
  /**
   * Notifier fired from onViewCreated; its only effect is to call onViewChanged on this fragment.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

  private View rootView;

  private void injectFields(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The host is looked up in the child fragment manager because it sits inside this fragment's
    // layout. The result is null if no fragment has the id offerHostFragment, and the cast throws
    // ClassCastException if the fragment there is not a NavHostFragment.
    this.navHostFragment =  (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.offerHostFragment);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The current notifier is swapped for this fragment's injector only while it registers itself,
    // and is restored after super.onCreate.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Nullable
  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_offer_wrapper, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Only the root is cleared here; navHostFragment keeps its last value until onViewChanged
    // assigns it again.
    rootView = null;
  }

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    return rootView == null ? null : (T) rootView.findViewById(id);
  }
}
