/*
 * Provides the concrete serial list screen on top of BaseSerialListFragment, with views injected
 * through AndroidAnnotations. onCreate registers for view change notifications and sets app from
 * the application instance. onCreateView inflates the show-serials layout unless the superclass
 * supplies one. onViewCreated triggers onViewChanged, which finds the toolbar and list and then
 * calls init. Both dialog methods are handed to UiThreadExecutor, and results for request code 1
 * go on to onEditResult.
 */
package com.mellaza.modes.mycap.fragments.seriallist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.MellaZa_;
import com.mellaza.R;
import com.mellaza.common.models.offer.Offer;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class MyCapShowSerialsFragment_ extends BaseSerialListFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectMap = new HashMap<>();

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Swapping this fragment's notifier in around inject ties the listener registration to it,
        // and the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_cap_show_serials, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Clears the view references so the fragment holds none once its view is gone; the adapter
        // and the offer observer are left in place.
        this.toolBar = null;
        this.serialListView = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        View view = rootView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(viewId);
    }

    private void inject(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = MellaZa_.getInstance();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.toolBar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        this.serialListView = (RecyclerView) finder.internalFindViewById(R.id.serialListView);

        // init needs both view fields, so it runs only after they are found, and it runs again
        // each time a new view is created.
        init();
    }

    @Override
    public void showEditMenu() {
        // Hands the superclass dialog to UiThreadExecutor with an empty id and no delay, so the
        // dialog is built on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyCapShowSerialsFragment_.super.showEditMenu();
            }
        }, 0L);
    }

    @Override
    public void showOfferDeleteDialog(Offer offer) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyCapShowSerialsFragment_.super.showOfferDeleteDialog(offer);
            }
        }, 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the request code the base class uses when it launches the editor.
        if (requestCode == 1) {
            onEditResult(resultCode);
        }
    }
}
