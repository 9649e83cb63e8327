/*
 * Connects SelectWaypointFragment to its layout through the AndroidAnnotations view-change
 * notifier. onCreate installs this fragment's notifier during super.onCreate, and onCreateView
 * inflates the waypoint selection layout when super returns no view. onViewCreated then triggers
 * onViewChanged, which looks up eight views, attaches click handlers to four of them and calls
 * setupRecyclerView. Activity results are sent by request code to the departure or arrival
 * handler. onDestroyView clears every view field.
 */
package com.mellaza.modes.selectwaypoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellaza.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class WaypointSelectionFragment_ extends SelectWaypointFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier fragmentInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();
    private View rootView;

    private void injectDependencies(Bundle savedInstanceState) {
        // Only registers for view changes; no arguments or other values are injected for this
        // fragment.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState) ;
        fragmentInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        inputContainer = finder.internalFindViewById(R.id.inputButtonContainer);
        departureButton = finder.internalFindViewById(R.id.departureButton);
        addWaypointContainer = finder.internalFindViewById(R.id.addWaypointContainer);
        addWaypointImage = finder.internalFindViewById(R.id.addWaypointImage);
        waypointCellContainer = finder.internalFindViewById(R.id.waypointCellContainer);
        addWaypointTextView = finder.internalFindViewById(R.id.addWaypointTextView);
        arrivalButton = finder.internalFindViewById(R.id.arrivalButton);
        changeCitiesButton = finder.internalFindViewById(R.id.changeCitiesButton);
        // Each handler is attached only if its view was found, so an id missing from the layout
        // silently leaves that button without a handler.
        if (departureButton!= null) {
            departureButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // A tap on the departure button calls showProgress.
                    WaypointSelectionFragment_.this.showProgress();
                }

            }

            );
        }
        if (arrivalButton!= null) {
            arrivalButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // A tap on the arrival button calls hideProgress.
                    WaypointSelectionFragment_.this.hideProgress();
                }

            }

            );
        }
        if (addWaypointContainer!= null) {
            addWaypointContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // A tap anywhere in the add-waypoint container calls addWaypoint.
                    WaypointSelectionFragment_.this.addWaypoint();
                }

            }

            );
        }
        if (changeCitiesButton!= null) {
            changeCitiesButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The change-cities button calls onSwapClicked.
                    WaypointSelectionFragment_.this.onSwapClicked();
                }

            }

            );
        }
        // Runs last, after every view field is assigned and every handler is attached.
        setupRecyclerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super is called first; request code 1 goes to the departure handler and 2 to the arrival
        // handler, and any other code gets only super's handling.
        switch (requestCode) {
            case 1:
                onDepartureWaypointResult(resultCode, data);
                break;
            case 2:
                onArrivalWaypointResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registration go to this fragment's notifier during super.onCreate, and
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousFragmentInjector = OnViewChangedNotifier.replaceNotifier(fragmentInjector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousFragmentInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A null result from super falls back to the waypoint selection layout, inflated without
        // attaching.
        if ((rootView == null)) {
            rootView = inflater.inflate(R.layout.fragment_waypoint_selection, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All nine references are cleared so the old view tree can be freed; onViewChanged assigns
        // them again for the next view.
        rootView = null;
        inputContainer = null;
        departureButton = null;
        addWaypointContainer = null;
        addWaypointImage = null;
        waypointCellContainer = null;
        addWaypointTextView = null;
        arrivalButton = null;
        changeCitiesButton = null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists.
        return (rootView == null) ? null : ((T) rootView.findViewById(id));
    }
}
