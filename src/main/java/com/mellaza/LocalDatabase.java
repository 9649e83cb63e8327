package com.mellaza;

import androidx.room.n0;

import com.mellaza.continent.ContinentDao;
import com.mellaza.country.CountryDao;
import com.mellaza.data.message.MessageDao;

public abstract class LocalDatabase extends n0 {

    public abstract ContinentDao getContinentDao();

    public abstract CountryDao getCountryDao();

    public abstract MessageDao getMessageDao();
}
