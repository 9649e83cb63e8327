/*
 * Models one selectable value of optional information as Gson reads it. isChosen holds the user's
 * choice and userValue the entered text; these are the only mutable fields. The value travels as a
 * Parcelable, and deepCopy gives a separate instance to edit.
 */
package com.mellaza.common.models.optionalinformation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OptionalValue(
    @SerializedName("id")
    val id: Int,
    @SerializedName("label")
    val label: String,
    @SerializedName("free_text")
    val isFreeText: Boolean,
    @SerializedName("unique")
    val unique: Boolean,
    @SerializedName("chosen")
    var isChosen: Boolean,
    @SerializedName("value")
    var userValue: String?
) : Parcelable {

    /**
     * All fields are immutable values or strings, so a shallow field copy is already independent.
     */
    fun deepCopy() = OptionalValue(id, label, isFreeText, unique, isChosen, userValue)

    /**
     * Each boolean travels as one byte (1 or 0), in the order writeToParcel writes them, and any
     * nonzero byte reads as true. label must not be null; userValue may be.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(label)
        parcel.writeByte(if (isFreeText) 1 else 0)
        parcel.writeByte(if (unique) 1 else 0)
        parcel.writeByte(if (isChosen) 1 else 0)
        parcel.writeString(userValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionalValue> {
        override fun createFromParcel(parcel: Parcel): OptionalValue {
            return OptionalValue(parcel)
        }

        override fun newArray(size: Int): Array<OptionalValue?> {
            return arrayOfNulls(size)
        }
    }
}
