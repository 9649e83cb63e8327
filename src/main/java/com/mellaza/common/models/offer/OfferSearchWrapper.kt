package com.mellaza.common.models.offer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OfferSearchWrapper(
    @SerializedName("offers") var offers: Array<Offer>,
    @SerializedName("details") val details: Array<OfferDetails>,
    @SerializedName("routes") val routes: Array<Route>,
    @SerializedName("default_radius") val defaultRadius: Int
) : Parcelable {

    /**
     * Merges route data into an offer to create multiple offer instances
     * each with a specific origin-destination pair
     *
     * @param offer The base offer template
     * @param route The route containing origin and destination stations
     * @return List of offers with specific routes
     */
    private fun handleOfferAndRoutes(offer: Offer, route: Route): List<Offer> = buildList {
        // Only pairs whose origin index is below the destination index become offers. For example,
        // origins at indexes 0 and 1 with destinations at 1 and 2 give three offers: (0,1), (0,2)
        // and (1,2). An empty origin or destination array gives an empty list.
        route.origin.forEach { origin ->
            route.destination.forEach { destination ->
                if (origin.index < destination.index) {
                    // Each pair needs its own instance. Assigning origin and destination on one
                    // shared object would leave every added entry holding the last pair.
                    with(offer.newDeepCopy()) {
                        this.origin = origin
                        this.destination = destination
                        add(this)
                    }
                }
            }
        }
    }

    /**
     * Transforms the search results into concrete Offer instances
     * by combining offers, details and routes
     *
     * @return OfferSearchWrapper with expanded offers array
     */
    fun createOffersFromRoutes(): OfferSearchWrapper {
        // With duplicate ids, associateBy keeps the last element.
        val detailsMap: Map<String?, OfferDetails> = details.associateBy { it.id }
        val routesMap: Map<String?, Route> = routes.associateBy { it.id }

        // The detail is set on the templates before they are expanded, so the copies are made from
        // offers that already carry it. The detail is null when no detail has a matching id.
        offers.onEach { offer -> offer.detail = detailsMap[offer.detailId] }

        // Routes are matched by the offer's own id. Offers with no matching route are dropped, and
        // each matched offer is replaced by its pairs.
        offers = offers
            .mapNotNull { offer -> routesMap[offer.id]?.let { handleOfferAndRoutes(offer, it) } }
            .flatten()
            .toTypedArray()

        // Returns the same instance, which has been changed in place.
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OfferSearchWrapper

        // Arrays compare by identity by default, so their contents are compared instead.
        if (!offers.contentEquals(other.offers)) return false
        if (!details.contentEquals(other.details)) return false
        if (!routes.contentEquals(other.routes)) return false
        if (defaultRadius != other.defaultRadius) return false

        return true
    }

    override fun hashCode(): Int {
        var result = offers.contentHashCode()
        result = 31 * result + details.contentHashCode()
        result = 31 * result + routes.contentHashCode()
        result = 31 * result + defaultRadius
        return result
    }

    companion object CREATOR : Parcelable.Creator<OfferSearchWrapper> {
        /**
         * The read order must mirror writeToParcel: offers, details, routes, then the radius.
         */
        override fun createFromParcel(parcel: Parcel) = OfferSearchWrapper(
            // Read and deserialize offers array
            offers = Array(parcel.readInt()) {
                parcel.readParcelable(OfferSearchWrapper::class.java.classLoader)!!
            },
            // Read and deserialize details array
            details = Array(parcel.readInt()) {
                parcel.readParcelable(OfferSearchWrapper::class.java.classLoader)!!
            },
            // Read and deserialize routes array
            routes = Array(parcel.readInt()) {
                // Routes are written inline without type information, so they are read back with
                // Route.createFromParcel rather than readParcelable.
                Route.createFromParcel(parcel)
            },
            // Read default search radius
            defaultRadius = parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<OfferSearchWrapper>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write offers array
        dest.writeInt(offers.size)
        offers.forEach { dest.writeParcelable(it, flags) }

        // Write details array
        dest.writeInt(details.size)
        details.forEach { dest.writeParcelable(it, flags) }

        // Write routes array
        dest.writeInt(routes.size)
        routes.forEach { it.writeToParcel(dest, flags) }

        // Write default radius
        dest.writeInt(defaultRadius)
    }
}
