/*
 * Stores a flat, Parcelable snapshot of one chat message, including its partner's name, image ids,
 * send state and unread count. The private constructor must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.mellaza.common.models.communication

import android.os.Parcel
import android.os.Parcelable

data class MessageEntity (
    val id: Int,
    val comId : Long,
    val messageId : Long,
    val partnerName : String,
    val fromTo : String,
    val message : String,
    val timestamp : Long,
    val sent : Boolean,
    val unreadCount : Int,
    val partnerImageId : String?, //TODO: can be null
    val imageId : String?, //TODO: can be null
): Parcelable
{
    // The three string fields that are not nullable use !!, so reading a null at any of those
    // positions throws instead of building the object.
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(comId)
        parcel.writeLong(messageId)
        parcel.writeString(partnerName)
        parcel.writeString(fromTo)
        parcel.writeString(message)
        parcel.writeLong(timestamp)
        // The boolean is written as the int 1 or 0, and the reader treats any non-zero value as
        // true.
        parcel.writeInt(if (sent) 1 else 0)
        parcel.writeInt(unreadCount)
        // Both image ids may be null, and writeString accepts null here.
        parcel.writeString(partnerImageId)
        parcel.writeString(imageId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageEntity> {
        override fun createFromParcel(parcel: Parcel): MessageEntity {
            return MessageEntity(parcel)
        }

        override fun newArray(size: Int): Array<MessageEntity?> {
            return arrayOfNulls(size)
        }
    }
}
