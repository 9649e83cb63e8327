package com.mellaza.common.models.api

import com.google.gson.annotations.SerializedName

/**
 * The "sub" part of the JWT payload: the id of the logged in user.
 */
data class JwtSubPayload(
    @SerializedName("id")
    val id: String,
)
