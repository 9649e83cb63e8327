/*
 * Holds the editable state of an offer form as observable LiveData fields and turns that state
 * into an Offer. Values start from defaults in init, can be loaded from an existing offer with
 * populateFromOffer, are changed through the setters and are cleared with reset. When the observed
 * lifecycle reaches ON_CREATE, it loads the option template for the chosen category and transport
 * type, and in edit mode merges that template into the options already present. createOffer reads
 * the current values, builds the details and the stations in route order, and returns a Deferred
 * that is already resolved; fetchOfferByUserId, fetchDummyOffer and getOfferForProfile all go
 * through it. The picked days and the time-of-day range are stored separately, and the date and
 * time setters combine them into one range.
 */
package com.mellaza.modes.offer

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.mellaza.ServiceLocator
import com.mellaza.appcontext.ServiceType
import com.mellaza.common.models.ImageUpdateWrapper
import com.mellaza.common.models.TransportType
import com.mellaza.common.models.UnitEnum
import com.mellaza.common.models.offer.Offer
import com.mellaza.common.models.offer.OfferDetails
import com.mellaza.common.models.offer.OfferPriceType
import com.mellaza.common.models.offer.OfferStatus
import com.mellaza.common.models.offer.OfferTimeModel
import com.mellaza.common.models.offer.Weekday
import com.mellaza.common.models.offer.Weekdays
import com.mellaza.common.models.optionalinformation.OptionalBlock
import com.mellaza.common.models.optionalinformation.OptionalInformation
import com.mellaza.common.models.optionalinformation.OptionalOption
import com.mellaza.common.models.optionalinformation.OptionalSection
import com.mellaza.common.models.optionalinformation.OptionalValue
import com.mellaza.common.models.station.Station
import com.mellaza.common.models.station.waypoint.WayPoint
import com.mellaza.common.models.station.waypoint.WaypointSelectionModel
import com.mellaza.common.models.user.UserProfile
import com.mellaza.appcontext.time.getStandardCapOfferArrivalTime
import com.mellaza.appcontext.time.getStandardCapOfferDepartureTime
import com.mellaza.image.minutesOfDay
import com.mellaza.listeners.ErrorListener
import com.mellaza.listeners.RefreshableLiveData
import com.mellaza.util2.CategoryTransports
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.ui.alwaysUi
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import java.util.Calendar
import java.util.Date

class OfferViewModel : ViewModel(), LifecycleObserver {

    /**
     * Receives the exception when the option template fetch fails; if it is null, the failure is
     * dropped.
     */
    private var errorHandler: ErrorListener? = null

    /**
     * Read by fetchOptionalInfo to decide whether to fetch and whether to merge; only setEditMode
     * changes it, and reset leaves it as it is.
     */
    private var editMode: Boolean = false
    /**
     * The offer loaded by populateFromOffer; createOffer takes the category id, detail id, serial
     * number and image URL from it when it is present.
     */
    private var offer: Offer? = null
    /**
     * True only while fetchOptionalInfo is waiting for the repository.
     */
    private val progress = ObservableBoolean()

    /**
     * init never sets category, promotional or transportType, so they stay null until a setter or
     * populateFromOffer fills them, and reset nulls them again.
     */
    private val category = RefreshableLiveData<ServiceType>()
    private val promotional = RefreshableLiveData<Boolean>()
    private val waypoints = RefreshableLiveData<WaypointSelectionModel>()
    private val radius = RefreshableLiveData<Int>()
    private val stopsAllowed = RefreshableLiveData<Boolean>()
    private val serial = RefreshableLiveData<Boolean>()
    /**
     * earliestDate and latestDate hold the picked days, while timeRange holds the day and time
     * together; createOffer reads only timeRange.
     */
    private val earliestDate = RefreshableLiveData<Date>()
    private val latestDate = RefreshableLiveData<Date>()
    private val serialDates = RefreshableLiveData<List<Date>>()
    private val timeRange = RefreshableLiveData<OfferTimeModel>()
    private val weekdays = RefreshableLiveData<Weekdays>()
    private val transportType = RefreshableLiveData<TransportType>()
    private val optionalInfo = RefreshableLiveData<OptionalInformation>()
    private val unit = RefreshableLiveData<UnitEnum>()
    private val priceType = RefreshableLiveData<OfferPriceType>()
    private val negotiable = RefreshableLiveData<Boolean>()
    private val capacity = RefreshableLiveData<Double>()
    private val price = RefreshableLiveData<Double>()
    private val comment = RefreshableLiveData<String>()
    private val image = RefreshableLiveData<ImageUpdateWrapper?>()

