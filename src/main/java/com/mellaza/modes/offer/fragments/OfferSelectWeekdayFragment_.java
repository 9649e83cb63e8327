/*
 * Binds the toolbar and seven day cells of the weekday selection layout into WeekdaysBaseFragment
 * and sends each cell's click to that day's handler. onCreate installs this fragment's notifier
 * and registers with it before super.onCreate runs, and then puts back the previous notifier.
 * onViewCreated fires the notifier, so onViewChanged resolves each cell by id through
 * internalFindViewById, attaches one listener per day and finally calls setupViews. onDestroyView
 * clears all eight references so the next view creation binds them afresh.
 */
package com.mellaza.modes.offer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.mellaza.views.modes.offer.WeekdayView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class OfferSelectWeekdayFragment_
    extends WeekdaysBaseFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    private void initFromBundle(Bundle savedInstanceState) {
        // Registers on whichever notifier is installed at the moment, which in onCreate is
        // viewInjector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the superclass has handled the new view.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolBar = (Toolbar) finder.internalFindViewById(com.mellaza.R.id.toolbar);
        // Seven cells, Monday through Sunday, each bound from its own id.
        mondayCell = (WeekdayView) finder.internalFindViewById(com.mellaza.R.id.mondayCell);
        tuesdayCell = (WeekdayView) finder.internalFindViewById(com.mellaza.R.id.tuesdayCell);
        wednesdayCell = (WeekdayView) finder.internalFindViewById(com.mellaza.R.id.wednesdayCell);
        thursdayCell = (WeekdayView) finder.internalFindViewById(com.mellaza.R.id.thursdayCell);
        fridayCell = (WeekdayView) finder.internalFindViewById(com.mellaza.R.id.fridayCell);
        saturdayCell = (WeekdayView) finder.internalFindViewById(com.mellaza.R.id.saturdayCell);
        sundayCell = (WeekdayView) finder.internalFindViewById(com.mellaza.R.id.sundayCell);
        {
            // The cells are handled here only as plain Views with a click listener. Each day calls
            // its own handler, so swapping two cell ids in the layout would swap which day a tap
            // selects.
            View view = ((View) mondayCell);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // A cell that is missing from the layout gets no listener, and its day's
                        // handler is never reached from a tap.
                        onMondayClick();
                    }

                });
            }
        }
        {
            View view = ((View) tuesdayCell);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onTuesdayClick();
                    }

                });
            }
        }
        {
            View view = ((View) wednesdayCell);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onWednesdayClick();
                    }

                });
            }
        }
        {
            View view = ((View) thursdayCell);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onThursdayClick();
                    }

                });
            }
        }
        {
            View view = ((View) fridayCell);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onFridayClick();
                    }

                });
            }
        }
        {
            View view = ((View) saturdayCell);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSaturdayClick();
                    }

                });
            }
        }
        {
            View view = ((View) sundayCell);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSundayClick();
                    }

                });
            }
        }
        // Called after all seven listeners are attached, so setupViews sees every bound cell.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and then restored after super.onCreate, so only
        // registrations made during this creation go to viewInjector.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The fixed layout is inflated only when the superclass returns null; attachToRoot is
            // false.
            rootView = inflater.inflate(com.mellaza.R.layout.fragment_offer_select_weekday, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed view tree be collected while the fragment instance
        // stays alive.
        rootView = null;
        toolBar = null;
        mondayCell = null;
        tuesdayCell = null;
        wednesdayCell = null;
        thursdayCell = null;
        fridayCell = null;
        saturdayCell = null;
        sundayCell = null;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null outside the window between onCreateView and onDestroyView. The unchecked
        // cast fails at the caller if the type is wrong.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

}
