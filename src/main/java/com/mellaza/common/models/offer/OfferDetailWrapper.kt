/*
 * Pairs an array of Offer with an array of OfferDetails and sends both through a Parcel. Equality
 * and hashing compare the array contents rather than the array references.
 */
package com.mellaza.common.models.offer

import android.os.Parcel
import android.os.Parcelable
import java.util.Arrays

data class OfferDetailWrapper(
    val offers: Array<Offer>,
    val details: Array<OfferDetails>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A data class would compare array properties by reference, so two wrappers with equal
     * contents would not be equal; Arrays.equals compares element by element instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OfferDetailWrapper

        if (!Arrays.equals(offers, other.offers)) return false
        if (!Arrays.equals(details, other.details)) return false

        return true
    }

    /**
     * Built from Arrays.hashCode so that content-equal wrappers hash alike, which keeps hashCode
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = Arrays.hashCode(offers)
        result = 31 * result + Arrays.hashCode(details)
        return result
    }

    /**
     * Each array is written as its size followed by its elements, offers first; an empty array
     * writes just a 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(offers.size)
        offers.forEach {
            out.writeParcelable(it, flags)
        }
        out.writeInt(details.size)
        details.forEach {
            out.writeParcelable(it, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OfferDetailWrapper> {
            override fun createFromParcel(parcel: Parcel): OfferDetailWrapper {
                // Each size prefix tells Array how many elements to read, so the two arrays come
                // back in the order they were written.
                val size0 = parcel.readInt()
                val offers = Array(size0) {
                    // The class's loader is passed so that Offer can be found; the !! throws if an
                    // entry reads as null.
                    parcel.readParcelable<Offer>(OfferDetailWrapper::class.java.classLoader)!!
                }
                val size1 = parcel.readInt()
                val details = Array(size1) {
                    parcel.readParcelable<OfferDetails>(OfferDetailWrapper::class.java.classLoader)!!
                }
                return OfferDetailWrapper(offers, details)
            }

            override fun newArray(size: Int): Array<OfferDetailWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
