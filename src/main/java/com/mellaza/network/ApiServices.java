/*
 * Lazily builds and caches the app's HTTP clients and API service proxies as static state. One
 * Retrofit client, with an optional disk cache, the headers interceptor and Gson adapters for the
 * app's models, backs every API except GeoCodeApi, which gets its own plain client with only the
 * GeoCodeModel adapter. Each getter creates its proxy on the first call and returns the cached one
 * afterwards. reset stores the cache directory and language and clears every cached client and
 * proxy, so these settings reach only clients built after it; calling reset before the first
 * getter lets the first client use them.
 */
package com.mellaza.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.mellaza.common.models.Border;
import com.mellaza.common.models.Location2D;
import com.mellaza.common.models.TransportType;
import com.mellaza.common.models.UnitEnum;
import com.mellaza.common.models.api.GeoCodeModel;
import com.mellaza.common.models.offer.OfferDetailWrapper;
import com.mellaza.common.models.offer.OfferPriceType;
import com.mellaza.common.models.offer.OfferSearchWrapper;
import com.mellaza.common.models.offer.OfferStatus;
import com.mellaza.appcontext.json.BorderAdapter;
import com.mellaza.appcontext.json.DateAdapter;
import com.mellaza.appcontext.json.GeoCodeAdapter;
import com.mellaza.appcontext.json.LocationAdapter;
import com.mellaza.appcontext.json.OfferDetailsAdapter;
import com.mellaza.appcontext.json.OfferPriceTypeAdapter;
import com.mellaza.appcontext.json.OfferSearchAdapter;
import com.mellaza.appcontext.json.OfferStatusAdapter;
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

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.util.Date;

public final class ApiServices {
    /**
     * Geocoding client, built by buildGeoCodeRetrofit on the first getGeoCodeApi call and cleared
     * by reset.
     */
    private static Retrofit geoCodeRetrofit = null;
    /**
     * Main client shared by every proxy field except geoCodeApi.
     */
    private static Retrofit retrofit = null;
    /**
     * The proxy fields are filled by their getters and set back to null together by reset; each
     * holds the interface it is typed with, e.g. vehicleApi holds the CityApi returned by
     * getCityApi.
     */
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
    /**
     * language and cacheDirectory are read only when buildRetrofit creates the main client, so
     * changing them means going through reset.
     */
    private static String language = null;
    private static File cacheDirectory = null;
    // The class is named apart from its field so that Kotlin resolves X.Companion to the field (Kotlin prefers a nested class of that name)
    public static final CompanionObject Companion = new CompanionObject();

    public static final class CompanionObject {
        private CompanionObject() {
        }

        private final Retrofit buildRetrofit() {
            // Built once; later calls return the same client until reset sets retrofit back to
            // null.
            if (retrofit == null) {
                OkHttpClient.Builder client = new OkHttpClient.Builder();
                File it = cacheDirectory;
                if (it != null) {
                    // Disk cache capped at 5 * 1024 * 1024 = 5,242,880 bytes; with a null
                    // cacheDirectory no disk cache is added.
                    client.cache(new Cache(it, 5 * 1024 * 1024));
                }
                // The language is captured here, so the interceptor keeps this value for the whole
                // life of this client.
                client.addInterceptor(new ApiHeadersInterceptor(language));
                // These adapters apply to every request and response body of the main APIs,
                // including all Date fields.
                Gson gson = new GsonBuilder().registerTypeAdapter(Location2D.class, new LocationAdapter()).registerTypeAdapter(Border.class, new BorderAdapter()).registerTypeAdapter(OfferDetailWrapper.class, new OfferDetailsAdapter()).registerTypeAdapter(OfferSearchWrapper.class, new OfferSearchAdapter()).registerTypeAdapter(UnitEnum.class, new UnitEnumAdapter()).registerTypeAdapter(Date.class, new DateAdapter())
                        .registerTypeAdapter(OfferStatus.class, new OfferStatusAdapter()).registerTypeAdapter(OfferPriceType.class, new OfferPriceTypeAdapter())
                        .registerTypeAdapter(TransportType.class, new TransportTypeAdapter())
                        .create();
                Retrofit.Builder builder = new Retrofit.Builder();
                // The base URL comes from ApiConstants; Retrofit rejects a base URL that does not
                // end in '/'.
                retrofit = builder.addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(ApiConstants.getBaseUrl()).client(client.build()).build();
            }
            return retrofit;
        }

