/*
 * Holds the country ListView and toolbar of a country-picker screen, plus the view model slot that
 * a subclass fills through setViewModel. getViewModel returns that slot, which is null until a
 * view model is set.
 */
package com.mellaza.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.mellaza.modes.settings.fragments.editprofile.choosecountry.EditProfileChooseCountryViewModel;

public abstract class EditProfileChooseCountryBinding extends ViewDataBinding {
    @NonNull
    public final ListView countryList;
    @NonNull
    public final Toolbar toolbar;
    protected EditProfileChooseCountryViewModel mViewModel;

    /**
     * Stores the views as passed, and _localFieldCount goes to ViewDataBinding to size its
     * observable registrations.
     */
    protected EditProfileChooseCountryBinding(Object _bindingComponent, View _root, int _localFieldCount, ListView countryList, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countryList = countryList;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable EditProfileChooseCountryViewModel viewModel);

    @Nullable
    public EditProfileChooseCountryViewModel getViewModel() {
        return mViewModel;
    }
}
