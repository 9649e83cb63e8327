/*
 * Callback interface reporting that a Communication was deleted, or that it was edited.
 */
package com.mellaza.listeners;

import com.mellaza.common.models.communication.Communication;

public interface CommunicationActionListener {
    void onCommunicationDeleted(Communication communication);

    void onCommunicationEdited(Communication communication);
}
