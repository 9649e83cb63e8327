/*
 * Maps a JSON body whose only field, result, is a string.
 */
package com.mellaza.common.models.api

import com.google.gson.annotations.SerializedName

data class OfferResultModel(
    @SerializedName("result")
    val result: String,
)
