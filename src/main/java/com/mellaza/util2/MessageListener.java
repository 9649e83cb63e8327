/*
 * Single-method callback that is handed a MessageWrapper through onMessage.
 */
package com.mellaza.util2;

import com.mellaza.common.models.communication.message.MessageWrapper;

public interface MessageListener {
    void onMessage(MessageWrapper messageWrapper);
}
