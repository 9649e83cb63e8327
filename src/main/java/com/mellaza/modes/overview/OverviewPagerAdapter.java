/*
 * Supplies the tabs of the offer overview pager, built once in the constructor from whether the
 * offer belongs to the current user. For someone else's offer there are four pages: general info,
 * additional info, contact for the offer's user, and map. For one's own offer the contact page is
 * left out, leaving three. getItem returns the stored fragment instances, and getPageTitle asks
 * isOwnOffer again to pick titles whose order must match the list built here. Only the visible
 * page is resumed; the others are held below the resumed state.
 */
package com.mellaza.modes.overview;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.modes.overview.detail.AdditionalInfoFragment_;
import com.mellaza.modes.overview.detail.GeneralInfoFragment_;
import com.mellaza.modes.overview.detail.MapInfoFragment;
import com.mellaza.modes.settings.fragments.showprofile.ContactFragment;

import java.util.ArrayList;
import java.util.List;

public final class OverviewPagerAdapter extends FragmentPagerAdapter {
    public static final Companion companion = new Companion();

    private List<Fragment> fragments = new ArrayList<>();
    private final Context context;
    private final Offer offer;
    private final ClickApplication app;

    public OverviewPagerAdapter(FragmentManager fm, Context context,
                                Offer offer, ClickApplication app) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.context = context;
        this.offer = offer;
        this.app = app;

        // Decides both how many pages exist and where the map page sits: index 3 for other users'
        // offers, index 2 for one's own.
        boolean own = app.isOwnOffer(offer);

        if (own == false) {
            this.fragments.add(0, new GeneralInfoFragment_());
            this.fragments.add(1, new AdditionalInfoFragment_());
            ContactFragment.Companion companion = ContactFragment.Companion;
            OfferDetails details = offer.getDetail();
            // The contact page gets the offer owner's profile id as a string, and the remaining
            // arguments come from the factory's defaults helper; this assumes the offer has
            // details with a user profile.
            this.fragments.add(2, ContactFragment.Companion.newInstanceWithDefaults$default(companion, String.valueOf(details.getUserProfile().getId()), true, false, 4, null));
            this.fragments.add(3, new MapInfoFragment());
        }
        else {
            this.fragments.add(0, new GeneralInfoFragment_());
            this.fragments.add(1, new AdditionalInfoFragment_());
            this.fragments.add(2, new MapInfoFragment());
        }
    }

    @Override
    public Fragment getItem(int position) {

        // The same fragment instances are returned on every call rather than new ones being
        // created.
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Checked again on every call, so the titles follow the same own-offer rule as the
        // fragment list.
        boolean own = app.isOwnOffer(offer);
        if (own == false) {
            switch (position) {
                case 0:
                    return context.getString(R.string.overView);
                case 1:
                    return context.getString(R.string.additionalInfos);
                case 2:
                    return context.getString(R.string.contact);
                case 3:
                    return context.getString(R.string.map);
            }
        }
        else {
            switch (position) {
                case 0:
                    return context.getString(R.string.overView);
                case 1:
                    return context.getString(R.string.additionalInfos);
                case 2:
                    return context.getString(R.string.map);
            }
        }

        // A position outside the matching table, for example 3 for one's own offer, gives no
        // title.
        return null;
    }

    public static final class Companion {
        private Companion() { }
    }
}
