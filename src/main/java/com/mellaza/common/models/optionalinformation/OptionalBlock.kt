/*
 * Models one block of selectable options as received through Gson and passed between Android
 * components as a Parcelable. A block counts as used when at least one of its OptionalOption
 * entries reports being used. deepCopy rebuilds the options array from each option's own deepCopy.
 * equals and hashCode compare the options array by content, and the Parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.mellaza.common.models.optionalinformation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OptionalBlock(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("label")
    val label: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("columns")
    val columns: Int,
    @SerializedName("options")
    val options: Array<OptionalOption>
) : Parcelable {


    /**
     * Returns whether the block has any labels that should be displayed.
     */
    val hasTitle: Boolean
        get() = label.isNotEmpty()

    /**
     * Returns whether the block has exactly one option.
     */
    val hasSingleOption: Boolean
        get() = options.size == 1

    /**
     * Returns whether any of the options in this block are used.
     */
    fun isUsed(): Boolean {
        // Stops at the first used option; an empty options array gives false.
        return options.any{
            it.isUsed()
        }
    }

    /**
     * Builds a new array from each option's deepCopy, so the copy never shares this block's array;
     * the other fields are immutable values passed as they are.
     */
    fun deepCopy() = OptionalBlock(id, name, label, description, columns, options.map { it.deepCopy() }.toTypedArray())

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OptionalBlock

        if (id != other.id) return false
        if (name != other.name) return false
        if (label != other.label) return false
        if (description != other.description) return false
        if (columns != other.columns) return false
        // contentEquals calls equals on each pair of options, and OptionalOption.equals in turn
        // compares its value arrays by content.
        if (!options.contentEquals(other.options)) return false

        return true
    }

    /**
     * Must stay consistent with equals: each field compared there is mixed in here, with a null
     * description contributing 0 and the options array hashed by content.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + columns
        result = 31 * result + options.contentHashCode()
        return result
    }

    /**
     * Reads fields in the same order writeToParcel writes them; the !! on name, label and the
     * options array throws if the parcel held null for them, while description may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.createTypedArray(OptionalOption)!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeString(description)
        parcel.writeInt(columns)
        parcel.writeTypedArray(options, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it when unparcelling single OptionalBlock
     * instances and arrays of them.
     */
    companion object CREATOR : Parcelable.Creator<OptionalBlock> {
        override fun createFromParcel(parcel: Parcel): OptionalBlock {
            return OptionalBlock(parcel)
        }

        override fun newArray(size: Int): Array<OptionalBlock?> {
            return arrayOfNulls(size)
        }
    }
}
