/*
 * Declares the views of a groups list screen (an add button, an info layout, a RecyclerView and a
 * toolbar) plus the MyCapGroupsViewModel slot that a subclass fills. Subclasses hand the inflated
 * views to the protected constructor, which stores them unchanged. They also implement
 * setViewModel to store the model and schedule a rebind.
 */
package com.mellaza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.modes.mycap.fragments.groups.MyCapGroupsViewModel;
import com.mellaza.views.layouts.RecyclerViewInfoLayout_;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class MyCapGroupsBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton addGroupButton;
    @NonNull
    public final RecyclerViewInfoLayout_ groupsInfoLayout;
    @NonNull
    public final RecyclerView groupsRecyclerView;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Set by the subclass's setViewModel and read in its binding pass. It is null until then.
     */
    protected MyCapGroupsViewModel mViewModel;

    protected MyCapGroupsBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton addGroupButton, RecyclerViewInfoLayout_ groupsInfoLayout, RecyclerView groupsRecyclerView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addGroupButton = addGroupButton;
        this.groupsInfoLayout = groupsInfoLayout;
        this.groupsRecyclerView = groupsRecyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable MyCapGroupsViewModel viewModel);
}
