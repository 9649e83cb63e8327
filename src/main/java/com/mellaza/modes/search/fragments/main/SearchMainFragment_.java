/*
 * Extends SearchMainFragment so that its view fields, click handlers and child map fragment are
 * wired up through the fragment lifecycle. onCreate registers this object with its own notifier
 * and sets the app instance, and onCreateView keeps the parent's view or inflates the search
 * layout. onViewCreated then triggers onViewChanged, which looks up each view by id, attaches
 * listeners that call the parent's handler methods, finds the map child fragment and finally calls
 * initViews. onDestroyView clears rootView and the view fields, and activity results with codes 2
 * and 1 go to the departure and arrival handlers.
 */
package com.mellaza.modes.search.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellaza.R;

import java.util.HashMap;
import java.util.Map;

public final class SearchMainFragment_ extends SearchMainFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  /**
   * Per-instance notifier; onCreate makes it the current one so that the registration in
   * injectDependencies lands here and not on a notifier shared with other objects.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentMap = new HashMap<>();

  private View rootView;

  private void injectDependencies(Bundle savedInstanceState) {
    // Registration targets whatever notifier is current at this moment, so this call must stay
    // between the two replaceNotifier calls in onCreate.
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = com.mellaza.MellaZa_.getInstance();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null before onCreateView and after onDestroyView, so a lookup outside the view's lifetime
    // returns null instead of throwing.
    return (rootView == null) ? null : rootView.findViewById(id);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // views found while this fragment is created are reported to its own notifier
    final org.androidannotations.api.view.OnViewChangedNotifier oldViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Putting back the previous notifier keeps registrations made after this onCreate from
    // reaching viewInjector.
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(oldViewInjector);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Each View field assigned in onViewChanged is nulled here so the fragment keeps no reference
    // into a destroyed hierarchy; the fields are found again when a new view is created.
    rootView = null;
    mToolbar = null;
    topContainer = null;
    departureButton = null;
    arrivalButton = null;
    changeCitiesButton = null;
    dateSelectionContainer = null;
    arrowImageView = null;
    dateContainer = null;
    toleranceTextView = null;
    minusButton = null;
    plusButton = null;
    dateButton = null;
    passengerButton = null;
    seatButton = null;
    cargoButton = null;
    loadButton = null;
    searchButton = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      rootView = inflater.inflate(R.layout.fragment_search_main, container, false);
    }
    return rootView;
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
    // Each cast assumes the view with that id has the given type; a wrong type throws
    // ClassCastException here, while a missing id only leaves the field null.
    mToolbar = ((androidx.appcompat.widget.Toolbar) finder.internalFindViewById(R.id.toolbar));
    topContainer = ((androidx.constraintlayout.widget.ConstraintLayout) finder.internalFindViewById(R.id.topContainer));
    departureButton = ((com.mellaza.views.buttons.MellaZaInputButton) finder.internalFindViewById(R.id.departureButton));
    arrivalButton = ((com.mellaza.views.buttons.MellaZaInputButton) finder.internalFindViewById(R.id.arrivalButton));
    changeCitiesButton = ((com.mellaza.views.buttons.RoundImageButton) finder.internalFindViewById(R.id.changeCitiesButton));
    dateSelectionContainer = ((android.widget.LinearLayout) finder.internalFindViewById(R.id.dateSelectionContainer));
    arrowImageView = ((android.widget.ImageView) finder.internalFindViewById(R.id.arrowImageView));
    // The field and id names differ here: dateContainer is bound to collapsibleDateContainer.
    dateContainer = ((android.widget.LinearLayout) finder.internalFindViewById(R.id.collapsibleDateContainer));
    toleranceTextView = ((android.widget.TextView) finder.internalFindViewById(R.id.toleranceTextView));
    minusButton = ((com.mellaza.views.buttons.CategoryTextView) finder.internalFindViewById(R.id.minusButton));
    plusButton = ((com.mellaza.views.buttons.CategoryTextView) finder.internalFindViewById(R.id.plusButton));
    dateButton = ((com.mellaza.views.buttons.MellaZaInputButton) finder.internalFindViewById(R.id.dateButton));
    passengerButton = ((com.mellaza.views.buttons.CategoryButtonNoText) finder.internalFindViewById(R.id.passengerButton));
    seatButton = ((com.mellaza.views.buttons.CategoryButtonNoText) finder.internalFindViewById(R.id.seatButton));
    cargoButton = ((com.mellaza.views.buttons.CategoryButtonNoText) finder.internalFindViewById(R.id.cargoButton));
    loadButton = ((com.mellaza.views.buttons.CategoryButtonNoText) finder.internalFindViewById(R.id.loadButton));
    // Bound to the startSearchButton id, not an id named searchButton.
    searchButton = ((com.mellaza.views.buttons.MellaZaButton) finder.internalFindViewById(R.id.startSearchButton));
    // These two views get no fields; they are held as locals only to receive the toggle listener
    // below.
    View _collapseDateButtonContainer = (View) finder.internalFindViewById(R.id.collapseDateButtonContainer);
    View _collapseDateButton = (View) finder.internalFindViewById(R.id.collapseDateButton);
    // Each listener is attached only when its view was found, so a layout without that id skips
    // the listener instead of throwing a NullPointerException.
    if (departureButton != null) {
      departureButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchMainFragment_.this.showBottomNavigation();
        }
      });
    }
    if (arrivalButton != null) {
      arrivalButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchMainFragment_.this.hideBottomNavigation();
        }
      });
    }
    if (changeCitiesButton != null) {
      changeCitiesButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchMainFragment_.this.onSwapClicked();
        }
      });
    }
    // Both this view and _collapseDateButton call toggleDateVisibility, so a tap on either one has
    // the same effect.
    if (_collapseDateButtonContainer != null) {
      _collapseDateButtonContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchMainFragment_.this.toggleDateVisibility();
        }
      });
    }
    if (_collapseDateButton != null) {
      _collapseDateButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchMainFragment_.this.toggleDateVisibility();
        }
      });
    }
    if (plusButton != null) {
      plusButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchMainFragment_.this.onSearchClicked();
        }
      });
    }
    if (minusButton != null) {
      minusButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchMainFragment_.this.onResetClicked();
        }
      });
    }
    if (dateButton != null) {
      dateButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchMainFragment_.this.showDatePicker();
        }
      });
    }
    if (passengerButton != null) {
      passengerButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchMainFragment_.this.onPassengerClicked();
        }
      });
    }
    if (seatButton != null) {
      seatButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchMainFragment_.this.onSeatClicked();
        }
      });
    }
    if (cargoButton != null) {
      cargoButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchMainFragment_.this.onCargoClicked();
        }
      });
    }
    if (loadButton != null) {
      loadButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchMainFragment_.this.onLoadClicked();
        }
      });
    }
    if (searchButton != null) {
      searchButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchMainFragment_.this.onPickCitiesClicked();
        }
      });
    }
    // Found through the child fragment manager because it is a fragment, not a view; initViews
    // runs last, after every field and listener above is in place.
    mapFragment = ((com.mellaza.modes.search.fragments.main.SearchMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment));
    initViews();
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes other than 2 and 1 are ignored here once super has seen them.
    switch (requestCode) {
      case 2: {
        onDepartureResult(resultCode, data);
        break;
      }
      case 1: {
        onArrivalResult(resultCode, data);
        break;
      }
      default: {
        break;
      }
    }
  }
}
