/*
 * Feeds license rows to a RecyclerView from the list reference it is given, without copying it, so
 * changes the owner makes appear after a notify call.
 */
package com.mellaza.modes.settings.fragments.licenses;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.ThirdPartyLicense;
import com.mellaza.image.FrameLayoutKt;
import com.mellaza.listeners.LicenseListener;
import com.mellaza.views.modes.settings.LicenseRowView_;
import com.mellaza.views.modes.settings.LicenseView;

import java.util.List;

public final class LicensesAdapter extends RecyclerView.Adapter<LicenseViewHolder> {
    private final List<ThirdPartyLicense> licenses;

    private final LicenseListener callback;

    public LicensesAdapter(List<ThirdPartyLicense> licenses, LicenseListener callback) {
        super();
        this.licenses = licenses;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return this.licenses.size();
    }

    @Override
    public void onBindViewHolder(LicenseViewHolder holder, int position) {
        // position comes from RecyclerView and stays below getItemCount, which is the list's
        // current size.
        holder.bind(this.licenses.get(position));
    }

    @Override
    public LicenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LicenseView view = LicenseRowView_.create(context);
        FrameLayoutKt.matchWidthWrapHeight(view);
        return new LicenseViewHolder(view, this.callback);
    }
}
