/*
 * Retrofit endpoints for conversations and their messages, each authenticated by an Authorization
 * header. Messaging endpoints take the conversation id as a String path segment, while fetching a
 * single conversation takes a long. The listing, message read and send calls accept
 * last_message_id as a boxed Long, so it can be null; Retrofit leaves out a query parameter whose
 * value is null.
 */
package com.mellaza.api.communication;

import com.mellaza.common.models.api.ResultModel;
import com.mellaza.common.models.communication.Communication;
import com.mellaza.common.models.communication.MessagesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommunicationApi {
    @GET("communications/{comId}")
    Call<Communication[]> getCommunication(@Header("Authorization") String authorization, @Path(
            "comId") long comId);

    @GET("communications")
    Call<Communication[]> getCommunications(@Header("Authorization") String authorization, @Query(
            "archived") boolean archived, @Query("last_message_id") Long lastMessageId);

    @GET("communications/{comId}/messages")
    Call<MessagesResponse> getMessages(@Header("Authorization") String authorization, @Path(
            "comId") String comId, @Query("last_message_id") Long lastMessageId);

    /**
     * The message text is sent as a query parameter, and the reply is a MessagesResponse rather
     * than a plain result.
     */
    @POST("communications/{comId}/messages")
    Call<MessagesResponse> sendMessage(@Header("Authorization") String authorization, @Path(
            "comId") String comId, @Query("text") String text, @Query("last_message_id") Long lastMessageId);

    @POST("communications")
    Call<ResultModel> createCommunication(@Header("Authorization") String authorization, @Query(
            "offer") String offer, @Query("text") String text);

    @PUT("communications/{comId}/messages/read")
    Call<ResultModel> markRead(@Header("Authorization") String authorization, @Path("comId") String comId);

    /**
     * One endpoint serves both directions: is_restore chooses restoring over archiving.
     */
    @PUT("communications/{comId}/archive")
    Call<ResultModel> archiveCommunication(@Header("Authorization") String authorization, @Path(
            "comId") String comId, @Query("is_restore") boolean isRestore);
}
