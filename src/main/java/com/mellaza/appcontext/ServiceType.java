/*
 * Describes four service kinds. Each kind has a numeric type id, a lowercase name, a one-letter
 * short code and Android resource ids for its title, subtitle, icon, empty text, quantity, marker,
 * tint, size, color and unit text. Two mutable slots, icon and mapMarker, start null. Companion
 * resolves a constant from an offer id through its letter, or from a type id, and returns null
 * when nothing matches. getGeneralUnitText is the only member that needs a Context, since it
 * resolves its string at call time.
 */
package com.mellaza.appcontext;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptor;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ServiceType {
    /**
     * Mask 24576 is 8192 + 16384, so the defaults constructor forces icon and mapMarker to null
     * for every constant.
     */
    PASSENGER(1, "passenger", "M", StringResIds.stringResUpperA0, StringResIds.stringResUpperB0, ServiceTypeResIds.passengerIcon, ServiceTypeResIds.passengerEmptyText, ServiceTypeMarkerResIds.passengerQuantity, ServiceTypeMarkerResIds.passengerMarker, ServiceTypeMarkerResIds.passengerTint, ServiceTypeResIds.passengerSize, ServiceTypeResIds.passengerColor, StringResIds.stringResUpperS1, (Drawable) null, (BitmapDescriptor) null, 24576, (DefaultConstructorMarker) null),
    SEAT(2, "seat", "S", StringResIds.stringResUpperC0, StringResIds.stringResUpperD0, ServiceTypeResIds.seatIcon, ServiceTypeResIds.seatEmptyText, ServiceTypeMarkerResIds.seatQuantity, ServiceTypeMarkerResIds.seatMarker, ServiceTypeMarkerResIds.seatTint, ServiceTypeResIds.seatSize, ServiceTypeResIds.seatColor, StringResIds.stringResUpperT1, (Drawable) null, (BitmapDescriptor) null, 24576, (DefaultConstructorMarker) null),
    CARGO(3, "cargo", "F", StringResIds.stringResLowerW0, StringResIds.stringResLowerX0, ServiceTypeResIds.cargoIcon, ServiceTypeResIds.cargoEmptyText, ServiceTypeMarkerResIds.cargoQuantity, ServiceTypeMarkerResIds.cargoMarker, ServiceTypeMarkerResIds.cargoTint, ServiceTypeResIds.cargoSize, ServiceTypeResIds.cargoColor, StringResIds.stringResUpperQ1, (Drawable) null, (BitmapDescriptor) null, 24576, (DefaultConstructorMarker) null),
    LOAD(4, "load", "L", StringResIds.stringResLowerY0, StringResIds.stringResLowerZ0, ServiceTypeResIds.loadIcon, ServiceTypeResIds.loadEmptyText, ServiceTypeMarkerResIds.loadQuantity, ServiceTypeMarkerResIds.loadMarker, ServiceTypeMarkerResIds.loadTint, ServiceTypeResIds.loadSize, ServiceTypeResIds.loadColor, StringResIds.stringResUpperR1, (Drawable) null, (BitmapDescriptor) null, 24576, (DefaultConstructorMarker) null);

    public static final Factory Companion = new Factory((DefaultConstructorMarker) null);
    private final int colorRes;
    private final int emptyTextRes;
    private final int generalUnitText;
    /**
     * icon and mapMarker are the only non-final fields here; every constant starts with both null.
     */
    private Drawable icon;
    private final int iconRes;
    private BitmapDescriptor mapMarker;
    private final int markerRes;
    /**
     * getName returns this lowercase string, such as "cargo", which differs from the enum's own
     * name() such as "CARGO".
     */
    private final String name;
    private final int quantityRes;
    /**
     * The letter fromShortCode looks for after stripping an offer id.
     */
    private final String shortCode;
    private final int sizeRes;
    private final int subtitleRes;
    private final int tintRes;
    private final int titleRes;
    private final int typeId;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        // Removes the letter A and all digits from the value
        private final String stripDigits(String value) {
            // For example "F123" and "A12F" both reduce to "F", while other letters survive, so
            // "FX9" becomes "FX" and matches nothing.
            return new kotlin.text.Regex("[A0-9]").replace(value, "");
        }

        /**
         * A string switch compiles to a hashCode match plus equals; a one-character string hashes
         * to its char code, hence 70, 76, 77 and 83. Only exactly one remaining letter F, L, M or
         * S matches, so "M0042" gives PASSENGER. An all-digit id reduces to "" and falls through,
         * as do lowercase letters.
         */
        public final ServiceType fromShortCode(String offerId) {
            String stripDigits = stripDigits(offerId);
            switch (stripDigits.hashCode()) {
                case 70:
                    if (stripDigits.equals("F")) {
                        return ServiceType.CARGO;
                    }
                    break;
                case 76:
                    if (stripDigits.equals("L")) {
                        return ServiceType.LOAD;
                    }
                    break;
                case 77:
                    if (stripDigits.equals("M")) {
                        return ServiceType.PASSENGER;
                    }
                    break;
                case 83:
                    if (stripDigits.equals("S")) {
                        return ServiceType.SEAT;
                    }
                    break;
            }
            // Returns null rather than a default, so callers must handle an unrecognized code.
            return null;
        }

        /**
         * Linear search over the four constants with ids 1 to 4; any other id yields null.
         */
        public final ServiceType fromTypeId(int typeId) {
            for (ServiceType serviceType : ServiceType.values()) {
                if (serviceType.getTypeId() == typeId) {
                    return serviceType;
                }
            }
            return null;
        }
    }

    private ServiceType(int typeId, String name, String shortCode, int titleRes, int subtitleRes, int iconRes, int emptyTextRes, int quantityRes, int markerRes, int tintRes, int sizeRes, int colorRes, int generalUnitText, Drawable icon, BitmapDescriptor mapMarker) {
        this.typeId = typeId;
        this.name = name;
        this.shortCode = shortCode;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.iconRes = iconRes;
        this.emptyTextRes = emptyTextRes;
        this.quantityRes = quantityRes;
        this.markerRes = markerRes;
        this.tintRes = tintRes;
        this.sizeRes = sizeRes;
        this.colorRes = colorRes;
        this.generalUnitText = generalUnitText;
        this.icon = icon;
        this.mapMarker = mapMarker;
    }

    public final int getColorRes() {
        return this.colorRes;
    }

    public final int getEmptyTextRes() {
        return this.emptyTextRes;
    }

    /**
     * Resolves the string through Context.getString on every call, so the text follows the
     * Context's current locale and resources.
     */
    public final String getGeneralUnitText(Context context) {
        String string = context.getString(this.generalUnitText);
        return string;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getMarkerRes() {
        return this.markerRes;
    }

    public final String getName() {
        return this.name;
    }

    public final int getQuantityRes() {
        return this.quantityRes;
    }

    public final String getShortCode() {
        return this.shortCode;
    }

    public final int getSizeRes() {
        return this.sizeRes;
    }

    public final int getSubtitleRes() {
        return this.subtitleRes;
    }

    public final int getTintRes() {
        return this.tintRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getTypeId() {
        return this.typeId;
    }

    /**
     * Only bits 8192, which clears icon, and 16384, which clears mapMarker, are checked; all other
     * arguments pass through unchanged.
     */
    private ServiceType(int typeId, String name, String shortCode, int titleRes, int subtitleRes, int iconRes, int emptyTextRes, int quantityRes, int markerRes, int tintRes, int sizeRes, int colorRes, int generalUnitText, Drawable icon, BitmapDescriptor mapMarker, int mask, DefaultConstructorMarker marker) {
        this(typeId, name, shortCode, titleRes, subtitleRes, iconRes, emptyTextRes, quantityRes, markerRes, tintRes, sizeRes, colorRes, generalUnitText, (mask & 8192) != 0 ? null : icon, (mask & 16384) != 0 ? null : mapMarker);
    }
}
