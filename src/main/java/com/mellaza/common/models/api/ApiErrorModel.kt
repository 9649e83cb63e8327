/*
 * Maps an API error body with Gson: a numeric code, a reason and an optional description.
 */
package com.mellaza.common.models.api

import com.google.gson.annotations.SerializedName

data class ApiErrorModel(
    @SerializedName("error")
    val error: Int,

    @SerializedName("reason")
    val reason: String,

    @SerializedName("description")
    val description: String? = null,
)
