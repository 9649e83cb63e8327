/*
 * Wraps a message together with a type, id and timestamp that the constructor derives from the
 * message's runtime class and the deleted flag. SendingMessage is tested before Message, Message
 * before the time and deleted cases. Equality and hashing use type, id and message, and leave the
 * timestamp out.
 */
package com.mellaza.common.models.communication.message;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Wrapper of a message of some type (normal message, time or deleted message).
 */
public final class MessageWrapper {

	private final MessageType messageType;

	private final long messageId;

	private final long timeStamp;

	private final BaseMessage message;

	@Override
	public boolean equals(Object o) {
		boolean equal = true;
		if (this == o) {


			return true;
		} else if (!(o instanceof MessageWrapper)) {


			return false;
		} else {
			MessageWrapper wrapper = (MessageWrapper)o;
			// timeStamp is not compared, which matches hashCode.
			if (this.messageId != wrapper.messageId) {

				equal = false;
			}
			else if (this.messageType != wrapper.messageType) {

				equal = false;
			}
			else if(!Intrinsics.areEqual(this.message, wrapper.message)) {

				equal = false;
			}
			return equal;
		}
	}

	public final MessageType getMessageType() {
		return this.messageType;
	}

	public final long getMessageId() {
		return this.messageId;
	}

	public final BaseMessage getMessage() {
		return this.message;
	}

	public final long getTimeStamp() {
		return this.timeStamp;
	}

	@Override
	public int hashCode() {
		return Objects.hash(new Object[]{this.messageType, this.messageId, this.message});
	}

	@Override
	public String toString() {
		return "MessageWrapper{messageType=" + this.messageType + ", messageId=" + this.messageId + ", message=" + this.message + '}';
	}

	public MessageWrapper(BaseMessage baseMessage, boolean deleted) {

		Intrinsics.checkNotNullParameter(baseMessage, "baseMessage");

		long timeStamp;
		// Must stay ahead of the Message check, because a SendingMessage is also a Message and
		// would otherwise get a SENT or RECEIVED type.
		if (baseMessage instanceof SendingMessage) {
			this.messageType = MessageType.SENDING;
			this.message = baseMessage;
			this.messageId = ((Message)baseMessage).getId();
			timeStamp = ((Message)baseMessage).getTimeStamp().getTime();
		} else if (baseMessage instanceof Message) {
			// The owner flag picks SENT or RECEIVED, and a non-null system state switches to the
			// SYSTEM variant, so an own message with a system state becomes SENT_SYSTEM.
			messageType = ((Message)baseMessage).isOwnMessage() ? ((((Message)baseMessage).getSystemMessage() == null) ? MessageType.SENT : MessageType.SENT_SYSTEM) : ((((Message)baseMessage).getSystemMessage() == null) ? MessageType.RECEIVED : MessageType.RECEIVED_SYSTEM);
			this.message = baseMessage;
			this.messageId = ((Message)baseMessage).getId();
			timeStamp = ((Message)baseMessage).getTimeStamp().getTime();
		} else {
			long timeMessageStamp;
			// For any other class, deleted false requires a TimeMessage and deleted true requires
			// a DeletedMessage, otherwise the cast throws ClassCastException; for Message
			// instances the flag is ignored.
			if (!deleted) {
				messageType = MessageType.TIME;
				this.message = (TimeMessage)baseMessage;
				this.messageId = ((TimeMessage)baseMessage).getMessageId();
				timeMessageStamp = ((TimeMessage)baseMessage).getTimeStamp();
				timeStamp = timeMessageStamp;
			} else {
				messageType = MessageType.DELETED;
				this.message = (DeletedMessage)baseMessage;
				// Deleted entries carry -1 as both id and timestamp.
				this.messageId = -1L;
				timeStamp = -1L;
			}

		}
		this.timeStamp = timeStamp;
	}

	public MessageWrapper(BaseMessage message, boolean deleted, int mask, DefaultConstructorMarker defaultConstructorMarker) {
		// Bit 2 of the mask forces deleted to false, so a mask of 2 gives false and a mask of 0
		// keeps the given value.
		this(message, (mask & 2) != 0 ? false : deleted);
	}
}
