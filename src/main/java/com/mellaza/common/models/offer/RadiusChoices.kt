package com.mellaza.common.models.offer

/**
 * The radii (km) around its stations in which an offer may pick up or deliver.
 */
enum class RadiusChoices(val radius: Int) {
    NONE(0),
    KM_5(5),
    KM_10(10),
    KM_25(25),
    KM_50(50),
    KM_100(100);

    companion object {
        @JvmStatic
        fun getFromValue(radius: Int): RadiusChoices? {
            return values().firstOrNull { it.radius == radius }
        }
    }
}
