/*
 * Holds the nested NavHostFragment reference, which a subclass assigns after view creation.
 */
package com.mellaza.modes.offer.fragments;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

public class OfferWrapperBaseFragment extends Fragment {
    public NavHostFragment navHostFragment;
}
