/*
 * Retrofit endpoints for a user's contacts and contact groups, each sending an Authorization
 * header. Contacts are addressed by user id in the path and groups by group id. Group membership
 * changes name the group in the path and pass the member as a userId query parameter.
 */
package com.mellaza.api.contact;

import com.mellaza.common.models.api.CreateGroupResponse;
import com.mellaza.common.models.api.ResultModel;
import com.mellaza.common.models.user.ContactGroup;
import com.mellaza.common.models.user.UserProfile;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ContactApi {
    @GET("contacts/{userId}")
    Call<UserProfile[]> getUserContacts(@Header("Authorization") String authorization, @Path(
            "userId") String userId);

    @GET("contacts")
    Call<UserProfile[]> searchContacts(@Header("Authorization") String authorization, @Query("q") String query);

    @POST("contacts/{userId}")
    Call<ResultModel> addContact(@Header("Authorization") String authorization, @Path("userId") String userId);

    @DELETE("contacts/{userId}")
    Call<ResultModel> removeContact(@Header("Authorization") String authorization, @Path("userId") String userId);

    /**
     * Name and color go as query parameters, and the reply is a CreateGroupResponse instead of a
     * plain ResultModel.
     */
    @POST("contacts/groups")
    Call<CreateGroupResponse> createGroup(@Header("Authorization") String authorization, @Query("name") String name, @Query("color") String color);

    /**
     * Retrofit leaves a null name or color out of the URL, so an update can send only one of them.
     */
    @PUT("contacts/groups/{groupId}")
    Call<ResultModel> updateGroup(@Header("Authorization") String authorization, @Path("groupId") Long groupId, @Query("name") String name, @Query("color") String color);

    @GET("contacts/groups")
    Call<ContactGroup[]> getGroups(@Header("Authorization") String authorization);

    @POST("contacts/groups/{groupId}/members")
    Call<ResultModel> addGroupMember(@Header("Authorization") String authorization, @Path("groupId") Long groupId, @Query("userId") Long userId);

    /**
     * Unlike the other group endpoints, this takes a primitive long group id.
     */
    @GET("contacts/groups/{groupId}/members")
    Call<UserProfile[]> getGroupMembers(@Header("Authorization") String authorization, @Path("groupId") long groupId);

    @DELETE("contacts/groups/{groupId}/members")
    Call<ResultModel> removeGroupMember(@Header("Authorization") String authorization, @Path("groupId") Long groupId, @Query("userId") Long userId);

    @DELETE("contacts/groups/{groupId}")
    Call<ResultModel> deleteGroup(@Header("Authorization") String authorization, @Path("groupId") Long groupId);
}
