package com.mellaza.common.models.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The industry sector of a business profile (API field "industry"; sent back as its id).
 */
data class IndustrySector(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("label") val label: String?
) : Parcelable {

    fun deepCopy(): IndustrySector {
        return IndustrySector(id, name, label)
    }

    /**
     * The known sector with this id (null for an id the app does not know).
     */
    fun getIndustrySectors(): IndustrySectors? = IndustrySectors.getFromSectorId(id)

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
        val CREATOR = object : Parcelable.Creator<IndustrySector> {
            override fun createFromParcel(parcel: Parcel): IndustrySector {
                return IndustrySector(parcel)
            }

            override fun newArray(size: Int): Array<IndustrySector?> {
                return arrayOfNulls(size)
            }
        }
    }
}
