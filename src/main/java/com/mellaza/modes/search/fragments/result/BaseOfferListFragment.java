/*
 * Shows a fixed array of offers as a vertical list and opens an offer's detail screen when a row
 * is tapped. The offers array must be set before onCreate, which builds the adapter from it. A
 * subclass must then assign the toolbar and list view and call setupOfferList once the view
 * exists. Each getter throws while its field is still null, so calling them out of that order
 * fails at once. Row taps come back through the listener interface and end in navigation with a
 * bundle holding the tapped offer.
 */
package com.mellaza.modes.search.fragments.result;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.R;
import com.mellaza.appcontext.ScreenId;
import com.mellaza.image.FragmentKt;
import com.mellaza.listeners.OfferDeleteListener;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.extensions.NavControllerExtensionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class BaseOfferListFragment extends Fragment implements OfferDeleteListener {

    public static final Companion companion = new Companion(null);
    /**
     * Public so a subclass can fill it from its arguments before onCreate; it is read only through
     * getOfferList, which throws while it is null.
     */
    public Offer[] offerList;
    public OfferListAdapter offerListAdapter;
    protected Toolbar toolBar;
    protected RecyclerView offerListView;

    /**
     * Gives the toolbar an empty menu and wires its back button; it needs toolBar to be set, so it
     * is called only from setupOfferList after the view lookup.
     */
    private final void setupToolbar() {
        getToolBar().inflateMenu(R.menu.toolbar_blank);
        FragmentKt.setupBackButton(this, getToolBar());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row when the screen returns, because the adapter holds the same array
        // reference as offerList and shows whatever that array now contains.
        getOfferListAdapter().notifyDataSetChanged();
    }

    /**
     * Called from onCreate, so offerList must already be assigned, or getOfferList throws here.
     */
    public void initAdapter() {
        setOfferListAdapter(new OfferListAdapter(getOfferList(), this));
    }

    public Offer[] getOfferList() {
        Offer[] offerArr = this.offerList;
        if (offerArr != null) {
            return offerArr;
        }
        // The helper throws, so the next line is never reached; it only ends the method with a
        // throw for the type checker.
        Intrinsics.throwUninitializedPropertyAccessException("offerList");
        throw null;
    }

    public OfferListAdapter getOfferListAdapter() {
        OfferListAdapter offerListAdapter = this.offerListAdapter;
        if (offerListAdapter != null) {
            return offerListAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("offerListAdapter");
        throw null;
    }

    protected RecyclerView getOfferListView() {
        RecyclerView recyclerView = this.offerListView;
        if (recyclerView != null) {
            return recyclerView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("offerListView");
        throw null;
    }

    protected Toolbar getToolBar() {
        Toolbar toolbar = this.toolBar;
        if (toolbar != null) {
            return toolbar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolBar");
        throw null;
    }

    public void openOfferDetails(Offer offer) {
        Intrinsics.checkNotNullParameter(offer, "offer");
        Bundle bundle = new Bundle();
        // Besides the offer, the detail screen gets null search model and filter entries and the
        // search screen id as its pager state.
        bundle.putParcelable("key_offer", offer);
        bundle.putParcelable("key_search_model", null);
        bundle.putParcelable("key_search_filter", null);
        bundle.putInt("key_overview_pager_state", ScreenId.SEARCH.getTypeId());
        // Navigates along the action from the map offers screen to the overview pager; the
        // trailing nulls and the mask leave the helper's optional arguments at their defaults.
        NavControllerExtensionsKt.navigateIfDestinationExists$default(androidx.navigation.fragment.FragmentKt.findNavController(this), R.id.action_searchResultMapOffersFragment__to_overViewPagerFragment_, bundle, null, null, 12, null);
    }

    public void setOfferListAdapter(OfferListAdapter offerListAdapter) {
        Intrinsics.checkNotNullParameter(offerListAdapter, "<set-?>");
        this.offerListAdapter = offerListAdapter;
    }

    public void setupOfferList() {
        // The recycler view is set up before the toolbar; both steps need the view fields the
        // subclass assigned just before calling this.
        setupRecyclerView();
        setupToolbar();
    }

    public void setupRecyclerView() {
        // Relies on two earlier steps: initAdapter from onCreate and the subclass's lookup of
        // offerListView. A LinearLayoutManager with default settings lays rows out vertically.
        getOfferListView().setAdapter(getOfferListAdapter());
        getOfferListView().setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here, before any view exists, so setupRecyclerView can attach it
        // once the views are found.
        initAdapter();
    }

    @Override
    public void onOfferDeleted(Offer offer) {
        // A holder whose offer was never bound reports null, and that tap is ignored.
        if (offer != null) {
            openOfferDetails(offer);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
