/*
 * Shows an offer's optional information as a list of blocks and sends a tapped block on to the
 * next screen. The view model is created lazily and added as a lifecycle observer in onCreate.
 * Once a subclass has assigned the views and the binding, it calls setupScreen, which wires the
 * toolbar, the binding, the list and the LiveData observers. New OptionalInformation replaces the
 * adapter's data, and the category recolours the next button. A block with a single option goes
 * straight to the value screen, and any other block goes to its option list.
 */
package com.mellaza.modes.offer.fragments.OptionalInformation;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.R;
import com.mellaza.common.models.optionalinformation.OptionalBlock;
import com.mellaza.common.models.optionalinformation.OptionalInformation;
import com.mellaza.common.models.optionalinformation.OptionalOption;
import com.mellaza.common.models.optionalinformation.OptionalSection;
import com.mellaza.appcontext.ServiceType;
import com.mellaza.listeners.ErrorListener;
import com.mellaza.listeners.OptionalBlockListener;
import com.mellaza.image.ViewUtils;
import com.mellaza.databinding.OfferFragmentBinding;
import com.mellaza.extensions.FragmentExtensionsKt;
import com.mellaza.extensions.NavControllerExtensionsKt;
import com.mellaza.modes.offer.OfferViewModel;
import com.mellaza.views.buttons.MellaZaButton;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

// Views and the binding are injected by the generated OptionalInformationFragment_ subclass.
public class BaseOptionalInformationFragment extends Fragment implements ErrorListener, OptionalBlockListener {
    public OptionalInformationAdapter getAdapter() {
        return adapter;
    }
    protected Toolbar toolbar;

    protected RecyclerView optionalInfoList;

    protected MellaZaButton nextButton;
    protected OfferFragmentBinding binding;

    /**
     * Starts with no sections so setupRecyclerView can attach an adapter before the view model
     * delivers data; later data is swapped into this same adapter instance.
     */
    private OptionalInformationAdapter adapter = new OptionalInformationAdapter(new OptionalInformation(new OptionalSection[0]), this);

    /**
     * Built on the first getViewModel call and reused after that, so every caller in this fragment
     * gets the same OfferViewModel.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new Function0<OfferViewModel>() {
        @Override
        public final OfferViewModel invoke() {
            return FragmentExtensionsKt.getOfferViewModel(BaseOptionalInformationFragment.this);
        }
    });

    /**
     * The fragment is the lifecycle owner for both observers, so updates stop once it is
     * destroyed.
     */
    private final void observeViewModel() {
        BaseOptionalInformationFragment fragment = this;
        getViewModel().getOptionalInfo().observe(this, information -> onInformationChanged(fragment, information));
        getViewModel().getCategory().observe(this, category -> onButtonColorChanged(fragment, category));
    }

    private static final void onInformationChanged(final BaseOptionalInformationFragment fragment, OptionalInformation it) {
        OptionalInformationAdapter adapter = fragment.getAdapter();
        adapter.setOptionalInformation(it);
    }

    private static final void onButtonColorChanged(final BaseOptionalInformationFragment fragment, ServiceType it) {
        MellaZaButton button = fragment.getNextButton();
        button.setBackgroundColor(it);
    }

    private final void bindBinding() {
        getBinding().setViewModel(getViewModel());
    }

    protected OfferFragmentBinding getBinding() {
        return binding;
    }

    protected MellaZaButton getNextButton() {
        return nextButton;
    }

    public OfferViewModel getViewModel() {
        return (OfferViewModel)this.viewModel$delegate.getValue();
    }

    private final void setupRecyclerView() {
        getOptionalInfoList().setAdapter(getAdapter());
        getOptionalInfoList().setLayoutManager(new LinearLayoutManager(this.getContext()));
    }

    protected RecyclerView getOptionalInfoList() {
        return  optionalInfoList;
    }

    /**
     * Edit mode gets the cancel menu and the edit title; otherwise the settings menu is used and
     * the title stays as the layout set it.
     */
    private final void setupToolbar() {
        if (getViewModel().isEditMode()) {
            getToolbar().inflateMenu(R.menu.toolbar_edit_offer_cancel);

            getToolbar().setTitle(getString(R.string.edit));

            FragmentExtensionsKt.setupCancelMenuItem(this, getToolbar());
        } else {
            getToolbar().inflateMenu(R.menu.toolbar_default_settings_menu);

            FragmentExtensionsKt.setupSettingsMenuItem(this, getToolbar());
        }
        com.mellaza.image.FragmentKt.setupBackButton(this, getToolbar());
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    // Called once the views have been bound.
    public void setupScreen() {
        // bindBinding needs binding to be assigned beforehand, and observing comes last, after the
        // list already has its adapter and layout manager.
        this.getViewModel().setErrorHandler(this);
        this.setupToolbar();
        this.bindBinding();
        this.setupRecyclerView();
        this.observeViewModel();
    }

    public void navigateToLastInfo() {
        NavControllerExtensionsKt.navigateIfDestinationExists$default(FragmentKt.findNavController(this), R.id.action_optionalInformationFragment_to_offerLastInfoFragment_, null, null, null, 14, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row each time the screen returns to the foreground, from whatever the
        // adapter's data holds at that point.
        this.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable error) {
        // getView is null when no view exists, and in that case the error is dropped instead of
        // shown.
        View view = getView();
        if (view != null) {
            ViewUtils.showError(view, error);
        }
    }

    @Override
    public void onOptionalBlockChanged(OptionalBlock block) {
        // A null block, as reported by a holder whose block was never set, is ignored.
        if (block != null) {
            Bundle args;
            // A single-option block skips the option list and sends its first option's id and
            // multi-selection flag to the value screen; first throws on an empty array, so this
            // flag must only be set when options is non-empty.
            if (block.getHasSingleOption()) {
                OptionalOption option = kotlin.collections.ArraysKt.first(block.getOptions());
                args = new Bundle();
                args.putInt("KEY_OPTIONAL_OPTION", option.getId());
                args.putBoolean("KEY_ALLOWS_MULTI_SELECTION", option.getAllowsMultiSelection());
                NavControllerExtensionsKt.navigateIfDestinationExists$default(FragmentKt.findNavController(this), R.id.action_optionalInformationFragment_to_optionalValueFragment_,
                        args, null, null, 12, null);
            } else {
                // Other blocks open the option list, which reads this id back as its block index.
                args = new Bundle();
                args.putInt("KEY_OPTIONAL_BLOCK", block.getId());
                NavControllerExtensionsKt.navigateIfDestinationExists$default(FragmentKt.findNavController(this), R.id.action_optionalInformationFragment_to_optionalOptionFragment_,
                        args, null, null, 12, null);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the view model follows this fragment's lifecycle
        // from creation to destruction.
        this.getLifecycle().addObserver(this.getViewModel());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getLifecycle().removeObserver(this.getViewModel());
    }
}
