/*
 * Carries the last-read message id and an optional array of messages, both filled by Gson. It
 * overrides equals and hashCode so that the array takes part in both.
 */
package com.mellaza.common.models.communication

import com.google.gson.annotations.SerializedName

import com.mellaza.common.models.communication.message.Message

data class MessagesResponse
(
    @SerializedName("last-read-message-id") val lastReadMessageId: Long,
    @SerializedName("messages") val messages: Array<Message>?
)
{
    // arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessagesResponse) return false

        if (lastReadMessageId != other.lastReadMessageId) return false
        // Two null arrays count as equal, but a null array never equals a non-null one.
        if (messages != null) {
            if (other.messages == null) return false
            if (!messages.contentEquals(other.messages)) return false
        } else if (other.messages != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lastReadMessageId.hashCode()
        // Uses the usual 31 multiplier. A null array adds 0 to the hash.
        result = 31 * result + (messages?.contentHashCode() ?: 0)
        return result
    }
}