    init {
        waypoints.value = WaypointSelectionModel()
        radius.value = 0
        stopsAllowed.value = false
        serial.value = false
        earliestDate.value = defaultEarliestTime()
        latestDate.value = defaultLatestTime()
        serialDates.value = listOf<Date>()
        timeRange.value = OfferTimeModel(defaultEarliestTime(), defaultLatestTime())
        weekdays.value = Weekdays.getNothingChosen()
        optionalInfo.value = OptionalInformation(emptyArray())
        unit.value = UnitEnum.NO_INFO
        priceType.value = OfferPriceType.OVERALL
        negotiable.value = false
        capacity.value = 0.0
        price.value = 0.0
        comment.value = ""
        image.value = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fetchOptionalInfo()
    }

    // Loads the option template unless options are already present outside edit mode
    private fun fetchOptionalInfo() {
        // category and transportType are read with !!, so they must be set before ON_CREATE or
        // this throws a NullPointerException.
        if (isEditMode() || optionalInfo.value!!.isEmpty()) {
            progress.set(true)
            ServiceLocator.Companion.offerRepository.getOfferOptionsByTransport(category.value!!, transportType.value!!)
                    .promise.successUi { info: OptionalInformation ->
                optionalInfo.setValue(when (isEditMode()) {
                    // In edit mode, the options already held (for example, from populateFromOffer)
                    // are merged with the fresh template; outside edit mode the template replaces
                    // them.
                    true -> if (getOptionalInfo().value != null) getOptionalInfo().value!!.mergeWithTemplate(info) else info
                    else -> info
                })
            }.failUi { e: Exception ->
                errorHandler?.onError(e)
            }.alwaysUi {
                // Runs after either success or failure, so the progress flag is cleared on both
                // paths.
                progress.set(false)
            }
        }
    }

    /**
     * Requires promotional, serial, category, negotiable, transportType, capacity, unit, radius,
     * stopsAllowed, comment, serialDates, weekdays, waypoints and timeRange to be non-null,
     * because each is read with !!; a missing value throws before anything is resolved.
     */
    internal fun createOffer(user: UserProfile): Deferred<Offer, Exception> {
        // The Deferred is resolved synchronously before it is returned, so callers receive a
        // promise that has already succeeded.
        val result = deferred<Offer, Exception>()

        val promotionalValue = promotional.value!!
        val serialToggle = serial.value!!
        val category = this.category.value!!
        // With no loaded offer, or a loaded offer without a detail id, the fixed id
        // "TemplateOffer" is used.
        val offerId = if (offer?.detailId != null) offer!!.detailId else "TemplateOffer"
        val status = OfferStatus.ACTIVE
        // An existing serial number wins; otherwise, a serial offer gets "TemplateSerial" and a
        // single offer gets null.
        val offerNumber = if (offer?.detail?.serialNumber != null) offer!!.detail!!.serialNumber else if (serialToggle) "TemplateSerial" else null
        val price = this.price.value
        val priceType = this.priceType.value
        // The stored flag is the inverse of the detail's negotiable field; populateFromOffer
        // inverts it on load too, so a load followed by a save keeps the original value.
        val negotiable = !this.negotiable.value!!
        val transportType = this.transportType.value!!
        val capacity = this.capacity.value!!
        val unit = this.unit.value!!
        val radius = this.radius.value!!
        val stopsAllowed = this.stopsAllowed.value!!
        val comment = this.comment.value!!
        val serialDates = this.serialDates.value!!.toTypedArray()
        val weekdays = this.weekdays.value!!
        val waypointModel = waypoints.value!!
        // Stations are ordered as departure, then each additional waypoint in list order, then
        // arrival; with two additional waypoints this yields four stations.
        val stations = mutableListOf<Station>().run {
            add(Station.templateWithWaypoint(waypointModel.departureWayPoint))
            waypointModel.additionalWaypoints.forEach {
                add(Station.templateWithWaypoint(it))
            }
            add(Station.templateWithWaypoint(waypointModel.arrivalWayPoint))
            toTypedArray()
        }
        val image = this.image.value
        // The detail carries both the URL of the image already saved on the loaded offer and the
        // pending image wrapper from the image field.
        val existingImage = offer?.detail?.imageUrl

        val detail = OfferDetails(offerId, status, offerNumber, user, price, priceType, negotiable, transportType, capacity, unit, radius, stopsAllowed, comment, existingImage, serialDates, weekdays, stations, image)

        // promotional offers prefix the category code with "A"
        val category_id = offer?.id
                ?: if (promotionalValue) "A" + category.shortCode
                else category.shortCode

        val earliestDate = timeRange.value!!.earliestTime
        val latestDate = timeRange.value!!.latestTime
        // Options are kept only when CategoryTransports supports this category and transport pair;
        // otherwise, an empty OptionalInformation is sent.
        val optionalInformation = if (CategoryTransports.Companion.supportsCategory(category, transportType)) {
            optionalInfo.value!!
        } else {
            OptionalInformation(arrayOf())
        }
        result.resolve(Offer(category_id, offerId, earliestDate, latestDate, optionalInformation, detail, null, null))

        return result
    }

