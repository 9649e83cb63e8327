/*
 * Binds the views of the advert specification layout into the inherited fields of
 * OfferAdvertSpecificationFragment and wires its clicks. onCreate registers the fragment with its
 * own OnViewChangedNotifier. Once the view exists, onViewCreated fires that notifier, which calls
 * onViewChanged. onViewChanged looks up each view by id through internalFindViewById, attaches the
 * weekday and next handlers, finds the nested waypoint fragment and then runs setupViews.
 * onDestroyView drops the view references so the next view creation binds them again.
 */
package com.mellaza.modes.offer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.mellaza.modes.selectwaypoint.SelectWaypointFragment;
import com.mellaza.views.buttons.MellaZaButton;
import com.mellaza.views.buttons.MellaZaInputButton;
import com.mellaza.views.modes.offer.RadiusPickerView;
import com.mellaza.views.modes.offer.TimeRangeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class OfferAdvertSpecificationFragment_
    extends OfferAdvertSpecificationFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    /**
     * This notifier belongs to this instance, and only listeners registered while it is the
     * installed static notifier are called back from it.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    /**
     * Runs from onCreate while viewInjector is the installed notifier, so this registration goes
     * to viewInjector and not to whichever notifier was current before.
     */
    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated and calls back onViewChanged, with this fragment acting
        // as the finder.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolBar = (Toolbar) finder.internalFindViewById(com.mellaza.R.id.toolbar);
        scrollView = (ScrollView) finder.internalFindViewById(com.mellaza.R.id.scrollView);
        radiusCell = (RadiusPickerView) finder.internalFindViewById(com.mellaza.R.id.offerRadiusCell);
        timeSelectionView = (TimeRangeView) finder.internalFindViewById(com.mellaza.R.id.offerTimeSelectionView);
        weekDayButton = (MellaZaInputButton) finder.internalFindViewById(com.mellaza.R.id.weekDayButton);
        nextButton = (MellaZaButton) finder.internalFindViewById(com.mellaza.R.id.nextButton);
        {
            // A lookup returns null when the layout has no such id, so a handler is attached only
            // to a view that was found.
            Button view = ((Button) weekDayButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onWeekdayClicked();
                    }

                });
            }
        }
        {
            Button view = ((Button) nextButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onNextClicked();
                    }

                });
            }
        }
        // The waypoint fragment is nested in this layout, so it is found through the child
        // fragment manager once the views are bound.
        waypointFragment = (SelectWaypointFragment) getChildFragmentManager().findFragmentById(com.mellaza.R.id.waypointFragment);
        // Last, so setupViews sees every bound field and the waypoint fragment.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed for the call to initFromBundle and super.onCreate,
        // and the previous one is put back afterwards.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept. Only a null result makes this inflate the
        // fixed layout, with attachToRoot false because the returned view is not added to the
        // container here.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(com.mellaza.R.layout.fragment_offer_advert_specification, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so these references are cleared and onViewChanged
        // sets them again for the next view.
        rootView = null;
        toolBar = null;
        scrollView = null;
        radiusCell = null;
        timeSelectionView = null;
        weekDayButton = null;
        nextButton = null;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView. The cast is unchecked, so a
        // wrong view type shows up as a ClassCastException at the caller's assignment.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

}
