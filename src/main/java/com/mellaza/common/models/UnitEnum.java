/*
 * Table of measurement units, each with a numeric id, a name string, long and short label string
 * resource ids, and the service categories it belongs to. The Companion instance answers category
 * and id queries by scanning constants in declaration order, so that order decides defaults and
 * list order. NO_INFO is the fallback result for every lookup that finds nothing.
 */
package com.mellaza.common.models;

import android.content.Context;

import com.mellaza.appcontext.ServiceType;
import com.mellaza.appcontext.StringResIds;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic table storing IDs and labels of units.
 **/
public enum UnitEnum {

	/**
	 * Ids run 0 to 13 in declaration order; NO_INFO and EURO list no categories, so category
	 * queries never return them.
	 */
	NO_INFO(0, "no_info", StringResIds.unitNoInfo, StringResIds.unitNoInfoShort, new ServiceType[0]),
	SQM(1, "sqm", StringResIds.unitSqm, StringResIds.unitSqmShort, new ServiceType[]{ServiceType.CARGO, ServiceType.LOAD}),
	CBM(2, "cbm", StringResIds.unitCbm, StringResIds.unitCbmShort, new ServiceType[]{ServiceType.CARGO, ServiceType.LOAD}),
	PCS(3, "pcs", StringResIds.unitPcs, StringResIds.unitPcsShort, new ServiceType[]{ServiceType.CARGO, ServiceType.LOAD}),
	TONS(4, "tons", StringResIds.unitTons, StringResIds.unitTonsShort, new ServiceType[]{ServiceType.CARGO, ServiceType.LOAD}),
	KG(5, "kg", StringResIds.unitKg, StringResIds.unitKgShort, new ServiceType[]{ServiceType.CARGO, ServiceType.LOAD}),
	LITERS(6, "liters", StringResIds.unitLiters, StringResIds.unitLitersShort, new ServiceType[]{ServiceType.CARGO, ServiceType.LOAD}),
	SEATS(7, "seats", StringResIds.unitSeats, StringResIds.unitSeatsShort, new ServiceType[]{ServiceType.PASSENGER, ServiceType.SEAT}),
	PLT(8, "plt", StringResIds.unitPlt, StringResIds.unitPltShort, new ServiceType[]{ServiceType.CARGO, ServiceType.LOAD}),
	LDM(9, "ldm", StringResIds.unitLdm, StringResIds.unitLdmShort, new ServiceType[]{ServiceType.CARGO, ServiceType.LOAD}),
	RMT(10, "rmt", StringResIds.unitRmt, StringResIds.unitRmtShort, new ServiceType[]{ServiceType.CARGO, ServiceType.LOAD}),
	M(11, "m", StringResIds.unitM, StringResIds.unitMShort, new ServiceType[]{ServiceType.CARGO, ServiceType.LOAD}),
	CM(12, "cm", StringResIds.unitCm, StringResIds.unitCmShort, new ServiceType[]{ServiceType.CARGO, ServiceType.LOAD}),
	EURO(13, "euro", StringResIds.unitEuro, StringResIds.unitEuroShort, new ServiceType[0]);

	public static final CompanionObject Companion = new CompanionObject(null);

	private final int id;

	private final String unitName;

	private final int labelId;

	private final int labelShortId;

	/**
	 * Shared by every caller of getCategories, so its contents must not be changed.
	 */
	private final ServiceType[] categories;

	UnitEnum(int id, String unitName, int labelId, int labelShortId, ServiceType[] categories) {
		this.id = id;
		this.unitName = unitName;
		this.labelId = labelId;
		this.labelShortId = labelShortId;
		this.categories = categories;
	}

	/**
	 * Returns the constant's own array rather than a copy.
	 */
	public final ServiceType[] getCategories() {
		return categories;
	}

	public final int getId() {
		return id;
	}

	/**
	 * Resolves the long label each call; a null context throws a NullPointerException naming
	 * "context".
	 */
	public final String getLabel(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		String string = context.getString(this.labelId);
		Intrinsics.checkNotNullExpressionValue(string, "context.getString(this.labelId)");
		return string;
	}

	public final int getLabelId() {
		return labelId;
	}

	/**
	 * Short label of the unit.
	 **/
	public final String getLabelShort(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		String string = context.getString(this.labelShortId);
		Intrinsics.checkNotNullExpressionValue(string, "context.getString(this.labelShortId)");
		return string;
	}

	public final int getLabelShortId() {
		return labelShortId;
	}

	public final String getUnitName() {
		return unitName;
	}

	/**
	 * Identity comparison is enough because each enum constant exists only once.
	 */
	public final boolean isNoInfo() {
		return this == NO_INFO;
	}

	public static final class CompanionObject {
		private CompanionObject() {
		}

		public CompanionObject(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * First unit belonging to the category, NO_INFO when there is none.
		 */
		public final UnitEnum getDefaultUnitForCategory(ServiceType category) {
			Intrinsics.checkNotNullParameter(category, "category");
			// The first constant listing the category wins, so CARGO and LOAD both give SQM, while
			// PASSENGER and SEAT both give SEATS.
			for (UnitEnum unit : UnitEnum.values()) {
				if (ArraysKt.contains(unit.getCategories(), category)) {
					return unit;
				}
			}
			// Reached for a category that no constant lists.
			return UnitEnum.NO_INFO;
		}

		public final UnitEnum getFromId(int id) {
			// An unknown id such as 14 or -1 returns NO_INFO, and so does id 0.
			for (UnitEnum unit : UnitEnum.values()) {
				if (unit.getId() == id) {
					return unit;
				}
			}
			return UnitEnum.NO_INFO;
		}

		public final List<UnitEnum> getUnitsForCategory(ServiceType category) {
			Intrinsics.checkNotNullParameter(category, "category");
			// Builds a new list on each call, in declaration order; CARGO gives 11 units from SQM
			// to CM, PASSENGER gives only SEATS, and an unlisted category gives an empty list.
			List<UnitEnum> list = new ArrayList<>();
			for (UnitEnum unit : UnitEnum.values()) {
				if (ArraysKt.contains(unit.getCategories(), category)) {
					list.add(unit);
				}
			}
			return list;
		}
	}
}
