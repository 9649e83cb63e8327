/*
 * Kinds of wrapped message; MessageWrapper's constructor picks one per message.
 */
package com.mellaza.common.models.communication.message;

public enum MessageType {

	SENDING,
	SENT,
	RECEIVED,
	SENT_SYSTEM,
	RECEIVED_SYSTEM,
	TIME,
	DELETED
}