    /**
     * Applies the standard departure-time extension to a calendar set to now; defaultLatestTime
     * does the same with the arrival-time extension.
     */
    private fun defaultEarliestTime(): Date {
        val calendar = Calendar.getInstance().apply {
            time = Date()
        }

        return calendar.getStandardCapOfferDepartureTime().time
    }

    private fun defaultLatestTime(): Date {
        val calendar = Calendar.getInstance().apply {
            time = Date()
        }

        return calendar.getStandardCapOfferArrivalTime().time
    }

    /**
     * If the user lookup fails, the offer is built for UserProfile.dummy instead. In both cases
     * the built offer is passed to an OfferResolver created around result.
     */
    fun fetchOfferByUserId(userId: String): Deferred<Offer, Exception> {
        val result = deferred<Offer, Exception>()
        ServiceLocator.Companion.userRepository.getUser(userId).promise.successUi { user: UserProfile ->
            createOffer(user).promise.success(OfferResolver(result))
        }.failUi {
            fetchDummyOffer().promise.success(OfferResolver(result))
        }

        return result
    }

    fun getTimeRange(): RefreshableLiveData<OfferTimeModel> {
        return timeRange
    }

    /**
     * Searches sections, then blocks, then options in order and returns the label of the first
     * option with a matching id; it returns null when nothing matches or no options are loaded.
     */
    fun getOptionLabel(optionId: Int): String? {
        if (optionalInfo.value == null) {
            return null
        } else {
            optionalInfo.value!!.sections.forEach { section ->
                section.blocks.forEach { block ->
                    block.options.forEach { option ->
                        if (option.id == optionId) {
                            return option.label
                        }
                    }
                }
            }
        }
        return null
    }

    fun getErrorHandler(): ErrorListener? {
        return errorHandler
    }

    fun getOptionalInfo(): RefreshableLiveData<OptionalInformation> {
        return optionalInfo
    }

    /**
     * Collects the options of every block with this id in any section, so duplicate block ids add
     * their options together.
     */
    fun getOptionsById(id: Int): List<OptionalOption> {
        val filteredOptions = mutableListOf<OptionalOption>()

        if (optionalInfo.value == null) {
            return filteredOptions
        }
        optionalInfo.value!!.sections.forEach { section: OptionalSection ->
            section.blocks.forEach { block: OptionalBlock ->
                if (block.id == id) {
                    filteredOptions.addAll(block.options)
                }
            }
        }
        return filteredOptions
    }

