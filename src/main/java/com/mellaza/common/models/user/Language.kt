/*
 * Carries one language entry (id, name, label) that Gson fills from the API and that Android
 * passes between components as a Parcelable. The Parcel constructor must read the fields in the
 * same order writeToParcel writes them (id, then name, then label), or the values land in the
 * wrong fields.
 */
package com.mellaza.common.models.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The preferred language of a user profile (API field "language"; sent back as its name).
 */
data class Language(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("label") val label: String?
) : Parcelable {

    /**
     * Builds a new instance from the same three values; the strings are immutable, so they can be
     * shared.
     */
    fun deepCopy(): Language {
        return Language(id, name, label)
    }

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Language> {
            override fun createFromParcel(parcel: Parcel): Language {
                return Language(parcel)
            }

            override fun newArray(size: Int): Array<Language?> {
                return arrayOfNulls(size)
            }
        }
    }
}
