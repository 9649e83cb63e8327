/*
 * Maps a register response that holds only a user id string.
 */
package com.mellaza.common.models.api

import com.google.gson.annotations.SerializedName

data class RegisterModel(
    @SerializedName("userid")
    val userId: String,
)
