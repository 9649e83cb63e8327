/*
 * Holds one offer as it arrives from JSON, with Gson mapping each field by its serialized name,
 * and carries it between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must handle the same fields in the same order, and the null-flagged date format is
 * shared by readSerialDates and writeSerialDates. Arrays get content-based equality and hashing,
 * and deepCopy clones the mutable parts. The remaining getters turn raw values into display text.
 */
package com.mellaza.common.models.offer

import android.content.Context
import android.icu.text.NumberFormat
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.mellaza.appcontext.StringResIds
import com.mellaza.common.models.ImageUpdateWrapper
import com.mellaza.common.models.TransportType
import com.mellaza.common.models.UnitEnum
import com.mellaza.common.models.station.Station
import com.mellaza.common.models.user.UserProfile
import com.mellaza.image.copyDate
import java.text.SimpleDateFormat
import java.util.Date

data class OfferDetails(
    @SerializedName("id")
    val id: String,
    @SerializedName("status")
    val status: OfferStatus,
    @SerializedName("serial_no")
    var serialNumber: String?,
    @SerializedName("profile")
    val userProfile: UserProfile,
    @SerializedName("price")
    val price: Double?,
    @SerializedName("price_type")
    val priceType: OfferPriceType?,
    @SerializedName("negotiable")
    val negotiable: Boolean,
    @SerializedName("transport_type")
    val transportType: TransportType,
    @SerializedName("capacity")
    val capacity: Double,
    @SerializedName("unit")
    val unit: UnitEnum,
    @SerializedName("radius")
    val radius: Int,
    @SerializedName("stops")
    val stopsAllowed: Boolean,
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("offer_image")
    val imageUrl: String?,
    @SerializedName("serial_dates")
    var serialDates: Array<Date>?,
    @SerializedName("weekdays")
    val weekdays: Weekdays?,
    @SerializedName("stations")
    val stations: Array<Station>,

    @Transient
    var editedImage: ImageUpdateWrapper? = null
) : Parcelable
{
    // Only a non-null serial number marks an offer as serial, and serialDates is not checked here.
    val isSerial get() = serialNumber != null

    // Shows the first date as dd.MM.yyyy followed by how many dates come after it, so three dates
    // give "(+2)". A null array gives an empty string, while a non-null array needs at least one
    // date because first() throws on an empty array.
    val serialDatesCompactString get() = if(this.serialDates == null) ""
        else SimpleDateFormat("dd.MM.yyyy").format(this.serialDates!!.first()) +
        " (+" + (this.serialDates!!.size - 1) + ")"

    // Null matches only null. Otherwise the arrays must have the same length and equal dates at
    // each index, and Date equality compares millisecond times.
    private fun compareSerialDates(otherSerial: Array<Date>?): Boolean{
        val serialDatesThis = serialDates
        val serialDatesOther = otherSerial

        return when {
            serialDatesThis == null -> serialDatesOther == null
            serialDatesOther == null -> false
            else -> serialDatesThis.contentEquals(serialDatesOther)
        }
    }

    // Reads values in exactly the order writeToParcel writes them, so a field added, removed or
    // moved in one place must change in the other. Price and price type come through readValue so
    // null survives, and the enums are rebuilt from their integer ids.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        OfferStatus.getFromId(parcel.readInt()),
        parcel.readString(),
        parcel.readParcelable(UserProfile::class.java.classLoader)!!,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        OfferPriceType.getFromId(parcel.readValue(Int::class.java.classLoader) as? Int),
        parcel.readByte() != 0.toByte(),
        TransportType.Companion.getTransportTypeById(parcel.readInt()),
        parcel.readDouble(),
        UnitEnum.Companion.getFromId(parcel.readInt()),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        readSerialDates(parcel),
        parcel.readParcelable(Weekdays::class.java.classLoader),
        parcel.createTypedArray(Station.CREATOR)!!,
        parcel.readParcelable(ImageUpdateWrapper::class.java.classLoader)
    )

    companion object CREATOR : Parcelable.Creator<OfferDetails> {

        // Reads the format written by writeSerialDates: a flag byte where 0 means null, then the
        // count, then the epoch-millisecond values. The count comes first because readLongArray
        // fills an existing array, which must have the written length.
        fun readSerialDates(parcel: Parcel): Array<Date>?{

            val isNull = parcel.readByte() == 0.toByte()
            return if(isNull) null
            else {
                val size = parcel.readInt()
                val dates = LongArray(size)
                parcel.readLongArray(dates)
                dates.map { Date(it) }.toTypedArray()
            }
        }

        override fun createFromParcel(parcel: Parcel): OfferDetails {
            return OfferDetails(parcel)
        }

        override fun newArray(size: Int): Array<OfferDetails?> {
            return arrayOfNulls(size)
        }
    }

    // Compares every constructor field except editedImage, so two offers that differ only in a
    // pending image edit count as equal. Stations and serial dates are compared by contents.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OfferDetails

        if (id != other.id) return false
        if (status != other.status) return false
        if (serialNumber != other.serialNumber) return false
        if (userProfile != other.userProfile) return false
        if (price != other.price) return false
        if (priceType != other.priceType) return false
        if (negotiable != other.negotiable) return false
        if (transportType != other.transportType) return false
        if (capacity != other.capacity) return false
        if (unit != other.unit) return false
        if (radius != other.radius) return false
        if (stopsAllowed != other.stopsAllowed) return false
        if (comment != other.comment) return false
        if (imageUrl != other.imageUrl) return false
        if(!compareSerialDates(other.serialDates)) return false
        if (weekdays != other.weekdays) return false
        if (!stations.contentEquals(other.stations)) return false

        return true
    }

    // Hashes the same fields equals compares, using content hashes for the arrays, so offers that
    // are equal always get equal hash codes. Each step multiplies the running value by 31 before
    // adding the next field's hash.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (serialNumber?.hashCode() ?: 0)
        result = 31 * result + userProfile.hashCode()
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (priceType?.hashCode() ?: 0)
        result = 31 * result + negotiable.hashCode()
        result = 31 * result + transportType.hashCode()
        result = 31 * result + capacity.hashCode()
        result = 31 * result + unit.hashCode()
        result = 31 * result + radius
        result = 31 * result + stopsAllowed.hashCode()
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (serialDates?.contentHashCode() ?: 0)
        result = 31 * result + (weekdays?.hashCode() ?: 0)
        result = 31 * result + stations.contentHashCode()
        return result
    }

    // Dates, stations, the user profile and the edited image get fresh copies, so changing them on
    // the copy leaves the original unchanged. The weekdays reference and the plain values are
    // passed through as they are.
    fun deepCopy(): OfferDetails{
        val copiedSerialDates: Array<Date>? =
            if(serialDates == null) null else Array(serialDates!!.size){
                serialDates!![it].copyDate()
            }

        val copiedStations = Array(stations.size) { stations[it].deepCopy() }

        return OfferDetails(
            id,
            status,
            serialNumber,

            userProfile.deepCopy(),
            price,
            priceType,
            negotiable,
            transportType,
            capacity,
            unit,
            radius,
            stopsAllowed,
            comment,
            imageUrl,
            copiedSerialDates,
            weekdays,
            copiedStations,

            editedImage?.deepCopy()
        )
    }

    ///MARK: Station chain methods
    val departure: Station? get() = if(stations.isEmpty()) null else stations.first()
    // A single station counts only as the departure, so arrival stays null until there are at
    // least two stations, and then it is the last one.
    val arrival: Station? get() = if(stations.size < 2) null else stations.last()

    ///MARK: Formatted values
    val picassoImageUrl: String? get() = if(imageUrl.isNullOrEmpty()) null else imageUrl
    // On API 24 and above the amount is formatted for the default locale, so 1500.0 may read
    // "1,500" or "1.500". Older versions use Kotlin's own text, which gives "1500.0".
    val amountString: String get() =
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            NumberFormat.getInstance().format(capacity)
        else "${capacity}"

    // The short flag picks the unit's short label instead of the full one.
    fun getUnitString(context: Context, short: Boolean) = if(short) unit.getLabelShort(context) else unit.getLabel(context)

    // Joins the amount and the unit label with a single space, for example "1,500" plus the label.
    fun getAmountWithUnitString(context: Context, shortUnit: Boolean): String{
        val amount = amountString
        return "$amount ${getUnitString(context, shortUnit)}"
    }
    // The radius always has "km" appended and is not converted.
    val radiusString: String get() = "$radius km"

    // A zero price is treated like a missing one and yields an empty string. Otherwise the euro
    // sign is always appended, with locale formatting on API 24 and above.
    val priceString: String get() = if(price == null || price == 0.0) "" else
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            NumberFormat.getInstance().format(price) + " €"
        else "$price €"

    fun getStopsString(context: Context) = if(stopsAllowed) context.getString(StringResIds.yes) else context.getString(StringResIds.no)

    override fun describeContents(): Int {
        return 0
    }

    // Enums are written as their integer ids and the booleans as single bytes. Nullable price and
    // price type go through writeValue so null can be told apart from a number when reading back.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            writeString(id)
            writeInt(status.id)
            writeString(serialNumber)
            writeParcelable(userProfile, flags)
            writeValue(price)
            writeValue(priceType?.id)
            writeByte(if(negotiable) 1 else 0)
            writeInt(transportType.id)
            writeDouble(capacity)
            writeInt(unit.id)
            writeInt(radius)
            writeByte(if(stopsAllowed) 1 else 0)
            writeString(comment)
            writeString(imageUrl)
            writeSerialDates(serialDates)
            writeParcelable(weekdays, flags)
            writeTypedArray(stations, flags)
            writeParcelable(editedImage, flags)
        }
    }

    // Writes a 0 byte for null. Otherwise it writes 1, the date count, and each date's epoch
    // milliseconds, which readSerialDates reads back in that order.
    private fun Parcel.writeSerialDates(serialDates: Array<Date>?){
        if(serialDates == null)
            writeByte(0)
        else {
            writeByte(1)
            writeInt(serialDates.size)
            writeLongArray(serialDates.map { it.time }.toLongArray())
        }
    }
}
