/*
 * Keeps the offer screen's swipe-to-refresh indicator matched to the view model's progress flag.
 * Setting a view model, or a change of that ObservableBoolean, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings takes and clears the bits under the lock and calls
 * setRefreshing with the current value. No refresh listener is attached here, so a swipe does not
 * reach the view model through this class.
 */
package com.mellaza.databinding;

import android.view.View;

public class OfferFragmentBindingImpl extends OfferFragmentBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The root sits at slot 0 and the refresh layout at slot 1, so these ids take slots 2 to 4 of
     * the 5 that mapBindings fills.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellaza.R.id.toolbar, 2);
        sViewsWithIds.put(com.mellaza.R.id.optionalInfoList, 3);
        sViewsWithIds.put(com.mellaza.R.id.nextButton, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // 0x1: progress changed, 0x2: view model set, 0x4: initial binding
    private long mDirtyFlags = -1L;

    public OfferFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private OfferFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.mellaza.views.buttons.MellaZaButton) bindings[4]
            , (com.mellaza.views.FadingEdgeRecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // refreshLayout here is the base-class field, already assigned by the super call from slot
        // 1.
        this.refreshLayout.setTag(null);
        setRootTag(root);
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
            setViewModel((com.mellaza.modes.offer.OfferViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(com.mellaza.modes.offer.OfferViewModel ViewModel) {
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
                return onChangeLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(androidx.databinding.ObservableBoolean Loading, int fieldId) {
        // Only field id 0 sets the progress bit; other ids return false and schedule no rebind.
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
            // Copying and clearing under the lock means a change that arrives while this pass runs
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean viewModelProgress = null;
        com.mellaza.modes.offer.OfferViewModel viewModel = this.viewModel;
        boolean viewModelProgressTrue = false;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.getProgress();
                }
                // Watches the current progress flag as local field 0, the slot onFieldChange
                // dispatches on; passing null when there is no view model drops any earlier watch.
                updateRegistration(0, viewModelProgress);


                if (viewModelProgress != null) {
                    // read viewModel.progress.get()
                    viewModelProgressTrue = viewModelProgress.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With no view model or no flag the value stays false, which hides the indicator.
            this.refreshLayout.setRefreshing(viewModelProgressTrue);
        }
    }
}
