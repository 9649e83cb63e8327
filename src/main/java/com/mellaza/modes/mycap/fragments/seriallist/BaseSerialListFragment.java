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
import androidx.navigation.fragment.a_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.BaseViewModelFactory;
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
    public OfferSerialAdapter showSerialsAdapter;
    protected ClickApplication app;
    // Shares the activity's view model when attached to one, otherwise scopes it to this fragment
    private final Lazy viewModel =
            LazyKt.lazy(new Function0<MyCapViewModel>() {
                @Override
                public final MyCapViewModel invoke() {
                    FragmentActivity activity =
                            BaseSerialListFragment.this.Z();
                    ViewModel viewModel = null;
                    if (activity != null) {
                        ActivityViewModelCreator creator =
                                new ActivityViewModelCreator(BaseSerialListFragment.this);
                        viewModel =
                                ViewModelProviders.of(activity, new BaseViewModelFactory<>(creator)).get(MyCapViewModel.class);
                    }
                    MyCapViewModel mycapViewModel = (MyCapViewModel) viewModel;
                    if (mycapViewModel == null) {
                        FragmentViewModelCreator creator = new FragmentViewModelCreator(BaseSerialListFragment.this);
                        viewModel = ViewModelProviders.of(BaseSerialListFragment.this, new BaseViewModelFactory<>(creator)).get(MyCapViewModel.class);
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
    public void navigateBack() {
        a_2.a(this).m();
    }

    @Override
    public void C1() {
        super.C1();
        getShowSerialsAdapter().m();
    }

    public void onEditResult(int i) {
        if (i == -1) {
            a_2.a(this).popBackStack(R.id.myCapOffersFragment, false);
        }
    }

    public void openOverview(Offer offer) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_offer", offer);
        bundle.putParcelable("key_search_model", null);
        bundle.putParcelable("key_search_filter", null);
        bundle.putInt(
                "key_overview_pager_state",
                ScreenId.MY_CAP.getTypeId());
        // Kotlin default-argument call: mask 12 leaves the last two arguments at their defaults
        NavControllerExtensionsKt.navigateSafe$default(a_2.a(this),
                R.id.action_myCapShowSerialsFragment__to_overViewPagerFragment_, bundle, null, null, 12, null);
    }

    @Override
    public void onError(Throwable error) {
        View view = L0();
        if (view != null) {
            ViewUtils.showError(view, error);
        }
    }

    public void setShowSerialsAdapter(OfferSerialAdapter offerSerialAdapter) {
        this.showSerialsAdapter = offerSerialAdapter;
    }

    public void init() {
        getViewModel().setErrorHandler(this);
        getViewModel().setMyOffersListener(this);
        setupRecyclerView();
        observeOffers();
        setupToolbar();
    }

    public void observeOffers() {
        getViewModel().getOfferList().h(this, list -> BaseSerialListFragment.updateOffers(BaseSerialListFragment.this, list));
    }

    private final void setupRecyclerView() {
        setShowSerialsAdapter(new OfferSerialAdapter(new ArrayList(), this, this));
        getSerialListView().setAdapter(getShowSerialsAdapter());
        getSerialListView().setLayoutManager(new LinearLayoutManager(g0()));
    }

    private final void setupToolbar() {
        getToolBar().inflateMenu(R.menu.toolbar_edit_serial_offers);
        getToolBar().setNavigationOnClickListener(this);
        getToolBar().setOnMenuItemClickListener(this);
    }

    public void showEditMenu() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(h2());
        alertBuilder.p(I0(R.string.editCompleteSerialOffer),
                (dialogInterface, i) -> BaseSerialListFragment.launchEditOfferActivity(BaseSerialListFragment.this, dialogInterface, i));
        alertBuilder.j(I0(R.string.deleteCompleteSerialOffer),
                (dialogInterface, i) -> BaseSerialListFragment.deleteAllSerials(BaseSerialListFragment.this, dialogInterface, i));
        alertBuilder.l(I0(R.string.cancel),
                (dialogInterface, i) -> BaseSerialListFragment.dismissEditDialog(dialogInterface, i));
        Dialog create = alertBuilder.create();
        create.show();
    }

    private static final void launchEditOfferActivity(
            BaseSerialListFragment baseSerialListFragment,
            DialogInterface dialog,
            int which
    ) {
        Intent intent = new Intent(baseSerialListFragment.g0(), EditOfferActivity_.class);
        intent.putExtra("offer",
                (Parcelable) CollectionsKt.D(baseSerialListFragment.getShowSerialsAdapter().getOffers()));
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
        MyCapViewModel.deleteSerials$default(baseSerialListFragment.getViewModel(), null, 1, null);
    }

    private static final void dismissEditDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        a_2.a(this).m();
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem == null) {
            return false;
        }
        if (menuItem.getItemId() == R.id.editSerialOffers) {
            showEditMenu();
            return true;
        }
        return false;
    }

    @Override
    public void onOfferClicked(Offer offer) {
        if (offer != null) {
            openOverview(offer);
        }
    }

    @Override
    public void onOfferDeleted(Offer offer) {
        getShowSerialsAdapter().getOffers().remove(offer);
        getShowSerialsAdapter().m();
    }

    @Override
    public void onOfferLongPressed(Offer offer) {
        if (offer != null) {
            showOfferDeleteDialog(offer);
        }
    }

    public void showOfferDeleteDialog(Offer offer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(h2());
        builder.j(I0(R.string.deleteOffer),
                (dialogInterface, i) -> BaseSerialListFragment.deleteOffer(BaseSerialListFragment.this, offer, dialogInterface, i));
        builder.l(I0(R.string.cancel),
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
        serialAdapter.setOffers(CollectionsKt.X(list));
        baseSerialListFragment.getShowSerialsAdapter().m();
    }

    @Override
    public void m1() {
        super.m1();
        getViewModel().setErrorHandler(null);
        getViewModel().setMyOffersListener(null);
    }
}
