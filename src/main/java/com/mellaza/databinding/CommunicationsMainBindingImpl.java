/*
 * Binds a communications screen layout to a CommunicationsMainViewModel by placing its views into
 * binding slots, wiring two swipe-refresh layouts to a RefreshListener callback and mirroring the
 * view model's loading state onto both spinners. Setters and observable changes set bits in
 * mDirtyFlags and request a rebind. executeBindings later reads and clears those bits under the
 * instance lock and applies only the updates they select. Either refresh gesture goes through
 * onRefreshAt, which reloads both communication lists on the current view model.
 */
package com.mellaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.mellaza.R;
import com.mellaza.ui.refresh.RefreshListener;
import com.mellaza.modes.communication.CommunicationsMainViewModel;
import com.mellaza.views.layouts.RecyclerViewInfoLayout_;
import com.google.android.material.tabs.TabLayout;

public class CommunicationsMainBindingImpl extends CommunicationsMainFragmentBinding implements RefreshListener.RefreshCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 3 to 9 of the bindings array; slots 0 to 2 (the root and both refresh
     * layouts) are not listed here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.tablayout, 4);
        sViewsWithIds.put(R.id.viewpager, 5);
        sViewsWithIds.put(R.id.offersInfoLayout, 6);
        sViewsWithIds.put(R.id.myOffersCommunicationList, 7);
        sViewsWithIds.put(R.id.requestsInfoLayout, 8);
        sViewsWithIds.put(R.id.myRequestsCommunicationList, 9);
    }

    private final CoordinatorLayout mCoordinatorLayout;
    private final SwipeRefreshLayout.OnRefreshListener mOffersRefreshListener;
    private final SwipeRefreshLayout.OnRefreshListener mRequestsRefreshListener;
    // Bit 0: refreshing state changed, bit 1: view model changed, bit 2: full rebind requested
    private long mDirtyFlags = -1L;

    public CommunicationsMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 10-element array, one entry per slot 0 to 9, which the private
        // constructor casts into typed views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private CommunicationsMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding tracks, matching local field id 0
        // used for the loading state.
        super(bindingComponent, root, 1, (RecyclerView) bindings[7], (RecyclerView) bindings[9], (RecyclerViewInfoLayout_) bindings[6], (SwipeRefreshLayout) bindings[1], (RecyclerViewInfoLayout_) bindings[8], (SwipeRefreshLayout) bindings[2], (TabLayout) bindings[4], (Toolbar) bindings[3], (ViewPager) bindings[5]);
        this.mCoordinatorLayout = (CoordinatorLayout) bindings[0];
        this.mCoordinatorLayout.setTag(null);
        this.refreshLayout1.setTag(null);
        this.refreshLayout2.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 tell onRefreshAt which refresh layout fired.
        this.mOffersRefreshListener = new RefreshListener(this, 1);
        this.mRequestsRefreshListener = new RefreshListener(this, 2);
        // Forces the first executeBindings to take every branch, including attaching the refresh
        // listeners.
        invalidateAll();
    }

    private boolean onChangeViewModelRefreshing(ObservableBoolean ObservableBoolean, int fieldId) {
        // Only fieldId 0 marks the refreshing bit; any other id returns false and leaves the flags
        // unchanged.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (com.mellaza.BR.viewModel == variableId) {
            setViewModel((CommunicationsMainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CommunicationsMainViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // ORs in bit 1 without clearing other bits, so flags accumulate until executeBindings
            // consumes them.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(com.mellaza.BR.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so value 4 replaces any other bits; mask 7 in
            // executeBindings still re-reads the loading state on a full rebind.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final void onRefreshAt(int sourceId) {
        CommunicationsMainViewModel viewModel;
        // Cases 1 and 2 do the same work: either gesture reloads primary then secondary
        // communications, a null view model makes the gesture do nothing, and unknown ids are
        // ignored.
        switch (sourceId) {
            case 1:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.loadPrimaryCommunications();
                    viewModel.loadSecondaryCommunications();
                    return;
                }
                return;
            case 2:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.loadPrimaryCommunications();
                    viewModel.loadSecondaryCommunications();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshotting and zeroing under the lock means changes arriving during binding set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableBoolean viewModelRefreshing = null;
        boolean viewModelRefreshingGet = false;
        CommunicationsMainViewModel viewModel = this.mViewModel;
        // Mask 7 covers bits 0 to 2. For example, after only setViewModel, dirtyFlags is 2, so 2 &
        // 7 = 2 runs this branch, while 2 & 4 = 0 skips reattaching listeners.
        if ((7 & dirtyFlags) != 0) {
            if (viewModel != null) {
                viewModelRefreshing = viewModel.getLoadingState();
            }
            // Registers the current ObservableBoolean under local id 0 so its later changes reach
            // onFieldChange; with no view model it registers null and both spinners are set to
            // false.
            updateRegistration(0, viewModelRefreshing);
            if (viewModelRefreshing != null) {
                viewModelRefreshingGet = viewModelRefreshing.get();
            }
        }
        if ((7 & dirtyFlags) != 0) {
            // Both layouts share one loading flag, so they start and stop spinning together.
            this.refreshLayout1.setRefreshing(viewModelRefreshingGet);
            this.refreshLayout2.setRefreshing(viewModelRefreshingGet);
        }
        // Listeners are attached only on a full rebind, since the listener objects are final and
        // fixed at construction.
        if ((4 & dirtyFlags) != 0) {
            this.refreshLayout1.setOnRefreshListener(this.mOffersRefreshListener);
            this.refreshLayout2.setOnRefreshListener(this.mRequestsRefreshListener);
        }
    }
}
