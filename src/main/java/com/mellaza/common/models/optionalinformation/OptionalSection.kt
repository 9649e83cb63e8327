/*
 * Models one section of optional information as Gson reads it from JSON, with its blocks in an
 * array. It can travel between Android components as a Parcelable. deepCopy gives an instance
 * whose blocks are separate objects, so editing the copy leaves the original alone. equals and
 * hashCode are written by hand because a data class would compare the array by reference. isUsed
 * reports whether any block is used.
 */
package com.mellaza.common.models.optionalinformation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OptionalSection(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("label")
    val label: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("blocks")
    val blocks: Array<OptionalBlock>
) : Parcelable {

    /**
     * Returns whether the section has exactly one block.
     */
    val hasSingleBlock: Boolean
        get() = blocks.size == 1

    /**
     * Returns whether any of the blocks in this section are used.
     */
    fun isUsed(): Boolean {
        // Stops at the first used block; an empty blocks array gives false.
        return blocks.any {
            it.isUsed()
        }
    }

    /**
     * Each block goes through its own deepCopy, so the new section shares no block objects with
     * this one; the strings are immutable and are shared.
     */
    fun deepCopy() = OptionalSection(id, name, label, description, blocks.map { it.deepCopy() }.toTypedArray())

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OptionalSection

        if (id != other.id) return false
        if (name != other.name) return false
        if (label != other.label) return false
        if (description != other.description) return false
        if (!blocks.contentEquals(other.blocks)) return false

        return true
    }

    /**
     * Combines the same five fields that equals compares, using factor 31 and contentHashCode for
     * the array, so sections that are equal by content hash alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + blocks.contentHashCode()
        return result
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, label, description, blocks. The
     * !! makes name, label or the array throw if null was read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.createTypedArray(OptionalBlock)!!) {
    }

    /**
     * description may be null; writeString stores the null and readString returns it as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeString(description)
        parcel.writeTypedArray(blocks, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionalSection> {
        override fun createFromParcel(parcel: Parcel): OptionalSection {
            return OptionalSection(parcel)
        }

        override fun newArray(size: Int): Array<OptionalSection?> {
            return arrayOfNulls(size)
        }
    }
}
