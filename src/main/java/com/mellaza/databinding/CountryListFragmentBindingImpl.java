/*
 * Keeps the country list's refresh spinner equal to ChooseWaypointViewModel.getCountriesLoading.
 * The constructor maps five views, passes slots 2 to 4 to the base class, keeps the root in slot 0
 * and the SwipeRefreshLayout in slot 1 privately, and calls invalidateAll so the first pass binds
 * everything. Later work is driven by mDirtyFlags: setters and the flag listener set bits and
 * request a rebind, and executeBindings consumes them.
 */
package com.mellaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellaza.R;
import com.mellaza.modes.choosewaypoint.ChooseWaypointViewModel;
import com.mellaza.views.FadingEdgeRecyclerView;
import com.mellaza.views.modes.choosewaypoint.ChooseCountryHeader_;

public class CountryListFragmentBindingImpl extends CountryListFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.countryListView, 3);
        sViewsWithIds.put(R.id.chooseCountryHeader, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final SwipeRefreshLayout refreshLayout;

    /**
     * Bit values: 1 means the flag changed, 2 the model was set, 4 the binding was invalidated.
     * hasPendingBindings reports true for any non-zero value, including the starting -1.
     */
    private long mDirtyFlags = -1L;
    public CountryListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CountryListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observable slots; slot 0 holds the loading flag.
        super(bindingComponent, root, 1
            , (ChooseCountryHeader_) bindings[4]
            , (FadingEdgeRecyclerView) bindings[3]
            , (Toolbar) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Field id 0 is the only id that marks bit 1 and returns true, letting the base class schedule
     * a rebind. Other ids return false.
     */
    private boolean onChangeViewModel(@NonNull ObservableBoolean viewModel, int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags!= 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(
        final int localFieldId,
        final Object object,
        final int fieldId
    ) {
        switch (localFieldId) {
            case 0 : {
                return onChangeViewModel((ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.mellaza.BR.viewModel == variableId) {
            setViewModel((ChooseWaypointViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ChooseWaypointViewModel value) {
        this.mViewModel = value;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        // Listeners on this binding learn that viewModel changed. requestRebind then schedules
        // executeBindings rather than running it now.
        notifyPropertyChanged(com.mellaza.BR.viewModel);
        super.requestRebind();
    }


    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        final ObservableBoolean viewModelResultInFlight;
        final boolean refreshInFlight;
        long bindingFlags = 0;
        synchronized (this) {
            // Reading and zeroing under the lock the setters take means a bit set mid-bind is kept
            // for the next pass instead of being lost.
            bindingFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final ChooseWaypointViewModel viewModel = mViewModel;

        if ((bindingFlags & 7) != 0) {
            // For example, with a new model whose getCountriesLoading() is true, the flags are 2,
            // and 2 & 7 = 2. The flag is registered in slot 0 and the spinner is set to
            // refreshing; a later change of that flag sets bit 1 and repeats this.
            viewModelResultInFlight = ((viewModel) == (null)) ? null : viewModel.getCountriesLoading();
            // observe the refreshing flag
            updateRegistration(0, viewModelResultInFlight);

            refreshInFlight = ((viewModelResultInFlight) == (null)) ? false : viewModelResultInFlight.get();
        } else {
            // These defaults only satisfy definite assignment; with no dirty bits, nothing below
            // runs.
            viewModelResultInFlight = null;
            refreshInFlight = false;
        }

        if ((bindingFlags & 7) != 0) {
            this.refreshLayout.setRefreshing(refreshInFlight);
        }
    }
}
