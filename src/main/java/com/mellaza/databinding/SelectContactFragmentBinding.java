/*
 * Exposes the contact list, its info layout and the toolbar from the contact search layout, and
 * holds the search view model for a subclass that fills these fields and tracks changes.
 */
package com.mellaza.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.modes.mycap.fragments.selectcontact.ContactSearchViewModel;
import com.mellaza.views.layouts.RecyclerViewInfoLayout_;

public abstract class SelectContactFragmentBinding extends ViewDataBinding {
  public final RecyclerViewInfoLayout_ infoLayout;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  protected ContactSearchViewModel viewModel;

  protected SelectContactFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerViewInfoLayout_ infoLayout, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoLayout = infoLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * Implemented by the subclass, which stores the model and schedules a rebind.
   */
  public abstract void setViewModel(ContactSearchViewModel viewModel);
}