    /**
     * Adds the values of every option with this id in every block, in traversal order; the list is
     * empty when nothing matches.
     */
    fun getOptionValuesById(id: Int): List<OptionalValue> {
        val optionValues = mutableListOf<OptionalValue>()

        if (optionalInfo.value == null) {
            return optionValues
        }
        optionalInfo.value!!.sections.forEach { section: OptionalSection ->
            section.blocks.forEach { block: OptionalBlock ->
                block.options.forEach { option: OptionalOption ->
                    if (option.id == id) {
                        optionValues.addAll(option.optionValues)
                    }
                }
            }
        }

        return optionValues
    }

    fun getPrice(): RefreshableLiveData<Double> {
        return price
    }

    fun getPriceType(): RefreshableLiveData<OfferPriceType> {
        return priceType
    }

    fun getRadius(): RefreshableLiveData<Int> {
        return radius
    }

    fun getSerialDates(): RefreshableLiveData<List<Date>> {
        return serialDates
    }

    fun getTransportType(): RefreshableLiveData<TransportType> {
        return transportType
    }

    fun getUnit(): RefreshableLiveData<UnitEnum> {
        return unit
    }

    fun getWaypoints(): RefreshableLiveData<WaypointSelectionModel> {
        return waypoints
    }

    fun getWeekdays(): RefreshableLiveData<Weekdays> {
        return weekdays
    }

