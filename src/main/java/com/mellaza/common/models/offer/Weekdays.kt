/*
 * Holds one flag per weekday for an offer and presents it three ways: as an API map keyed by the
 * same short codes as the JSON names, as a comma-joined localized label, and as an all-false
 * check. A parcel round trip writes each flag as an int from Monday to Sunday, and
 * createFromParcel reads them back in that same order.
 */
package com.mellaza.common.models.offer

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.mellaza.appcontext.StringResIds
import com.google.gson.annotations.SerializedName

/**
 * Data class to represent weekdays selection for offers
 * Contains boolean flags for each day of the week
 */
data class Weekdays(
    @SerializedName("mon") var monday: Boolean,
    @SerializedName("tue") var tuesday: Boolean,
    @SerializedName("wed") var wednesday: Boolean,
    @SerializedName("thu") var thursday: Boolean,
    @SerializedName("fri") var friday: Boolean,
    @SerializedName("sat") var saturday: Boolean,
    @SerializedName("sun") var sunday: Boolean
) : Parcelable {
    /**
     * Built fresh on every access as a new HashMap, so a caller can change the returned map
     * without touching this object.
     */
    val apiParams: Map<String, Boolean>
        get() {
            val map = HashMap<String, Boolean>()
            map["mon"] = monday
            map["tue"] = tuesday
            map["wed"] = wednesday
            map["thu"] = thursday
            map["fri"] = friday
            map["sat"] = saturday
            map["sun"] = sunday

            return map
        }

    /**
     * Days always come out Monday first, whatever the locale. For example, monday and friday set
     * gives the two localized names joined by ", ". If no flag is set, the list is empty and the
     * result is an empty string.
     */
    fun getLocalizedConcatString(context: Context): String {
        val list = ArrayList<Int>()

        if (monday) list.add(StringResIds.monday)
        if (tuesday) list.add(StringResIds.tuesday)
        if (wednesday) list.add(StringResIds.wednesday)
        if (thursday) list.add(StringResIds.thursday)
        if (friday) list.add(StringResIds.friday)
        if (saturday) list.add(StringResIds.saturday)
        if (sunday) list.add(StringResIds.sunday)

        return list.joinToString(separator = ", ") { context.getString(it) }
    }

    /**
     * True only when all seven flags are false, which is the state getNothingChosen builds.
     */
    fun isEmpty() = !(monday || tuesday || wednesday || thursday || friday || saturday || sunday)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Weekdays) return false

        if (monday != other.monday) return false
        if (tuesday != other.tuesday) return false
        if (wednesday != other.wednesday) return false
        if (thursday != other.thursday) return false
        if (friday != other.friday) return false
        if (saturday != other.saturday) return false
        if (sunday != other.sunday) return false

        return true
    }

    /**
     * Folds the flags in Monday-to-Sunday order, each adding 0 or 1, so equal objects hash
     * equally. For example, only sunday set gives 1, and only saturday set gives 31.
     */
    override fun hashCode(): Int {
        var result = if (monday) 1 else 0
        result = 31 * result + (if (tuesday) 1 else 0)
        result = 31 * result + (if (wednesday) 1 else 0)
        result = 31 * result + (if (thursday) 1 else 0)
        result = 31 * result + (if (friday) 1 else 0)
        result = 31 * result + (if (saturday) 1 else 0)
        result = 31 * result + (if (sunday) 1 else 0)
        return result
    }

    companion object {
        /**
         * Returns a new instance on each call, so a caller can change its var fields without
         * affecting other callers.
         */
        fun getNothingChosen() = Weekdays(false, false, false, false, false, false, false)

        @JvmField
        val CREATOR = object : Parcelable.Creator<Weekdays> {
            override fun createFromParcel(parcel: Parcel) = Weekdays(
                monday = parcel.readInt() != 0,
                tuesday = parcel.readInt() != 0,
                wednesday = parcel.readInt() != 0,
                thursday = parcel.readInt() != 0,
                friday = parcel.readInt() != 0,
                saturday = parcel.readInt() != 0,
                sunday = parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<Weekdays>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * The write order must match the reads in createFromParcel, or days would shift on restore.
     * When reading, any non-zero int counts as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (monday) 1 else 0)
        dest.writeInt(if (tuesday) 1 else 0)
        dest.writeInt(if (wednesday) 1 else 0)
        dest.writeInt(if (thursday) 1 else 0)
        dest.writeInt(if (friday) 1 else 0)
        dest.writeInt(if (saturday) 1 else 0)
        dest.writeInt(if (sunday) 1 else 0)
    }
}
