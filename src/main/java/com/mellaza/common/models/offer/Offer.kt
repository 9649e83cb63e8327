/*
 * Offer is a model for an offer. It holds an id, a detail id and the earliest and latest start
 * dates from JSON, plus transient fields that callers fill in later. It formats those dates for
 * display and builds flattened form maps for POST and PUT requests, picking a promotional or
 * standard layout from the letters in the id. It copies itself either by a Parcel round trip or
 * field by field. Gson skips the @Transient fields, but writeToParcel still writes them, so they
 * survive parceling and deepCopy. Each request builder reads detail and returns an empty map when
 * it is null.
 */
package com.mellaza.common.models.offer

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.mellaza.common.models.optionalinformation.OptionalInformation
import com.mellaza.common.models.station.PreparedStation
import com.mellaza.common.models.station.StationInfo
import com.mellaza.R
import com.mellaza.appcontext.ServiceType
import com.mellaza.image.BitmapEncoder
import com.mellaza.image.copyDate
import com.mellaza.image.encodeBase64
import com.mellaza.image.logError
import com.mellaza.image.readDate
import com.mellaza.image.writeDate
import com.mellaza.util2.FormDataMapper
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

data class Offer(
  @SerializedName("id") val id: String,
  @SerializedName("detail_id") val detailId: String,
  @SerializedName("start_min") @get:JvmName("getEarliestDateValue") val earliestDate: Date,
  @SerializedName("start_max") @get:JvmName("getLatestDateValue") val latestDate: Date,
  @Transient var optionalInfos: OptionalInformation? = null,
  @Transient var detail: OfferDetails? = null,
  @Transient var origin: StationInfo? = null,
  @Transient var destination: StationInfo? = null,
  @Transient var preparedSearchStations: List<PreparedStation>? = null,
  @Transient var preparedSearchEarliestDate: Date? = null,
  @Transient var preparedSearchLatestDate: Date? = null
) : Parcelable {

  /**
   * Formats earliestDate as a 24-hour "HH:mm" value in the device's default locale and time zone,
   * so 2:05 pm gives "14:05". It then inserts that value into the offer_time_format string
   * resource.
   */
  fun getEarliestTime(context: Context): String {
    val earliestTime = SimpleDateFormat("HH:mm").format(earliestDate)
    return context.getString(R.string.offer_time_format, earliestTime)
  }

  /**
   * Returns null instead of formatting when preparedSearchEarliestDate has not been set.
   */
  fun getPreparedEarliestTime(context: Context): String? {
    return preparedSearchEarliestDate?.let { date ->
      val earliestTime = SimpleDateFormat("HH:mm").format(date)
      context.getString(R.string.offer_time_format, earliestTime)
    }
  }

  fun getLatestTime(context: Context): String {
    val latestTime = SimpleDateFormat("HH:mm").format(latestDate)
    return context.getString(R.string.offer_time_format, latestTime)
  }

  /**
   * Returns null when preparedSearchLatestDate is unset; otherwise it works like getLatestTime.
   */
  fun getPreparedLatestTime(context: Context): String? {
    return preparedSearchLatestDate?.let { date ->
      val latestTime = SimpleDateFormat("HH:mm").format(date)
      context.getString(R.string.offer_time_format, latestTime)
    }
  }

  /**
   * Gives the day, month and four-digit year separated by dots, in the default time zone.
   */
  fun getEarliestDate(): String = SimpleDateFormat("dd.MM.yyyy").format(earliestDate)

  fun getLatestDate(): String = SimpleDateFormat("dd.MM.yyyy").format(latestDate)

  /**
   * Derived from the id through ServiceType.fromShortCode. The !! throws when the id matches no
   * type, so every request builder throws for such an id, because each one calls
   * category.getName().
   */
  val category: ServiceType
    get() = ServiceType.Companion.fromShortCode(this.id)!!

  /**
   * Example: "A12" and "AB3" both reduce to "A" and are promotional. "B7" reduces to "" and "AA1"
   * to "AA", so neither is. Lowercase letters are not removed, so "Ax" is not promotional.
   */
  val isPromotional: Boolean
    get() = this.getPrefix(this.id) == "A"

  val postApiParams: MutableMap<String?, Any?>
    get() {
      return if (isPromotional) {
        this.getAdvertPostParams()
      } else {
        this.getStandardPostParams()
      }
    }

  val putApiParams: Map<String?, Any?>
    get() {
      return if (isPromotional) {
        this.getAdvertPutParams()
      } else {
        this.getStandardPutParams()
      }
    }

  /**
   * Builds a map only when detail and its weekdays are both set. Unlike the standard builder, it
   * sends weekdays and no stops, price, negotiable, price_type or serial days. Dates are sent as
   * "yyyy-MM-dd HH:mm:ss" in the default time zone.
   */
  private fun getAdvertPostParams(): MutableMap<String?, Any?> {
    val params = HashMap<String?, Any?>()
    detail?.let { offerDetails ->
      if (offerDetails.weekdays != null) {
        val customStationParams = this@Offer.getStationsMap()
        val weekdays = this@Offer.detail!!.weekdays!!.apiParams
        val shortDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN)
        params.apply {
          put("start_min", shortDateFormat.format(earliestDate))
          put("start_max", shortDateFormat.format(latestDate))
          put("category", category.getName())
          put("transport_type", offerDetails.transportType.transportName)
          put("stations", customStationParams)
          put("capacity", offerDetails.capacity)
          put("unit", offerDetails.unit.id)
          put("radius", offerDetails.radius)
          // A null comment is sent as an empty string, so the key is always present.
          put("comment", offerDetails.comment ?: "")
          put("weekdays", weekdays)
          optionalInfos?.let { options ->
            put("options", options.getApiParams())
          }
          // Has three outcomes. With update set, it sends the bitmap as Base64 bytes, or no key if
          // the bitmap is null. Without update, it sends an empty string. With no editedImage, it
          // sends no image key at all.
          offerDetails.editedImage?.let { editedImage ->
            if (editedImage.update) {
              editedImage.bitmap?.let { bitmap ->
                put("image", BitmapEncoder.toBytes(bitmap).encodeBase64())
              }
            } else {
              put("image", "")
            }
          }
        }
        // The map holds nested maps (stations, weekdays, options), and FormDataMapper flattens
        // them before the map is returned.
        return FormDataMapper.Companion.flatten(params)
      }
    }
    // Reached only when detail or its weekdays is null, so the returned map is empty and
    // unflattened.
    return params
  }

  /**
   * Sends the same fields as getAdvertPostParams. weekdays is read before the null check but is
   * only used once detail.weekdays is known to be non-null.
   */
  private fun getAdvertPutParams(): MutableMap<String?, Any?> {
    val params = HashMap<String?, Any?>()
    val weekdays = this@Offer.detail?.weekdays?.apiParams
    detail?.let { offerDetails ->
      if (offerDetails.weekdays != null) {
        val shortDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN)
        params.apply {
          put("category", category.getName())
          put("transport_type", offerDetails.transportType.transportName)
          put("stations", this@Offer.getStationsMap())
          put("start_min", shortDateFormat.format(earliestDate))
          put("start_max", shortDateFormat.format(latestDate))
          put("capacity", offerDetails.capacity)
          put("unit", offerDetails.unit.id)
          put("radius", offerDetails.radius)
          put("comment", offerDetails.comment ?: "")
          put("weekdays", weekdays)
          optionalInfos?.let { options ->
            put("options", options.getApiParams())
          }
          offerDetails.editedImage?.let { editedImage ->
            if (editedImage.update) {
              editedImage.bitmap?.let { bitmap ->
                put("image", BitmapEncoder.toBytes(bitmap).encodeBase64())
              }
            } else {
              put("image", "")
            }
          }
        }
        return FormDataMapper.Companion.flatten(params)
      }
    }
    return params
  }

  /**
   * Returns an empty map when detail is null. A missing price is sent as 0 and a missing priceType
   * as id 1.
   */
  private fun getStandardPostParams(): MutableMap<String?, Any?> {
    val shortDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN)
    val params = HashMap<String?, Any?>()
    val offerDetails = this@Offer.detail ?: return params
    return params.apply {
      val customStationParams = this@Offer.getStationsMap()
      put("start_min", shortDateFormat.format(earliestDate))
      put("start_max", shortDateFormat.format(latestDate))
      put("category", category.getName())
      put("transport_type", offerDetails.transportType.transportName)
      put("stations", customStationParams)
      put("capacity", offerDetails.capacity)
      put("unit", offerDetails.unit.id)
      put("radius", offerDetails.radius)
      put("stops", offerDetails.stopsAllowed)
      put("comment", offerDetails.comment ?: "")
      put("price", offerDetails.price ?: 0)
      put("negotiable", offerDetails.negotiable)
      put("price_type", offerDetails.priceType?.id ?: 1)
      optionalInfos?.let { options ->
        put("options", options.getApiParams())
      }
      // Serial dates are added only here. The PUT builder never sends them.
      if (offerDetails.isSerial) {
        put("serial_days", this@Offer.getSerialDatesMap())
      }
      offerDetails.editedImage?.let { editedImage ->
        if (editedImage.update) {
          editedImage.bitmap?.let { bitmap ->
            put("image", BitmapEncoder.toBytes(bitmap).encodeBase64())
          }
        } else {
          put("image", "")
        }
      }
    }.run { FormDataMapper.Companion.flatten(this) }
  }

  /**
   * Keys are list indexes as strings and values are "yyyy-MM-dd" dates, so two serial dates give
   * the keys "0" and "1". A null serialDates gives an empty map, and a null detail throws.
   */
  private fun getSerialDatesMap(): Map<String, Any> = HashMap<String, Any>().apply {
    SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).also { dateFormat ->
      detail!!.serialDates?.let { serialDates ->
        for (index in 0..serialDates.lastIndex) {
          val serialDate = dateFormat.format(serialDates[index])
          put(index.toString(), serialDate)
        }
      }
    }
  }


  /**
   * Sends the same fields as getStandardPostParams except serial_days.
   */
  private fun getStandardPutParams(): Map<String?, Any?> {
    val shortDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN)
    val params = HashMap<String?, Any?>()
    val offerDetails = this@Offer.detail ?: return params
    return params.apply {
      put("category", category.getName())
      put("transport_type", offerDetails.transportType.transportName)
      put("stations", this@Offer.getStationsMap())
      put("start_min", shortDateFormat.format(earliestDate))
      put("start_max", shortDateFormat.format(latestDate))
      put("capacity", offerDetails.capacity)
      put("unit", offerDetails.unit.id)
      put("radius", offerDetails.radius)
      put("stops", offerDetails.stopsAllowed)
      put("comment", offerDetails.comment ?: "")
      put("price", offerDetails.price ?: 0)
      put("negotiable", offerDetails.negotiable)
      put("price_type", offerDetails.priceType?.id ?: 1)
      optionalInfos?.let { options ->
        put("options", options.getApiParams())
      }
      offerDetails.editedImage?.let { editedImage ->
        if (editedImage.update) {
          editedImage.bitmap?.let { bitmap ->
            put("image", BitmapEncoder.toBytes(bitmap).encodeBase64())
          }
        } else {
          put("image", "")
        }
      }
    }
      .run { FormDataMapper.Companion.flatten(this) }
  }

  // Keys count only the stations that have API params, so they stay consecutive
  private fun getStationsMap(): MutableMap<String?, Any?> {
    return HashMap<String?, Any?>().apply {
      // Counts stations skipped so far. Example: stations with params, without params, with params
      // are at indexes 0, 1 and 2. They map to keys "0" and "2 - 1" = "1".
      var skipIndex = 0
      detail?.let { offerDetail ->
        offerDetail.stations.forEachIndexed { index, station ->
          val params = station.offerApiParam
          if (params != null) {
            put((index - skipIndex).toString(), params)
          } else {
            skipIndex++
          }
        }
      }
    }
  }

  /**
   * Writes this offer into a fresh Parcel and reads it back. Nested parcelables go through their
   * own Parcel code, so the copy does not share those objects. Any failure is logged and rethrown.
   */
  fun deepCopy(): Offer {
    try {
      val p = Parcel.obtain()
      writeToParcel(p, 1)
      // Rewinds to the start, since reading from the write position would hit the end of the data.
      p.setDataPosition(0)
      return Offer.CREATOR.createFromParcel(p)
    } catch (e: Throwable) {
      "Unable to copy".logError(e)
      throw e
    }
  }

  // Removes B-Z and digits; an offer whose id leaves only "A" is promotional
  private fun getPrefix(prefix: String): String = prefix.replace("[B-Z0-9]".toRegex(), "")

  /**
   * Copies each field directly, using each nested object's deepCopy and copyDate for dates, with
   * no Parcel involved.
   */
  fun newDeepCopy(): Offer {
    return Offer(
      id = id,
      detailId = detailId,
      earliestDate = earliestDate.copyDate(),
      latestDate = latestDate.copyDate(),
      optionalInfos = optionalInfos?.deepCopy(),
      detail = detail?.deepCopy(),
      origin = origin?.deepCopy(),
      destination = destination?.deepCopy(),
      preparedSearchStations = preparedSearchStations?.map { it.deepCopy() },
      preparedSearchEarliestDate = preparedSearchEarliestDate?.copyDate(),
      preparedSearchLatestDate = preparedSearchLatestDate?.copyDate()
    )
  }

  /**
   * Must read fields in exactly the order writeToParcel writes them, so a change to one must be
   * mirrored in the other. The !! on the two strings throws if either was written as null.
   */
  constructor(parcel: Parcel) : this(
    id = parcel.readString()!!,
    detailId = parcel.readString()!!,
    earliestDate = Date(parcel.readLong()),
    latestDate = Date(parcel.readLong()),
    optionalInfos = parcel.readParcelable(OptionalInformation::class.java.classLoader),
    detail = parcel.readParcelable(OfferDetails::class.java.classLoader),
    origin = parcel.readParcelable(StationInfo::class.java.classLoader),
    destination = parcel.readParcelable(StationInfo::class.java.classLoader),
    preparedSearchStations = parcel
      .createTypedArray(PreparedStation.CREATOR)
      ?.toList(),
    preparedSearchEarliestDate = parcel.readDate(),
    preparedSearchLatestDate = parcel.readDate()
  )

  /**
   * Writes the dates as epoch milliseconds, followed by the four parcelables, the station array
   * and the two nullable prepared dates.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel?.writeString(id)
    parcel?.writeString(detailId)
    parcel?.writeLong(earliestDate.time)
    parcel?.writeLong(latestDate.time)
    parcel?.writeParcelable(optionalInfos, flags)
    parcel?.writeParcelable(detail, flags)
    parcel?.writeParcelable(origin, flags)
    parcel?.writeParcelable(destination, flags)
    // A null list is written as a null array and read back as null through
    // createTypedArray(...)?.toList().
    parcel?.writeTypedArray(preparedSearchStations?.toTypedArray(), flags)
    parcel?.writeDate(preparedSearchEarliestDate)
    parcel?.writeDate(preparedSearchLatestDate)
  }

  override fun describeContents(): Int = 0

  /**
   * Android locates this companion as the Parcelable CREATOR. deepCopy uses it too, and
   * createFromParcel delegates to the Parcel constructor.
   */
  companion object CREATOR : Parcelable.Creator<Offer> {
    override fun createFromParcel(parcel: Parcel): Offer = Offer(parcel)

    override fun newArray(size: Int): Array<Offer?> = arrayOfNulls(size)
  }
}
