/*
 * Publishes a finished list of offer sections to the view model's results, then sets progress to
 * SUCCESS. Invoke only forwards to onOfferList.
 */
package com.mellaza.modes.search

import com.mellaza.appcontext.LoadState
import com.mellaza.common.models.ProgressModel
import com.mellaza.modes.search.fragments.result.OfferSection

class OfferListSuccessHandler(private val model: SearchViewModel) : (List<OfferSection>) -> Unit {
  override fun invoke(p1: List<OfferSection>) {
    onOfferList(p1)
  }

  fun onOfferList(offerList: List<OfferSection>) {
    model.results.value = offerList
    model.progress.value = ProgressModel(LoadState.SUCCESS)
  }
}
