/*
 * Holds a continent with an id, a name and a label, all of them final. The class is a Room entity
 * keyed by id, and Gson fills the same fields by their serialized names. It travels through a
 * Parcel in the order id, name, label. equals, hashCode and toString cover exactly these three
 * fields.
 */
package com.mellaza.common.models.station.waypoint;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A continent as delivered by the API (GET continents) and stored in the Room table "continents".
 */
@Entity(tableName = "continents")
public final class Continent implements Parcelable {
    /**
     * Primary key taken from the API's id; Room does not generate it.
     */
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
     * The only public constructor; Room can use it to build rows because its parameter names match
     * the fields.
     */
    public Continent(int id, @NonNull String name, @NonNull String label) {
        this.id = id;
        this.name = name;
        this.label = label;
    }

    private Continent(Parcel parcel) {
        // Delegates to the public constructor, reading id, name and label in the order
        // writeToParcel writes them.
        this(parcel.readInt(), parcel.readString(), parcel.readString());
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

    public final Continent deepCopy() {
        // All fields are immutable, so the copy is just a new instance equal to this one.
        return new Continent(id, name, label);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Continent> CREATOR = new Creator<Continent>() {
        @Override
        public Continent createFromParcel(Parcel source) {
            return new Continent(source);
        }

        @Override
        public Continent[] newArray(int size) {
            return new Continent[size];
        }
    };

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Continent)) return false;
        Continent continent = (Continent) other;
        return id == continent.id && Objects.equals(name, continent.name) && Objects.equals(label, continent.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, label);
    }

    @NonNull
    @Override
    public String toString() {
        return "Continent(id=" + id + ", name=" + name + ", label=" + label + ")";
    }
}
