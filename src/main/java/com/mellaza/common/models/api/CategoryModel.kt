/*
 * Maps a JSON category object to its integer id and its name.
 */
package com.mellaza.common.models.api

import com.google.gson.annotations.SerializedName

data class CategoryModel(
    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String,
)
