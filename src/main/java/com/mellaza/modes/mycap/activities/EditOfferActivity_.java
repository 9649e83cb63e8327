package com.mellaza.modes.mycap.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.mellaza.R;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.modes.offer.OfferViewModel;

/**
 * Edits the offer given as extra "offer" in the offer screens, from its (advert) specification on.
 * The screens share this activity's {@link OfferViewModel}; the overview sets RESULT_OK and
 * finishes the activity once the change is saved, the toolbar's cancel finishes it without.
 */
public final class EditOfferActivity_ extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OfferViewModel viewModel = ViewModelProviders.of(this).get(OfferViewModel.class);
        Offer offer = getIntent().getParcelableExtra("offer");
        if (offer != null && !viewModel.isEditMode()) {
            viewModel.populateFromOffer(offer);
            viewModel.setEditMode(true);
        }
        setContentView(R.layout.activity_edit_offer);

        NavHostFragment hostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.editOfferHostFragment);
        NavController navController = hostFragment.getNavController();
        NavGraph graph = navController.getNavInflater().inflate(R.navigation.edit_offer_nav_graph);
        graph.setStartDestination(Boolean.TRUE.equals(viewModel.getPromotional().getValue())
                ? R.id.offerAdvertSpecificationFragment_
                : R.id.offerSpecificationFragment_);
        navController.setGraph(graph);
    }
}
