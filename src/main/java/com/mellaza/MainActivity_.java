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

import h.a.a.e.a_2;
import h.a.a.e.b_2;
import h.a.a.e.c_2;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("Registered")
public final class MainActivity_ extends MainActivity
    implements
    a_2,
    b_2
{

    private final c_2 injectionHelper = new c_2();
    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter = new IntentFilter();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent
        ) {
            handleCommunicationUpdateIntent(intent);
        }
    };

    private Fragment findFragment(int id
    ) {
        return B().j0(id);
    }

    private void setupReceiver(Bundle savedInstanceState
    ) {
        c_2.b(this);
        app = MellaZa_.getInstance2();
        intentFilter.addAction("com.mellaza.MESSAGE_READ");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void J(final a_2 viewFinder
    ) {
        bottomNavBar = (BottomNavigationView) viewFinder.u(R.id.hostBnv);
        mainSearchFragment = (FrameLayout) viewFinder.u(R.id.fragment_nav_host_search);
        mainOfferFragment = (FrameLayout) viewFinder.u(R.id.fragment_nav_host_offer);
        mainCommunicationsFragment = (FrameLayout) viewFinder.u(R.id.fragment_nav_host_communications);
        mainMyCapFragment = (FrameLayout) viewFinder.u(R.id.fragment_nav_host_my_cap);
        searchHostFragment = (NavHostFragment) findFragment(R.id.fragment_host_search);
        offerWrapperFragment = (OfferWrapperBaseFragment) findFragment(R.id.fragment_host_offer);
        initBottomNavigation();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
        final Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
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
        final c_2 previousInjector = c_2.c(injectionHelper);
        setupReceiver(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousInjector);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.a(this);
    }

    /**
     * Looks for the View with the given id.
     *
     * @param id the view's id
     * @return the view, if found or null otherwise
     */
    @Override
    public <T extends View> T u(int id
    ) {
        return (T) findViewById(id);
    }
}
