/*
 * Callback that receives an updated Communication and a counterpart flag; either may be null.
 */
package com.mellaza.listeners;

import androidx.annotation.Nullable;

import com.mellaza.common.models.communication.Communication;

public interface CommunicationListener {
    void onCommunicationUpdated(@Nullable Communication communication, @Nullable Boolean counterpart);
}
