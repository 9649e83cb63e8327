/*
 * Callback handed an array of Communication objects when they are received.
 */
package com.mellaza.requests;

import com.mellaza.common.models.communication.Communication;

public interface CommunicationsCallback {
    void onCommunicationsReceived(Communication[] data);
}
