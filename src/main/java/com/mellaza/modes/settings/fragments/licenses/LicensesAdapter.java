package com.mellaza.modes.settings.fragments.licenses;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.ThirdPartyLicense;
import com.mellaza.image.LinearLayoutKt;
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

    public int h() {
        return this.licenses.size();
    }

    public void t(LicenseViewHolder holder, int position) {
        holder.bind(this.licenses.get(position));
    }

    public LicenseViewHolder v(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LicenseView view = LicenseRowView_.create(context);
        LinearLayoutKt.matchWidthWrapHeight(view);
        return new LicenseViewHolder(view, this.callback);
    }
}
