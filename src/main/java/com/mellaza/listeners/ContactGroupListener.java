/*
 * Callback interface that delivers the ContactGroup that was selected.
 */
package com.mellaza.listeners;

import com.mellaza.common.models.user.ContactGroup;

public interface ContactGroupListener {
    void onContactGroupSelected(ContactGroup contactGroup);
}
