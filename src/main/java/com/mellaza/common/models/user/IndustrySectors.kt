package com.mellaza.common.models.user

import com.mellaza.R

/**
 * The industry sectors a business profile can choose, by their API id, with their display text.
 */
enum class IndustrySectors(val id: Int, val sectorName: String, val stringId: Int) {
    TRANSPORT(1, "transport", R.string.industry_sector_transport),
    LOGISTICS(2, "logistics", R.string.industry_sector_logistics),
    TRADE(3, "trade", R.string.industry_sector_trade),
    CRAFTS(4, "crafts", R.string.industry_sector_crafts),
    SERVICES(5, "services", R.string.industry_sector_services),
    OTHER(6, "other", R.string.industry_sector_other);

    /**
     * The sector as the profile holds it.
     */
    val industrySector: IndustrySector
        get() = IndustrySector(id, sectorName, null)

    companion object {
        @JvmStatic
        fun getFromSectorId(id: Int): IndustrySectors? = values().firstOrNull { it.id == id }
    }
}
