/*
 * Describes a place at one of four ranges, depending on which of its three parts (city, country,
 * continent) are set. The narrowest part that is set decides everything: getSearchRange, the main
 * text of the label, the search parameter, and whether location and offer parameters exist at all.
 * Gson fills the parts from JSON, and the Parcel carries them as three nested Parcelables.
 * deepCopy, equals and hashCode go into all three parts.
 */
package com.mellaza.common.models.station.waypoint;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.mellaza.appcontext.AppContextHolder;
import com.mellaza.appcontext.StringResIds;
import com.mellaza.common.models.Location2D;
import com.mellaza.common.models.search.SearchRange;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

/**
 * A point of a route or a search: a city, or a whole country or continent, or (nothing set)
 * the whole world.
 */
public final class WayPoint implements Parcelable {
    @SerializedName("city")
    @Nullable
    private City city;

    @SerializedName("country")
    @Nullable
    private Country country;

    @SerializedName("continent")
    @Nullable
    private Continent continent;

    public WayPoint(@Nullable City city, @Nullable Country country, @Nullable Continent continent) {
        this.city = city;
        this.country = country;
        this.continent = continent;
    }

    private WayPoint(Parcel parcel) {
        this.city = parcel.readParcelable(City.class.getClassLoader());
        this.country = parcel.readParcelable(Country.class.getClassLoader());
        this.continent = parcel.readParcelable(Continent.class.getClassLoader());
    }

    /**
     * The waypoint that stands for the whole world.
     */
    @NonNull
    public static WayPoint worldWide() {
        return new WayPoint(null, null, null);
    }

    @Nullable
    public final City getWaypointCity() {
        return city;
    }

    @Nullable
    public final Country getCountry() {
        return country;
    }

    public final void setCountry(@Nullable Country country) {
        this.country = country;
    }

    @Nullable
    public final Continent getContinent() {
        return continent;
    }

    public final void setContinent(@Nullable Continent continent) {
        this.continent = continent;
    }

    @NonNull
    public final SearchRange getSearchRange() {
        // Checked from narrowest to widest, so a waypoint with both a city and a country is CITY;
        // for example, (city=null, country=X, continent=Y) gives COUNTRY.
        if (city != null) return SearchRange.CITY;
        if (country != null) return SearchRange.COUNTRY;
        if (continent != null) return SearchRange.CONTINENT;
        return SearchRange.WORLDWIDE;
    }

    /**
     * The label of the narrowest part (city, country or continent), optionally followed by the
     * labels of the wider parts; "worldwide" when nothing is set.
     */
    @NonNull
    public final String getLabel(boolean includeCountryName, boolean includeContinentName, @Nullable Context context) {
        StringBuilder label = new StringBuilder();
        if (city != null) {
            label.append(city.getLabel());
            // A wider part is added only when its flag is true and the part is set; for example,
            // city A, country B, no continent, with both flags true, gives "A, B".
            if (includeCountryName && country != null) {
                label.append(", ").append(country.getLabel());
            }
            if (includeContinentName && continent != null) {
                label.append(", ").append(continent.getLabel());
            }
        } else if (country != null) {
            // Without a city, includeCountryName has no effect and the country's label comes
            // first.
            label.append(country.getLabel());
            if (includeContinentName && continent != null) {
                label.append(", ").append(continent.getLabel());
            }
        } else if (continent != null) {
            // With only a continent set, both flags are ignored.
            label.append(continent.getLabel());
        } else {
            // Falls back to the application context from AppContextHolder when no context is
            // given, so the worldwide string can be read without a caller's Context.
            Context ctx = context != null ? context : AppContextHolder.Companion.getContext();
            label.append(ctx.getString(StringResIds.worldwide));
        }
        return label.toString();
    }

    @NonNull
    public final String getLabel(boolean includeCountryName, boolean includeContinentName) {
        // Passes a null context, so the worldwide label is always read through AppContextHolder.
        return getLabel(includeCountryName, includeContinentName, null);
    }

    /**
     * The search query parameter for this waypoint as departure ("origin_...") or arrival
     * ("destination_..."): the id of the narrowest part; null for the whole world.
     */
    @Nullable
    public final Pair<String, Object> getSearchApiParam(boolean isDeparture) {
        String prefix = isDeparture ? "origin" : "destination";
        // Only the narrowest part that is set is sent, as one key-value pair. For example, a
        // departure with a country of id 7 and no city gives ("origin_country", 7). The id is
        // boxed to Integer for the Object slot.
        if (city != null) return new Pair<>(prefix + "_city", city.getId());
        if (country != null) return new Pair<>(prefix + "_country", country.getId());
        if (continent != null) return new Pair<>(prefix + "_continent", continent.getId());
        return null;
    }

    /**
     * The location to search around: the city's location, null without a city.
     */
    @Nullable
    public final Location2D getLocationSearchApiParam() {
        return city == null ? null : city.getLocation();
    }

    /**
     * The station parameters of an offer (stations[i][...]): an offer's stations are cities;
     * null without a city.
     */
    @Nullable
    public final Map<String, Object> getOfferApiParam() {
        // Without a city there are no parameters, even when the country or continent is set.
        if (city == null) return null;
        // A fresh map on each call, holding one entry: the key "city" with the city's id.
        Map<String, Object> params = new HashMap<>();
        params.put("city", city.getId());
        return params;
    }

    @NonNull
    public final WayPoint deepCopy() {
        // Each part is copied through its own deepCopy, so the city's copy carries its own copy of
        // its country, separate from the copied country field.
        return new WayPoint(city == null ? null : city.deepCopy(),
                country == null ? null : country.deepCopy(),
                continent == null ? null : continent.deepCopy());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes city, country and continent in this order, which the Parcel constructor reads
        // back the same way; a part that is not set is written as null and read back as null.
        dest.writeParcelable(city, flags);
        dest.writeParcelable(country, flags);
        dest.writeParcelable(continent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WayPoint> CREATOR = new Creator<WayPoint>() {
        @Override
        public WayPoint createFromParcel(Parcel source) {
            return new WayPoint(source);
        }

        @Override
        public WayPoint[] newArray(int size) {
            return new WayPoint[size];
        }
    };

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WayPoint)) return false;
        WayPoint wayPoint = (WayPoint) other;
        // Compares all three parts, so two waypoints with the same city but different country or
        // continent fields are not equal.
        return Objects.equals(city, wayPoint.city) && Objects.equals(country, wayPoint.country) && Objects.equals(continent, wayPoint.continent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(city, country, continent);
    }

    @NonNull
    @Override
    public String toString() {
        return "WayPoint(city=" + city + ", country=" + country + ", continent=" + continent + ")";
    }
}
