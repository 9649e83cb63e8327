/*
 * Maps each service category to the transport types it allows: PASSENGER and SEAT to CAR, CARGO
 * and LOAD to TRUCK. The static map answers the list lookups in hasTransportTypes and
 * supportsCategory, while transportTypeOf repeats the same pairing in a switch, so the two have to
 * be changed together.
 */
package com.mellaza.util2;

import com.mellaza.common.models.TransportType;
import com.mellaza.appcontext.ServiceType;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;
import java.util.List;

public final class CategoryTransports {
    public static final CompanionObject Companion = new CompanionObject();
    /**
     * Each list holds exactly one transport type, so with this map hasTransportTypes returns false
     * for all four categories.
     */
    private static final HashMap<ServiceType, List<TransportType>> categoryTransports = MapsKt.hashMapOf(TuplesKt.to(ServiceType.PASSENGER, CollectionsKt.listOf(TransportType.CAR)), TuplesKt.to(ServiceType.SEAT, CollectionsKt.listOf(TransportType.CAR)), TuplesKt.to(ServiceType.CARGO, CollectionsKt.listOf(TransportType.TRUCK)), TuplesKt.to(ServiceType.LOAD, CollectionsKt.listOf(TransportType.TRUCK)));

    public static final class CompanionObject {
        private CompanionObject() {
        }

        public final boolean isSeatOrLoad(ServiceType category) {
            return category == ServiceType.SEAT || category == ServiceType.LOAD;
        }

        public final TransportType transportTypeOf(ServiceType category) {
            // A null category throws NullPointerException at the switch; a constant with no case
            // here throws NoWhenBranchMatchedException.
            switch (category) {
                case PASSENGER:
                case SEAT:
                    return TransportType.CAR;
                case CARGO:
                case LOAD:
                    return TransportType.TRUCK;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        // The user picks the transport type only where the category has more than one
        public final boolean hasTransportTypes(ServiceType category) {
            List list = CategoryTransports.getCategoryTransports().get(category);
            // A category that is not in the map is treated as offering no choice.
            return list != null && list.size() > 1;
        }

        public final boolean supportsCategory(ServiceType category, TransportType transportType) {
            List list = CategoryTransports.getCategoryTransports().get(category);
            return list.contains(transportType);
        }
    }

    public static final HashMap<ServiceType, List<TransportType>> getCategoryTransports() {
        return categoryTransports;
    }

    public CategoryTransports() {
    }
}
