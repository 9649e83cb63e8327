/*
 * Implements OfferRepository by running offer API calls inside Kovenant tasks, mostly through
 * taskAsDeferred, and returning deferreds. Calls that need authorization fetch credentials from
 * the SessionHolder inside the task and send a valid token. createOffer and updateOfferOrSeries
 * choose the endpoint from flags on the Offer. searchOffers keeps its in-flight call in searchCall
 * so the next search can cancel it.
 */
package com.mellaza.network.offer.repository

import com.mellaza.appcontext.ServiceType
import com.mellaza.async.bindDeferred
import com.mellaza.async.taskAsDeferred
import com.mellaza.common.models.TransportType
import com.mellaza.common.models.api.OfferResultModel
import com.mellaza.common.models.api.ResultModel
import com.mellaza.common.models.offer.Offer
import com.mellaza.common.models.offer.OfferSearchWrapper
import com.mellaza.common.models.optionalinformation.OptionalInformation
import com.mellaza.common.models.search.SearchModel
import com.mellaza.network.ApiServices
import com.mellaza.session.store.SessionHolder
import com.mellaza.session.store.SessionUtils
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task
import retrofit2.Call

class OfferRepositoryImpl(private val config: SessionHolder) : OfferRepository {

    /**
     * Promotional offers go to the advert endpoint with the offer's POST parameters.
     */
    private fun createPromotionalOffer(offer: Offer) = taskAsDeferred {

        val credentials = SessionUtils.getCredentials(config)
        ApiServices.Companion.getOfferApi()
                .createAdvert(credentials.getValidToken(), offer.postApiParams)

    }

    private fun createRegularOffer(offer: Offer) = taskAsDeferred {
        val credentials = SessionUtils.getCredentials(config)

        ApiServices.Companion.getOfferApi()
                .createStandardOffer(credentials.getValidToken(), offer.postApiParams)

    }

    /**
     * Builds its own deferred instead of using taskAsDeferred so a missing series number is
     * rejected before any task starts.
     */
    private fun updateSerialOffer(offer: Offer): Deferred<OfferResultModel, Exception> {
        val result = deferred<OfferResultModel, Exception>()

        // Without a series number the deferred is rejected at once with a plain RuntimeException
        // and no request is sent.
        if (offer.detail?.serialNumber == null) {
            result.reject(RuntimeException())
            return result
        }

        task {
            val credentials = SessionUtils.getCredentials(config)

            ApiServices.Companion.getOfferApi()
                    .updateOfferSeries(credentials.getValidToken(),
                            offer.detail!!.serialNumber!!,
                            offer.putApiParams).execute()
        } bindDeferred result


        return result

    }

    private fun updateOffer(offer: Offer) = taskAsDeferred {
        val credentials = SessionUtils.getCredentials(config)

        ApiServices.Companion.getOfferApi()
                .updateOffer(credentials.getValidToken(), offer.id, offer.putApiParams)
    }

    /**
     * Latest search call, assigned on the task's thread and read by the next searchOffers to
     * cancel it.
     */
    var searchCall: Call<OfferSearchWrapper>? = null

    /**
     * Option lookups and the searches send no token.
     */
    override fun getOfferOptions(offerId: String) = taskAsDeferred {
        ApiServices.Companion.getOfferApi().getOfferOptions(offerId)
    }

    override fun cancelOffer(offerId: String) = taskAsDeferred {
        val credentials = SessionUtils.getCredentials(config)
        ApiServices.Companion.getOfferApi().deleteOffer(credentials.getValidToken(), offerId)
    }

    override fun searchOffers(searchModel: SearchModel): Deferred<OfferSearchWrapper, Exception> {
        val currentSearchCall = searchCall
        if (currentSearchCall != null && !currentSearchCall.isCanceled) {
            // Errors from cancel are swallowed so a stale search never blocks the new one.
            try {
                currentSearchCall.cancel()
            } catch (ignored: Throwable) {
            }
        }


        val offerResultDeferred = deferred<OfferSearchWrapper, Exception>()

        var newSearchCall: Call<OfferSearchWrapper>? = null
        val call = task {
            val startedCall = ApiServices.Companion.getOfferApi()
                    .searchOffers(searchModel.category.name, searchModel.locationApiParams)
            newSearchCall = startedCall
            searchCall = startedCall
            startedCall.execute()
        }.always { if (searchCall === newSearchCall) searchCall = null }

        call bindDeferred offerResultDeferred





        return offerResultDeferred
    }


    override fun createOffer(offer: Offer): Deferred<OfferResultModel, Exception> {
        return if (offer.isPromotional) {

            createPromotionalOffer(offer)
        } else {
            createRegularOffer(offer)
        }
    }

    override fun deleteOfferSeries(serialId: String) = taskAsDeferred {
        val credentials = SessionUtils.getCredentials(config)

        ApiServices.Companion.getOfferApi().deleteOfferSeries(credentials.getValidToken(),
                serialId, "all")
    }

    override fun getOfferOptionsByTransport(category: ServiceType, transportType: TransportType) = taskAsDeferred {
        ApiServices.Companion.getOfferApi().getOfferOptionsByTransport(
                category.name, transportType.transportName)
    }

    override fun searchOfferList(searchModel: SearchModel) = taskAsDeferred {
        ApiServices.Companion.getOfferApi().searchOfferList(searchModel.category.name,
                searchModel.apiParams)
    }

    override fun updateOfferOrSeries(offer: Offer): Deferred<OfferResultModel, Exception> {
        // A null detail or null isSerial counts as not serial and updates the single offer by id.
        return if (offer.detail?.isSerial == true) {
            updateSerialOffer(offer)
        } else {
            updateOffer(offer)
        }
    }

}
