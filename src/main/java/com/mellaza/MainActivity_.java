/*
 * Subclass of MainActivity that wires views, a broadcast receiver and login results into the
 * parent's fields and handlers. onCreate swaps in its own view-change notifier while the parent's
 * onCreate runs, then sets the main layout. Every setContentView overload fires onViewChanged,
 * which looks up the bottom navigation bar, four frame containers and two fragments before calling
 * initBottomNavigation. A receiver registered in onCreate and removed in onDestroy forwards
 * MESSAGE_READ intents, and onActivityResult routes request codes 1 to 4 to the matching login
 * handler.
 */
package com.mellaza;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.mellaza.modes.offer.fragments.OfferWrapperBaseFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("Registered")
public final class MainActivity_ extends MainActivity
    implements
    HasViews,
    OnViewChangedListener
{

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter = new IntentFilter();

    /**
     * Forwards every intent matching intentFilter, which holds only the com.mellaza.MESSAGE_READ
     * action, to handleCommunicationUpdateIntent.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent
        ) {
            handleCommunicationUpdateIntent(intent);
        }
    };

    private Fragment findFragment(int id
    ) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void setupReceiver(Bundle savedInstanceState
    ) {
        // Registers this activity on whichever notifier is current, which onCreate has just set to
        // injectionHelper, so later notifyViewChanged calls reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads the instance that MellaZa_ stores in its own onCreate.
        app = MellaZa_.getInstance();
        intentFilter.addAction("com.mellaza.MESSAGE_READ");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onViewChanged(final HasViews viewFinder
    ) {
        bottomNavBar = (BottomNavigationView) viewFinder.internalFindViewById(R.id.hostBnv);
        mainSearchFragment = (FrameLayout) viewFinder.internalFindViewById(R.id.fragment_nav_host_search);
        mainOfferFragment = (FrameLayout) viewFinder.internalFindViewById(R.id.fragment_nav_host_offer);
        mainCommunicationsFragment = (FrameLayout) viewFinder.internalFindViewById(R.id.fragment_nav_host_communications);
        mainMyCapFragment = (FrameLayout) viewFinder.internalFindViewById(R.id.fragment_nav_host_my_cap);
        // Fragments are found by container id through the fragment manager. The cast fails if a
        // different fragment type sits there.
        searchHostFragment = (NavHostFragment) findFragment(R.id.fragment_host_search);
        offerWrapperFragment = (OfferWrapperBaseFragment) findFragment(R.id.fragment_host_offer);
        // Called only after every field above is assigned, so the navigation setup can use them.
        initBottomNavigation();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
        final Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes outside 1 to 4 get only the parent's handling.
        switch (requestCode) {
            case 1:
                onCommunicationsLoginResult(resultCode);
                break;
            case 2:
                onMyCapLoginResult(resultCode);
                break;
            case 3:
                onOfferLoginResult(resultCode);
                break;
            case 4:
                onProfileLoginResult(resultCode);
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState
    ) {
        // The notifier swap must come before setupReceiver so the registration lands on
        // injectionHelper. The previous notifier is restored after super.onCreate, so the swap
        // lasts only for this setup.
        final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        setupReceiver(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout after the restore triggers notifyViewChanged, which calls
        // onViewChanged with the views of activity_main.
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onDestroy() {
        // Undoes the registerReceiver call made in setupReceiver, before the parent's teardown.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the parent sets the view, so the lookups in
        // onViewChanged see the new hierarchy.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    /**
     * Looks for the View with the given id.
     *
     * @param id the view's id
     * @return the view, if found or null otherwise
     */
    @Override
    public <T extends View> T internalFindViewById(int id
    ) {
        // Unchecked cast: a caller expecting the wrong View subtype gets a ClassCastException
        // where the result is used.
        return (T) findViewById(id);
    }
}
