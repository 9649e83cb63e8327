/*
 * Logs any exception it is given as an unexpected error through logError.
 */
package com.mellaza.modes.offer.fragments

import com.mellaza.image.logError

internal object UnexpectedExceptionLogger : (Exception) -> Unit {
    override fun invoke(throwable: Exception) {
        logError("Exception that should not happen", exception = throwable)
    }
}
