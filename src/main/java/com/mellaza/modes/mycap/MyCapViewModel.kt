/*
 * Loads the user's own offers and requests, turns them into headed groups for display, and lets
 * one offer be selected so that every offer sharing its serial number can be listed. loadOffers
 * runs on the ON_CREATE event. It fires two repository requests together and, once both succeed,
 * fills groups and the merged offers list, then clears loading whether or not they succeeded.
 * Selecting an offer filters that merged list into offerList, so it only sees data from the last
 * successful load. Cancel and submit results, and errors, go to the optional listener fields;
 * reset clears all state.
 */
package com.mellaza.modes.mycap

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.mellaza.ClickApplication
import com.mellaza.R
import com.mellaza.ServiceLocator
import com.mellaza.common.models.offer.Offer
import com.mellaza.common.models.offer.OfferDetailWrapper
import com.mellaza.listeners.ErrorListener
import com.mellaza.listeners.OfferActionListener
import com.mellaza.listeners.RefreshableLiveData
import com.mellaza.modes.mycap.fragments.offers.OfferGroup
import com.mellaza.requests.CompletionCallback

import nl.komponents.kovenant.all
import nl.komponents.kovenant.ui.alwaysUi
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

class MyCapViewModel(private val app: ClickApplication) : ViewModel(), LifecycleObserver {

    var errorHandler: ErrorListener? = null
    var myRequestsListener: OfferActionListener? = null
    var myOffersListener: OfferActionListener? = null
    var pendingJob: CompletionCallback? = null

    val loading = ObservableBoolean()
    val groups = RefreshableLiveData<List<OfferGroup>>()
    var offers: List<Offer> = emptyList()
    val offerList = RefreshableLiveData<List<Offer>>()
    private val selectedOffer = RefreshableLiveData<Offer>()

    /**
     * If nothing is selected, the selected serial is null, so only offers whose detail or serial
     * number is null will match.
     */
    private fun filterOffersBySerial() {
        val offerList = ArrayList<Offer>()
        for (offer in offers) {
            if (selectedOffer.value?.detail?.serialNumber == offer.detail?.serialNumber)
                offerList.add(offer)
        }
        this.offerList.value = offerList
    }

    /**
     * Expects results in the order built by loadOffers: own offers first, then requests, giving
     * one list with own offers ahead of requests.
     */
    private fun mergeOffers(results: List<OfferDetailWrapper>): List<Offer> {
        val myOffers = results[0].offers
        val myRequests = results[1].offers
        return (myOffers + myRequests).toList()
    }

    /**
     * Builds three groups in a fixed order: own offers, adverts, requests. Each header carries its
     * count, such as "(3)". Requests are taken as they come, with no de-duplication.
     */
    private fun groupOffers(wrappers: List<OfferDetailWrapper>): List<OfferGroup> {
        val offers = ArrayList<OfferGroup>()
        val myOffers = ArrayList<Offer>()
        val myPromos = ArrayList<Offer>()
        val myRequests2 = wrappers[1].offers.toList()

        // Serial offers are listed only once per serial number
        for (offer in wrappers[0].offers) {
            // Promotional offers go to adverts without a serial check, so they are never
            // de-duplicated.
            if (offer.isPromotional) {
                myPromos.add(offer)
            } else if (offer.detail!!.isSerial && !myOffers.map { it.detail!!.serialNumber }.contains(offer.detail!!.serialNumber)) {
                myOffers.add(offer)
            } else if (!offer.detail!!.isSerial) {
                myOffers.add(offer)
            }
        }
        val myRequests2Str =
            "${app.resources.getString(R.string.header_myRequests)} (${myRequests2.size})"
        val myOffersStr = "${app.resources.getString(R.string.header_myOffers)} (${myOffers.size})"
        val myPromosStr = "${app.resources.getString(R.string.header_myAdverts)} (${myPromos.size})"

        offers.add(OfferGroup(myOffersStr, myOffers))
        offers.add(OfferGroup(myPromosStr, myPromos))
        offers.add(OfferGroup(myRequests2Str, myRequests2))

        return offers
    }

    fun selectOffer(offer: Offer) {
        selectedOffer.value = offer
        filterOffersBySerial()
    }

    /**
     * Falls back to the selected offer when none is passed. It returns silently if neither yields
     * a serial number. On success it deletes the whole series and tells both listeners to refresh.
     */
    fun cancelOffer(offer: Offer? = null) {
        val serialNumber: String = (offer ?: selectedOffer.value)?.detail?.serialNumber
            ?: return

        val promise = ServiceLocator.Companion.offerRepository.deleteOfferSeries(serialNumber).promise

        promise successUi {
            myRequestsListener?.onAction()
            myOffersListener?.onAction()
        } failUi {
            errorHandler?.onError(it)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        loadOffers()
    }

    /**
     * Passes the offer id to the repository's cancelOffer. On success it reports the offer to both
     * listeners through onOfferSelected.
     */
    fun submitOffer(offer: Offer) {
        val promise = ServiceLocator.Companion.offerRepository.cancelOffer(offer.id).promise

        promise successUi {
            myRequestsListener?.onOfferSelected(offer)
            myOffersListener?.onOfferSelected(offer)
        } failUi {
            errorHandler?.onError(it)
        }
    }

    fun loadOffers() {
        // With no session it returns before touching loading or pendingJob.
        if (app.userSession == null)
            return

        // The previous pending job is completed before a new load starts.
        pendingJob?.onComplete()
        loading.set(true)

        // Index 0: own offers and adverts, index 1: requests
        val requests = listOf(
            ServiceLocator.Companion.userRepository.getUserOffers().promise,
            ServiceLocator.Companion.userRepository.getUserRequests().promise
        )

        // all() fails as soon as either request fails. In that case groups and offers keep their
        // old values.
        all(requests) successUi { results ->
            groups.value = groupOffers(results)
            // offerList is not recomputed here; it changes only on the next selectOffer.
            offers = mergeOffers(results)
        } failUi {
            errorHandler?.onError(it)
        } alwaysUi {
            loading.set(false)
        }
    }

    fun reset() {
        loading.set(false)
        groups.value = listOf()
        offers = emptyList()
        offerList.value = listOf()
        selectedOffer.value = null
    }

    companion object
}
