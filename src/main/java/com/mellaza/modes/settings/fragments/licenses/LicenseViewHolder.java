/*
 * Holds one license row and reports taps on it. bind records the license currently shown and
 * passes it to the row view, and the click listener installed in the constructor hands that
 * license to the callback.
 */
package com.mellaza.modes.settings.fragments.licenses;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.ThirdPartyLicense;
import com.mellaza.listeners.LicenseListener;
import com.mellaza.views.modes.settings.LicenseView;

public final class LicenseViewHolder extends RecyclerView.ViewHolder {
    private final LicenseView cell;

    private final LicenseListener callback;

    /**
     * Null until the first bind, so a tap before then is ignored. It is replaced on each rebind,
     * so a recycled row reports the license it shows now.
     */
    private ThirdPartyLicense license;

    public LicenseViewHolder(LicenseView settingsLicenseCell, LicenseListener callback) {
        super(settingsLicenseCell);
        this.cell = settingsLicenseCell;
        this.callback = callback;
        settingsLicenseCell.setOnClickListener(v -> onCellClicked(LicenseViewHolder.this, v));
    }

    private static final void onCellClicked(LicenseViewHolder holder, View view) {
        ThirdPartyLicense thirdPartyLicense = holder.license;
        if (thirdPartyLicense != null) {
            holder.callback.onLicenseChanged(thirdPartyLicense);
        }
    }

    public final void bind(ThirdPartyLicense license) {
        this.license = license;
        cell.bindLicense(license);
    }
}
