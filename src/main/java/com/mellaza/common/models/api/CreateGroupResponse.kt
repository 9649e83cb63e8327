/*
 * Maps the response's JSON id field onto the Long property groupId.
 */
package com.mellaza.common.models.api

import com.google.gson.annotations.SerializedName

data class CreateGroupResponse(
    @SerializedName("id")
    val groupId: Long,
)
