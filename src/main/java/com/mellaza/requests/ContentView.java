/*
 * View contract for showing and hiding a loading state, showing an error by resource id and
 * setting a ServiceType.
 */
package com.mellaza.requests;

import com.mellaza.appcontext.ServiceType;

public interface ContentView {
    void showLoading();
    void hideLoading();

    void showError(int resId);

    void setServiceType(ServiceType type);
}
