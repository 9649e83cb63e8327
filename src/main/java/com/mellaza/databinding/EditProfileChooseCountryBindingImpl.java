/*
 * Mirrors an EditProfileChooseCountryViewModel's refreshing flag onto a SwipeRefreshLayout that
 * wraps the country list. No refresh listener is attached, so this binding only shows the spinner
 * state and sends no gestures back. invalidateAll schedules the first executeBindings pass. After
 * that, setViewModel and changes to the observed ObservableBoolean set bits in mDirtyFlags, and
 * the pass consumes them.
 */
package com.mellaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellaza.R;
import com.mellaza.modes.settings.fragments.editprofile.choosecountry.EditProfileChooseCountryViewModel;

public class EditProfileChooseCountryBindingImpl extends EditProfileChooseCountryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the toolbar and the list are found by id. Slots 0 and 1, the root and the refresh
     * layout, come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.countryList, 3);
    }

    private final ConstraintLayout mBoundView0;
    private final SwipeRefreshLayout mRefreshLayout;
    // Bit 0: refreshing state changed, bit 1: view model changed, bit 2: full rebind requested
    private long mDirtyFlags = -1L;

    public EditProfileChooseCountryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 is the size of the bindings array: slots 0 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EditProfileChooseCountryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observable slot 0 for the refreshing flag. The ListView and the Toolbar
        // go to the base class fields.
        super(bindingComponent, root, 1, (ListView) bindings[3], (Toolbar) bindings[2]);
        this.mBoundView0 = (ConstraintLayout) bindings[0];
        this.mBoundView0.setTag(null);
        // The refresh layout is kept in a private field here, because the base class has no field
        // for it.
        this.mRefreshLayout = (SwipeRefreshLayout) bindings[1];
        this.mRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeViewModelRefreshing(ObservableBoolean ObservableBoolean, int fieldId) {
        // ObservableBoolean uses field id 0 for every change, so a flip of the refreshing flag
        // marks bit 0 and triggers a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelRefreshing((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A matching id with a value of another type throws ClassCastException from the cast.
        if (com.mellaza.BR.viewModel == variableId) {
            setViewModel((EditProfileChooseCountryViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable EditProfileChooseCountryViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(com.mellaza.BR.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: the value 4 alone passes the 7 mask, so the whole binding is
            // redone.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableBoolean viewModelRefreshing = null;
        boolean viewModelRefreshingGet = false;
        EditProfileChooseCountryViewModel viewModel = this.mViewModel;
        // Example: when only the flag changes, dirtyFlags is 1 and 7 & 1 = 1, so the flag is read
        // again. A null view model unregisters slot 0 and leaves the spinner off.
        if ((7 & dirtyFlags) != 0) {
            if (viewModel != null) {
                viewModelRefreshing = viewModel.getRefreshing();
            }
            updateRegistration(0, viewModelRefreshing);
            if (viewModelRefreshing != null) {
                viewModelRefreshingGet = viewModelRefreshing.get();
            }
        }
        if ((7 & dirtyFlags) != 0) {
            this.mRefreshLayout.setRefreshing(viewModelRefreshingGet);
        }
    }
}
