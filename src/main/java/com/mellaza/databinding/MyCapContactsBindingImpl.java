/*
 * Ties a MyCapContactsViewModel's loading flag to a SwipeRefreshLayout around the contacts list,
 * and sends pull-to-refresh back as a contact reload. The constructor maps the views, creates one
 * listener and calls invalidateAll. That call schedules the first executeBindings pass, which
 * attaches the listener. setViewModel and changes of the observed loading flag set bits in
 * mDirtyFlags under the object lock. executeBindings takes and clears those bits to decide what to
 * update.
 */
package com.mellaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellaza.R;
import com.mellaza.ui.refresh.RefreshListener;
import com.mellaza.modes.mycap.fragments.contacts.MyCapContactsViewModel;
import com.mellaza.views.layouts.RecyclerViewInfoLayout_;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyCapContactsBindingImpl extends MyCapContactsBinding implements RefreshListener.RefreshCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 2 to 5. Slot 0 (the root) and slot 1 (the refresh layout) come from binding
     * tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.contactsInfoLayout, 3);
        sViewsWithIds.put(R.id.contactsRecyclerView, 4);
        sViewsWithIds.put(R.id.addContactButton, 5);
    }

    private final SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    private final ConstraintLayout mBoundView0;
    private final SwipeRefreshLayout mRefreshLayout;
    // Bit 0: loading state changed, bit 1: view model changed, bit 2: full rebind requested
    private long mDirtyFlags = -1L;

    public MyCapContactsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 is the size of the bindings array: slots 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MyCapContactsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observable slot 0 for the loading flag. Each slot is cast to the view
        // type the layout places there.
        super(bindingComponent, root, 1, (FloatingActionButton) bindings[5], (RecyclerViewInfoLayout_) bindings[3], (RecyclerView) bindings[4], (Toolbar) bindings[2]);
        this.mBoundView0 = (ConstraintLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.mRefreshLayout = (SwipeRefreshLayout) bindings[1];
        this.mRefreshLayout.setTag(null);
        setRootTag(root);
        // The id 1 is passed here, but onRefreshAt ignores its argument. This is the only listener
        // created.
        this.mRefreshListener = new RefreshListener(this, 1);
        invalidateAll();
    }

    private boolean onChangeViewModelRefreshing(ObservableBoolean ObservableBoolean, int fieldId) {
        // ObservableBoolean sends field id 0 on every change, so a flip of the loading flag marks
        // bit 0 and asks for a rebind.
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
        // A matching id with a value of another type throws ClassCastException.
        if (com.mellaza.BR.viewModel == variableId) {
            setViewModel((MyCapContactsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MyCapContactsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(com.mellaza.BR.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The value 4 alone passes both masks in executeBindings, so the next pass redoes
            // everything.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final void onRefreshAt(int sourceId) {
        // Reads the field once. With no view model set, the pull gesture is ignored.
        MyCapContactsViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.loadContacts();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step lets changes made during the pass
        // schedule another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableBoolean viewModelLoading = null;
        MyCapContactsViewModel viewModel = this.mViewModel;
        boolean viewModelLoadingGet = false;
        // Example: after setViewModel, dirtyFlags is 2. Since 7 & 2 = 2, the new flag is
        // registered and read, and since 4 & 2 = 0, the listener is left as it is.
        if ((7 & dirtyFlags) != 0) {
            if (viewModel != null) {
                viewModelLoading = viewModel.getLoading();
            }
            // A null model passes null, which only unregisters slot 0, and the spinner is then set
            // to false.
            updateRegistration(0, viewModelLoading);
            if (viewModelLoading != null) {
                viewModelLoadingGet = viewModelLoading.get();
            }
        }
        if ((7 & dirtyFlags) != 0) {
            this.mRefreshLayout.setRefreshing(viewModelLoadingGet);
        }
        if ((4 & dirtyFlags) != 0) {
            this.mRefreshLayout.setOnRefreshListener(this.mRefreshListener);
        }
    }
}