    /**
     * A null detail leaves serial, negotiable, transportType, stopsAllowed and comment null, so
     * createOffer throws until those are set again.
     */
    fun populateFromOffer(offer: Offer) {
        this.offer = offer

        this.promotional.value = offer.isPromotional
        this.serial.value = offer.detail?.isSerial
        this.price.value = offer.detail?.price ?: 0.0
        this.priceType.value = offer.detail?.priceType ?: OfferPriceType.OVERALL
        this.negotiable.value = offer.detail?.let { !it.negotiable }

        this.transportType.value = offer.detail?.transportType
        this.capacity.value = offer.detail?.capacity ?: 0.0
        this.unit.value = offer.detail?.unit ?: UnitEnum.NO_INFO
        this.radius.value = offer.detail?.radius ?: 0
        this.stopsAllowed.value = offer.detail?.stopsAllowed
        this.comment.value = offer.detail?.comment
        this.serialDates.value = offer.detail?.serialDates?.toList() ?: listOf()
        this.weekdays.value = offer.detail?.weekdays ?: Weekdays.getNothingChosen()
        val offerTimeModel = OfferTimeModel(offer.earliestDate, offer.latestDate)
        this.earliestDate.value = offer.earliestDate
        this.latestDate.value = offer.latestDate
        this.timeRange.value = offerTimeModel
        // The loaded options are stored here so that a later fetchOptionalInfo in edit mode merges
        // the template into them.
        this.optionalInfo.value = offer.optionalInfos ?: OptionalInformation(arrayOf<OptionalSection>())

        // A fresh model is filled and then assigned, so a loaded offer never keeps waypoints from
        // an earlier form state.
        val waypointSelectionModel = WaypointSelectionModel()

        offer.detail?.stations?.let { stations ->
            if (stations.isNotEmpty()) {
                waypointSelectionModel.departureWayPoint = stations.first().wayPoint
            }
            // With one station, only the departure is set; with four stations, index 0 is the
            // departure, index 3 is the arrival, and indexes 1 and 2 become the additional
            // waypoints.
            if (stations.size > 1) {
                waypointSelectionModel.arrivalWayPoint = stations.last().wayPoint
                val allowedPoints: MutableList<WayPoint?> = arrayListOf()
                for (i in 1 until stations.size - 1) {
                    allowedPoints.add(stations[i].wayPoint)
                }
                waypointSelectionModel.additionalWaypoints = allowedPoints
            }
        }

        waypoints.value = waypointSelectionModel
        category.value = offer.category
        image.value = offer.detail?.editedImage
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    fun isNegotiableAllowed(): RefreshableLiveData<Boolean> {
        return negotiable
    }

    fun getProgress(): ObservableBoolean {
        return progress
    }

    fun getPromotional(): RefreshableLiveData<Boolean> {
        return promotional
    }

    fun getSerial(): RefreshableLiveData<Boolean> {
        return serial
    }

    /**
     * Restores the init defaults and also nulls category, promotional and transportType; the
     * loaded offer and the edit-mode flag are kept.
     */
    fun reset() {
        this.category.value = null
        this.promotional.value = null
        this.waypoints.value = WaypointSelectionModel()
        this.radius.value = 0
        this.stopsAllowed.value = false
        this.serial.value = false
        this.earliestDate.value = defaultEarliestTime()
        this.latestDate.value = defaultLatestTime()
        this.serialDates.value = listOf<Date>()
        this.timeRange.value = OfferTimeModel(defaultEarliestTime(), defaultLatestTime())
        this.weekdays.value = Weekdays.getNothingChosen()
        this.transportType.value = null
        this.optionalInfo.value = OptionalInformation(emptyArray())
        this.unit.value = UnitEnum.NO_INFO
        this.priceType.value = OfferPriceType.OVERALL
        this.negotiable.value = false
        this.capacity.value = 0.0
        this.price.value = 0.0
        this.comment.value = ""
        this.image.value = null
    }

    fun clearWaypoints() {
        // Clears only the additional waypoints and keeps departure and arrival. The same model
        // object is changed in place, and no new value is assigned to waypoints.
        waypoints.value?.additionalWaypoints = mutableListOf()
    }

    fun setStopsAllowed(stopsAllowed: Boolean) {
        this.stopsAllowed.value = stopsAllowed
    }

    fun setCapacity(capacity: Double) {
        this.capacity.value = capacity
    }

    fun setCategory(category: ServiceType) {
        this.category.value = category
        // Every category change overwrites the unit with that category's default, so a custom unit
        // must be set after the category.
        this.unit.value = UnitEnum.Companion.getDefaultUnitForCategory(category)
    }

    /**
     * Keeps the time of day from the current range start and moves it onto the newly picked day;
     * the range end is left unchanged.
     */
    fun setEarliestDate(date: Date) {

        this.earliestDate.value = date

        val first = Calendar.getInstance().apply {
            time = earliestDate.value!!
        }

        val second = Calendar.getInstance().apply {
            time = timeRange.value!!.earliestTime
        }

        // The hour is zeroed and the whole time of day is written into MINUTE; a default lenient
        // Calendar rolls the excess into hours, so 510 becomes 08:30.
        first.set(Calendar.HOUR_OF_DAY, 0)
        first.set(Calendar.MINUTE, second.minutesOfDay())
        first.set(Calendar.SECOND, 0)

        this.timeRange.value = OfferTimeModel(first.time, timeRange.value!!.latestTime)
    }

    fun setEditMode(edit: Boolean) {
        this.editMode = edit
    }

    fun setNegotiable(negotiable: Boolean) {
        this.negotiable.value = negotiable
    }

    fun setSerial(serial: Boolean) {
        this.serial.value = serial
    }

    /**
     * Mirrors setEarliestDate for the range end: it takes the picked day and the time of day of
     * the current latestTime, and leaves earliestTime unchanged.
     */
    fun setLatestDate(date: Date) {
        latestDate.value = date

        val pickedLatest = Calendar.getInstance().apply {
            time = latestDate.value!!
        }

        val second = Calendar.getInstance().apply {
            time = timeRange.value!!.latestTime
        }

        pickedLatest.set(Calendar.HOUR_OF_DAY, 0)
        pickedLatest.set(Calendar.MINUTE, second.minutesOfDay())
        pickedLatest.set(Calendar.SECOND, 0)

        timeRange.value = OfferTimeModel(timeRange.value!!.earliestTime, pickedLatest.time)
    }

    fun getComment(): RefreshableLiveData<String> {
        return comment
    }

    fun setComment(comment: String) {
        this.comment.value = comment
    }

    fun setImage(image: ImageUpdateWrapper) {
        this.image.value = image
    }

    fun setErrorHandler(errorHandler: ErrorListener?) {
        this.errorHandler = errorHandler
    }

    fun setPrice(price: Double) {
        this.price.value = price
    }

    fun setPriceType(priceType: OfferPriceType) {
        this.priceType.value = priceType
    }

    fun setPromotional(promotional: Boolean) {
        this.promotional.value = promotional
    }

    fun setRadius(radius: Int) {
        this.radius.value = radius
    }

    fun getStopsAllowed(): RefreshableLiveData<Boolean> {
        return stopsAllowed
    }

    fun setSerialDates(serialDates: List<Date>) {
        this.serialDates.value = serialDates
    }

    /**
     * Returns the label of the first block with this id in section order, or null when nothing
     * matches or no options are loaded.
     */
    fun getBlockLabel(blockId: Int): String? {
        if (optionalInfo.value == null) {
            return null
        } else {
            optionalInfo.value!!.sections.forEach { section ->
                section.blocks.forEach { block ->
                    if (block.id == blockId) {
                        return block.label
                    }
                }
            }
        }
        return null
    }

    /**
     * from and to are minutes after midnight, placed on the earliest and latest picked days; from
     * = 480 and to = 1020 give 08:00 on the first day and 17:00 on the last, and the order of the
     * two is not checked.
     */
    fun setTimeRange(from: Int, to: Int) {
        val start = Calendar.getInstance().apply {
            time = earliestDate.value!!
        }
        start.set(Calendar.HOUR_OF_DAY, 0)
        start.set(Calendar.MINUTE, from)
        start.set(Calendar.SECOND, 0)

        val end = Calendar.getInstance().apply {
            time = latestDate.value!!
        }
        end.set(Calendar.HOUR_OF_DAY, 0)
        end.set(Calendar.MINUTE, to)
        end.set(Calendar.SECOND, 0)

        timeRange.value = OfferTimeModel(start.time, end.time)
    }

    fun getCapacity(): RefreshableLiveData<Double> {
        return capacity
    }

    fun setTransportType(transportType: TransportType) {
        this.transportType.value = transportType
    }

    fun setUnit(unit: UnitEnum) {
        this.unit.value = unit
    }

    /**
     * The Weekdays object held by the LiveData is changed in place instead of being replaced, and
     * refresh is then called on the LiveData; weekdays must be non-null.
     */
    fun toggleWeekday(weekday: Weekday) {
        when (weekday) {
            Weekday.MONDAY -> weekdays.value!!.monday = !weekdays.value!!.monday
            Weekday.TUESDAY -> weekdays.value!!.tuesday = !weekdays.value!!.tuesday
            Weekday.WEDNESDAY -> weekdays.value!!.wednesday = !weekdays.value!!.wednesday
            Weekday.THURSDAY -> weekdays.value!!.thursday = !weekdays.value!!.thursday
            Weekday.FRIDAY -> weekdays.value!!.friday = !weekdays.value!!.friday
            Weekday.SATURDAY -> weekdays.value!!.saturday = !weekdays.value!!.saturday
            Weekday.SUNDAY -> weekdays.value!!.sunday = !weekdays.value!!.sunday
        }

        weekdays.refresh()
    }

    fun getCategory(): RefreshableLiveData<ServiceType> {
        return category
    }

    fun getEarliestDate(): RefreshableLiveData<Date> {
        return earliestDate
    }

    fun getOffer(): Offer? {
        return offer
    }

    /**
     * Returns the same flag as isEditMode.
     */
    fun getEditMode(): Boolean {
        return editMode
    }

    fun getLatestDate(): RefreshableLiveData<Date> {
        return latestDate
    }

    fun getImage(): RefreshableLiveData<ImageUpdateWrapper?> {
        return image
    }

    /**
     * Builds an offer owned by UserProfile.dummy, with the same preconditions and the same
     * already-resolved result as createOffer.
     */
    fun fetchDummyOffer(): Deferred<Offer, Exception> {
        return createOffer(UserProfile.dummy)
    }

    /**
     * Only delegates to createOffer, so the returned Deferred has already succeeded or the call
     * throws on a missing field.
     */
    fun getOfferForProfile(userProfile: UserProfile): Deferred<Offer, Exception> {
        return createOffer(userProfile)
    }
}
