package com.mellaza.util2;

import com.mellaza.common.models.TransportType;
import com.mellaza.appcontext.ServiceType;

import e.q;
import e.v.b0;
import e.v.l;

import java.util.HashMap;
import java.util.List;

public final class CategoryTransports {
    public static final Companion Companion = new Companion();
    private static final HashMap<ServiceType, List<TransportType>> categoryTransports = b0.e(q.a(ServiceType.PASSENGER, l.b(TransportType.CAR)), q.a(ServiceType.SEAT, l.b(TransportType.CAR)), q.a(ServiceType.CARGO, l.b(TransportType.TRUCK)), q.a(ServiceType.LOAD, l.b(TransportType.TRUCK)));

    public static final class Companion {
        private Companion() {
        }

        public final boolean isSeatOrLoad(ServiceType category) {
            return category == ServiceType.SEAT || category == ServiceType.LOAD;
        }

        public final TransportType transportTypeOf(ServiceType category) {
            switch (category) {
                case PASSENGER:
                case SEAT:
                    return TransportType.CAR;
                case CARGO:
                case LOAD:
                    return TransportType.TRUCK;
                default:
                    throw new e.l();
            }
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
