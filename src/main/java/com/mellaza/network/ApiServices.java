package com.mellaza.network;

import c.f.b.f_2;

import com.mellaza.common.models.Border;
import com.mellaza.common.models.Location2D;
import com.mellaza.common.models.TransportType;
import com.mellaza.common.models.UnitEnum;
import com.mellaza.common.models.api.GeoCodeModel;
import com.mellaza.common.models.offer.OfferDetailWrapper;
import com.mellaza.common.models.offer.OfferSearchWrapper;
import com.mellaza.appcontext.json.BorderAdapter;
import com.mellaza.appcontext.json.DateAdapter;
import com.mellaza.appcontext.json.GeoCodeAdapter;
import com.mellaza.appcontext.json.LocationAdapter;
import com.mellaza.appcontext.json.OfferDetailsAdapter;
import com.mellaza.appcontext.json.OfferSearchAdapter;
import com.mellaza.appcontext.json.TransportTypeAdapter;
import com.mellaza.appcontext.json.UnitEnumAdapter;
import com.mellaza.account.UserApi;
import com.mellaza.api.border.BorderApi;
import com.mellaza.api.city.CityApi;
import com.mellaza.api.communication.CommunicationApi;
import com.mellaza.api.contact.ContactApi;
import com.mellaza.continent.ContinentApi;
import com.mellaza.country.CountryApi;
import com.mellaza.data.geocode.GeoCodeApi;
import com.mellaza.network.offer.repository.OfferApi;
import com.mellaza.network.staticdata.StaticDataApi;

import f.e0;
import f.h_2;

import i.u;

import java.io.File;
import java.util.Date;

public final class ApiServices {
    private static u geoCodeRetrofit = null;
    private static u retrofit = null;
    private static CityApi vehicleApi = null;
    private static StaticDataApi sessionApi = null;
    private static CountryApi searchApi = null;
    private static CommunicationApi routeApi = null;
    private static BorderApi userApi = null;
    private static UserApi tripApi = null;
    private static ContactApi offerApi = null;
    private static OfferApi settingsApi = null;
    private static GeoCodeApi geoCodeApi = null;
    private static ContinentApi pushApi = null;
    private static String language = null;
    private static File cacheDirectory = null;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        private final u buildRetrofit() {
            if (retrofit == null) {
                e0.b_2 client = new e0.b_2();
                File it = cacheDirectory;
                if (it != null) {
                    client.c(new h_2(it, 5 * 1024 * 1024));
                }
                client.a(new ApiHeadersInterceptor(language));
                f_2 gson = new c.f.b.g_2().c(Location2D.class, new LocationAdapter()).c(Border.class, new BorderAdapter()).c(OfferDetailWrapper.class, new OfferDetailsAdapter()).c(OfferSearchWrapper.class, new OfferSearchAdapter()).c(UnitEnum.class, new UnitEnumAdapter()).c(Date.class, new DateAdapter())
                        .c(TransportType.class, new TransportTypeAdapter())
                        .b();
                u.b_2 builder = new u.b_2();
                retrofit = builder.a(i.z.a.a_2.f(gson)).b(ApiConstants.getBaseUrl()).f(client.b()).d();
            }
            return retrofit;
        }

        private final u buildGeoCodeRetrofit() {
            if (geoCodeRetrofit == null) {
                e0.b_2 client = new e0.b_2();
                f_2 gson = new c.f.b.g_2().c(GeoCodeModel.class, new GeoCodeAdapter()).b();
                u.b_2 builder = new u.b_2();
                geoCodeRetrofit = builder.a(i.z.a.a_2.f(gson)).b("https://geo.service.example/").f(client.b()).d();
            }
            return geoCodeRetrofit;
        }

        public final UserApi getTripApi() {
            if (tripApi == null) {
                tripApi = (UserApi) buildRetrofit().b(UserApi.class);
            }
            return tripApi;
        }

        public final BorderApi getUserApi() {
            if (userApi == null) {
                userApi = (BorderApi) buildRetrofit().b(BorderApi.class);
            }
            return userApi;
        }

        public final CityApi getVehicleApi() {
            if (vehicleApi == null) {
                vehicleApi = (CityApi) buildRetrofit().b(CityApi.class);
            }
            return vehicleApi;
        }

        public final CommunicationApi getRouteApi() {
            if (routeApi == null) {
                routeApi = (CommunicationApi) buildRetrofit().b(CommunicationApi.class);
            }
            return routeApi;
        }

        public final ContactApi getOfferApi() {
            if (offerApi == null) {
                offerApi = (ContactApi) buildRetrofit().b(ContactApi.class);
            }
            return offerApi;
        }

        public final ContinentApi getPushApi() {
            if (pushApi == null) {
                pushApi = (ContinentApi) buildRetrofit().b(ContinentApi.class);
            }
            return pushApi;
        }

        public final CountryApi getSearchApi() {
            if (searchApi == null) {
                searchApi = (CountryApi) buildRetrofit().b(CountryApi.class);
            }
            return searchApi;
        }

        public final GeoCodeApi getGeoCodeApi() {
            if (geoCodeApi == null) {
                geoCodeApi = (GeoCodeApi) buildGeoCodeRetrofit().b(GeoCodeApi.class);
            }
            return geoCodeApi;
        }

        public final OfferApi getSettingsApi() {
            if (settingsApi == null) {
                settingsApi = (OfferApi) buildRetrofit().b(OfferApi.class);
            }
            return settingsApi;
        }

        public final StaticDataApi getSessionApi() {
            if (sessionApi == null) {
                sessionApi = (StaticDataApi) buildRetrofit().b(StaticDataApi.class);
            }
            return sessionApi;
        }

        public final void reset(File cacheDir, String languageTag) {
            cacheDirectory = cacheDir;
            language = languageTag;
            retrofit = null;
            geoCodeRetrofit = null;
            pushApi = null;
            sessionApi = null;
            searchApi = null;
            vehicleApi = null;
            userApi = null;
            tripApi = null;
            routeApi = null;
            settingsApi = null;
            offerApi = null;
            geoCodeApi = null;
        }
    }

}
