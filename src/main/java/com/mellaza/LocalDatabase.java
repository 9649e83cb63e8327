package com.mellaza;

import androidx.room.RoomDatabase;

import com.mellaza.continent.ContinentDao;
import com.mellaza.country.CountryDao;
import com.mellaza.data.message.MessageDao;

/**
 * Declares the three DAO getters, for ContinentDao, CountryDao and MessageDao, that a Room
 * database subclass must implement.
 */
public abstract class LocalDatabase extends RoomDatabase {

    public abstract ContinentDao getContinentDao();

    public abstract CountryDao getCountryDao();

    public abstract MessageDao getMessageDao();
}
