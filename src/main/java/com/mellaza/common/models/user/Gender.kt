/*
 * Holds a profile gender as Gson reads it: an id plus a name and a label, both of which may be
 * null. It travels through a Parcel in that order. CREATOR sits in the companion with @JvmField,
 * so it is a static field of Gender, where Android looks up a Parcelable's creator by that name.
 */
package com.mellaza.common.models.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The gender of a user profile (API field "gender"; sent back as its id).
 */
data class Gender(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("label") val label: String?
) : Parcelable {

    fun deepCopy(): Gender {
        // All fields are immutable, so the copy is just a new instance equal to this one.
        return Gender(id, name, label)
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
        val CREATOR = object : Parcelable.Creator<Gender> {
            override fun createFromParcel(parcel: Parcel): Gender {
                return Gender(parcel)
            }

            override fun newArray(size: Int): Array<Gender?> {
                return arrayOfNulls(size)
            }
        }
    }
}
