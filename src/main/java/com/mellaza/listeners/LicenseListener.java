/*
 * Callback interface notified with a ThirdPartyLicense when it changes.
 */
package com.mellaza.listeners;

import com.mellaza.common.models.ThirdPartyLicense;

public interface LicenseListener {
    void onLicenseChanged(ThirdPartyLicense license);
}
