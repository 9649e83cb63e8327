package com.mellaza;

import androidx.room.Room;

import com.mellaza.appcontext.DataSource;
import com.mellaza.image.LogKt;
import com.mellaza.session.store.SessionHolder;
import com.mellaza.account.AccountRepository;
import com.mellaza.account.UserRepository;
import com.mellaza.api.border.BorderRepository;
import com.mellaza.api.border.BorderRepositoryImpl;
import com.mellaza.api.city.CityRepository;
import com.mellaza.api.city.WaypointRepository;
import com.mellaza.api.communication.CommunicationRepository;
import com.mellaza.api.communication.CommunicationRepository2;
import com.mellaza.api.contact.ContactRepository;
import com.mellaza.api.contact.ContactRepositoryImpl;
import com.mellaza.continent.ContinentAsync;
import com.mellaza.continent.ContinentDao;
import com.mellaza.continent.ContinentLocalRepository;
import com.mellaza.continent.ContinentRemoteRepository;
import com.mellaza.country.CountryAsync;
import com.mellaza.country.CountryDao;
import com.mellaza.country.CountryLocalRepository;
import com.mellaza.country.CountryRemoteRepository;
import com.mellaza.data.directions.DirectionsFetcher;
import com.mellaza.data.directions.DirectionsRepository;
import com.mellaza.data.geocode.GeoCodeRepository;
import com.mellaza.data.geocode.GeoCodeRepositoryImpl;
import com.mellaza.data.message.MessageAsync;
import com.mellaza.data.message.MessageRepository;
import com.mellaza.network.offer.repository.OfferRepository;
import com.mellaza.network.offer.repository.OfferRepositoryImpl;
import com.mellaza.network.staticdata.StaticDataRepository;
import com.mellaza.network.staticdata.StaticDataRepositoryImpl;
import com.mellaza.auth.login.AppCredentialsProvider;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceLocator {
    private static LocalDatabase database;
    private static SessionHolder apiService;
    private static ContinentAsync continentRepository;
    private static DataSource continentSource;
    private static CountryAsync countryRepository;
    private static DataSource countrySource;
    private static DirectionsRepository analyticsTracker;
    private static GeoCodeRepository favoriteRepository;
    private static MessageAsync historyRepository;
    private static OfferRepository reviewRepository;
    private static StaticDataRepository siteRepository;
    private static CityRepository settingsStore;
    private static BorderRepository bookmarkRepository;
    private static UserRepository userRepository;
    private static CommunicationRepository2 orderRepository;
    private static ContactRepository profileRepository;
    // The class is named apart from its field so that Kotlin resolves X.Companion to the field (Kotlin prefers a nested class of that name)
    public static final CompanionObject Companion = new CompanionObject(null);

    static {
        DataSource dataSource = DataSource.REMOTE;
        continentSource = dataSource;
        countrySource = dataSource;
    }

    public static final SessionHolder getApiService() {
        return apiService;
    }

    public static final LocalDatabase getDatabase() {
        return database;
    }

    public static final UserRepository getUserRepository() {
        return userRepository;
    }

    public static final BorderRepository getBookmarkRepository() {
        return bookmarkRepository;
    }

    public static final CityRepository getSettingsStore() {
        return settingsStore;
    }

    public static final CommunicationRepository2 getOrderRepository() {
        return orderRepository;
    }

    public static final ContactRepository getProfileRepository() {
        return profileRepository;
    }

    public static final ContinentAsync getContinentRepository() {
        return continentRepository;
    }

    public static final DataSource getContinentSource() {
        return continentSource;
    }

    public static final CountryAsync getCountryRepository() {
        return countryRepository;
    }

    public static final DataSource getCountrySource() {
        return countrySource;
    }

    public static final GeoCodeRepository getFavoriteRepository() {
        return favoriteRepository;
    }

    public static final DirectionsRepository getAnalyticsTracker() {
        return analyticsTracker;
    }

    public static final MessageAsync getHistoryRepository() {
        return historyRepository;
    }

    public static final OfferRepository getReviewRepository() {
        return reviewRepository;
    }

    public static final StaticDataRepository getSiteRepository() {
        return siteRepository;
    }

    public static final class CompanionObject {
        private CompanionObject() {
        }

        public CompanionObject(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Falls back to the remote repository while no database has been set.
        private final ContinentAsync createContinentRepository() {
            if (getDatabase() == null) {
                return new ContinentRemoteRepository();
            }
            switch (ServiceLocator.getContinentSource()) {
                case REMOTE:
                    return new ContinentRemoteRepository();
                case LOCAL:
                    LocalDatabase localDatabase = getDatabase();
                    Intrinsics.checkNotNull(localDatabase);
                    ContinentDao continentDao = localDatabase.getContinentDao();
                    return new ContinentLocalRepository(continentDao);
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        // Falls back to the remote repository while no database has been set.
        private final CountryAsync createCountryRepository() {
            if (getDatabase() == null) {
                return new CountryRemoteRepository();
            }
            switch (ServiceLocator.getCountrySource()) {
                case REMOTE:
                    return new CountryRemoteRepository();
                case LOCAL:
                    LocalDatabase localDatabase = getDatabase();
                    Intrinsics.checkNotNull(localDatabase);
                    CountryDao countryDao = localDatabase.getCountryDao();
                    LocalDatabase localDatabase2 = getDatabase();
                    Intrinsics.checkNotNull(localDatabase2);
                    return new CountryLocalRepository(countryDao, localDatabase2.getContinentDao());
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        public final UserRepository getUserRepository() {
            UserRepository userRepository = ServiceLocator.getUserRepository();
            if (userRepository == null) {
                ServiceLocator.setUserRepository(new AccountRepository(ServiceLocator.getApiService()));
                userRepository = ServiceLocator.getUserRepository();
                Intrinsics.checkNotNull(userRepository);
            }
            return userRepository;
        }

        public final BorderRepository getBookmarkRepository() {
            BorderRepository bookmarkRepository = ServiceLocator.getBookmarkRepository();
            if (bookmarkRepository == null) {
                ServiceLocator.setBookmarkRepository(new BorderRepositoryImpl());
                bookmarkRepository = ServiceLocator.getBookmarkRepository();
                Intrinsics.checkNotNull(bookmarkRepository);
            }
            return bookmarkRepository;
        }

        public final CityRepository getSettingsStore() {
            CityRepository settingsStore = ServiceLocator.getSettingsStore();
            if (settingsStore == null) {
                ServiceLocator.setSettingsStore(new WaypointRepository());
                settingsStore = ServiceLocator.getSettingsStore();
                Intrinsics.checkNotNull(settingsStore);
            }
            return settingsStore;
        }

        public final CommunicationRepository2 getOrderRepository() {
            CommunicationRepository2 orderRepository = ServiceLocator.getOrderRepository();
            if (orderRepository == null) {
                ServiceLocator.setOrderRepository(new CommunicationRepository(ServiceLocator.getApiService()));
                orderRepository = ServiceLocator.getOrderRepository();
                Intrinsics.checkNotNull(orderRepository);
            }
            return orderRepository;
        }

        public final ContactRepository getProfileRepository() {
            ContactRepository profileRepository = ServiceLocator.getProfileRepository();
            if (profileRepository == null) {
                ServiceLocator.setProfileRepository(new ContactRepositoryImpl(ServiceLocator.getApiService()));
                profileRepository = ServiceLocator.getProfileRepository();
                Intrinsics.checkNotNull(profileRepository);
            }
            return profileRepository;
        }

        public final ContinentAsync getContinentRepository() {
            ContinentAsync continentRepository = ServiceLocator.getContinentRepository();
            if (continentRepository == null) {
                ServiceLocator.setContinentRepository(createContinentRepository());
                continentRepository = ServiceLocator.getContinentRepository();
                Intrinsics.checkNotNull(continentRepository);
            }
            return continentRepository;
        }

        public final CountryAsync getCountryRepository() {
            CountryAsync countryRepository = ServiceLocator.getCountryRepository();
            if (countryRepository == null) {
                ServiceLocator.setCountryRepository(createCountryRepository());
                countryRepository = ServiceLocator.getCountryRepository();
                Intrinsics.checkNotNull(countryRepository);
            }
            return countryRepository;
        }

        public final LocalDatabase getDatabase() {
            return ServiceLocator.getDatabase();
        }

        public final DirectionsRepository getAnalyticsTracker() {
            DirectionsRepository analyticsTracker = ServiceLocator.getAnalyticsTracker();
            if (analyticsTracker == null) {
                ServiceLocator.setAnalyticsTracker(new DirectionsFetcher());
                analyticsTracker = ServiceLocator.getAnalyticsTracker();
                Intrinsics.checkNotNull(analyticsTracker);
            }
            return analyticsTracker;
        }

        public final GeoCodeRepository getFavoriteRepository() {
            GeoCodeRepository favoriteRepository = ServiceLocator.getFavoriteRepository();
            if (favoriteRepository == null) {
                ServiceLocator.setFavoriteRepository(new GeoCodeRepositoryImpl());
                favoriteRepository = ServiceLocator.getFavoriteRepository();
                Intrinsics.checkNotNull(favoriteRepository);
            }
            return favoriteRepository;
        }

        public final MessageAsync getHistoryRepository() {
            MessageAsync historyRepository = ServiceLocator.getHistoryRepository();
            if (historyRepository == null) {
                LocalDatabase localDatabase = getDatabase();
                Intrinsics.checkNotNull(localDatabase);
                ServiceLocator.setHistoryRepository(new MessageRepository(localDatabase.getMessageDao()));
                historyRepository = ServiceLocator.getHistoryRepository();
                Intrinsics.checkNotNull(historyRepository);
            }
            return historyRepository;
        }

        public final OfferRepository getReviewRepository() {
            OfferRepository reviewRepository = ServiceLocator.getReviewRepository();
            if (reviewRepository == null) {
                ServiceLocator.setReviewRepository(new OfferRepositoryImpl(ServiceLocator.getApiService()));
                reviewRepository = ServiceLocator.getReviewRepository();
                Intrinsics.checkNotNull(reviewRepository);
            }
            return reviewRepository;
        }

        public final StaticDataRepository getSiteRepository() {
            StaticDataRepository siteRepository = ServiceLocator.getSiteRepository();
            if (siteRepository == null) {
                ServiceLocator.setSiteRepository(new StaticDataRepositoryImpl());
                siteRepository = ServiceLocator.getSiteRepository();
                Intrinsics.checkNotNull(siteRepository);
            }
            return siteRepository;
        }

        public final void initialize(ClickApplication app) {
            Intrinsics.checkNotNullParameter(app, "app");
            setDatabase(Room.databaseBuilder(app.getApplicationContext(), LocalDatabase.class, "local-database").build());
            ServiceLocator.setApiService(new AppCredentialsProvider(app));
        }

        public final void setContinentSource(DataSource source) {
            Intrinsics.checkNotNullParameter(source, "source");
            if (source == ServiceLocator.getContinentSource()) {
                return;
            }
            LogKt.logInfo("Set Continent DataSource to "+((Object) source));
            ServiceLocator.setContinentSource(source);
            ServiceLocator.setContinentRepository(null);
        }

        public final void setCountrySource(DataSource source) {
            Intrinsics.checkNotNullParameter(source, "source");
            if (ServiceLocator.getCountrySource() == source) {
                return;
            }
            LogKt.logInfo("Set Country DataSource to "+((Object) source));
            ServiceLocator.setCountrySource(source);
            ServiceLocator.setCountryRepository(null);
        }

        public final void setDatabase(LocalDatabase database) {
            ServiceLocator.setDatabase(database);
        }
    }

    public static final void setDatabase(LocalDatabase localDatabase) {
        database = localDatabase;
    }

    public static final void setApiService(SessionHolder sessionHolder) {
        apiService = sessionHolder;
    }

    public static final void setContinentRepository(ContinentAsync continentAsync) {
        continentRepository = continentAsync;
    }

    public static final void setContinentSource(DataSource dataSource) {
        continentSource = dataSource;
        continentRepository = null;
    }

    public static final void setCountryRepository(CountryAsync countryAsync) {
        countryRepository = countryAsync;
    }

    public static final void setCountrySource(DataSource dataSource) {
        countrySource = dataSource;
        countryRepository = null;
    }

    public static final void setAnalyticsTracker(DirectionsRepository directionsRepository) {
        analyticsTracker = directionsRepository;
    }

    public static final void setFavoriteRepository(GeoCodeRepository geoCodeRepository) {
        favoriteRepository = geoCodeRepository;
    }

    public static final void setHistoryRepository(MessageAsync messageAsync) {
        historyRepository = messageAsync;
    }

    public static final void setReviewRepository(OfferRepository offerRepository) {
        reviewRepository = offerRepository;
    }

    public static final void setSiteRepository(StaticDataRepository staticDataRepository) {
        siteRepository = staticDataRepository;
    }

    public static final void setUserRepository(UserRepository userRepository2) {
        userRepository = userRepository2;
    }

    public static final void setBookmarkRepository(BorderRepository borderRepository) {
        bookmarkRepository = borderRepository;
    }

    public static final void setSettingsStore(CityRepository cityRepository) {
        settingsStore = cityRepository;
    }

    public static final void setOrderRepository(CommunicationRepository2 communicationRepository2) {
        orderRepository = communicationRepository2;
    }

    public static final void setProfileRepository(ContactRepository contactRepository) {
        profileRepository = contactRepository;
    }
}
