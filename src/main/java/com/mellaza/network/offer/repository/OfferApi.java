/*
 * Declares the offer endpoints as a Retrofit interface. Each method only builds a Call, which
 * sends nothing until it is executed or enqueued. Retrofit fills the path placeholders, query map,
 * form fields and Authorization header from the arguments. Searches and option lookups take no
 * token, while every create, update and delete takes one.
 */
package com.mellaza.network.offer.repository;

import com.mellaza.common.models.api.OfferResultModel;
import com.mellaza.common.models.api.ResultModel;
import com.mellaza.common.models.offer.OfferSearchWrapper;
import com.mellaza.common.models.optionalinformation.OptionalInformation;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface OfferApi {
    @GET("offers/{category}")
    Call<OfferSearchWrapper> searchOffers(@Path("category") String category, @QueryMap Map<String, Object> params);

    /**
     * Uses the same HTTP method, path and parameters as searchOffers; the two differ only by name.
     */
    @GET("offers/{category}")
    Call<OfferSearchWrapper> searchOfferList(@Path("category") String category, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @PUT("offers/{offerId}")
    Call<OfferResultModel> updateOffer(@Header("Authorization") String userToken, @Path("offerId") String offerId, @FieldMap Map<String, Object> offerParams);
    @FormUrlEncoded
    @POST("offers/adverts")
    Call<OfferResultModel> createAdvert(@Header("Authorization") String userToken, @FieldMap Map<String, Object> offerParams);

    @FormUrlEncoded
    @POST("offers/standards")
    Call<OfferResultModel> createStandardOffer(@Header("Authorization") String userToken, @FieldMap Map<String, Object> offerParams);

    @DELETE("offers/{offerId}")
    Call<ResultModel> deleteOffer(@Header("Authorization") String userToken, @Path("offerId") String offerId);
    @FormUrlEncoded
    @PUT("offers/series/{serialId}")
    Call<OfferResultModel> updateOfferSeries(@Header("Authorization") String userToken, @Path("serialId") String serialId, @FieldMap Map<String, Object> offerParams);
    /**
     * The Java parameter seriesId fills the serialId placeholder, and removalType is sent as the
     * type query parameter.
     */
    @DELETE("offers/series/{serialId}")
    Call<ResultModel> deleteOfferSeries(@Header("Authorization") String userToken, @Path("serialId") String seriesId, @Query("type") String removalType);

    @GET("offers/options/{offerId}")
    Call<OptionalInformation> getOfferOptions(@Path("offerId") String offerId);
    @GET("offers/options/{category}/{transportType}")
    Call<OptionalInformation> getOfferOptionsByTransport(@Path("category") String category, @Path("transportType") String transportType);
}
