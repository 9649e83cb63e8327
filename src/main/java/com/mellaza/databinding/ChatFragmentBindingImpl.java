/*
 * Shows a ChatViewModel's loading state on the swipe-refresh layout. mapBindings fills a nine-slot
 * view array once, and the constructor casts each slot onto a base-class field. setViewModel,
 * invalidateAll and changes of the observed loading flag each set a bit in mDirtyFlags and request
 * a rebind. executeBindings later takes and clears the bits, re-registers the loading flag in
 * observable slot 0 and updates the refreshing indicator, so swapping the view model moves the
 * listener to the new model's flag.
 */
package com.mellaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellaza.R;
import com.mellaza.modes.communication.fragments.chat.ChatViewModel;
import com.mellaza.views.modes.communications.ChatDetailsHeaderView_;
import com.mellaza.views.modes.communications.ChatLocationHeaderView_;

public class ChatFragmentBindingImpl extends ChatFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids give slots 2 to 8. Slot 0 (the root) and slot 1 (the refresh layout) have no entry
        // here, yet the constructor still casts them.
        sViewsWithIds.put(R.id.messageList, 2);
        sViewsWithIds.put(R.id.layout_chatbox, 3);
        sViewsWithIds.put(R.id.edittext_chatbox, 4);
        sViewsWithIds.put(R.id.button_chatbox_send, 5);
        sViewsWithIds.put(R.id.detailsHeaderView, 6);
        sViewsWithIds.put(R.id.locationHeaderView, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Bits: 1 means the observed flag changed, 2 the view model was replaced, 4 a full
     * invalidation. Starting at -1 sets them all, so hasPendingBindings is true before any bind.
     */
    private long mDirtyFlags = -1L;
    public ChatFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ChatFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (AppCompatButton) bindings[5]
            , (ChatDetailsHeaderView_) bindings[6]
            , (EditText) bindings[4]
            , (ConstraintLayout) bindings[3]
            , (ChatLocationHeaderView_) bindings[7]
            , (RecyclerView) bindings[2]
            , (SwipeRefreshLayout) bindings[1]
            , (Toolbar) bindings[8]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Handles the ObservableBoolean registered in slot 0. Only field id 0 sets bit 1 and returns
     * true, which makes the base class request a rebind; any other id is ignored.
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
        // Other ids return false, so the caller knows this layout has no such variable. A value of
        // another type fails the cast.
        if (com.mellaza.BR.viewModel == variableId) {
            setViewModel((ChatViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ChatViewModel value) {
        this.mViewModel = value;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(com.mellaza.BR.viewModel);
        super.requestRebind();
    }


    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, which drops other bits. Since 4 still falls inside the mask
            // 7, executeBindings updates everything.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        final androidx.databinding.ObservableBoolean viewModelResultInFlight;
        final boolean refreshInFlight;
        long bindingFlags = 0;
        synchronized (this) {
            // The flags are taken and zeroed under the same lock the setters use, so a bit set
            // during this pass is kept for the next one.
            bindingFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final ChatViewModel viewModel = mViewModel;

        // Mask 7 covers all three bits. For example, after setViewModel alone the flags are 2, and
        // 2 & 7 = 2, so this branch runs.
        if ((bindingFlags & 7) != 0) {
            // A null view model gives a null flag, and registering null in slot 0 drops the
            // listener on any previous flag, leaving refreshing false.
            viewModelResultInFlight = ((viewModel) == (null)) ? null : viewModel.getLoadingState();
            // observe the refreshing flag
            updateRegistration(0, viewModelResultInFlight);

            refreshInFlight = ((viewModelResultInFlight) == (null)) ? false : viewModelResultInFlight.get();
        } else {
            viewModelResultInFlight = null;
            refreshInFlight = false;
        }

        if ((bindingFlags & 7) != 0) {
            this.swipeRefreshLayout.setRefreshing(refreshInFlight);
        }
    }
}
