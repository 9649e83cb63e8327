/*
 * Logs an offer failure and publishes a FAIL progress state carrying the exception to the view
 * model.
 */
package com.mellaza.modes.search

import com.mellaza.appcontext.LoadState
import com.mellaza.image.logError
import com.mellaza.common.models.ProgressModel

class OfferListFailureHandler(private val model: SearchViewModel) : (Exception) -> Unit {
  override fun invoke(p1: Exception) {
    logError("Unable to handle Offers", p1)
    model.progress.value = ProgressModel(LoadState.FAIL, p1)
  }
}
