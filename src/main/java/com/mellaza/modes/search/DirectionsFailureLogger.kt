/*
 * Logs a failed directions request together with its exception, and does nothing else.
 */
package com.mellaza.modes.search

import com.mellaza.image.logError

object DirectionsFailureLogger : (Exception) -> Unit {
  override fun invoke(e: Exception) {
    logError("Failed getting Directions from gmaps: ", e)
  }
}
