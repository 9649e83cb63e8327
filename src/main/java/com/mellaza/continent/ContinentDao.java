/*
 * Synchronous storage contract for Continent rows: look one up by id, list all, bulk insert and
 * clear the table.
 */
package com.mellaza.continent;

import com.mellaza.common.models.station.waypoint.Continent;

import java.util.List;

public interface ContinentDao {

    public Continent findById(int id);

    public void deleteAll();

    public List<Continent> getAll();

    public void insert(Continent... continents);

}
