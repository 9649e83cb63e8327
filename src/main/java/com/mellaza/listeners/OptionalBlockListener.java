/*
 * Callback interface notified with an OptionalBlock whenever it changes.
 */
package com.mellaza.listeners;

import com.mellaza.common.models.optionalinformation.OptionalBlock;

public interface OptionalBlockListener {
    void onOptionalBlockChanged(OptionalBlock optionalBlock);
}
