package com.mellaza.common.models.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A group of contacts (GET contacts/groups); the color is a hex string like "#RRGGBB".
 */
@Parcelize
data class ContactGroup(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("color") val color: String
) : Parcelable
