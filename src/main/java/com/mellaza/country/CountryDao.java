/*
 * Synchronous storage contract for Country rows: read all or by continent id, bulk insert, and
 * clear the table.
 */
package com.mellaza.country;

import com.mellaza.common.models.station.waypoint.Country;

import java.util.List;

public interface CountryDao {

    public List<Country> getAll();

    public void deleteAll();

    public void insert(Country... countries);

    public List<Country> getByContinentId(int continent_id);
}
