/*
 * Callback handed a MessagesResponse once messages are received.
 */
package com.mellaza.requests;

import com.mellaza.common.models.communication.MessagesResponse;

public interface MessagesCallback {
    void onMessagesReceived(MessagesResponse data);
}
