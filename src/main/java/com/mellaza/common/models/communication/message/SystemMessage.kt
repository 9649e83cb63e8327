/*
 * Message model that is both Gson-mapped and Parcelable; the property label is read from and
 * written to the JSON key "token". Parcel order is id, name, label, and the CREATOR reads the
 * fields back in that same order.
 */
package com.mellaza.common.models.communication.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SystemMessage(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("token")
    val label: String
) : Parcelable {

    /**
     * Write order must match createFromParcel exactly, because Parcel fields are positional and
     * unlabelled.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SystemMessage> {
            override fun createFromParcel(parcel: Parcel): SystemMessage {
                return SystemMessage(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SystemMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
