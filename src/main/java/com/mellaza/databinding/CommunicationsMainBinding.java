/*
 * Declares the view fields and view model slot for a communications screen with two lists. Each
 * list has a SwipeRefreshLayout and an info layout, and the screen also has a toolbar, a tab bar
 * and a ViewPager. A subclass passes the inflated views into the protected constructor, which only
 * stores them in the public final fields. The subclass must implement setViewModel to store
 * mViewModel and schedule a rebind.
 */
package com.mellaza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.mellaza.modes.communication.CommunicationsMainViewModel;
import com.mellaza.views.layouts.RecyclerViewInfoLayout_;
import com.google.android.material.tabs.TabLayout;

public abstract class CommunicationsMainBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView myOffersCommunicationList;
    @NonNull
    public final RecyclerView myRequestsCommunicationList;
    @NonNull
    public final RecyclerViewInfoLayout_ offersInfoLayout;
    @NonNull
    public final SwipeRefreshLayout offersRefreshLayout;
    @NonNull
    public final RecyclerViewInfoLayout_ requestsInfoLayout;
    @NonNull
    public final SwipeRefreshLayout requestsRefreshLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Written by a subclass's setViewModel and read during its binding pass. It is null until a
     * view model is set.
     */
    protected CommunicationsMainViewModel mViewModel;

    /**
     * _localFieldCount is handed to ViewDataBinding, where it sizes the table of observable
     * registrations. The view arguments are stored exactly as passed.
     */
    protected CommunicationsMainBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView myOffersCommunicationList, RecyclerView myRequestsCommunicationList, RecyclerViewInfoLayout_ offersInfoLayout, SwipeRefreshLayout offersRefreshLayout, RecyclerViewInfoLayout_ requestsInfoLayout, SwipeRefreshLayout requestsRefreshLayout, TabLayout tabLayout, Toolbar toolbar, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.myOffersCommunicationList = myOffersCommunicationList;
        this.myRequestsCommunicationList = myRequestsCommunicationList;
        this.offersInfoLayout = offersInfoLayout;
        this.offersRefreshLayout = offersRefreshLayout;
        this.requestsInfoLayout = requestsInfoLayout;
        this.requestsRefreshLayout = requestsRefreshLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(@Nullable CommunicationsMainViewModel viewModel);
}
