/*
 * Lets the user choose a transport type for the offer. setupViews prepares the toolbar, which
 * differs in edit mode, and observes the category so all six buttons receive the current
 * ServiceType. A click reads the button's TransportType and stores it in the shared
 * OfferViewModel. It then opens the optional information screen when CategoryTransports supports
 * the category and transport pair, or the last info screen when it does not. Subclasses must
 * assign all six button fields before setupViews runs.
 */
package com.mellaza.modes.offer.fragments;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mellaza.R;
import com.mellaza.appcontext.ServiceType;
import com.mellaza.image.FragmentKt;
import com.mellaza.util2.CategoryTransports;
import com.mellaza.common.models.TransportType;
import com.mellaza.extensions.FragmentExtensionsKt;
import com.mellaza.extensions.NavControllerExtensionsKt;
import com.mellaza.modes.offer.OfferViewModel;
import com.mellaza.views.buttons.TransportTypeButton;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class TransportTypeBaseFragment extends Fragment {
    protected Toolbar toolBar;
    protected TransportTypeButton carButton;
    protected TransportTypeButton truckButton;
    protected TransportTypeButton busButton;
    protected TransportTypeButton trainButton;
    protected TransportTypeButton planeButton;
    protected TransportTypeButton shipButton;

    /**
     * Lazy holder for the shared view model, resolved on the first getViewModel call and reused
     * after that.
     */
    private final Lazy viewModel$delegate;

    public void setupViews() {
        setupToolbar();
        observeState();
    }

    private final void observeState() {
        // Each category the LiveData emits is pushed into every button while the fragment is at
        // least started.
        getViewModel().getCategory().observe(this, (observer) -> {
            applyState(observer);
        });
    }

    /**
     * Calls every button getter, so a button left unbound throws
     * UninitializedPropertyAccessException here when the first category arrives.
     */
    private final void applyState(ServiceType category) {
        this.getCarButton().setServiceType(category);
        this.getTruckButton().setServiceType(category);
        this.getBusButton().setServiceType(category);
        this.getTrainButton().setServiceType(category);
        this.getShipButton().setServiceType(category);
        this.getPlaneButton().setServiceType(category);
    }

    private final void setupToolbar() {
        // In edit mode the toolbar gets the cancel menu and the edit title; otherwise it gets the
        // settings menu. The back button is added in both cases.
        if (getViewModel().isEditMode()) {
            getToolBar().inflateMenu(R.menu.toolbar_edit_offer_cancel);
            getToolBar().setTitle(getString(R.string.edit));
            FragmentExtensionsKt.setupCancelMenuItem(this, getToolBar());
        } else {
            getToolBar().inflateMenu(R.menu.toolbar_default_settings_menu);
            FragmentExtensionsKt.setupSettingsMenuItem(this, getToolBar());
        }
        FragmentKt.setupBackButton(this, getToolBar());
    }

    private final void selectTransportType(TransportType transportType) {
        // A button with a null transport type makes the click do nothing, so nothing is stored and
        // no navigation happens.
        if (transportType != null) {

            // Stored before the branch, so whichever screen opens next reads the chosen transport
            // type.
            getViewModel().setTransportType(transportType);

            ServiceType category = getViewModel().getCategory().getValue();
            // Throws NullPointerException when the category LiveData holds no value, so a category
            // must already be set, as CategoryBaseFragment.navigateToCategory does.
            Intrinsics.checkNotNull(category);
            // If supportsCategory returns true for the category and transport pair, the optional
            // information screen opens; if it returns false, the user goes straight to the last
            // info screen.
            if (CategoryTransports.Companion.supportsCategory(category, transportType)) {
                NavControllerExtensionsKt.navigateIfDestinationExists$default(androidx.navigation.fragment.FragmentKt.findNavController(this), R.id.action_offerTransportTypeFragment__to_optionalInformationFragment, null, null, null, 14, null);
            } else {
                NavControllerExtensionsKt.navigateIfDestinationExists$default(androidx.navigation.fragment.FragmentKt.findNavController(this), R.id.action_offerTransportTypeFragment__to_offerLastInfoFragment_, null, null, null, 14, null);
            }
        }
    }

    /**
     * Each click handler only forwards its button's transport type, so all routing rules live in
     * selectTransportType.
     */
    public void onCarClick() {
        selectTransportType(getCarButton().getTransportType());
    }

    public void onTruckClick() {
        selectTransportType(getTruckButton().getTransportType());
    }

    public void onBusClick() {
        selectTransportType(getBusButton().getTransportType());
    }

    public void onTrainClick() {
        selectTransportType(getTrainButton().getTransportType());
    }

    public void onShipClick() {
        selectTransportType(getShipButton().getTransportType());
    }

    public void onPlaneClick() {
        selectTransportType(getPlaneButton().getTransportType());
    }

    /**
     * Throws UninitializedPropertyAccessException while the field is unassigned, as every button
     * getter below also does.
     */
    protected Toolbar getToolBar() {
        Toolbar toolBar = this.toolBar;
        if (toolBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolBar");
        }

        return toolBar;
    }

    protected TransportTypeButton getCarButton() {
        TransportTypeButton carButton = this.carButton;
        if (carButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carButton");
        }

        return carButton;
    }

    protected TransportTypeButton getTruckButton() {
        TransportTypeButton truckButton = this.truckButton;
        if (truckButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("truckButton");
        }

        return truckButton;
    }

    protected TransportTypeButton getBusButton() {
        TransportTypeButton busButton = this.busButton;
        if (busButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("busButton");
        }

        return busButton;
    }

    protected TransportTypeButton getTrainButton() {
        TransportTypeButton trainButton = this.trainButton;
        if (trainButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("trainButton");
        }

        return trainButton;
    }

    protected TransportTypeButton getPlaneButton() {
        TransportTypeButton planeButton = this.planeButton;
        if (planeButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("planeButton");
        }

        return planeButton;
    }

    protected TransportTypeButton getShipButton() {
        TransportTypeButton shipButton = this.shipButton;
        if (shipButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shipButton");
        }

        return shipButton;
    }

    public OfferViewModel getViewModel() {
        return (OfferViewModel)this.viewModel$delegate.getValue();
    }

    /**
     * Defers the view model lookup until first use; constructing the fragment does not touch the
     * view model.
     */
    public TransportTypeBaseFragment() {
        this.viewModel$delegate = LazyKt.lazy(new Function0<OfferViewModel>() {
            @NotNull
            @Override
            public final OfferViewModel invoke() {
                return FragmentExtensionsKt.getOfferViewModel(TransportTypeBaseFragment.this);
            }
        });
    }
}
