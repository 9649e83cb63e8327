/*
 * Declares the user-account HTTP endpoints as a Retrofit interface, so a Retrofit instance
 * generates the client and resolves each relative path against its base URL. Every method returns
 * an unexecuted Call, which the caller must execute or enqueue to send the request. Most methods
 * take the Authorization header value from the caller. Login and logout also send the notification
 * service and token as query parameters.
 */
package com.mellaza.account;

import com.mellaza.common.models.api.LoginModel;
import com.mellaza.common.models.api.RegisterModel;
import com.mellaza.common.models.api.ResultModel;
import com.mellaza.common.models.offer.OfferDetailWrapper;
import com.mellaza.common.models.user.UserProfile;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.Map;

public interface UserApi {
    /**
     * Registration sends only the Authorization header, with no request body.
     */
    @POST("users")
    Call<RegisterModel> registerUser(@Header("Authorization") String authorization);

    @GET("users/login")
    Call<LoginModel> login(@Header("Authorization") String authorization, @Query(
            "notification_service") String notificationService, @Query("notification_token") String notificationToken);

    @GET("users/logout")
    Call<ResultModel> logout(@Header("Authorization") String authorization, @Query(
            "notification_service") String notificationService, @Query("notification_token") String notificationToken);

    @PUT("users/{userId}")
    @FormUrlEncoded
    Call<ResultModel> updateUser(@Header("Authorization") String authorization, @Path(
            "userId") String userId, @FieldMap Map<String, String> fields);

    @PUT("users/{userId}/password")
    @FormUrlEncoded
    Call<ResultModel> changePassword(@Header("Authorization") String authorization, @Path(
            "userId") String userId, @Field("password") String password);

    /**
     * Provider logins pass the Facebook or Google access token as a query parameter instead of an
     * Authorization header.
     */
    @GET("users/login/facebook")
    Call<LoginModel> loginWithFacebook(@Query("access_token") String accessToken, @Query(
            "notification_service") String notificationService, @Query("notification_token") String notificationToken);

    @GET("users/login/google")
    Call<LoginModel> loginWithGoogle(@Query("access_token") String accessToken, @Query(
            "notification_service") String notificationService, @Query("notification_token") String notificationToken);

    /**
     * No Authorization header is sent, so the profile is fetched without credentials.
     */
    @GET("users/{userId}")
    Call<UserProfile> getUser(@Path("userId") String userId);

    @GET("users/{userId}/offers")
    Call<OfferDetailWrapper> getUserOffers(@Header("Authorization") String authorization, @Path(
            "userId") String userId);

    @GET("users/{userId}/requests")
    Call<OfferDetailWrapper> getUserRequests(@Header("Authorization") String authorization, @Path(
            "userId") String userId);

    /**
     * Retrofit URL-encodes the username before placing it in the path.
     */
    @GET("users/forgot-password/{username}")
    Call<ResultModel> forgotPassword(@Path("username") String username);

    /**
     * Deletion is sent as a GET request to a delete path, with the caller's Authorization header.
     */
    @GET("users/delete/{userId}")
    Call<ResultModel> deleteUser(@Header("Authorization") String authorization, @Path(
            "userId") String userId);

    /**
     * Abuse reports carry their details as form fields built from the map.
     */
    @FormUrlEncoded
    @POST("users/{userId}/report-abuse")
    Call<ResultModel> reportAbuse(@Header("Authorization") String authorization, @Path(
            "userId") String userId, @FieldMap Map<String, String> fields);
}
