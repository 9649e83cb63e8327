/*
 * Binds the toolbar and four category buttons of the offer start layout into CategoryBaseFragment
 * and sends each button's click to its own handler. onCreate installs this fragment's notifier,
 * registers for view callbacks and sets the application instance before the superclass's onCreate
 * runs. onViewCreated then fires the notifier, so onViewChanged looks the views up by id, attaches
 * the listeners and calls setupViews. onDestroyView clears the references again.
 */
package com.mellaza.modes.offer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.mellaza.MellaZa_;
import com.mellaza.views.buttons.CategoryButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class OfferMainFragment_
    extends CategoryBaseFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned ahead of super.onCreate, so the base class can already use it while it is being
        // created.
        app = MellaZa_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated; it calls onViewChanged with this fragment answering the
        // id lookups.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        mToolbar = (Toolbar) finder.internalFindViewById(com.mellaza.R.id.toolbar);
        passengerButton = (CategoryButton) finder.internalFindViewById(com.mellaza.R.id.passengerButton);
        seatButton = (CategoryButton) finder.internalFindViewById(com.mellaza.R.id.seatButton);
        cargoButton = (CategoryButton) finder.internalFindViewById(com.mellaza.R.id.cargoButton);
        loadButton = (CategoryButton) finder.internalFindViewById(com.mellaza.R.id.loadButton);
        {
            // A missing id yields null and skips its listener. Passenger, seat, cargo and load
            // each call a separate handler, so swapping two ids in the layout would swap which
            // category a tap picks.
            Button view = ((Button) passengerButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onPassengerClick();
                    }

                });
            }
        }
        {
            Button view = ((Button) seatButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSeatClick();
                    }

                });
            }
        }
        {
            Button view = ((Button) cargoButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onCargoClick();
                    }

                });
            }
        }
        {
            Button view = ((Button) loadButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onLoadClick();
                    }

                });
            }
        }
        // Last, after all four buttons are bound and wired.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in initFromBundle has to happen while viewInjector is installed. Otherwise
        // onViewChanged would never be called for this fragment.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Used only when the superclass returns no view; attachToRoot is false.
        if (rootView == null) {
            rootView = inflater.inflate(com.mellaza.R.layout.fragment_offer_main, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared because the fragment can outlive its view. The next onViewChanged sets them
        // again.
        rootView = null;
        mToolbar = null;
        passengerButton = null;
        seatButton = null;
        cargoButton = null;
        loadButton = null;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Without a root view every lookup yields null.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

}
