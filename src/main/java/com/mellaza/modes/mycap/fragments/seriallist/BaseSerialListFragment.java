/*
 * Lists the offers of a serial offer in a RecyclerView and handles the toolbar, dialogs and offer
 * callbacks for that list. init runs once the views exist: it registers this fragment as the view
 * model's error handler and offers listener, builds the adapter, observes the view model's offer
 * list and sets up the toolbar, and onDestroy unregisters both listeners. Each list update stores
 * a mutable copy in the adapter and redraws every row. The view model is created lazily on first
 * use and shared with the hosting activity when there is one, while a subclass fills in app and
 * the view fields.
 */
package com.mellaza.modes.mycap.fragments.seriallist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.ViewModelCreatorFactory;
import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.appcontext.ScreenId;
import com.mellaza.image.ViewUtils;
import com.mellaza.listeners.ErrorListener;
import com.mellaza.listeners.OfferActionListener;
import com.mellaza.listeners.OfferDeleteListener;
import com.mellaza.listeners.OfferUpdateListener;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.extensions.NavControllerExtensionsKt;
import com.mellaza.modes.mycap.MyCapViewModel;
import com.mellaza.modes.mycap.activities.EditOfferActivity_;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

public class BaseSerialListFragment
        extends Fragment
        implements Toolbar.OnMenuItemClickListener, View.OnClickListener, OfferDeleteListener,
                   OfferUpdateListener, ErrorListener, OfferActionListener {

    protected Toolbar toolBar;
    protected RecyclerView serialListView;
    /**
     * Created in setupRecyclerView, so it is null until init runs, and onResume and the offer
     * callbacks depend on init having already happened.
     */
    public OfferSerialAdapter showSerialsAdapter;
    /**
     * Set by a subclass during onCreate; both view model creators read it.
     */
    protected ClickApplication app;
    // Shares the activity's view model when attached to one, otherwise scopes it to this fragment
    private final Lazy viewModel =
            LazyKt.lazy(new Function0<MyCapViewModel>() {
                @Override
                public final MyCapViewModel invoke() {
                    FragmentActivity activity =
                            BaseSerialListFragment.this.getActivity();
                    ViewModel viewModel = null;
                    if (activity != null) {
                        ActivityViewModelCreator creator =
                                new ActivityViewModelCreator(BaseSerialListFragment.this);
                        viewModel =
                                ViewModelProviders.of(activity, new ViewModelCreatorFactory<>(creator)).get(MyCapViewModel.class);
                    }
                    MyCapViewModel mycapViewModel = (MyCapViewModel) viewModel;
                    // Reached only when there is no activity; the view model is then scoped to
                    // this fragment alone.
                    if (mycapViewModel == null) {
                        FragmentViewModelCreator creator = new FragmentViewModelCreator(BaseSerialListFragment.this);
                        viewModel = ViewModelProviders.of(BaseSerialListFragment.this, new ViewModelCreatorFactory<>(creator)).get(MyCapViewModel.class);
                        mycapViewModel = (MyCapViewModel) viewModel;
                    }
                    return mycapViewModel;
                }
            });

    protected ClickApplication getApp() {
        return this.app;
    }

    public MyCapViewModel getViewModel() {
        return (MyCapViewModel) this.viewModel.getValue();
    }

    protected RecyclerView getSerialListView() {
        return this.serialListView;
    }

    public OfferSerialAdapter getShowSerialsAdapter() {
        return this.showSerialsAdapter;
    }

    protected Toolbar getToolBar() {
        return this.toolBar;
    }

    @Override
    public void onAction() {
        // Moves up one destination, the same as the toolbar's navigation button does in onClick.
        NavHostFragment.findNavController(this).navigateUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row when the screen returns, so changes made elsewhere become visible.
        getShowSerialsAdapter().notifyDataSetChanged();
    }

    public void onEditResult(int i) {
        // -1 equals Activity.RESULT_OK; after a successful edit the back stack is popped back to
        // the offers fragment, which stays on the stack because inclusive is false.
        if (i == -1) {
            NavHostFragment.findNavController(this).popBackStack(R.id.myCapOffersFragment, false);
        }
    }

    /**
     * Opens the overview pager for a single offer with no search model or filter, tagging the
     * pager state with the MY_CAP screen type id.
     */
    public void openOverview(Offer offer) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_offer", offer);
        bundle.putParcelable("key_search_model", null);
        bundle.putParcelable("key_search_filter", null);
        bundle.putInt(
                "key_overview_pager_state",
                ScreenId.MY_CAP.getTypeId());
        // Kotlin default-argument call: mask 12 leaves the last two arguments at their defaults
        NavControllerExtensionsKt.navigateIfDestinationExists$default(NavHostFragment.findNavController(this),
                R.id.action_myCapShowSerialsFragment__to_overViewPagerFragment_, bundle, null, null, 12, null);
    }

    @Override
    public void onError(Throwable error) {
        View view = getView();
        if (view != null) {
            ViewUtils.showError(view, error);
        }
    }

    public void setShowSerialsAdapter(OfferSerialAdapter offerSerialAdapter) {
        this.showSerialsAdapter = offerSerialAdapter;
    }

    public void init() {
        // setupRecyclerView has to run before observeOffers, because each list update writes into
        // the adapter it creates.
        getViewModel().setErrorHandler(this);
        getViewModel().setMyOffersListener(this);
        setupRecyclerView();
        observeOffers();
        setupToolbar();
    }

    public void observeOffers() {
        // Observes with the fragment, not its view, as lifecycle owner, so updates keep arriving
        // until the fragment itself is destroyed.
        getViewModel().getOfferList().observe(this, list -> BaseSerialListFragment.updateOffers(BaseSerialListFragment.this, list));
    }

    private final void setupRecyclerView() {
        // Starts with an empty mutable list, and this fragment acts as both the delete listener
        // and the update listener of every row.
        setShowSerialsAdapter(new OfferSerialAdapter(new ArrayList(), this, this));
        getSerialListView().setAdapter(getShowSerialsAdapter());
        getSerialListView().setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private final void setupToolbar() {
        // Menu item clicks go to onMenuItemClick, and the navigation icon goes to onClick.
        getToolBar().inflateMenu(R.menu.toolbar_edit_serial_offers);
        getToolBar().setNavigationOnClickListener(this);
        getToolBar().setOnMenuItemClickListener(this);
    }

    /**
     * Builds a three-button dialog: positive opens the editor for the series, negative cancels the
     * whole series through the view model, and neutral only closes the dialog.
     */
    public void showEditMenu() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(requireContext());
        alertBuilder.setPositiveButton(getString(R.string.editCompleteSerialOffer),
                (dialogInterface, i) -> BaseSerialListFragment.launchEditOfferActivity(BaseSerialListFragment.this, dialogInterface, i));
        alertBuilder.setNegativeButton(getString(R.string.deleteCompleteSerialOffer),
                (dialogInterface, i) -> BaseSerialListFragment.deleteAllSerials(BaseSerialListFragment.this, dialogInterface, i));
        alertBuilder.setNeutralButton(getString(R.string.cancel),
                (dialogInterface, i) -> BaseSerialListFragment.dismissEditDialog(dialogInterface, i));
        Dialog create = alertBuilder.create();
        create.show();
    }

    private static final void launchEditOfferActivity(
            BaseSerialListFragment baseSerialListFragment,
            DialogInterface dialog,
            int which
    ) {
        Intent intent = new Intent(baseSerialListFragment.getContext(), EditOfferActivity_.class);
        // The editor receives the first offer in the adapter to stand for the series; the list
        // must not be empty, because first throws on an empty list.
        intent.putExtra("offer",
                (Parcelable) CollectionsKt.first(baseSerialListFragment.getShowSerialsAdapter().getOffers()));
        // Request code 1 is the one the subclass checks in onActivityResult; a throttled click
        // starts nothing.
        if (!ClickApplication.isThrottled()) {
            baseSerialListFragment.startActivityForResult(intent, 1);
        }
    }

    private static final void deleteAllSerials(
            BaseSerialListFragment baseSerialListFragment,
            DialogInterface dialog,
            int which
    ) {
        // Kotlin default-argument call: mask 1 leaves the first argument at its default
        baseSerialListFragment.getViewModel().cancelOffer(null);
    }

    private static final void dismissEditDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        NavHostFragment.findNavController(this).navigateUp();
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem == null) {
            return false;
        }
        // Only the edit item is handled; any other item returns false, so the toolbar treats it as
        // unhandled.
        if (menuItem.getItemId() == R.id.editSerialOffers) {
            showEditMenu();
            return true;
        }
        return false;
    }

    @Override
    public void onOfferDeleted(Offer offer) {
        // A non-null offer from a row's delete callback opens that offer's overview.
        if (offer != null) {
            openOverview(offer);
        }
    }

    @Override
    public void onOfferSelected(Offer offer) {
        // Removes the offer from the adapter's list by equality, doing nothing if it is absent,
        // and redraws; this works because the adapter always holds a mutable list.
        getShowSerialsAdapter().getOffers().remove(offer);
        getShowSerialsAdapter().notifyDataSetChanged();
    }

    @Override
    public void onOfferUpdated(Offer offer) {
        // A row's update callback asks for confirmation in a dialog before anything happens.
        if (offer != null) {
            showOfferDeleteDialog(offer);
        }
    }

    public void showOfferDeleteDialog(Offer offer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // The dialog has only a delete button and a cancel button; delete passes the offer to the
        // view model's submitOffer.
        builder.setNegativeButton(getString(R.string.deleteOffer),
                (dialogInterface, i) -> BaseSerialListFragment.deleteOffer(BaseSerialListFragment.this, offer, dialogInterface, i));
        builder.setNeutralButton(getString(R.string.cancel),
                (dialogInterface, i) -> BaseSerialListFragment.dismissDeleteDialog(dialogInterface, i));
        Dialog create = builder.create();
        create.show();
    }

    private static final void deleteOffer(
            BaseSerialListFragment baseSerialListFragment,
            Offer offer,
            DialogInterface dialog,
            int which
    ) {
        baseSerialListFragment.getViewModel().submitOffer(offer);
    }

    private static final void dismissDeleteDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static final void updateOffers(BaseSerialListFragment baseSerialListFragment, List list) {
        OfferSerialAdapter serialAdapter = baseSerialListFragment.getShowSerialsAdapter();
        // Stores a mutable copy so that onOfferSelected can remove entries without changing the
        // list held by the LiveData.
        serialAdapter.setOffers(CollectionsKt.toMutableList((Iterable) list));
        baseSerialListFragment.getShowSerialsAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the references the view model keeps to this fragment, since a view model shared
        // with the activity can outlive it.
        getViewModel().setErrorHandler(null);
        getViewModel().setMyOffersListener(null);
    }
}
