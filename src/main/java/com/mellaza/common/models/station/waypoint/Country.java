/*
 * Holds a country with its id, name and label, and links it to a continent in two ways. The API
 * sends the full Continent, while the Room row keeps only continentId, because the continent
 * object carries @Ignore. Room builds rows through the four-argument constructor, which leaves
 * continent null until a caller sets it; the five-argument constructor is marked @Ignore so Room
 * does not use it. Countries sort by label, and equals, hashCode and parceling cover all five
 * fields.
 */
package com.mellaza.common.models.station.waypoint;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A country as delivered by the API (GET countries, with its continent) and stored in the Room
 * table "countries" (with the continent's id only). The name is the ISO code, e.g. "de".
 */
@Entity(tableName = "countries")
public final class Country implements Parcelable, Comparable<Country> {
    @PrimaryKey
    @ColumnInfo(name = "id")
    @SerializedName("id")
    private final int id;

    @NonNull
    @ColumnInfo(name = "name")
    @SerializedName("name")
    private final String name;

    @NonNull
    @ColumnInfo(name = "label")
    @SerializedName("label")
    private final String label;

    /**
     * Not stored by Room; mutable so that it can be attached after a country is loaded from the
     * table.
     */
    @Ignore
    @SerializedName("continent")
    @Nullable
    private Continent continent;

    /**
     * transient keeps Gson from reading it from JSON, so a parsed country has a null id here
     * unless it is set later.
     */
    @ColumnInfo(name = "continent_id")
    @Nullable
    private transient Integer continentId;

    public Country(int id, @NonNull String name, @NonNull String label, @Nullable Integer continentId) {
        this(id, name, label, null, continentId);
    }

    @Ignore
    public Country(int id, @NonNull String name, @NonNull String label, @Nullable Continent continent, @Nullable Integer continentId) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.continent = continent;
        this.continentId = continentId;
    }

    private Country(Parcel parcel) {
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.label = parcel.readString();
        this.continent = parcel.readParcelable(Continent.class.getClassLoader());
        // readValue together with writeValue keeps a null id as null, which reading a plain int
        // could not do.
        this.continentId = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    public final int getId() {
        return id;
    }

    @NonNull
    public final String getName() {
        return name;
    }

    @NonNull
    public final String getLabel() {
        return label;
    }

    @Nullable
    public final Continent getContinent() {
        return continent;
    }

    public final void setContinent(@Nullable Continent continent) {
        this.continent = continent;
    }

    @Nullable
    public final Integer getContinentId() {
        return continentId;
    }

    public final void setContinentId(@Nullable Integer continentId) {
        this.continentId = continentId;
    }

    public final Country deepCopy() {
        // The continent is copied too, while continentId, an immutable Integer, is shared.
        return new Country(id, name, label, continent == null ? null : continent.deepCopy(), continentId);
    }

    /**
     * Countries are listed alphabetically by their label.
     */
    @Override
    public int compareTo(@NonNull Country other) {
        // String.compareTo orders by UTF-16 code units and is case-sensitive, so for example a
        // label starting in lowercase sorts after every label starting in uppercase.
        return label.compareTo(other.label);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeParcelable(continent, flags);
        dest.writeValue(continentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Country)) return false;
        Country country = (Country) other;
        return id == country.id && Objects.equals(name, country.name) && Objects.equals(label, country.label)
                && Objects.equals(continent, country.continent) && Objects.equals(continentId, country.continentId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, label, continent, continentId);
    }

    @NonNull
    @Override
    public String toString() {
        return "Country(id=" + id + ", name=" + name + ", label=" + label + ", continent=" + continent + ", continentId=" + continentId + ")";
    }
}
