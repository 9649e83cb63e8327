/*
 * Keeps the profile screen's refresh indicator in step with the view model's loading flag and
 * turns a swipe into a profile reload. Setting the view model, a change of the watched
 * ObservableBoolean, or invalidateAll sets bits in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears them under the lock, watches the flag again and calls
 * setRefreshing. The initial-binding bit also attaches mOnRefreshListener, whose swipe reaches
 * onRefreshAt and, through it, loadProfile.
 */
package com.mellaza.databinding;

import android.view.View;

public class ShowProfileFragmentBindingImpl extends ShowProfileFragmentBinding implements com.mellaza.ui.refresh.RefreshListener.RefreshCallback {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 0 and 1 are the root and the refresh layout, so these seven ids fill slots 2 to 8, and
     * mapBindings is asked for 9 slots to hold them.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellaza.R.id.toolbar, 2);
        sViewsWithIds.put(com.mellaza.R.id.guideline, 3);
        sViewsWithIds.put(com.mellaza.R.id.scrollView, 4);
        sViewsWithIds.put(com.mellaza.R.id.baseProfileView, 5);
        sViewsWithIds.put(com.mellaza.R.id.additionalInfoView, 6);
        sViewsWithIds.put(com.mellaza.R.id.businessInfoView, 7);
        sViewsWithIds.put(com.mellaza.R.id.scrollDownIndicator, 8);
    }
    // listeners
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    // 0x1: loading changed, 0x2: view model set, 0x4: initial binding
    private long mDirtyFlags = -1L;

    public ShowProfileFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ShowProfileFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.mellaza.views.modes.settings.showprofile.ProfileAdditionalInfoView_) bindings[6]
            , (com.mellaza.views.CapBackgroundConstrainedLayout_) bindings[0]
            , (com.mellaza.views.modes.settings.showprofile.GeneralBaseProfileView_) bindings[5]
            , (com.mellaza.views.modes.settings.showprofile.ProfileBusinessInfoView_) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (com.mellaza.views.modes.overview.ScrollDownIndicator_) bindings[8]
            , (android.widget.ScrollView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // rootLayout and refreshLayout are base-class fields, already set by the super call from
        // slots 0 and 1.
        this.rootLayout.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        mOnRefreshListener = new com.mellaza.ui.refresh.RefreshListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
            setViewModel((com.mellaza.modes.settings.fragments.showprofile.ShowProfileViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(com.mellaza.modes.settings.fragments.showprofile.ShowProfileViewModel ViewModel) {
        this.viewModel = ViewModel;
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
                // Local field 0 is the loading flag that executeBindings registers.
                return onChangeViewModel((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(androidx.databinding.ObservableBoolean ViewModel, int fieldId) {
        // Only field id 0 sets the loading bit; other ids return false and schedule no rebind.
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
            // Clearing under the lock keeps a change made during this pass as a fresh bit for the
            // next one.
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean viewModelLoading = null;
        com.mellaza.modes.settings.fragments.showprofile.ShowProfileViewModel viewModel = this.viewModel;
        boolean viewModelLoadingTrue = false;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                // Watches the current loading flag as local field 0; a null view model passes
                // null, which drops any earlier watch.
                updateRegistration(0, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingTrue = viewModelLoading.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With no view model or no flag this stays false and the indicator is hidden.
            this.refreshLayout.setRefreshing(viewModelLoadingTrue);
        }
        // Example: flags of 0x2 from a new view model update the indicator, since 0x2 & 0x7 is
        // non-zero, but 0x2 & 0x4 is zero, so the listener is not set again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.refreshLayout.setOnRefreshListener(this.mOnRefreshListener);
        }
    }
    // callback impls
    @Override
    public final void onRefreshAt(int callbackArg_0) {
        // viewModel
        com.mellaza.modes.settings.fragments.showprofile.ShowProfileViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The int argument is not read; a swipe before any view model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.loadProfile();
        }
    }
}
