/*
 * Keeps a swipe-to-refresh indicator in step with the view model's loading flag and turns a swipe
 * into a reload of offers. Setting the view model, a change of the watched ObservableBoolean, or
 * invalidateAll each set a bit in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the same lock and pushes the current value into refreshLayout. The
 * refresh listener is attached only on a pass that carries the initial-binding bit, and a swipe
 * reaches onRefreshAt, which asks the view model to load offers.
 */
package com.mellaza.databinding;

import android.view.View;

public class MyCapFragmentBindingImpl extends MyCapBinding implements com.mellaza.ui.refresh.RefreshListener.RefreshCallback {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots of the bindings array; slots 0 and 1 hold the root and the refresh
     * layout, so the id-mapped views start at 2 and mapBindings is asked for 5 slots to cover
     * indexes 0 to 4.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellaza.R.id.toolbar, 2);
        sViewsWithIds.put(com.mellaza.R.id.offersInfoLayout, 3);
        sViewsWithIds.put(com.mellaza.R.id.offerListView, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    // listeners
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    // 0x1: loading changed, 0x2: view model set, 0x4: initial binding
    private long mDirtyFlags = -1L;

    public MyCapFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MyCapFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.mellaza.views.layouts.RecyclerViewInfoLayout_) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        mOnRefreshListener = new com.mellaza.ui.refresh.RefreshListener(this, 1);
        // Marks the initial binding, so the first executeBindings both sets the indicator and
        // attaches mOnRefreshListener.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 or 0x2 bit is dropped; nothing is
                // lost, since 0x4 alone makes executeBindings reread the view model.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.mellaza.BR.viewModel == variableId) {
            setViewModel((com.mellaza.modes.mycap.MyCapViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(com.mellaza.modes.mycap.MyCapViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.mellaza.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(androidx.databinding.ObservableBoolean Loading, int fieldId) {
        // Only a change reported with field id 0 sets the loading bit; any other id returns false,
        // so no rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean viewModelLoading = null;
        com.mellaza.modes.mycap.MyCapViewModel viewModel = mViewModel;
        boolean viewModelLoadingTrue = false;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                // Watches the current flag as local field 0, so its later changes come back
                // through onFieldChange; with a null view model it passes null and any flag
                // watched before is dropped.
                updateRegistration(0, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingTrue = viewModelLoading.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // When the view model or its flag is null the value stays false and the indicator is
            // hidden.
            this.refreshLayout.setRefreshing(viewModelLoadingTrue);
        }
        // Example: a later loading change leaves only 0x1 set; 0x1 & 0x7 is non-zero, so the
        // indicator updates, but 0x1 & 0x4 is zero, so the listener is not set again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.refreshLayout.setOnRefreshListener(this.mOnRefreshListener);
        }
    }
    // callback impls
    @Override
    public final void onRefreshAt(int callbackArg_0) {
        // viewModel
        com.mellaza.modes.mycap.MyCapViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The int argument is not read; a swipe while no view model is bound does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.loadOffers();
        }
    }
}
