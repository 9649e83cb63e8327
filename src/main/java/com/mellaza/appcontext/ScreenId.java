/*
 * Gives each of four screens a numeric type id and a title string resource. Companion.fromTypeId
 * turns a stored id back into a constant by a linear search over values().
 */
package com.mellaza.appcontext;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ScreenId {
    SEARCH(1, StringResIds.stringResLowerG0),
    OFFER(2, StringResIds.stringResLowerE0),
    MY_CAP(3, StringResIds.stringResLowerD0),
    OFFER_EDIT(4, StringResIds.stringResLowerF0);

    public static final Factory Companion = new Factory((DefaultConstructorMarker) null);
    private final int titleRes;
    private final int typeId;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Unknown ids fall back to SEARCH, so fromTypeId(7) returns SEARCH and this lookup never
         * returns null, unlike ServiceType's.
         */
        public final ScreenId fromTypeId(int typeId) {
            for (ScreenId screenId : ScreenId.values()) {
                if (screenId.getTypeId() == typeId) {
                    return screenId;
                }
            }
            return ScreenId.SEARCH;
        }
    }

    private ScreenId(int typeId, int titleRes) {
        this.typeId = typeId;
        this.titleRes = titleRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getTypeId() {
        return this.typeId;
    }
}
