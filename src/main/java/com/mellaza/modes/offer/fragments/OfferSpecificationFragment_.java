/*
 * Binds the views of the offer specification layout into OfferSpecificationFragment and wires
 * their clicks. onCreate installs this fragment's notifier and registers for view callbacks before
 * super.onCreate, and then restores the previous notifier. When the view is created, onViewChanged
 * resolves fourteen views by id. It routes the four allow-stop switches to saveAllowStop and the
 * next button to onContinueClicked. It then finds the nested waypoint fragment and runs initView.
 * onDestroyView clears the bound references.
 */
package com.mellaza.modes.offer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.mellaza.modes.selectwaypoint.SelectWaypointFragment;
import com.mellaza.views.buttons.CapRadioButton;
import com.mellaza.views.buttons.MellaZaButton;
import com.mellaza.views.modes.offer.DateRangeView;
import com.mellaza.views.modes.offer.RadiusPickerView;
import com.mellaza.views.modes.offer.TimeRangeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class OfferSpecificationFragment_
    extends OfferSpecificationFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    private void initFromBundle(Bundle savedInstanceState) {
        // Called while viewInjector is the installed notifier, so the listener is added to this
        // fragment's own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated; it triggers onViewChanged with this fragment as the
        // finder.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolBar = (Toolbar) finder.internalFindViewById(com.mellaza.R.id.toolbar);
        scrollView = (ScrollView) finder.internalFindViewById(com.mellaza.R.id.scrollView);
        // The container, the radio group, both radio buttons and the date and time views are only
        // bound here. No listeners are attached to them in this class.
        rootContainer = (LinearLayout) finder.internalFindViewById(com.mellaza.R.id.rootContainer);
        radiusCell = (RadiusPickerView) finder.internalFindViewById(com.mellaza.R.id.offerRadiusCell);
        // Each field name differs from its id ("allowStop" against "allowsStop"), so a renamed id
        // must be changed here as well.
        allowStopSwitchPassenger = (Switch) finder.internalFindViewById(com.mellaza.R.id.allowsStopSwitchPassenger);
        allowStopSwitchSeat = (Switch) finder.internalFindViewById(com.mellaza.R.id.allowsStopSwitchSeat);
        allowStopSwitchCargo = (Switch) finder.internalFindViewById(com.mellaza.R.id.allowsStopSwitchCargo);
        allowStopSwitchLoad = (Switch) finder.internalFindViewById(com.mellaza.R.id.allowsStopSwitchLoad);
        isSerial = (RadioGroup) finder.internalFindViewById(com.mellaza.R.id.isSerialToggle);
        singleRadioButton = (CapRadioButton) finder.internalFindViewById(com.mellaza.R.id.singleRadioButton);
        serialRadioButton = (CapRadioButton) finder.internalFindViewById(com.mellaza.R.id.serialRadioButton);
        dateSelectionView = (DateRangeView) finder.internalFindViewById(com.mellaza.R.id.offerDateSelectionView);
        timeSelectionView = (TimeRangeView) finder.internalFindViewById(com.mellaza.R.id.offerTimeSelectionView);
        nextButton = (MellaZaButton) finder.internalFindViewById(com.mellaza.R.id.nextButton);
        {
            // Switch extends Button, so the cast holds. All four switches call saveAllowStop with
            // no argument, so the call does not say which one was tapped.
            Button view = ((Button) allowStopSwitchPassenger);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        saveAllowStop();
                    }

                });
            }
        }
        {
            Button view = ((Button) allowStopSwitchSeat);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        saveAllowStop();
                    }

                });
            }
        }
        {
            Button view = ((Button) allowStopSwitchCargo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        saveAllowStop();
                    }

                });
            }
        }
        {
            Button view = ((Button) allowStopSwitchLoad);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        saveAllowStop();
                    }

                });
            }
        }
        {
            // The next button calls onContinueClicked, not a handler named after the button.
            Button view = ((Button) nextButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onContinueClicked();
                    }

                });
            }
        }
        // The waypoint fragment sits inside this layout, so it is found through the child fragment
        // manager after the views are bound.
        waypointFragment = (SelectWaypointFragment) getChildFragmentManager().findFragmentById(com.mellaza.R.id.waypointFragment);
        // Last, so initView sees every bound view and the waypoint fragment.
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only for the duration of initFromBundle and
        // super.onCreate. Restoring it afterwards leaves other fragments' registrations untouched.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated only when the superclass gives no view; attachToRoot is false, so the view
            // is not added to the container here.
            rootView = inflater.inflate(com.mellaza.R.layout.fragment_offer_specification, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so every bound view reference is cleared here and set
        // again by the next onViewChanged.
        rootView = null;
        toolBar = null;
        scrollView = null;
        rootContainer = null;
        radiusCell = null;
        allowStopSwitchPassenger = null;
        allowStopSwitchSeat = null;
        allowStopSwitchCargo = null;
        allowStopSwitchLoad = null;
        isSerial = null;
        singleRadioButton = null;
        serialRadioButton = null;
        dateSelectionView = null;
        timeSelectionView = null;
        nextButton = null;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed. The cast is unchecked, so
        // a type mismatch fails at the assignment in onViewChanged.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

}
