/*
 * Text message model whose fields Gson maps from JSON keys through SerializedName, and which
 * passes between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order: id, owner flag, system state, text, time in millis, read flag, then
 * readFromPartner. Equality and the hash code cover all seven fields. MessageWrapper turns a
 * Message into a typed entry based on its owner flag and system state.
 */
package com.mellaza.common.models.communication.message;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

/**
 * A text message model.
 */
public class Message extends BaseMessage implements Parcelable {
	 /**
	 * An ID of the message
	 */
	@SerializedName("id")
	 private final long id;

	/**
	 * A flag if this message was sent by the current signed in user
	 */
	@SerializedName("owner")
	 private final boolean isOwnMessage;

	/**
	 * A system message state, null for a regular message.
	 */
	@SerializedName("system_state")
	 private final SystemMessage systemMessage;

	/**
	 * A text of the message
	 */
	@SerializedName("msg_text")
	 private final String text;

	/**
	 * A timestamp of the sent message
	 */
	@SerializedName("datetime")
	 private final Date timeStamp;

	/**
	 * A flag if the message was read by a current signed in user
	 */
	@SerializedName("read")
	 private final boolean read;

	/**
	 * A flag if the message was read by a partner
	 */
	@SerializedName("read_from_partner")
	 private boolean readFromPartner;

	/**
	 * text and timeStamp must be non-null or a NullPointerException is thrown; systemMessage may
	 * be null for a regular message.
	 */
	public Message(long id, boolean isOwnMessage, SystemMessage systemMessage, String text, Date timeStamp, boolean read, boolean readFromPartner) {
		Intrinsics.checkNotNullParameter(text, "text");
		Intrinsics.checkNotNullParameter(timeStamp, "timeStamp");

		this.id = id;
		this.isOwnMessage = isOwnMessage;
		this.systemMessage = systemMessage;
		this.text = text;
		this.timeStamp = timeStamp;
		this.read = read;
		this.readFromPartner = readFromPartner;
	}

	public final long getId() {
		return this.id;
	}

	public final boolean isOwnMessage() {
		return this.isOwnMessage;
	}

	public final SystemMessage getSystemMessage() {
		return this.systemMessage;
	}

	public final String getText() {
		return this.text;
	}

	public final Date getTimeStamp() {
		return this.timeStamp;
	}

	public final boolean getRead() {
		return this.read;
	}

	public final boolean getReadFromPartner() {
		return this.readFromPartner;
	}

	/**
	 * The only mutable field, and it takes part in equals and hashCode, so a Message must not be
	 * changed while it serves as a hash key.
	 */
	public final void setReadFromPartner(boolean readFromPartner) {
		this.readFromPartner = readFromPartner;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		Intrinsics.checkNotNullParameter(parcel, "parcel");
		// Booleans are stored as one byte each, 1 for true and 0 for false, and read back as any
		// value other than 0 meaning true.
		parcel.writeLong(this.id);
		parcel.writeByte(isOwnMessage ? (byte)1 : (byte)0);
		// A null system state is written as null and comes back as null.
		parcel.writeParcelable(this.systemMessage, flags);
		parcel.writeString(this.text);
		// Only the milliseconds are kept, and a new Date is built from them on read.
		parcel.writeLong(this.timeStamp.getTime());
		parcel.writeByte(read ? (byte)1 : (byte)0);
		parcel.writeByte(readFromPartner ? (byte)1 : (byte)0);
	}


	/**
	 * Android looks up a static field named CREATOR to rebuild Message objects from a parcel.
	 */
	public static final CREATOR CREATOR = new CREATOR(null);


	@SuppressLint("ParcelCreator")
	public static final class CREATOR implements Parcelable.Creator<Message> {

		@Override
		public Message createFromParcel(Parcel parcel) {
			Intrinsics.checkNotNullParameter(parcel, "parcel");
			return new Message(parcel);
		}

		@Override
		public Message[] newArray(int size) {
			// The returned array holds only nulls until the caller fills it.
			return new Message[size];
		}

		private CREATOR() {
		}

		public CREATOR(DefaultConstructorMarker marker) {
			this();
		}

	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (!(o instanceof Message)) {
			return false;
		} else {
			Message message = (Message)o;
			if (this.id != message.id) {
				return false;
			} else if (this.isOwnMessage != message.isOwnMessage) {
				return false;
			} else if (!Intrinsics.areEqual(this.systemMessage, message.systemMessage)) {
				return false;
			} else if (!Intrinsics.areEqual(this.text, message.text)) {
				return false;
			} else if (!Intrinsics.areEqual(this.timeStamp, message.timeStamp)) {
				return false;
			} else if (this.read != message.read) {
				return false;
			} else {
				return this.readFromPartner == message.readFromPartner;
			}
		}
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier chain over the same seven fields that equals uses; a null
		// systemMessage contributes 0.
		return (((((Long.hashCode(this.id) * 31 + Boolean.hashCode(this.isOwnMessage)) * 31 + (this.systemMessage != null ? systemMessage.hashCode() : 0)) * 31 + this.text.hashCode()) * 31 + this.timeStamp.hashCode()) * 31 + Boolean.hashCode(this.read)) * 31 + Boolean.hashCode(this.readFromPartner);
	}

	@Override
	public String toString() {
		return "Message(id=" + this.id + ", isOwnMessage=" + this.isOwnMessage + ", systemMessage=" + this.systemMessage + ", text='" + this.text + "', timeStamp=" + this.timeStamp + ", read=" + this.read + ", readFromPartner=" + this.readFromPartner + ")";
	}

	public Message(Parcel parcel) {
		// Java evaluates arguments left to right, so the reads follow the write order.
		// requireParcel runs first, so a null parcel throws before anything is read.
		this(requireParcel(parcel).readLong(), parcel.readByte() != 0, (SystemMessage) parcel.readParcelable(SystemMessage.class.getClassLoader()), readText(parcel), (new Date(parcel.readLong())), (parcel.readByte() != 0), (parcel.readByte() != 0));
	}

	private static Parcel requireParcel(Parcel parcel) {
		Intrinsics.checkNotNullParameter(parcel, "parcel");

		return parcel;
	}

	private static String readText(Parcel parcel) {
		String text = parcel.readString();

		// Throws if the parcel held a null string, because text must be non-null.
		Intrinsics.checkNotNull(text);

		return text;
	}

}
