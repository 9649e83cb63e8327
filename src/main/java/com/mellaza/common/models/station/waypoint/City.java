/*
 * Holds a city with its coordinates and, optionally, its Country. Gson fills the fields by their
 * serialized names. The Parcel constructor and writeToParcel carry the same seven fields in the
 * same order, with the country nested as a Parcelable. country is the only mutable field, so a
 * loaded city can be linked to its country afterwards. deepCopy, equals and hashCode all go down
 * into the country, and through it into the country's continent.
 */
package com.mellaza.common.models.station.waypoint;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.mellaza.common.models.Location2D;

import java.util.Objects;

/**
 * A city as delivered by the API (GET cities...), with its country (whose continent the
 * repository links back when the cities were loaded for a continent or a country).
 */
public final class City implements Parcelable {
    @SerializedName("id")
    private final int id;

    @SerializedName("name")
    @Nullable
    private final String name;

    @SerializedName("label")
    @NonNull
    private final String label;

    @SerializedName("zip")
    @Nullable
    private final String zip;

    @SerializedName("latitude")
    private final double latitude;

    @SerializedName("longitude")
    private final double longitude;

    /**
     * Not final, so setCountry can attach or replace it after parsing; null when the API sent no
     * country.
     */
    @SerializedName("country")
    @Nullable
    private Country country;

    public City(int id, @Nullable String name, @NonNull String label, @Nullable String zip, double latitude, double longitude, @Nullable Country country) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.zip = zip;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
    }

    private City(Parcel parcel) {
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.label = parcel.readString();
        this.zip = parcel.readString();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        // Reads the nested country, or null if null was written; every field here must be read in
        // the same order writeToParcel writes it.
        this.country = parcel.readParcelable(Country.class.getClassLoader());
    }

    public final int getId() {
        return id;
    }

    @Nullable
    public final String getName() {
        return name;
    }

    @NonNull
    public final String getLabel() {
        return label;
    }

    @Nullable
    public final String getZip() {
        return zip;
    }

    /**
     * Builds a new Location2D on each call from the stored coordinates, so callers never share one
     * instance.
     */
    @NonNull
    public final Location2D getLocation() {
        return new Location2D(latitude, longitude);
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    /**
     * The city's location for the map.
     */
    @NonNull
    public final LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    @Nullable
    public final Country getCountry() {
        return country;
    }

    public final void setCountry(@Nullable Country country) {
        this.country = country;
    }

    public final City deepCopy() {
        // The country is copied too, so a later setContinent on the copy's country does not reach
        // this city's country.
        return new City(id, name, label, zip, latitude, longitude, country == null ? null : country.deepCopy());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(zip);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // writeParcelable accepts null and writes a marker for it, which readParcelable turns back
        // into null.
        dest.writeParcelable(country, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof City)) return false;
        City city = (City) other;
        // Two cities are equal only when all seven fields match, including the whole country and
        // its continent.
        return id == city.id && Objects.equals(name, city.name) && Objects.equals(label, city.label)
                && Objects.equals(zip, city.zip) && latitude == city.latitude && longitude == city.longitude && Objects.equals(country, city.country);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares; the country's hash in turn includes
        // its continent.
        return Objects.hash(id, name, label, zip, latitude, longitude, country);
    }

    @NonNull
    @Override
    public String toString() {
        return "City(id=" + id + ", name=" + name + ", label=" + label + ", zip=" + zip + ", latitude=" + latitude + ", longitude=" + longitude + ", country=" + country + ")";
    }
}
