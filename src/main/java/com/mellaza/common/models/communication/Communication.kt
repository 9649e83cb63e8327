/*
 * Models one conversation whose fields Gson fills from the JSON keys named in the annotations, and
 * derives display strings for its last message and partner. It is also Parcelable, so it can be
 * passed between Android components. writeToParcel and the private constructor must handle the
 * fields in the same order, because a Parcel is read back strictly in sequence: id, unread count,
 * last message, a presence flag followed by the partner, offer, then offer details.
 */
package com.mellaza.common.models.communication

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.mellaza.common.models.communication.message.Message
import com.mellaza.common.models.offer.Offer
import com.mellaza.common.models.offer.OfferDetails
import com.mellaza.common.models.user.UserProfile

data class Communication
(
    @SerializedName("id") val id: Long,
    @SerializedName("unread_count") var unreadCount: Int,
    @SerializedName("last_msg") val lastMessage: Message?,
    @SerializedName("profile") val partner: UserProfile?,
    @SerializedName("offers") val offer: Offer? = null,
    @SerializedName("details") val offerDetails: OfferDetails? = null

) : Parcelable
{

    // Gives an empty string when there is no last message. When the message text is empty but a
    // system message exists, it shows that system message's label instead.
    val lastMessageText : String
    get()
    {
        if(lastMessage == null) return ""
        val message = lastMessage
        val systemMessage = message.systemMessage


        return when
        {
            lastMessage.text.isEmpty() && systemMessage != null -> systemMessage.label

            else -> lastMessage.text
        }
    }

    val partnerFullName : String
    get()
    {
        // The first name comes first and the last name is appended after a space. With only a last
        // name set, the result starts with a space, and with no partner it stays empty.
        var fullName = ""
        partner?.apply {

            firstName?.let { first-> fullName = first }
            lastName?.let { last-> fullName +=" $last" }
        }

        return fullName
    }

    // Only an id of exactly -1 reports true.
    val isFakeCommunication : Boolean
        get() = (id == -1L)

    // Reads the fields in the order writeToParcel wrote them. The partner is present only if the
    // preceding int is non-zero.
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readParcelable(Communication::class.java.classLoader),
        if (parcel.readInt() != 0) UserProfile.CREATOR.createFromParcel(parcel) else null,
        parcel.readParcelable(Communication::class.java.classLoader),
        parcel.readParcelable(Communication::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(unreadCount)
        parcel.writeParcelable(lastMessage, flags)
        // Writes a 1 or 0 flag before the partner so the reader knows whether to rebuild a
        // UserProfile inline or use null.
        partner?.let { user->
            parcel.writeInt(1)
            user.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(offer, flags)
        parcel.writeParcelable(offerDetails, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Communication> {
        override fun createFromParcel(parcel: Parcel): Communication {
            return Communication(parcel)
        }

        override fun newArray(size: Int): Array<Communication?> {
            return arrayOfNulls(size)
        }
    }
}
