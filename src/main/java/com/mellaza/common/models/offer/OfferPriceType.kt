package com.mellaza.common.models.offer

import com.mellaza.R

/**
 * What an offer's price refers to (API field "price_type", an id): the whole offer or each unit.
 * The concrete label takes the unit's label as argument.
 */
enum class OfferPriceType(val id: Int, val labelId: Int, val concreteLabelId: Int) {
    OVERALL(1, R.string.price_type_overall, R.string.price_type_overall),
    PER_UNIT(2, R.string.price_type_per_unit, R.string.price_type_per_unit_concrete);

    companion object {
        @JvmStatic
        fun getFromId(id: Int?): OfferPriceType? {
            return values().firstOrNull { it.id == id }
        }

        /**
         * The price types the user can choose from.
         */
        @JvmStatic
        fun validValues(): List<OfferPriceType> {
            return values().toList()
        }
    }
}
