/*
 * Message subtype marking a message still being sent. It adds no state, and MessageWrapper checks
 * for it first to type it SENDING.
 */
package com.mellaza.common.models.communication.message;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class SendingMessage extends Message {

	public SendingMessage(long id, boolean isOwnMessage, SystemMessage systemMessage, String text, Date timeStamp, boolean read, boolean readFromPartner) {

		// The helpers throw on a null text or timeStamp before the superclass constructor runs.
		super(id, isOwnMessage, systemMessage, requireText(text), requireTimeStamp(timeStamp), read, readFromPartner);

	}

	private static String requireText(String text) {
		Intrinsics.checkNotNullParameter(text, "text");
		return text;
	}

	private static Date requireTimeStamp(Date timeStamp) {
		Intrinsics.checkNotNullParameter(timeStamp, "timeStamp");
		return timeStamp;
	}
}
