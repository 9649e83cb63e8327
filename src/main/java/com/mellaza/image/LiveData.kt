package com.mellaza.image

import androidx.lifecycle.LiveData
import com.mellaza.common.models.communication.message.MessageType
import com.mellaza.common.models.communication.message.MessageWrapper

private val receivedTypes = setOf(MessageType.SENT, MessageType.RECEIVED, MessageType.SENT_SYSTEM, MessageType.RECEIVED_SYSTEM)

/**
 * The id of the newest message the server sent (messages still being sent, time and deleted
 * entries don't count); null when there is none.
 */
fun findMessageId(messages: LiveData<List<MessageWrapper>>): Long? {
    return messages.value
        ?.filter { it.messageType in receivedTypes }
        ?.maxOfOrNull { it.messageId }
}
