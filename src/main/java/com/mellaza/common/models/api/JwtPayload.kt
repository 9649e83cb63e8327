/*
 * Holds JWT claims: sub as a nested JwtSubPayload, with exp and iat as Long timestamps.
 */
package com.mellaza.common.models.api

import com.google.gson.annotations.SerializedName

data class JwtPayload(
    @SerializedName("sub")
    val subPayload: JwtSubPayload,

    @SerializedName("exp")
    val expireTimestamp: Long,

    @SerializedName("iat")
    val issuedAtTimestamp: Long,
)
