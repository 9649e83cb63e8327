/*
 * Callback interface that receives the new OptionalValue after a change.
 */
package com.mellaza.listeners;

import com.mellaza.common.models.optionalinformation.OptionalValue;

public interface OptionalValueListener {
    void onOptionalValueChanged(OptionalValue newValue);
}
