package com.mellaza;

import androidx.room.f0;
import androidx.room.p0;
import androidx.room.w0.f_2;
import androidx.room.z;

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
    private volatile ContinentDao _continentDao;

    private volatile CountryDao _countryDao;

    private volatile MessageDao _messageDao;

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
    protected f0 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new f0(this, _shadowTablesMap, _viewTables, "continents","countries","messages");
    }

    @Override
    protected b.s.a.c_2 f(z _configuration) {
        final p0 _openCallback = new p0(_configuration, new p0.a_2(1) {
            @Override
            public void a(b.s.a.b_2 _db) {
                _db.t("CREATE TABLE IF NOT EXISTS `continents` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.t("CREATE TABLE IF NOT EXISTS `countries` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `label` TEXT NOT NULL, `continent_id` INTEGER, PRIMARY KEY(`id`))");
                _db.t("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `com_id` INTEGER NOT NULL, `message_id` INTEGER NOT NULL, `partner_name` TEXT NOT NULL, `from_to` TEXT NOT NULL, `message` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `sent` INTEGER NOT NULL, `unread_count` INTEGER NOT NULL, `partner_image_id` TEXT, `image_id` TEXT)");
                _db.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '735059806b09707bee0533ec6480dde4')");
            }

            @Override
            public void b(b.s.a.b_2 _db) {
                _db.t("DROP TABLE IF EXISTS `continents`");
                _db.t("DROP TABLE IF EXISTS `countries`");
                _db.t("DROP TABLE IF EXISTS `messages`");
                if (LocalDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = LocalDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        LocalDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void c(b.s.a.b_2 _db) {
                if (LocalDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = LocalDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        LocalDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(b.s.a.b_2 _db) {
                LocalDatabase_Impl.this.a = _db;
                LocalDatabase_Impl.this.p(_db);
                if (LocalDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = LocalDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        LocalDatabase_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(b.s.a.b_2 _db) {
            }

            @Override
            public void f(b.s.a.b_2 _db) {
                androidx.room.w0.c_2.a(_db);
            }

            @Override
            protected p0.b_2 g(b.s.a.b_2 _db) {
                final HashMap<String, f_2.a_2> _columnsContinents = new HashMap<String, f_2.a_2>(3);
                _columnsContinents.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsContinents.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
                _columnsContinents.put("label", new f_2.a_2("label", "TEXT", true, 0, null, 1));
                final HashSet<f_2.b_2> _foreignKeysContinents = new HashSet<f_2.b_2>(0);
                final HashSet<f_2.d_2> _indicesContinents = new HashSet<f_2.d_2>(0);
                final f_2 _infoContinents = new f_2("continents", _columnsContinents, _foreignKeysContinents, _indicesContinents);
                final f_2 _existingContinents = f_2.a(_db, "continents");
                if (! _infoContinents.equals(_existingContinents)) {
                    return new p0.b_2(false, "continents(com.mellaza.common.models.station.waypoint.Continent).\n"
                            + " Expected:\n" + _infoContinents + "\n"
                            + " Found:\n" + _existingContinents);
                }
                final HashMap<String, f_2.a_2> _columnsCountries = new HashMap<String, f_2.a_2>(4);
                _columnsCountries.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsCountries.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
                _columnsCountries.put("label", new f_2.a_2("label", "TEXT", true, 0, null, 1));
                _columnsCountries.put("continent_id", new f_2.a_2("continent_id", "INTEGER", false, 0, null, 1));
                final HashSet<f_2.b_2> _foreignKeysCountries = new HashSet<f_2.b_2>(0);
                final HashSet<f_2.d_2> _indicesCountries = new HashSet<f_2.d_2>(0);
                final f_2 _infoCountries = new f_2("countries", _columnsCountries, _foreignKeysCountries, _indicesCountries);
                final f_2 _existingCountries = f_2.a(_db, "countries");
                if (! _infoCountries.equals(_existingCountries)) {
                    return new p0.b_2(false, "countries(com.mellaza.common.models.station.waypoint.Country).\n"
                            + " Expected:\n" + _infoCountries + "\n"
                            + " Found:\n" + _existingCountries);
                }
                final HashMap<String, f_2.a_2> _columnsMessages = new HashMap<String, f_2.a_2>(11);
                _columnsMessages.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsMessages.put("com_id", new f_2.a_2("com_id", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("message_id", new f_2.a_2("message_id", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("partner_name", new f_2.a_2("partner_name", "TEXT", true, 0, null, 1));
                _columnsMessages.put("from_to", new f_2.a_2("from_to", "TEXT", true, 0, null, 1));
                _columnsMessages.put("message", new f_2.a_2("message", "TEXT", true, 0, null, 1));
                _columnsMessages.put("timestamp", new f_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("sent", new f_2.a_2("sent", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("unread_count", new f_2.a_2("unread_count", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("partner_image_id", new f_2.a_2("partner_image_id", "TEXT", false, 0, null, 1));
                _columnsMessages.put("image_id", new f_2.a_2("image_id", "TEXT", false, 0, null, 1));
                final HashSet<f_2.b_2> _foreignKeysMessages = new HashSet<f_2.b_2>(0);
                final HashSet<f_2.d_2> _indicesMessages = new HashSet<f_2.d_2>(0);
                final f_2 _infoMessages = new f_2("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
                final f_2 _existingMessages = f_2.a(_db, "messages");
                if (! _infoMessages.equals(_existingMessages)) {
                    return new p0.b_2(false, "messages(com.mellaza.common.models.communication.MessageEntity).\n"
                            + " Expected:\n" + _infoMessages + "\n"
                            + " Found:\n" + _existingMessages);
                }
                return new p0.b_2(true, null);
            }
        }, "735059806b09707bee0533ec6480dde4", "c727431c573b0e2e77c75a4be5aff59e");
        final b.s.a.c_2.b_2 _sqliteConfig = b.s.a.c_2.b_2.a(_configuration.b)
                .c(_configuration.c)
                .b(_openCallback)
                .a();
        final b.s.a.c_2 _helper = _configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> k() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ContinentDao.class, ContinentDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CountryDao.class, CountryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(MessageDao.class, MessageDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