        private final Retrofit buildGeoCodeRetrofit() {
            if (geoCodeRetrofit == null) {
                OkHttpClient.Builder client = new OkHttpClient.Builder();
                // No cache and no headers interceptor on this client, and only GeoCodeModel has a
                // custom adapter.
                Gson gson = new GsonBuilder().registerTypeAdapter(GeoCodeModel.class, new GeoCodeAdapter()).create();
                Retrofit.Builder builder = new Retrofit.Builder();
                // Unlike the main URL, this system property is read again each time this client is
                // rebuilt after reset.
                geoCodeRetrofit = builder.addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(System.getProperty("mellaza.geo.baseUrl", "https://geo.service.example/")).client(client.build()).build();
            }
            return geoCodeRetrofit;
        }

        /**
         * Every getter follows the same pattern: create the proxy from the shared client on the
         * first call, then return the cached instance.
         */
        public final UserApi getUserApi() {
            if (tripApi == null) {
                tripApi = (UserApi) buildRetrofit().create(UserApi.class);
            }
            return tripApi;
        }

        public final BorderApi getBorderApi() {
            if (userApi == null) {
                userApi = (BorderApi) buildRetrofit().create(BorderApi.class);
            }
            return userApi;
        }

        public final CityApi getCityApi() {
            if (vehicleApi == null) {
                vehicleApi = (CityApi) buildRetrofit().create(CityApi.class);
            }
            return vehicleApi;
        }

        public final CommunicationApi getCommunicationApi() {
            if (routeApi == null) {
                routeApi = (CommunicationApi) buildRetrofit().create(CommunicationApi.class);
            }
            return routeApi;
        }

        public final ContactApi getContactApi() {
            if (offerApi == null) {
                offerApi = (ContactApi) buildRetrofit().create(ContactApi.class);
            }
            return offerApi;
        }

        public final ContinentApi getContinentApi() {
            if (pushApi == null) {
                pushApi = (ContinentApi) buildRetrofit().create(ContinentApi.class);
            }
            return pushApi;
        }

        public final CountryApi getCountryApi() {
            if (searchApi == null) {
                searchApi = (CountryApi) buildRetrofit().create(CountryApi.class);
            }
            return searchApi;
        }

        public final GeoCodeApi getGeoCodeApi() {
            if (geoCodeApi == null) {
                // The one proxy created from the geocoding client instead of the main one.
                geoCodeApi = (GeoCodeApi) buildGeoCodeRetrofit().create(GeoCodeApi.class);
            }
            return geoCodeApi;
        }

        public final OfferApi getOfferApi() {
            if (settingsApi == null) {
                settingsApi = (OfferApi) buildRetrofit().create(OfferApi.class);
            }
            return settingsApi;
        }

        public final StaticDataApi getStaticDataApi() {
            if (sessionApi == null) {
                sessionApi = (StaticDataApi) buildRetrofit().create(StaticDataApi.class);
            }
            return sessionApi;
        }

        /**
         * Storing the new settings and then nulling both clients makes the next getter call build
         * a client that uses them.
         */
        public final void reset(File cacheDir, String languageTag) {
            cacheDirectory = cacheDir;
            language = languageTag;
            retrofit = null;
            geoCodeRetrofit = null;
            // Proxies are cleared along with the clients, since a cached proxy would otherwise
            // keep calling through the old client.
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
