/*
 * Describes one option inside a block: its metadata read by Gson, a type string that decides how
 * it is selected and serialised, and the array of OptionalValue entries whose chosen flags record
 * the user's answer. An option counts as used once any of its values is chosen, and OptionalBlock
 * and OptionalInformation use that to decide what to keep or send. deepCopy, the content-based
 * equals and hashCode, and the Parcelable methods each cover all ten constructor fields. The
 * Parcel constructor must read them in exactly the order writeToParcel writes them.
 */
package com.mellaza.common.models.optionalinformation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OptionalOption(
    @SerializedName("id")
    val id: Int,
    @SerializedName("optional")
    val isOptional: Boolean,
    @SerializedName("name")
    val name: String,
    @SerializedName("label")
    val label: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("unit")
    val unit: String?,
    @SerializedName("type")
    val type: String,
    @SerializedName("con_type")
    val conType: Int,
    @SerializedName("default")
    val defaultValue: String?,
    @SerializedName("values")
    val optionValues: Array<OptionalValue>
) : Parcelable {

    fun isUsed(): Boolean {
        // Computed on each call, so it follows later changes to the values' isChosen flags; an
        // empty optionValues array gives false.
        return optionValues.any{
            it.isChosen
        }
    }

    /**
     * Only the exact lowercase string multiselect enables this; every other type, including the
     * varchar, real and int types handled by getApiParams, reads as false.
     */
    val allowsMultiSelection: Boolean
        get() = type == "multiselect"

    /**
     * Builds a fresh values array from each value's deepCopy and passes all other fields through
     * unchanged.
     */
    fun deepCopy() = OptionalOption(id, isOptional, name, label, description, unit, type, conType, defaultValue, optionValues.map { it.deepCopy() }.toTypedArray())

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OptionalOption

        if (id != other.id) return false
        if (isOptional != other.isOptional) return false
        if (name != other.name) return false
        if (label != other.label) return false
        if (description != other.description) return false
        if (unit != other.unit) return false
        if (type != other.type) return false
        if (conType != other.conType) return false
        if (defaultValue != other.defaultValue) return false
        // Values are compared by content, so two options holding separately created but equal
        // value arrays are equal.
        if (!optionValues.contentEquals(other.optionValues)) return false

        return true
    }

    /**
     * Mixes in every field compared by equals, with each nullable string contributing 0 when null,
     * so equal options share a hash code.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + isOptional.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (unit?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + conType
        result = 31 * result + (defaultValue?.hashCode() ?: 0)
        result = 31 * result + optionValues.contentHashCode()
        return result
    }

    /**
     * The Boolean comes back from a byte, with any nonzero byte read as true; name, label and type
     * use !! and throw if the parcel held null, while description, unit and defaultValue may stay
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.createTypedArray(OptionalValue)!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Written as 1 or 0 to match the nonzero-byte check in the Parcel constructor.
        parcel.writeByte(if (isOptional) 1 else 0)
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeString(description)
        parcel.writeString(unit)
        parcel.writeString(type)
        parcel.writeInt(conType)
        parcel.writeString(defaultValue)
        parcel.writeTypedArray(optionValues, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it when unparcelling single OptionalOption
     * instances and arrays of them, as OptionalBlock does through createTypedArray.
     */
    companion object CREATOR : Parcelable.Creator<OptionalOption> {
        override fun createFromParcel(parcel: Parcel): OptionalOption {
            return OptionalOption(parcel)
        }

        override fun newArray(size: Int): Array<OptionalOption?> {
            return arrayOfNulls(size)
        }
    }
}
