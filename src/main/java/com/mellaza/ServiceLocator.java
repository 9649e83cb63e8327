/*
 * Holds one process-wide instance of each data repository in static fields and builds each on
 * first request. The outer static getters and setters read and write the raw fields, which stay
 * null until filled. The CompanionObject getters check a field, construct the concrete repository
 * when it is null, store it, and return the stored value. initialize should run before the first
 * lazy request, because it sets the Room database and session holder that several constructors
 * read at build time. Continent and country repositories also depend on a DataSource switch, and
 * changing that switch drops the cached instance so the next request rebuilds it.
 */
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
import com.mellaza.api.communication.CommunicationRepositoryImpl;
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
    /**
     * Null until initialize or setDatabase runs; while it is null the continent and country
     * factories fall back to remote repositories and the message repository cannot be built.
     */
    private static LocalDatabase database;
    private static SessionHolder sessionHolder;
    /**
     * Cached continent repository; null means the next CompanionObject.getContinentRepository call
     * builds one for the current continentSource.
     */
    private static ContinentAsync continentRepository;
    /**
     * Starts as REMOTE through the static block; setContinentSource also clears
     * continentRepository so a cached repository is not kept across a source change.
     */
    private static DataSource continentSource;
    private static CountryAsync countryRepository;
    private static DataSource countrySource;
    private static DirectionsRepository directionsRepository;
    private static GeoCodeRepository geoCodeRepository;
    /**
     * Built only from the database's message DAO, so unlike most other repositories here it has no
     * remote fallback.
     */
    private static MessageAsync messageRepository;
    private static OfferRepository offerRepository;
    private static StaticDataRepository staticDataRepository;
    private static CityRepository cityRepository;
    private static BorderRepository borderRepository;
    private static UserRepository userRepository;
    private static CommunicationRepository communicationRepository;
    private static ContactRepository contactRepository;
    // The class is named apart from its field so that Kotlin resolves X.Companion to the field (Kotlin prefers a nested class of that name)
    public static final CompanionObject Companion = new CompanionObject(null);

    static {
        // Both sources start as REMOTE, so unless a setter changes them only remote continent and
        // country repositories are built.
        DataSource dataSource = DataSource.REMOTE;
        continentSource = dataSource;
        countrySource = dataSource;
    }

    /**
     * Returns the raw field, null before initialize or setSessionHolder; the outer getters never
     * create anything.
     */
    public static final SessionHolder getSessionHolder() {
        return sessionHolder;
    }

    public static final LocalDatabase getDatabase() {
        return database;
    }

    public static final UserRepository getUserRepository() {
        return userRepository;
    }

    public static final BorderRepository getBorderRepository() {
        return borderRepository;
    }

    public static final CityRepository getCityRepository() {
        return cityRepository;
    }

    public static final CommunicationRepository getCommunicationRepository() {
        return communicationRepository;
    }

    public static final ContactRepository getContactRepository() {
        return contactRepository;
    }

    /**
     * Unlike CompanionObject.getContinentRepository, returns null while nothing has been built or
     * after a source change cleared it.
     */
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

    public static final GeoCodeRepository getGeoCodeRepository() {
        return geoCodeRepository;
    }

    public static final DirectionsRepository getDirectionsRepository() {
        return directionsRepository;
    }

    public static final MessageAsync getMessageRepository() {
        return messageRepository;
    }

    public static final OfferRepository getOfferRepository() {
        return offerRepository;
    }

    public static final StaticDataRepository getStaticDataRepository() {
        return staticDataRepository;
    }

    public static final class CompanionObject {
        private CompanionObject() {
        }

        /**
         * Public constructor used to create the Companion field; the marker argument is ignored
         * and construction passes to the private constructor.
         */
        public CompanionObject(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Falls back to the remote repository while no database has been set.
        private final ContinentAsync createContinentRepository() {
            // The database check comes before the source check, so with no database even a LOCAL
            // source yields a remote repository.
            if (getDatabase() == null) {
                return new ContinentRemoteRepository();
            }
            switch (ServiceLocator.getContinentSource()) {
                case REMOTE:
                    return new ContinentRemoteRepository();
                // LOCAL reads through the continent DAO of the current database; the earlier null
                // check makes checkNotNull pass here.
                case LOCAL:
                    LocalDatabase localDatabase = getDatabase();
                    Intrinsics.checkNotNull(localDatabase);
                    ContinentDao continentDao = localDatabase.getContinentDao();
                    return new ContinentLocalRepository(continentDao);
                // Reached only for a DataSource constant other than REMOTE and LOCAL.
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        // Falls back to the remote repository while no database has been set.
        private final CountryAsync createCountryRepository() {
            // Same rule as for continents: no database means a remote country repository whatever
            // the source is.
            if (getDatabase() == null) {
                return new CountryRemoteRepository();
            }
            switch (ServiceLocator.getCountrySource()) {
                case REMOTE:
                    return new CountryRemoteRepository();
                case LOCAL:
                    LocalDatabase localDatabase = getDatabase();
                    Intrinsics.checkNotNull(localDatabase);
                    // The local country repository gets both the country DAO and the continent
                    // DAO, both from the same database instance.
                    CountryDao countryDao = localDatabase.getCountryDao();
                    LocalDatabase localDatabase2 = getDatabase();
                    Intrinsics.checkNotNull(localDatabase2);
                    return new CountryLocalRepository(countryDao, localDatabase2.getContinentDao());
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * Builds an AccountRepository on the first call and caches it in the outer field; later
         * calls return that same instance until setUserRepository replaces or clears it. The
         * session holder is taken at build time, so a call before initialize passes whatever
         * getSessionHolder returns then, null if nothing has set it.
         */
        public final UserRepository getUserRepository() {
            UserRepository userRepository = ServiceLocator.getUserRepository();
            if (userRepository == null) {
                ServiceLocator.setUserRepository(new AccountRepository(ServiceLocator.getSessionHolder()));
                // Reads the value back from the field instead of using the new object;
                // checkNotNull fails if the field is somehow still null.
                userRepository = ServiceLocator.getUserRepository();
                Intrinsics.checkNotNull(userRepository);
            }
            return userRepository;
        }

        /**
         * Same lazy pattern as getUserRepository, with a constructor that takes no arguments and
         * so has no order dependency on initialize.
         */
        public final BorderRepository getBorderRepository() {
            BorderRepository borderRepository = ServiceLocator.getBorderRepository();
            if (borderRepository == null) {
                ServiceLocator.setBorderRepository(new BorderRepositoryImpl());
                borderRepository = ServiceLocator.getBorderRepository();
                Intrinsics.checkNotNull(borderRepository);
            }
            return borderRepository;
        }

        public final CityRepository getCityRepository() {
            CityRepository cityRepository = ServiceLocator.getCityRepository();
            if (cityRepository == null) {
                ServiceLocator.setCityRepository(new WaypointRepository());
                cityRepository = ServiceLocator.getCityRepository();
                Intrinsics.checkNotNull(cityRepository);
            }
            return cityRepository;
        }

        public final CommunicationRepository getCommunicationRepository() {
            CommunicationRepository communicationRepository = ServiceLocator.getCommunicationRepository();
            if (communicationRepository == null) {
                // The session holder is captured once at construction, and a later initialize does
                // not update an instance that is already cached.
                ServiceLocator.setCommunicationRepository(new CommunicationRepositoryImpl(ServiceLocator.getSessionHolder()));
                communicationRepository = ServiceLocator.getCommunicationRepository();
                Intrinsics.checkNotNull(communicationRepository);
            }
            return communicationRepository;
        }

        public final ContactRepository getContactRepository() {
            ContactRepository contactRepository = ServiceLocator.getContactRepository();
            if (contactRepository == null) {
                // Same session holder capture as the communication repository.
                ServiceLocator.setContactRepository(new ContactRepositoryImpl(ServiceLocator.getSessionHolder()));
                contactRepository = ServiceLocator.getContactRepository();
                Intrinsics.checkNotNull(contactRepository);
            }
            return contactRepository;
        }

        public final ContinentAsync getContinentRepository() {
            ContinentAsync continentRepository = ServiceLocator.getContinentRepository();
            if (continentRepository == null) {
                // The local or remote choice is fixed once cached. For example, if this runs
                // before the database is set while the source is LOCAL, a remote repository is
                // cached and stays cached until the source changes or setContinentRepository
                // clears it.
                ServiceLocator.setContinentRepository(createContinentRepository());
                continentRepository = ServiceLocator.getContinentRepository();
                Intrinsics.checkNotNull(continentRepository);
            }
            return continentRepository;
        }

        public final CountryAsync getCountryRepository() {
            CountryAsync countryRepository = ServiceLocator.getCountryRepository();
            if (countryRepository == null) {
                // Same caching rule as continents, using createCountryRepository.
                ServiceLocator.setCountryRepository(createCountryRepository());
                countryRepository = ServiceLocator.getCountryRepository();
                Intrinsics.checkNotNull(countryRepository);
            }
            return countryRepository;
        }

        /**
         * Reads the outer field directly and returns null before initialize.
         */
        public final LocalDatabase getDatabase() {
            return ServiceLocator.getDatabase();
        }

        public final DirectionsRepository getDirectionsRepository() {
            DirectionsRepository directionsRepository = ServiceLocator.getDirectionsRepository();
            if (directionsRepository == null) {
                ServiceLocator.setDirectionsRepository(new DirectionsFetcher());
                directionsRepository = ServiceLocator.getDirectionsRepository();
                Intrinsics.checkNotNull(directionsRepository);
            }
            return directionsRepository;
        }

        public final GeoCodeRepository getGeoCodeRepository() {
            GeoCodeRepository geoCodeRepository = ServiceLocator.getGeoCodeRepository();
            if (geoCodeRepository == null) {
                ServiceLocator.setGeoCodeRepository(new GeoCodeRepositoryImpl());
                geoCodeRepository = ServiceLocator.getGeoCodeRepository();
                Intrinsics.checkNotNull(geoCodeRepository);
            }
            return geoCodeRepository;
        }

        public final MessageAsync getMessageRepository() {
            MessageAsync messageRepository = ServiceLocator.getMessageRepository();
            if (messageRepository == null) {
                // There is no fallback: without a database checkNotNull fails here, so initialize
                // or setDatabase must come first.
                LocalDatabase localDatabase = getDatabase();
                Intrinsics.checkNotNull(localDatabase);
                ServiceLocator.setMessageRepository(new MessageRepository(localDatabase.getMessageDao()));
                messageRepository = ServiceLocator.getMessageRepository();
                Intrinsics.checkNotNull(messageRepository);
            }
            return messageRepository;
        }

        public final OfferRepository getOfferRepository() {
            OfferRepository offerRepository = ServiceLocator.getOfferRepository();
            if (offerRepository == null) {
                // Captures the session holder at build time, like the user, communication and
                // contact repositories.
                ServiceLocator.setOfferRepository(new OfferRepositoryImpl(ServiceLocator.getSessionHolder()));
                offerRepository = ServiceLocator.getOfferRepository();
                Intrinsics.checkNotNull(offerRepository);
            }
            return offerRepository;
        }

        public final StaticDataRepository getStaticDataRepository() {
            StaticDataRepository staticDataRepository = ServiceLocator.getStaticDataRepository();
            if (staticDataRepository == null) {
                ServiceLocator.setStaticDataRepository(new StaticDataRepositoryImpl());
                staticDataRepository = ServiceLocator.getStaticDataRepository();
                Intrinsics.checkNotNull(staticDataRepository);
            }
            return staticDataRepository;
        }

        /**
         * Sets the database and session holder but clears no cached repository, so it should run
         * before any lazy getter whose result depends on either.
         */
        public final void initialize(ClickApplication app) {
            Intrinsics.checkNotNullParameter(app, "app");
            // Builds a Room database named local-database from the application context rather than
            // the passed object, then stores it through setDatabase.
            setDatabase(Room.databaseBuilder(app.getApplicationContext(), LocalDatabase.class, "local-database").build());
            // Replaces any earlier session holder; repositories already built with the old one
            // keep it.
            ServiceLocator.setSessionHolder(new AppCredentialsProvider(app));
        }

        public final void setContinentSource(DataSource source) {
            Intrinsics.checkNotNullParameter(source, "source");
            // Setting the current value returns early, so nothing is logged and the cached
            // repository is kept.
            if (source == ServiceLocator.getContinentSource()) {
                return;
            }
            // For example, switching from REMOTE to LOCAL logs Set Continent DataSource to LOCAL,
            // and with a database set the next getContinentRepository returns a
            // ContinentLocalRepository.
            LogKt.logInfo("Set Continent DataSource to " + source);
            ServiceLocator.setContinentSource(source);
            // Together with the clearing inside the outer setter, this leaves continentRepository
            // null, so the next request runs createContinentRepository for the new source.
            ServiceLocator.setContinentRepository(null);
        }

        public final void setCountrySource(DataSource source) {
            Intrinsics.checkNotNullParameter(source, "source");
            // Same early return as setContinentSource, so repeating the current country source
            // keeps the cached repository and logs nothing.
            if (ServiceLocator.getCountrySource() == source) {
                return;
            }
            LogKt.logInfo("Set Country DataSource to " + source);
            ServiceLocator.setCountrySource(source);
            // Leaves countryRepository null so the next getCountryRepository call rebuilds it with
            // the DAOs of the current database.
            ServiceLocator.setCountryRepository(null);
        }

        /**
         * Replaces only the database; cached continent, country and message repositories keep the
         * DAOs of the previous one until they are cleared.
         */
        public final void setDatabase(LocalDatabase database) {
            ServiceLocator.setDatabase(database);
        }
    }

    public static final void setDatabase(LocalDatabase localDatabase) {
        database = localDatabase;
    }

    public static final void setSessionHolder(SessionHolder sessionHolder2) {
        sessionHolder = sessionHolder2;
    }

    /**
     * Passing null makes the next CompanionObject.getContinentRepository call rebuild it from
     * continentSource; any other value is returned as given, whatever the source is.
     */
    public static final void setContinentRepository(ContinentAsync continentAsync) {
        continentRepository = continentAsync;
    }

    /**
     * A direct call skips the equality check and log of the CompanionObject version but still
     * forces a rebuild, even when the source is unchanged.
     */
    public static final void setContinentSource(DataSource dataSource) {
        continentSource = dataSource;
        continentRepository = null;
    }

    public static final void setCountryRepository(CountryAsync countryAsync) {
        countryRepository = countryAsync;
    }

    /**
     * Same as setContinentSource: always clears the cached country repository.
     */
    public static final void setCountrySource(DataSource dataSource) {
        countrySource = dataSource;
        countryRepository = null;
    }

    public static final void setDirectionsRepository(DirectionsRepository directionsRepository2) {
        directionsRepository = directionsRepository2;
    }

    public static final void setGeoCodeRepository(GeoCodeRepository geoCodeRepository2) {
        geoCodeRepository = geoCodeRepository2;
    }

    /**
     * Setting null here means the next lazy request needs a database again, because the message
     * repository is only built from it.
     */
    public static final void setMessageRepository(MessageAsync messageAsync) {
        messageRepository = messageAsync;
    }

    public static final void setOfferRepository(OfferRepository offerRepository2) {
        offerRepository = offerRepository2;
    }

    public static final void setStaticDataRepository(StaticDataRepository staticDataRepository2) {
        staticDataRepository = staticDataRepository2;
    }

    /**
     * Replaces or clears the cached instance; after null, CompanionObject.getUserRepository builds
     * a new AccountRepository with the session holder current at that moment.
     */
    public static final void setUserRepository(UserRepository userRepository2) {
        userRepository = userRepository2;
    }

    public static final void setBorderRepository(BorderRepository borderRepository2) {
        borderRepository = borderRepository2;
    }

    public static final void setCityRepository(CityRepository cityRepository2) {
        cityRepository = cityRepository2;
    }

    public static final void setCommunicationRepository(CommunicationRepository communicationRepository2) {
        communicationRepository = communicationRepository2;
    }

    /**
     * As with the other repository setters, null forces the next CompanionObject getter to
     * construct a fresh instance.
     */
    public static final void setContactRepository(ContactRepository contactRepository2) {
        contactRepository = contactRepository2;
    }
}
