/*
 * Maps a JSON body whose only field, result, is a boolean.
 */
package com.mellaza.common.models.api

import com.google.gson.annotations.SerializedName

data class ResultModel(
    @SerializedName("result")
    val result: Boolean,
)
