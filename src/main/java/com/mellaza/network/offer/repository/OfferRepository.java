/*
 * Contract for offer operations, each returning a Kovenant Deferred typed with the model it
 * settles with, or with an Exception on failure. The operations cover searches, series deletion,
 * cancelling, creation, updates and option lookups.
 */
package com.mellaza.network.offer.repository;

import com.mellaza.appcontext.ServiceType;
import com.mellaza.common.models.TransportType;
import com.mellaza.common.models.api.OfferResultModel;
import com.mellaza.common.models.api.ResultModel;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferSearchWrapper;
import com.mellaza.common.models.optionalinformation.OptionalInformation;
import com.mellaza.common.models.search.SearchModel;

import nl.komponents.kovenant.Deferred;

import org.jetbrains.annotations.NotNull;

public interface OfferRepository {
    public Deferred<OfferSearchWrapper, Exception> searchOffers(@NotNull SearchModel search);
    public Deferred<ResultModel, Exception> deleteOfferSeries(@NotNull String seriesId);
    public Deferred<ResultModel, Exception> cancelOffer(@NotNull String offerId);
    public Deferred<OfferResultModel, Exception> createOffer(@NotNull Offer offer);
    public Deferred<OfferResultModel, Exception> updateOfferOrSeries(@NotNull Offer offer);
    public Deferred<OptionalInformation, Exception> getOfferOptions(@NotNull String category);
    /**
     * Takes typed ServiceType and TransportType values in place of the plain category string that
     * getOfferOptions takes.
     */
    public Deferred<OptionalInformation, Exception> getOfferOptionsByTransport(@NotNull ServiceType category,
                                                                              @NotNull TransportType transportType);
    public Deferred<OfferSearchWrapper, Exception> searchOfferList(@NotNull SearchModel searchModel);
}
