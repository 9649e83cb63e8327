/*
 * Binds the layout fragment_offer_transport_type to the view fields of TransportTypeBaseFragment
 * through an OnViewChangedNotifier. onCreate registers this fragment with its own notifier, and
 * onCreateView inflates the layout into rootView. onViewCreated then fires onViewChanged, which
 * looks up the toolbar and six transport buttons, wires each click to the matching base handler,
 * and calls setupViews last. onDestroyView drops the root and every view reference.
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

public final class OfferTransportTypeFragment_
    extends TransportTypeBaseFragment
    implements HasViews, OnViewChangedListener {
  /**
   * Notifier owned by this fragment; onCreate registers the fragment on it, and onViewCreated
   * fires it to deliver onViewChanged.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

  /**
   * Root of the inflated layout; every view lookup searches it, and it is null before onCreateView
   * and after onDestroyView.
   */
  private View rootView;

  private void injectFields(Bundle savedInstanceState) {
    // Registers with whichever notifier is current at the time; onCreate installs this fragment's
    // injector just before, so the registration lands on it.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // super runs first so the base class's view-created work is done before the fields are bound
    // and setupViews is called.
    injector.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.toolBar = hasViews.internalFindViewById(R.id.toolbar);
    this.carButton = hasViews.internalFindViewById(R.id.carButton);
    this.truckButton = hasViews.internalFindViewById(R.id.truckButton);
    this.busButton = hasViews.internalFindViewById(R.id.busButton);
    this.trainButton = hasViews.internalFindViewById(R.id.trainButton);
    this.planeButton = hasViews.internalFindViewById(R.id.planeButton);
    this.shipButton = hasViews.internalFindViewById(R.id.shipButton);
    // A button missing from the layout gets no listener, but the base class's applyState reads all
    // six buttons through throwing getters once the category emits.
    if (carButton != null) {
      this.carButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onCarClick();
        }
      });
    }
    if (truckButton != null) {
      this.truckButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onTruckClick();
        }
      });
    }
    if (busButton != null) {
      this.busButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onBusClick();
        }
      });
    }
    if (trainButton != null) {
      this.trainButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onTrainClick();
        }
      });
    }
    if (planeButton != null) {
      this.planeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onPlaneClick();
        }
      });
    }
    if (shipButton != null) {
      this.shipButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onShipClick();
        }
      });
    }
    // Called last because the base toolbar and observer code read the fields assigned above
    // through getters that throw while a field is null.
    setupViews();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // replaceNotifier installs this injector and returns the one it replaced, which is restored
    // after super.onCreate so the current notifier is not left changed.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Nullable
  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // A view returned by super is kept; only when it is null is the layout inflated, with
    // attachToRoot false because the fragment framework attaches the returned view itself.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_offer_transport_type, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these stops the fragment from holding views of a destroyed hierarchy; the next
    // onViewCreated binds them again.
    rootView = null;
    this.toolBar = null;
    this.carButton = null;
    this.truckButton = null;
    this.busButton = null;
    this.trainButton = null;
    this.planeButton = null;
    this.shipButton = null;
  }

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Returns null instead of throwing when no view exists yet or the view has been destroyed.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }
}
