/*
 * Declares the views of a contacts list screen (an add button, an info layout, a RecyclerView and
 * a toolbar) plus the MyCapContactsViewModel slot that a subclass fills. Subclasses pass the
 * inflated views into the protected constructor, which stores them unchanged. They also implement
 * setViewModel to store the model and schedule a rebind.
 */
package com.mellaza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.modes.mycap.fragments.contacts.MyCapContactsViewModel;
import com.mellaza.views.layouts.RecyclerViewInfoLayout_;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class MyCapContactsBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton addContactButton;
    @NonNull
    public final RecyclerViewInfoLayout_ contactsInfoLayout;
    @NonNull
    public final RecyclerView contactsRecyclerView;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Written by the subclass's setViewModel and read in its binding pass. It is null until then.
     */
    protected MyCapContactsViewModel mViewModel;

    protected MyCapContactsBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton addContactButton, RecyclerViewInfoLayout_ contactsInfoLayout, RecyclerView contactsRecyclerView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addContactButton = addContactButton;
        this.contactsInfoLayout = contactsInfoLayout;
        this.contactsRecyclerView = contactsRecyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable MyCapContactsViewModel viewModel);
}
