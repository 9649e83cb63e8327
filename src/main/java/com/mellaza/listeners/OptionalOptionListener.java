/*
 * Callback interface that receives the new OptionalOption after a change.
 */
package com.mellaza.listeners;

import com.mellaza.common.models.optionalinformation.OptionalOption;

public interface OptionalOptionListener{
    void onOptionalOptionChanged(OptionalOption newOption);
}
