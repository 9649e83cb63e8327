/*
 * Fixed table of transport kinds, each pairing a numeric id and a name string with a label string
 * resource id and an icon drawable resource id. Lookups by id go through the static Companion
 * instance, and labels are resolved through an Android Context.
 */
package com.mellaza.common.models;

import android.content.Context;

import com.mellaza.appcontext.DrawableResIds;
import com.mellaza.appcontext.StringResIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum TransportType {

	/**
	 * Ids run 1 to 6 without gaps, so each id matches at most one constant in the Companion
	 * lookup.
	 */
	CAR(1, "car", StringResIds.transportCar, DrawableResIds.iconCar),
	TRUCK(2, "truck", StringResIds.transportTruck, DrawableResIds.iconTruck),
	BUS(3, "bus", StringResIds.transportBus, DrawableResIds.iconBus),
	TRAIN(4, "train", StringResIds.transportTrain, DrawableResIds.iconTrain),
	PLANE(5, "plane", StringResIds.transportPlane, DrawableResIds.iconPlane),
	SHIP(6, "ship", StringResIds.transportShip, DrawableResIds.iconShip);

	private final int id;

	private final String transportName;

	private final int labelId;

	private final int icon;

	TransportType(int id, String transportName, int labelId, int icon) {
		this.id = id;
		this.transportName = transportName;
		this.labelId = labelId;
		this.icon = icon;
	}

	/**
	 * Entry point for lookup by id; its constructor takes a marker argument and ignores it.
	 */
	public static final CompanionObject Companion = new CompanionObject(null);

	public final int getIcon() {
		return icon;
	}

	public final int getId() {
		return this.id;
	}

	public final int getLabelId() {
		return this.labelId;
	}

	public final String getTransportName() {
		return this.transportName;
	}

	/**
	 * Resolves the label resource each call; a null context throws a NullPointerException that
	 * names "context".
	 */
	public final String getLabel(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		String string = context.getString(this.labelId);
		Intrinsics.checkNotNullExpressionValue(string, "context.getString(this.labelId)");
		return string;
	}


	public static final class CompanionObject {
		private CompanionObject() {

		}

		public CompanionObject(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Returns the transport type with the given id, or TRUCK when there is none.
		 */
		public final TransportType getTransportTypeById(int id) {
			// Scans constants in declaration order and returns the first id match; an unknown id
			// such as 0 or 7 falls through to TRUCK.
			for (TransportType transportType : values()) {
				if (transportType.getId() == id) {
					return transportType;
				}
			}
			return TransportType.TRUCK;
		}
	}
}
