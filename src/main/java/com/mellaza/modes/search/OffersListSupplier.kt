/*
 * Supplies offer sections by asking the view model to build its results with the flag set to true.
 */
package com.mellaza.modes.search

import com.mellaza.modes.search.fragments.result.OfferSection

class OffersListSupplier(private val model: SearchViewModel) : () -> List<OfferSection> {
  override fun invoke(): List<OfferSection> {
    val offerList = model.buildResults(true)
    return offerList
  }
}
