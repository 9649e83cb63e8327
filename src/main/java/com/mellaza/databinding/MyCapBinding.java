/*
 * Declares the view fields of a screen built around a contacts RecyclerView with an info layout
 * and a toolbar, plus the MyCapViewModel slot that subclasses set through setViewModel. The
 * protected constructor stores the views as given, and _localFieldCount sizes the observable
 * registrations in ViewDataBinding.
 */
package com.mellaza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.modes.mycap.MyCapViewModel;
import com.mellaza.views.layouts.RecyclerViewInfoLayout_;

public abstract class MyCapBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView contactsList;
    @NonNull
    public final RecyclerViewInfoLayout_ infoLayout;
    @NonNull
    public final Toolbar toolbar;
    protected MyCapViewModel mViewModel;

    protected MyCapBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView contactsList, RecyclerViewInfoLayout_ infoLayout, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contactsList = contactsList;
        this.infoLayout = infoLayout;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable MyCapViewModel viewModel);
}
