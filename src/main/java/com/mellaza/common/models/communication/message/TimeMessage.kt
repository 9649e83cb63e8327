/*
 * A BaseMessage holding a time string, a timestamp and a message id.
 */
package com.mellaza.common.models.communication.message

data class TimeMessage(var timeString: String, var timeStamp: Long, var messageId: Long) : BaseMessage()
