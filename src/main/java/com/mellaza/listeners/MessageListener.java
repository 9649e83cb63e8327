/*
 * Callback interface with separate methods for a received Message and a sent one, both non-null.
 */
package com.mellaza.listeners;

import androidx.annotation.NonNull;

import com.mellaza.common.models.communication.message.Message;

public interface MessageListener {
    void onMessageReceived(@NonNull Message message);

    void onMessageSent(@NonNull Message message);
}
