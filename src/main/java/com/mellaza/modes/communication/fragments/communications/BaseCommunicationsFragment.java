/*
 * Shows communications split into two RecyclerView lists, requests and offers, inside a tabbed
 * ViewPager backed by a CommunicationsMainViewModel. A subclass must first assign the app, view
 * and binding fields and then call initialize, which registers callbacks, binds and observes the
 * view model, wires the pager, lists, tabs and toolbar, and starts a load. Each array the view
 * model emits goes to both adapters, is filtered by the signed-in user's id and is reflected in
 * the info layouts. Taps and long presses on list items come back through
 * CommunicationActionListener, and the view model is given this fragment as its failure, refresh
 * and sync listener.
 */
package com.mellaza.modes.communication.fragments.communications;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.ViewModelCreatorFactory;
import com.mellaza.common.models.communication.Communication;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.image.FragmentKt;
import com.mellaza.image.ViewUtils;
import com.mellaza.listeners.CommunicationActionListener;
import com.mellaza.listeners.CommunicationListener;
import com.mellaza.listeners.ErrorListener;
import com.mellaza.requests.CompletionCallback;
import com.mellaza.databinding.CommunicationsMainBinding;
import com.mellaza.dialog.ArchiveConfirmDialog;
import com.mellaza.extensions.NavControllerExtensionsKt;
import com.mellaza.modes.communication.CommunicationsMainViewModel;
import com.mellaza.views.layouts.InfoLayout;
import com.google.android.material.tabs.TabLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseCommunicationsFragment extends Fragment implements ErrorListener, CommunicationActionListener, CompletionCallback {

    /**
     * Set by the subclass before initialize runs; getApp throws while this is still null.
     */
    protected ClickApplication app;
    /**
     * The view fields below are assigned by the subclass from its layout and nulled when the view
     * is destroyed; each getter throws while its field is null.
     */
    protected Toolbar toolBar;

    protected ViewPager viewPager;

    protected TabLayout tabLayout;

    protected RecyclerView requestsList;

    protected RecyclerView offersList;

    protected InfoLayout requestsInfoLayout;

    protected InfoLayout offersInfoLayout;

    /**
     * Data binding for the layout, which bindViewModel fills with the view model.
     */
    protected CommunicationsMainBinding binding;
    /**
     * Replaced with a new instance on each setupPager call.
     */
    private CommunicationsPagerAdapter pagerAdapter;
    /**
     * Both adapters start with an empty array and this fragment as their action listener, and
     * differ only in the boolean. They belong to the fragment rather than the view, so they
     * survive view recreation.
     */
    private CommunicationsAdapter requestsAdapter = new CommunicationsAdapter(new Communication[0], true, this);
    private CommunicationsAdapter offersAdapter = new CommunicationsAdapter(new Communication[0], false, this);
    // Prefers the activity-scoped view model and falls back to one scoped to this fragment.
    private final Lazy<CommunicationsMainViewModel> viewModel$delegate = LazyKt.lazy(() -> {
        // Runs once, on the first getViewModel call. When an activity is present, the model is
        // scoped to that activity and shared with anything else asking it for the same class.
        FragmentActivity activity = getActivity();
        CommunicationsMainViewModel model;
        if (activity == null) {
            model = null;
        } else {
            DefaultViewModelCreator creator = DefaultViewModelCreator.INSTANCE;
            ViewModel viewModel;
            if (creator == null) {
                viewModel = ViewModelProviders.of(activity).get(CommunicationsMainViewModel.class);
                Intrinsics.checkNotNullExpressionValue(viewModel, "of(this).get(T::class.java)");
            } else {
                viewModel = ViewModelProviders.of(activity, new ViewModelCreatorFactory<>(creator)).get(CommunicationsMainViewModel.class);
                Intrinsics.checkNotNullExpressionValue(viewModel, "of(this, BaseViewModelFactory(creator)).get(T::class.java)");
            }
            model = (CommunicationsMainViewModel) viewModel;
        }
        // Reached only when getActivity returned null at that first access. The fragment-scoped
        // model is then kept, because the lazy value is cached.
        if (model == null) {
            FallbackViewModelCreator creator = FallbackViewModelCreator.INSTANCE;
            ViewModel viewModel;
            if (creator == null) {
                viewModel = ViewModelProviders.of(this).get(CommunicationsMainViewModel.class);
                Intrinsics.checkNotNullExpressionValue(viewModel, "of(this).get(T::class.java)");
            } else {
                viewModel = ViewModelProviders.of(this, new ViewModelCreatorFactory<>(creator)).get(CommunicationsMainViewModel.class);
                Intrinsics.checkNotNullExpressionValue(viewModel, "of(this, BaseViewModelFactory(creator)).get(T::class.java)");
            }
            model = (CommunicationsMainViewModel) viewModel;
        }
        return model;
    });

    /**
     * Throws UninitializedPropertyAccessException if the subclass has not set app yet.
     */
    protected ClickApplication getApp() {
        ClickApplication clickApplication = this.app;
        if (clickApplication == null) {
            Intrinsics.throwUninitializedPropertyAccessException("app");
            throw null;
        }
        return clickApplication;
    }

    /**
     * Handles each array the view model emits. Both adapters receive the same full array, and each
     * then filters it by the current user id, or by null when there is no session. Each list's
     * info layout then shows no data when its adapter's array after filtering is null or empty,
     * and content otherwise. For example, three communications that all pass only the offers
     * filter leave requests showing no data and offers showing content.
     */
    static void updateCommunications(final BaseCommunicationsFragment this$0, Communication[] communicationList) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        CommunicationsAdapter requestsAdapter = this$0.getRequestsAdapter();
        Intrinsics.checkNotNullExpressionValue(communicationList, "communicationList");
        requestsAdapter.setCommunications(communicationList);
        this$0.getOffersAdapter().setCommunications(communicationList);
        CommunicationsAdapter requestsAdapter2 = this$0.getRequestsAdapter();
        AuthenticationCredentials userSession = this$0.getApp().getUserSession();
        String userId = userSession == null ? null : userSession.getUserId();
        requestsAdapter2.applyFilter(userId);
        CommunicationsAdapter offersAdapter = this$0.getOffersAdapter();
        AuthenticationCredentials userSession2 = this$0.getApp().getUserSession();
        offersAdapter.applyFilter(userSession2 == null ? null : userSession2.getUserId());
        Communication[] communications = this$0.getRequestsAdapter().getCommunications();
        boolean requestsEmpty = communications == null || communications.length == 0;
        if (requestsEmpty) {
            this$0.getRequestsInfoLayout().showNoData();
        } else {
            this$0.getRequestsInfoLayout().showContent();
        }
        Communication[] communications2 = this$0.getOffersAdapter().getCommunications();
        boolean offersEmpty = communications2 == null || communications2.length == 0;
        if (offersEmpty) {
            this$0.getOffersInfoLayout().showNoData();
        } else {
            this$0.getOffersInfoLayout().showContent();
        }
        // Redraws both lists in full; no finer change events are sent.
        this$0.getRequestsAdapter().notifyDataSetChanged();
        this$0.getOffersAdapter().notifyDataSetChanged();
    }

    /**
     * The failure callbacks, binding and observer are all in place before loadCommunications
     * starts the request, so its result and any failure have somewhere to go. Every view getter
     * used here throws if the subclass has not assigned that view yet.
     */
    public void initialize() {
        getViewModel().setFailureCallback(this);
        getViewModel().setPendingFailureCallback(this);
        bindViewModel();
        observeCommunications();
        setupPager();
        setupRecyclerViews();
        getTabLayout().setupWithViewPager(getViewPager());
        setupToolbar();
        loadCommunications();
    }

    // The archive shows the archived communications
    protected void loadCommunications() {
        // observeCommunications watches getSecondaryCommunications, so an override that loads a
        // different list must also change what is observed.
        getViewModel().loadSecondaryCommunications();
    }

    public void observeCommunications() {
        // Observes with the fragment as lifecycle owner, so updates arrive only while the
        // fragment's lifecycle allows them.
        getViewModel().getSecondaryCommunications().observe(this, communications ->
                updateCommunications(this, (Communication[]) communications));
    }

    public void bindViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    private void setupToolbar() {
        // The menu is inflated before the back button is set up on the same toolbar.
        getToolBar().inflateMenu(R.menu.toolbar_blank); // TOOLBAR MENU
        FragmentKt.setupBackButton(this, getToolBar());
    }

    private void setupPager() {
        // requireContext throws IllegalStateException if the fragment is not attached.
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "this.requireContext()");
        setPagerAdapter(new CommunicationsPagerAdapter(context)); // pager adapter init
        getViewPager().setAdapter(getPagerAdapter());
    }

    /**
     * Target of the archive dialog's listener; it forwards the communication and the chosen
     * archive flag to the view model.
     */
    private static final void applyArchiveState(BaseCommunicationsFragment this$0, Communication communication, boolean archive) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(communication, "communication");
        this$0.getViewModel().archiveCommunication(communication, archive);
    }

    private void setupRecyclerViews() {
        getRequestsList().setAdapter(getRequestsAdapter());
        // Each list gets its own vertical LinearLayoutManager, since one layout manager cannot
        // serve two RecyclerViews.
        getRequestsList().setLayoutManager(new LinearLayoutManager(getContext()));
        getOffersList().setAdapter(getOffersAdapter());
        getOffersList().setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        getRequestsAdapter().notifyDataSetChanged();
        getOffersAdapter().notifyDataSetChanged();
        getViewModel().setRefreshListener(this);
        getViewModel().setSyncListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getViewModel().setFailureCallback(null);
        getViewModel().setPendingFailureCallback(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        getViewModel().setRefreshListener(null);
        getViewModel().setSyncListener(null);
    }

    @Override
    public void onError(@NotNull Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "error");
        View rootView = getView();
        if (rootView != null) {
            ViewUtils.showError(rootView, throwable);
        }
        getOffersInfoLayout().showError();
        getRequestsInfoLayout().showError();

    }

    @Override
    public void onCommunicationDeleted(@Nullable final Communication communication) {
        if (communication != null) {
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "this.requireContext()");
            CommunicationListener listener = (archivedCommunication, archive) ->
                    applyArchiveState(this, archivedCommunication, (boolean) archive);
            new ArchiveConfirmDialog(context, communication, true, listener);
        }
    }

    @Override
    public void onComplete() {
        getOffersInfoLayout().showContent();
        getRequestsInfoLayout().showContent();
    }

    @Override
    public void onCommunicationEdited(@Nullable Communication communication) {
        if (communication != null) {
            openChat(communication);
        }
    }

    public CommunicationsPagerAdapter getPagerAdapter() {
        return this.pagerAdapter;
    }

    /**
     * Throws until the subclass assigns binding.
     */
    protected CommunicationsMainBinding getBinding() {
        CommunicationsMainBinding communicationsMainFragmentBinding = this.binding;
        if (communicationsMainFragmentBinding != null) {
            return communicationsMainFragmentBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public CommunicationsMainViewModel getViewModel() {
        return (CommunicationsMainViewModel) this.viewModel$delegate.getValue();
    }

    public CommunicationsAdapter getRequestsAdapter() {
        return this.requestsAdapter;
    }

    protected TabLayout getTabLayout() {
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            return tabLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        throw null;
    }

    protected ViewPager getViewPager() {
        ViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            return viewPager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        throw null;
    }

    public CommunicationsAdapter getOffersAdapter() {
        return this.offersAdapter;
    }

    protected Toolbar getToolBar() {
        Toolbar toolbar = this.toolBar;
        if (toolbar != null) {
            return toolbar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolBar");
        throw null;
    }

    public void setPagerAdapter(@Nullable CommunicationsPagerAdapter communicationsPagerAdapter) {
        this.pagerAdapter = communicationsPagerAdapter;
    }

    protected RecyclerView getRequestsList() {
        RecyclerView recyclerView = this.requestsList;
        if (recyclerView != null) {
            return recyclerView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("myRequestsCommunicationList");
        throw null;
    }

    protected InfoLayout getRequestsInfoLayout() {
        InfoLayout infoLayout = this.requestsInfoLayout;
        if (infoLayout != null) {
            return infoLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("requestsInfoLayout");
        throw null;
    }

    protected RecyclerView getOffersList() {
        RecyclerView recyclerView = this.offersList;
        if (recyclerView != null) {
            return recyclerView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("myOffersCommunicationList");
        throw null;
    }

    protected InfoLayout getOffersInfoLayout() {
        InfoLayout infoLayout = this.offersInfoLayout;
        if (infoLayout != null) {
            return infoLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("offersInfoLayout");
        throw null;
    }

    /**
     * Selects the communication in the view model first, then follows the archive-to-chat action
     * with a bundle whose boolean flag is true. The mask 12 marks the two null arguments as left
     * at their defaults.
     */
    public void openChat(@NotNull Communication communication) {
        Intrinsics.checkNotNullParameter(communication, "communication");
        getViewModel().selectCommunication(communication);
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_from_com_live_data", true);
        NavControllerExtensionsKt.navigateIfDestinationExists$default(
                androidx.navigation.fragment.NavHostFragment.findNavController(this),
                R.id.action_communicationArchiveFragment_to_chatMainFragment_,
                bundle, null, null, 12, null);
    }
}
