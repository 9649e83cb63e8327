/*
 * Concrete Room database for the continents, countries and messages tables at schema version 1.
 * createOpenHelper builds the SQLite helper whose callback creates the tables on first open, drops
 * them on destructive migration, and checks the schema on disk against hard-coded column lists. On
 * open, the callback also records the database and starts invalidation tracking. Each DAO getter
 * creates its implementation lazily, passes this database to it, and caches it for later calls.
 * clearAllTables empties every table in one transaction, then checkpoints the log and, outside a
 * transaction, compacts the file.
 */
package com.mellaza;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mellaza.continent.ContinentDao;
import com.mellaza.continent.ContinentDaoImpl;
import com.mellaza.country.CountryDao;
import com.mellaza.country.CountryDaoImpl;
import com.mellaza.data.message.MessageDao;
import com.mellaza.data.message.MessageDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocalDatabase_Impl extends LocalDatabase {
    /**
     * Cached DAO instances stay null until first requested. They are volatile so a thread that
     * skips the lock still sees a fully built object.
     */
    private volatile ContinentDao _continentDao;

    private volatile CountryDao _countryDao;

    private volatile MessageDao _messageDao;

    /**
     * Double-checked locking: the unlocked read serves the common case, and the second check
     * inside synchronized(this) makes two racing threads create only one ContinentDaoImpl.
     */
    @Override
    public ContinentDao getContinentDao() {
        if (_continentDao != null) {
            return _continentDao;
        } else {
            synchronized(this) {
                if(_continentDao == null) {
                    _continentDao = new ContinentDaoImpl(this);
                }
                return _continentDao;
            }
        }
    }

    /**
     * Same lazy, locked pattern as getContinentDao, locking on this database object.
     */
    @Override
    public CountryDao getCountryDao() {
        if (_countryDao != null) {
            return _countryDao;
        } else {
            synchronized(this) {
                if(_countryDao == null) {
                    _countryDao = new CountryDaoImpl(this);
                }
                return _countryDao;
            }
        }
    }

    /**
     * Same lazy, locked pattern, so at most one MessageDaoImpl is created per database object.
     */
    @Override
    public MessageDao getMessageDao() {
        if (_messageDao != null) {
            return _messageDao;
        } else {
            synchronized(this) {
                if(_messageDao == null) {
                    _messageDao = new MessageDaoImpl(this);
                }
                return _messageDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three DELETEs share one transaction. If any statement throws,
            // setTransactionSuccessful is never reached and none of the deletions are kept.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `continents`");
            _db.execSQL("DELETE FROM `countries`");
            _db.execSQL("DELETE FROM `messages`");
            super.setTransactionSuccessful();
        } finally {
            // Cleanup runs even when a DELETE throws. The transaction is ended first, then a full
            // WAL checkpoint is forced and its cursor is closed.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views exist, so both maps are empty, and the tracker watches only
        // the three named tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "continents","countries","messages");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
        // Delegate version 1 is the schema version. The two hash strings passed after the delegate
        // are compared by RoomOpenHelper with the one stored in room_master_table to detect a
        // schema change.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // These columns must agree with onValidateSchema below: NOT NULL maps to notNull
                // true, and PRIMARY KEY maps to position 1.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `continents` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // continent_id is the only nullable column of countries, and it has no foreign key
                // constraint.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `label` TEXT NOT NULL, `continent_id` INTEGER, PRIMARY KEY(`id`))");
                // The messages id is AUTOINCREMENT, so SQLite does not reuse ids of deleted rows.
                // partner_image_id and image_id are the only nullable columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `com_id` INTEGER NOT NULL, `message_id` INTEGER NOT NULL, `partner_name` TEXT NOT NULL, `from_to` TEXT NOT NULL, `message` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `sent` INTEGER NOT NULL, `unread_count` INTEGER NOT NULL, `partner_image_id` TEXT, `image_id` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity hash that later opens compare against. INSERT OR
                // REPLACE keeps a single row under the fixed id.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '735059806b09707bee0533ec6480dde4')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `continents`");
                _db.execSQL("DROP TABLE IF EXISTS `countries`");
                _db.execSQL("DROP TABLE IF EXISTS `messages`");
                // After the drops, each registered callback is told of the destructive migration.
                // The list may be null when no callbacks were added.
                if (LocalDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = LocalDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        LocalDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (LocalDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = LocalDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        LocalDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open connection and starts invalidation tracking before any user
                // callback receives onOpen.
                LocalDatabase_Impl.this.mDatabase = _db;
                LocalDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (LocalDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = LocalDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        LocalDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Drops any Room full-text-search sync triggers left in the file once migrations
                // have run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks each table in turn by building the expected TableInfo and comparing it with
            // TableInfo.read from the file. The first mismatch returns a failed result showing
            // both versions, and later tables are not checked.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsContinents = new HashMap<String, TableInfo.Column>(3);
                // Column arguments are name, SQL type, notNull, primary-key position (0 for none),
                // default value and creation source.
                _columnsContinents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsContinents.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsContinents.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysContinents = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesContinents = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoContinents = new TableInfo("continents", _columnsContinents, _foreignKeysContinents, _indicesContinents);
                final TableInfo _existingContinents = TableInfo.read(_db, "continents");
                if (! _infoContinents.equals(_existingContinents)) {
                    return new RoomOpenHelper.ValidationResult(false, "continents(com.mellaza.common.models.station.waypoint.Continent).\n"
                            + " Expected:\n" + _infoContinents + "\n"
                            + " Found:\n" + _existingContinents);
                }
                final HashMap<String, TableInfo.Column> _columnsCountries = new HashMap<String, TableInfo.Column>(4);
                _columnsCountries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCountries.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsCountries.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                // notNull false matches the nullable continent_id column created above; any
                // difference would fail validation.
                _columnsCountries.put("continent_id", new TableInfo.Column("continent_id", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCountries = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCountries = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCountries = new TableInfo("countries", _columnsCountries, _foreignKeysCountries, _indicesCountries);
                final TableInfo _existingCountries = TableInfo.read(_db, "countries");
                if (! _infoCountries.equals(_existingCountries)) {
                    return new RoomOpenHelper.ValidationResult(false, "countries(com.mellaza.common.models.station.waypoint.Country).\n"
                            + " Expected:\n" + _infoCountries + "\n"
                            + " Found:\n" + _existingCountries);
                }
                final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(11);
                _columnsMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMessages.put("com_id", new TableInfo.Column("com_id", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("partner_name", new TableInfo.Column("partner_name", "TEXT", true, 0, null, 1));
                _columnsMessages.put("from_to", new TableInfo.Column("from_to", "TEXT", true, 0, null, 1));
                _columnsMessages.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                _columnsMessages.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0, null, 1));
                // The two image id columns are the only nullable messages columns, matching the
                // CREATE statement.
                _columnsMessages.put("partner_image_id", new TableInfo.Column("partner_image_id", "TEXT", false, 0, null, 1));
                _columnsMessages.put("image_id", new TableInfo.Column("image_id", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
                final TableInfo _existingMessages = TableInfo.read(_db, "messages");
                if (! _infoMessages.equals(_existingMessages)) {
                    return new RoomOpenHelper.ValidationResult(false, "messages(com.mellaza.common.models.communication.MessageEntity).\n"
                            + " Expected:\n" + _infoMessages + "\n"
                            + " Found:\n" + _existingMessages);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "735059806b09707bee0533ec6480dde4", "c727431c573b0e2e77c75a4be5aff59e");
        // Wraps the callback in a helper configuration using the caller's context and database
        // name, then lets the configured factory build the actual helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context)
                .name(_configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * For each DAO interface, lists the type converter classes its implementation needs, taken
     * from that Impl's static getRequiredConverters.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ContinentDao.class, ContinentDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CountryDao.class, CountryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(MessageDao.class, MessageDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
