/*
 * Runs the first step of building an offer, where the user picks a service category from four
 * category buttons. Each click handler reads the category held by its button and passes it to
 * navigateToCategory. That method resets the shared OfferViewModel, stores the category, and then
 * opens either the offer-type screen or the specification screen. A subclass fills the protected
 * view fields and then calls setupViews. Every getter throws while its field is still null, so the
 * views must be bound before any handler or setup code runs.
 */
package com.mellaza.modes.offer.fragments;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.appcontext.ServiceType;
import com.mellaza.extensions.FragmentExtensionsKt;
import com.mellaza.extensions.NavControllerExtensionsKt;
import com.mellaza.modes.offer.OfferViewModel;
import com.mellaza.views.buttons.CategoryButton;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class CategoryBaseFragment extends Fragment {
    protected ClickApplication app;
    protected Toolbar mToolbar;
    protected CategoryButton passengerButton;
    protected CategoryButton seatButton;
    protected CategoryButton cargoButton;
    protected CategoryButton loadButton;
    /**
     * Kotlin Lazy holder set up in the constructor; the view model is looked up on the first
     * getViewModel call and the same instance is returned after that.
     */
    private final Lazy viewModel$delegate;

    public void navigateToCategory(ServiceType category) {
        // reset runs before setCategory, so whatever reset clears, the category stored on the next
        // line survives it; swapping the two calls could lose the choice.
        getViewModel().reset();

        getViewModel().setCategory(category);
        NavController navController;
        // SEAT and LOAD go to the type screen, where standard or promotional is chosen later. Any
        // other category skips that screen, so promotional is set to false here. For example, a
        // category other than SEAT or LOAD leads to setPromotional(false) and then the
        // specification screen.
        switch(category) {
            case SEAT:
            case LOAD:
                navController = androidx.navigation.fragment.FragmentKt.findNavController(this);
                // The three trailing nulls with mask 14 leave the last three parameters of
                // navigateIfDestinationExists at their default values.
                NavControllerExtensionsKt.navigateIfDestinationExists$default(navController, R.id.action_offerMainFragment_to_offerTypeFragment_, null, null, null, 14, null);
                break;
            default:
                getViewModel().setPromotional(false);
                navController = androidx.navigation.fragment.FragmentKt.findNavController(this);
                NavControllerExtensionsKt.navigateIfDestinationExists$default(navController, R.id.action_offerMainFragment_to_offerSpecificationFragment_, null, null, null, 14, null);
        }

    }

    /**
     * Hook that subclasses call once their view fields are assigned; it only prepares the toolbar,
     * which reads mToolbar and app through throwing getters.
     */
    public void setupViews() {
        setupToolbar();
    }

    private final void setupToolbar() {
        getMToolbar().inflateMenu(R.menu.toolbar_default_main_menu);
        // The menu is inflated first, so the toolbar passed to the helper already holds the
        // inflated items.
        FragmentExtensionsKt.setupProfileAndSettingsMenu(this, getMToolbar(), getApp());
    }

    /**
     * A button whose getCategory returns null makes the click do nothing, so no view model change
     * or navigation happens. The same rule holds for the three handlers below.
     */
    public void onPassengerClick() {
        ServiceType category = getPassengerButton().getCategory();
        if (category != null) {
            navigateToCategory(category);
        }

    }

    public void onSeatClick() {
        ServiceType category = getSeatButton().getCategory();
        if (category != null) {
            navigateToCategory(category);
        }

    }

    public void onCargoClick() {
        ServiceType category = getCargoButton().getCategory();
        if (category != null) {
            navigateToCategory(category);
        }

    }

    public void onLoadClick() {
        ServiceType category = getLoadButton().getCategory();
        if (category != null) {
            navigateToCategory(category);
        }

    }

    /**
     * Acts like a Kotlin lateinit property: reading it before assignment throws
     * UninitializedPropertyAccessException naming the field, instead of returning null. Every view
     * getter below follows the same rule.
     */
    protected ClickApplication getApp() {
        ClickApplication app = this.app;
        if (app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("app");
        }

        return app;
    }

    protected Toolbar getMToolbar() {
        Toolbar mToolbar = this.mToolbar;
        if (mToolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
        }

        return mToolbar;
    }

    protected CategoryButton getPassengerButton() {
        CategoryButton passengerButton = this.passengerButton;
        if (passengerButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passengerButton");
        }

        return passengerButton;
    }

    protected CategoryButton getSeatButton() {
        CategoryButton seatButton = this.seatButton;
        if (seatButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seatButton");
        }

        return seatButton;
    }

    protected CategoryButton getCargoButton() {
        CategoryButton cargoButton = this.cargoButton;
        if (cargoButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cargoButton");
        }

        return cargoButton;
    }

    protected CategoryButton getLoadButton() {
        CategoryButton loadButton = this.loadButton;
        if (loadButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadButton");
        }

        return loadButton;
    }

    public OfferViewModel getViewModel() {
        return (OfferViewModel)this.viewModel$delegate.getValue();
    }

    /**
     * The constructor only registers the lazy initializer; getOfferViewModel is not called until
     * the view model is first used.
     */
    public CategoryBaseFragment() {
        this.viewModel$delegate = LazyKt.lazy(new Function0<OfferViewModel>() {
            @NotNull
            @Override
            public final OfferViewModel invoke() {
                return FragmentExtensionsKt.getOfferViewModel(CategoryBaseFragment.this);
            }
        });
    }
}
