/*
 * Stores extra offers from a search in the view model and schedules another search. It does so
 * only while the search model's category is still the one this handler was built for.
 */
package com.mellaza.modes.search

import com.mellaza.appcontext.ServiceType
import com.mellaza.common.models.offer.OfferSearchWrapper
import com.mellaza.common.models.search.SearchModel

class OfferSearchResultHandler(private val model: SearchModel, private val category: ServiceType, private val viewModel: SearchViewModel) : (OfferSearchWrapper) -> Unit {
  override fun invoke(p1: OfferSearchWrapper) {
    onSearchWrapper(p1)
  }

  fun onSearchWrapper(searchWrapper: OfferSearchWrapper) {
    // ignore results that were requested for a different category
    if (model.category !== category) return
    viewModel.additionalOffers.value = searchWrapper
    viewModel.scheduleSearch()
  }
}
