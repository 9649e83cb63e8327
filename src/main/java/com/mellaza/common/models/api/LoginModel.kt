/*
 * Maps a login response carrying a token string and a user id string.
 */
package com.mellaza.common.models.api

import com.google.gson.annotations.SerializedName

data class LoginModel(
    @SerializedName("token")
    val token: String,

    @SerializedName("userid")
    val userId: String,
)
