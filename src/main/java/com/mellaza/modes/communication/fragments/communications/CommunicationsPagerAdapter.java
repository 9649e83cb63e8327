package com.mellaza.modes.communication.fragments.communications;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.mellaza.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * The two pages of the communications screen are already in its layout (inside the ViewPager):
 * first the communications about the user's offers, then the user's requests.
 */
public final class CommunicationsPagerAdapter extends PagerAdapter {
    private final Context context;

    public CommunicationsPagerAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return container.getChildAt(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.communications_tab_offers : R.string.communications_tab_requests);
    }
}
