/*
 * Lets the user choose a standard or a promotional offer. setupViews prepares the toolbar and
 * observes the category in the shared OfferViewModel, recoloring both buttons whenever the
 * category changes. A standard click clears the promotional flag and opens the specification
 * screen. A promotional click sets the flag, clears the waypoints, and opens the advert
 * specification screen. The info button shows or hides a help text.
 */
package com.mellaza.modes.offer.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mellaza.R;
import com.mellaza.appcontext.ServiceType;
import com.mellaza.image.FragmentKt;
import com.mellaza.extensions.FragmentExtensionsKt;
import com.mellaza.extensions.NavControllerExtensionsKt;
import com.mellaza.modes.offer.OfferViewModel;
import com.mellaza.views.buttons.MellaZaButton;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class OfferTypeBaseFragment extends Fragment {
    protected Toolbar toolBar;
    protected MellaZaButton standardButton;
    protected MellaZaButton promotionalButton;
    protected TextView infoTextView;
    /**
     * Lazy holder for the shared view model; the lookup runs on first access and the result is
     * then reused.
     */
    private final Lazy viewModel$delegate;

    public void setupViews() {
        setupToolbar();
        observeState();
    }

    private final void observeState() {
        // The fragment is the lifecycle owner here, so LiveData delivers a category only while the
        // fragment is at least started, and it removes the observer when the fragment is
        // destroyed.
        getViewModel().getCategory().observe(this, (observer) -> {
            applyState(observer);
        });
    }

    private final void applyState(ServiceType category) {
        // Applying a state currently means only recoloring the two buttons with the category.
        this.applyBackgroundColor(category);
    }

    private final void applyBackgroundColor(ServiceType category) {
        this.getStandardButton().setBackgroundColor(category);
        this.getPromotionalButton().setBackgroundColor(category);
    }

    private final void setupToolbar() {
        getToolBar().inflateMenu(R.menu.toolbar_default_settings_menu);
        FragmentExtensionsKt.setupSettingsMenuItem(this, getToolBar());
        // The settings menu is inflated before the helper wires it, and the back button is added
        // to the same toolbar.
        FragmentKt.setupBackButton(this, getToolBar());
    }

    public void onStandardClick() {
        // The flag is stored before navigating, so the specification screen reads the standard
        // choice.
        getViewModel().setPromotional(false);
        NavControllerExtensionsKt.navigateIfDestinationExists$default(androidx.navigation.fragment.FragmentKt.findNavController(this), R.id.action_offerTypeFragment__to_offerSpecificationFragment_, null, null, null, 14, null);
    }

    public void onPromotionalClick() {
        getViewModel().setPromotional(true);
        // Waypoints are cleared only on the promotional path; the standard path keeps whatever
        // waypoints the view model already holds.
        getViewModel().clearWaypoints();
        NavControllerExtensionsKt.navigateIfDestinationExists$default(androidx.navigation.fragment.FragmentKt.findNavController(this), R.id.action_offerTypeFragment__to_offerAdvertSpecificationFragment_, null, null, null, 14, null);
    }

    public void onInfoClick() {
        // GONE becomes VISIBLE; VISIBLE or INVISIBLE becomes GONE, so the first tap on a hidden
        // text shows it.
        getInfoTextView().setVisibility(getInfoTextView().getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * Throws UninitializedPropertyAccessException while the field is unbound, as do the three
     * getters below.
     */
    protected TextView getInfoTextView() {
        TextView infoTextView = this.infoTextView;
        if (infoTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("infoTextView");
        }

        return infoTextView;
    }

    protected MellaZaButton getPromotionalButton() {
        MellaZaButton promotionalButton = this.promotionalButton;
        if (promotionalButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("promotionalButton");
        }

        return promotionalButton;
    }

    protected MellaZaButton getStandardButton() {
        MellaZaButton standardButton = this.standardButton;
        if (standardButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("standardButton");
        }

        return standardButton;
    }

    protected Toolbar getToolBar() {
        Toolbar toolBar = this.toolBar;
        if (toolBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolBar");
        }

        return toolBar;
    }

    public OfferViewModel getViewModel() {
        return (OfferViewModel)this.viewModel$delegate.getValue();
    }

    /**
     * Only registers the lazy lookup; the view model is not resolved until getViewModel is first
     * called.
     */
    public OfferTypeBaseFragment() {
        this.viewModel$delegate = LazyKt.lazy(new Function0<OfferViewModel>() {
            @NotNull
            @Override
            public final OfferViewModel invoke() {
                return FragmentExtensionsKt.getOfferViewModel(OfferTypeBaseFragment.this);
            }
        });
    }
}
