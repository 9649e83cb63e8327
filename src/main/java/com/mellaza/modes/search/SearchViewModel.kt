/*
 * Keeps the state of an offer search screen: a SearchModel query, LiveData copies of some of its
 * fields, the offer filter and sort order, the fetched offers and the map data (borders, route,
 * camera). Setters write each new value into both the copy and the model, and then either ask the
 * repository again through reloadOffers or re-filter and re-sort the held offers locally through
 * scheduleSearch. fetchOffers stores a repository result in searchResult, and buildResults turns
 * it into two OfferSection lists for the results LiveData. Map work in loadMapLocations runs only
 * while visible is true and updatesPaused is false, and both flags are set from outside.
 */
package com.mellaza.modes.search

import android.location.Location
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.mellaza.ClickApplication
import com.mellaza.R
import com.mellaza.ServiceLocator
import com.mellaza.appcontext.LoadState
import com.mellaza.appcontext.OfferFilter
import com.mellaza.appcontext.ServiceType
import com.mellaza.appcontext.SortOrder
import com.mellaza.util2.CoordinateUtils
import com.mellaza.listeners.RefreshableLiveData
import com.mellaza.image.addMinutes
import com.mellaza.image.logError
import com.mellaza.common.models.Border
import com.mellaza.common.models.Location2D
import com.mellaza.common.models.ProgressModel
import com.mellaza.common.models.TransportType
import com.mellaza.common.models.offer.Offer
import com.mellaza.common.models.offer.OfferSearchWrapper
import com.mellaza.common.models.search.SearchModel
import com.mellaza.common.models.search.SearchRange
import com.mellaza.common.models.station.PreparedStation
import com.mellaza.common.models.station.PreparedStationType
import com.mellaza.common.models.station.Station
import com.mellaza.common.models.station.waypoint.Country
import com.mellaza.common.models.station.waypoint.WayPoint
import com.mellaza.extensions.wayPointBorders
import com.mellaza.extensions.wayPointLocation
import com.mellaza.modes.search.fragments.result.OfferSection
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.google.maps.model.DirectionsResult
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.all
import nl.komponents.kovenant.task
import nl.komponents.kovenant.then
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicReference

/**
 * As a LifecycleObserver, onCreate fetches directions and reloads offers, and onResume fits the
 * camera again.
 */
class SearchViewModel(private val app: ClickApplication) : ViewModel(), LifecycleObserver {

    /**
     * Set to LOADING when fetchOffers starts, and to FAIL when there is no model or the repository
     * call fails.
     */
    val progress = RefreshableLiveData<ProgressModel<Exception>>()

    /**
     * The query sent to the repositories; the five LiveData below copy its fields, and
     * bindSearchModel and the setters assign both sides together.
     */
    val searchModel = RefreshableLiveData<SearchModel>()
    val departureWayPoint = RefreshableLiveData<WayPoint>()
    val arrivalWayPoint = RefreshableLiveData<WayPoint>()
    val date = RefreshableLiveData<Date>()
    val toleranceDays = RefreshableLiveData<Int>()
    val category = RefreshableLiveData<ServiceType>()

    /**
     * Set by fetchOffers; buildResults filters and sorts its offers into the first section, while
     * additionalOffers goes into the second section as it is.
     */
    val searchResult = RefreshableLiveData<OfferSearchWrapper>()
    val additionalOffers = RefreshableLiveData<OfferSearchWrapper>()

    /**
     * Always holds two sections, direct results at index 0 and additional results at index 1.
     */
    val results = RefreshableLiveData<List<OfferSection>>()

    val sortOrder = RefreshableLiveData<SortOrder>()
    val offerFilter = RefreshableLiveData<OfferFilter>()

    val routePoints = RefreshableLiveData<List<LatLng>>()

    val departureBorders = RefreshableLiveData<Array<Border>>()
    val arrivalBorders = RefreshableLiveData<Array<Border>>()

    val cameraUpdate = RefreshableLiveData<CameraUpdate>()

    /**
     * While this is null, scheduleSearch builds the results on the calling thread instead.
     */
    private val executor: ExecutorService? = Executors.newSingleThreadExecutor()
    /**
     * The build that was submitted last; it is cancelled with interruption before the next one is
     * submitted.
     */
    private var searchTask: Future<*>? = null

    var visible: Boolean = false
    var updatesPaused: Boolean = false

    /**
     * Filled by setLocale and handed to GeoCodeByCountryName by resolveCountry; while it is null,
     * resolveCountry does nothing.
     */
    private val locale = RefreshableLiveData<String>()

    /**
     * The order matters: initOfferFilter reads searchModel.value!! date and category, so the model
     * must already be set, and bindSearchModel then fills the copies that buildResults reads
     * (date.value!!).
     */
    init {
        searchModel.value = SearchModel.defaultSearchModel()
        sortOrder.value = SortOrder.RELEVANCE
        initOfferFilter()
        bindSearchModel(searchModel.value!!)
    }

    /**
     * The borders are cleared before the lookup, so stale borders vanish even when there is no
     * departure waypoint or the lookup fails.
     */
    private fun loadDepartureBorders() {
        departureBorders.value = arrayOf()
        searchModel.value?.departureWayPoint?.let { wayPoint ->
            wayPointBorders(wayPoint).promise successUi {
                departureBorders.value = it
            } failUi { }
        }
    }

    /**
     * Both cities are required; if either is missing the route is cleared, and a failed request
     * keeps the previous route.
     */
    private fun fetchDirections() {
        searchModel.value?.let { model ->
            if (model.departureCity == null || model.arrivalCity == null) {
                applyRoute(null)
                return
            }
            ServiceLocator.Companion.directionsRepository.getDirections(model.departureCity!!.location, model.arrivalCity!!.location, arrayOf()).promise successUi { directionsResult ->
                applyRoute(directionsResult)
            } failUi { }
        }
    }

    internal fun reloadOffers() {
        searchModel.value?.let { model ->
            val category = model.category
            // The model and the category read at this moment go to OfferSearchResultHandler; no
            // failure handler is attached here.
            ServiceLocator.Companion.offerRepository.searchOffers(model).promise successUi OfferSearchResultHandler(model, category, this)
        }
    }

    /**
     * Reads offerFilter, sortOrder and date with !!, all of which init sets. With the default
     * false (as scheduleSearch calls it), stations are not attached. Example: 7 offers that pass
     * to 5 after filtering and 2 additional offers give titles ending in "(5)" and "(2)".
     */
    internal fun buildResults(attachStations: Boolean = false): List<OfferSection> {
        val resultList = mutableListOf<OfferSection>()

        if (attachStations) {
            attachStations()
        }

        // With no searchResult yet, the first section is built from an empty array.
        val offers = searchResult.value?.let { offerFilter.value!!.filterOffers(it.offers) } ?: arrayOf()
        val displayOffers: List<Offer> = sortOrder.value!!.sortOffers(app.applicationContext, offers, date.value!!).toList()
        val additionalOffers: List<Offer> = this.additionalOffers.value?.offers?.toList() ?: mutableListOf()

        val relevantTitle = "${app.resources.getString(R.string.directResults)} (${displayOffers.size})"
        val additionalTitle = "${app.resources.getString(R.string.additionalResults)} (${additionalOffers.size})"

        resultList.add(0, OfferSection(relevantTitle, displayOffers))
        resultList.add(1, OfferSection(additionalTitle, additionalOffers))
        return resultList
    }

    internal fun scheduleSearch() {
        executor?.let { executor ->
            this.searchTask?.cancel(true)
            // The build runs on the single executor thread, so at most one build runs at a time.
            this.searchTask = executor.submit(Runnable {
                val buildResults = buildResults()
                // The build is done on the executor thread, so the assignment to results is posted
                // to the main looper.
                Handler(Looper.getMainLooper()).post {
                    this.results.value = buildResults
                }
            })
        } ?: run {
            this.results.value = buildResults()
        }
    }

    /* Promises */

    private fun resolveCountry() {
        // Passed into GeoCodeByCountryName and not read again here.
        val country = AtomicReference<Country?>()
        this.locale.value?.let { value ->
            task(body = CountriesProvider) then GeoCodeByCountryName(value, country) successUi { result ->
                if (result == null) {
                    return@successUi
                }
                this@SearchViewModel.searchModel.value?.apply {
                    this.countryPosition = result.toLocation2D()
                }
                // The new countryPosition is only used by loadMapLocations when there are no
                // waypoints and no user location.
                this.loadMapLocations()
                this.reloadOffers()
            }
        }
    }

    /**
     * centerAndZoom runs on all locations first; for exactly one location, its result is replaced
     * by getCenterDistance with btwDistance.
     */
    internal fun fitCameraToLocations(locations: List<Location2D>, btwDistance: Int) {

        var cameraData: Pair<Int, Location2D> = CoordinateUtils.centerAndZoom(locations.toTypedArray())

        if (locations.size == 1) {
            cameraData = CoordinateUtils.getCenterDistance(locations.first(), btwDistance)
        }
        val target = LatLng(cameraData.second.latitude, cameraData.second.longitude)
        // The zoom is lowered by one step and kept at zero or above, e.g. 12 gives 11 and 0 stays
        // 0.
        val zoomCorrect: Float = Math.max(0f, cameraData.first - 1f)

        cameraUpdate.value = CameraUpdateFactory.newLatLngZoom(target, zoomCorrect)
    }

    /**
     * Only the first route's overview polyline is decoded; a null result or a result with no
     * routes clears the line.
     */
    internal fun applyRoute(directionsResult: DirectionsResult?) {
        this.routePoints.value =
                if (directionsResult == null || directionsResult.routes.isEmpty()) {
                    emptyList()
                } else {
                    PolyUtil.decode(directionsResult.routes.first().overviewPolyline.encodedPath)
                }
    }

    /**
     * Builds a filter for the whole model day, using the model's category.
     */
    private fun initOfferFilter() {

        val earliestCalendar = Calendar.getInstance()
        earliestCalendar.time = searchModel.value!!.date
        earliestCalendar.set(Calendar.HOUR_OF_DAY, 0)
        earliestCalendar.set(Calendar.MINUTE, 0)
        earliestCalendar.set(Calendar.SECOND, 0)

        val latestCalendar = Calendar.getInstance()
        latestCalendar.time = searchModel.value!!.date
        latestCalendar.set(Calendar.HOUR_OF_DAY, 0)
        // 1410 minutes past hour 0 rolls over, on a lenient Calendar, to 23:30 of the same day,
        // which is the latest time.
        latestCalendar.set(Calendar.MINUTE, 23 * 60 + 30)
        latestCalendar.set(Calendar.SECOND, 0)

        offerFilter.value =
                OfferFilter(
                        this.searchModel.value!!.category,
                        earliestCalendar.getTime(),
                        latestCalendar.getTime(),
                        250,
                        250
                )
    }

    /**
     * Copies the model fields into their LiveData copies without changing the model itself.
     */
    private fun bindSearchModel(model: SearchModel) {
        this.departureWayPoint.value = model.departureWayPoint
        this.arrivalWayPoint.value = model.arrivalWayPoint
        this.date.value = model.date
        this.toleranceDays.value = model.toleranceDays
        this.category.value = model.category
    }

    /*
        Enhances Offers with prepared stations: these stations are merged with
        searched arrivals and departures. Note that the trip may start/end not at the
        specific Station, but in nearby area, which is represented as WayPoint.
     */
    private fun attachStations() {
        // Each kept offer gets a list ordered as: optional origin WAYPOINT, DEPARTURE, ARRIVAL,
        // optional destination WAYPOINT.
        searchResult.value?.let {
            if (searchModel.value == null)
                return
            val departure = searchModel.value!!.departureWayPoint
            val arrival = searchModel.value!!.arrivalWayPoint

            for (offer in searchResult.value!!.offers) {
                if (offer.detail == null
                    || offer.origin == null
                    || offer.destination == null)
                    // Skipped offers keep whatever preparedSearchStations they had before.
                    continue

                val stations: MutableList<PreparedStation> = mutableListOf()
                // Stations are keyed by index so that origin and destination can be looked up by
                // their own index.
                val stationMap = offer.detail!!.stations.associateBy({ it.index }, { it })

                val originStation: Station? = stationMap[offer.origin!!.index]
                val destinationStation: Station? = stationMap[offer.destination!!.index]

                // Extended means the searched departure waypoint stands in for the origin station:
                // either both share a search range id, the range is CITY and the origin distance
                // is exactly 0.0, or the station's range id is greater than the waypoint's.
                val departureExtended = (
                    originStation != null
                        && departure != null && (
                            (originStation.searchRange.id == departure.searchRange.id && originStation.searchRange == SearchRange.CITY && offer.origin!!.distance == 0.0)
                                || originStation.searchRange.id > departure.searchRange.id
                            )
                    )

                // Only extended departures get prepared dates, taken from the offer's earliest and
                // latest dates with the station's min and max start offsets added through
                // addMinutes.
                if (departureExtended && originStation != null) {
                    val newEarliest = offer.earliestDate.addMinutes(originStation.minStartOffset)
                    val newLatest = offer.latestDate.addMinutes(originStation.maxStartOffset)
                    offer.preparedSearchEarliestDate = newEarliest
                    offer.preparedSearchLatestDate = newLatest
                }

                val departureStation: Station =
                    if (departureExtended)
                        Station.templateWithWaypoint(departure)
                    else
                        originStation!!
                val departureWaypointLabel = departure?.getLabel(false, false, app.applicationContext)
                val originStationLabel = originStation!!.getWayPointLabel(app.applicationContext, false, false)

                // The real origin station is added as a leading WAYPOINT only when its label
                // differs from the searched waypoint's label, so one place is not listed twice.
                if (departureExtended && (departureWaypointLabel != originStationLabel)) {
                    stations.add(0, PreparedStation(originStation, PreparedStationType.WAYPOINT))
                }
                stations.add(PreparedStation(departureStation, PreparedStationType.DEPARTURE))

                // Uses the same rule as departureExtended, applied to the destination station and
                // the arrival waypoint.
                val arrivalExtended = (
                    destinationStation != null
                        && arrival != null && (
                            (destinationStation.searchRange.id == arrival.searchRange.id && destinationStation.searchRange == SearchRange.CITY && offer.destination!!.distance == 0.0)
                                || destinationStation.searchRange.id > arrival.searchRange.id
                            )
                    )

                val arrivalStation: Station =
                    if (arrivalExtended)
                        Station.templateWithWaypoint(arrival)
                    else
                        destinationStation!!

                stations.add(PreparedStation(arrivalStation, PreparedStationType.ARRIVAL))

                val arrivalWaypointLabel = arrival?.getLabel(false, false, app.applicationContext)
                val destinationStationLabel = destinationStation!!.getWayPointLabel(app.applicationContext, false, false)

                // The mirror of the origin check: a differing destination label adds the real
                // station as a trailing WAYPOINT after the ARRIVAL entry.
                if (arrivalExtended && (arrivalWaypointLabel != destinationStationLabel)) {
                    stations.add(PreparedStation(destinationStation, PreparedStationType.WAYPOINT))
                }

                // Replaced on every call, so calling again with another model rebuilds the list
                // from scratch.
                offer.preparedSearchStations = stations
            }
        }
    }

    /**
     * Works like loadDepartureBorders: cleared first, filled on success, and left empty on failure
     * or with no arrival waypoint.
     */
    private fun loadArrivalBorders() {
        arrivalBorders.value = arrayOf()
        searchModel.value?.arrivalWayPoint?.let { wp ->
            wayPointBorders(wp).promise successUi {
                arrivalBorders.value = it
            } failUi { }
        }
    }

    /* Public methods */

    fun setArrivalWayPoint(wayPoint: WayPoint?) {
        // Updates the copy and the model, then the camera, the route and the arrival borders; a
        // null waypoint leaves the arrival borders empty.
        this.arrivalWayPoint.value = wayPoint
        this.searchModel.value?.arrivalWayPoint = wayPoint
        this.searchModel.refresh()
        loadMapLocations()
        fetchDirections()
        loadArrivalBorders()
    }

    fun setCameraUpdate(cameraUpdate: CameraUpdate) {
        this.cameraUpdate.value = cameraUpdate
    }

    /**
     * The category is written to the copy, the model and the filter, and all three are notified
     * before the repository is queried again.
     */
    fun setCategory(category: ServiceType) {
        this.category.value = category
        this.searchModel.value?.category = category
        this.offerFilter.value?.category = category
        this.searchModel.refresh()
        this.offerFilter.refresh()
        this.reloadOffers()
    }

    fun setDate(date: Date) {
        this.date.value = date
        this.searchModel.value?.date = date
        this.searchModel.refresh()
        this.reloadOffers()
    }

    fun setDepartureWayPoint(wayPoint: WayPoint?) {
        this.departureWayPoint.value = wayPoint
        this.searchModel.value?.departureWayPoint = wayPoint
        this.searchModel.refresh()
        loadMapLocations()
        fetchDirections()
        loadDepartureBorders()
        reloadOffers()
    }

    /**
     * Sets the model radius and the filter's originRadius, then only re-filters the offers already
     * held, with no new repository call.
     */
    fun setRadius(radius: Int) {
        this.searchModel.value?.radius = radius
        this.offerFilter.value!!.originRadius = radius
        this.offerFilter.refresh()
        this.searchModel.refresh()
        scheduleSearch()
    }

    /**
     * Sets the locale and starts the country lookup, which may move the camera and reload offers
     * once it resolves.
     */
    fun setLocale(locale: String) {
        this.locale.value = locale
        this.resolveCountry()
    }

    /**
     * The maximum travel time is stored as the filter's destinationRadius, and the held offers are
     * then filtered again.
     */
    fun setMaxTravelTime(maxTravelTime: Int) {
        this.offerFilter.value!!.destinationRadius = maxTravelTime
        this.offerFilter.refresh()
        scheduleSearch()
    }

    /**
     * Only the order of the held offers changes, so no repository call is made.
     */
    fun setSortOrder(sort: SortOrder) {
        this.sortOrder.value = sort
        scheduleSearch()
    }

    /**
     * from and to are minutes after midnight of the model's date, e.g. from = 450 and to = 1200
     * give 07:30 and 20:00; on a lenient Calendar, values above 1439 roll into the next day.
     */
    fun setTimeRange(from: Int, to: Int) {

        val earliestCalendar = Calendar.getInstance()
        earliestCalendar.time = searchModel.value!!.date
        earliestCalendar.set(Calendar.HOUR_OF_DAY, 0)
        earliestCalendar.set(Calendar.MINUTE, from)
        earliestCalendar.set(Calendar.SECOND, 0)

        val latestCalendar = Calendar.getInstance()
        latestCalendar.time = searchModel.value!!.date
        latestCalendar.set(Calendar.HOUR_OF_DAY, 0)
        latestCalendar.set(Calendar.MINUTE, to)
        latestCalendar.set(Calendar.SECOND, 0)

        this.offerFilter.value!!.earliestTime = earliestCalendar.time
        this.offerFilter.value!!.latestTime = latestCalendar.time
        this.offerFilter.refresh()
        scheduleSearch()
    }

    /**
     * The contains checks keep the list free of duplicates when a type is enabled, and stop a
     * remove from running when the type is absent.
     */
    fun setTransportEnabled(transportType: TransportType, isEnabled: Boolean) {
        if (isEnabled) {
            if (!this.offerFilter.value!!.transportTypes.contains(transportType)) {
                this.offerFilter.value!!.transportTypes.add(transportType)
            }
        } else {
            if (this.offerFilter.value!!.transportTypes.contains(transportType)) {
                this.offerFilter.value!!.transportTypes.remove(transportType)
            }
        }
        this.offerFilter.refresh()
        scheduleSearch()
    }

    /**
     * The user location is used by loadMapLocations only when there is no departure waypoint.
     */
    fun setUserLocation(location: Location) {
        this.searchModel.value?.userLocation = Location2D(location.latitude, location.longitude)
        this.searchModel.refresh()
        this.reloadOffers()
        this.loadMapLocations()
    }

    /**
     * Runs when the observed lifecycle is created, and asks for the route and the offers for the
     * starting model.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fetchDirections()
        reloadOffers()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        this.loadMapLocations()
    }

    fun increaseToleranceDays() {
        // An unset count is taken as 3, so the first increase gives 4 and the first decrease gives
        // 2.
        val toleranceDays = (this.toleranceDays.value ?: 3) + 1
        this.toleranceDays.value = toleranceDays
        searchModel.value?.toleranceDays = toleranceDays
        this.searchModel.refresh()
        this.reloadOffers()
    }

    fun decreaseToleranceDays() {
        val toleranceDays = (this.toleranceDays.value ?: 3) - 1
        this.toleranceDays.value = toleranceDays
        searchModel.value?.toleranceDays = toleranceDays
        this.searchModel.refresh()
        this.reloadOffers()
    }

    /**
     * Only the five field copies are refreshed; searchModel and the filter are left unchanged
     * here.
     */
    fun clearSearch() {
        this.departureWayPoint.refresh()
        this.arrivalWayPoint.refresh()
        this.date.refresh()
        this.toleranceDays.refresh()
        this.category.refresh()
    }

    /**
     * Replaces the filter with a new one built from the current model's date and category, so
     * earlier radius and time changes made through the setters are dropped.
     */
    fun resetOfferFilter() {
        initOfferFilter()
    }

    fun fetchOffers() {
        this.searchModel.value?.let { model ->
            this.progress.value = ProgressModel(LoadState.LOADING)
            ServiceLocator.Companion.offerRepository.searchOfferList(model).promise successUi { searchWrapper ->
                this.offerFilter.value?.destinationRadius = searchWrapper.defaultRadius
                this.offerFilter.value?.originRadius = searchWrapper.defaultRadius

                this.offerFilter.refresh()
                // The offers are stored before the OffersListSupplier task below starts; that
                // task's success and failure go to their handlers.
                this.searchResult.value = searchWrapper

                (task(body = OffersListSupplier(this@SearchViewModel)) successUi OfferListSuccessHandler(this@SearchViewModel)) failUi OfferListFailureHandler(this@SearchViewModel)
            } failUi { exception ->
                "Unable to get Offers".logError(exception)
                this.progress.value = ProgressModel<Exception>(LoadState.FAIL, exception)
            }
        } ?: run {
            this.progress.value = ProgressModel<Exception>(LoadState.FAIL)
        }
    }

    /**
     * Cases: with a departure waypoint, fit to the departure and the arrival (if any) using
     * model.radius; without one but with a user location, fit to the arrival (if any) plus the
     * user; otherwise fit to the arrival (if any) plus countryPosition using 800.
     */
    fun loadMapLocations() {
        if (!visible || updatesPaused) {
            return
        }
        val promises = mutableListOf<Promise<Location2D, Exception>>()
        // The visibility check above runs first, so a hidden screen returns before reading the
        // model.
        val model = this.searchModel.value ?: return

        var hasWaypoint = false

        model.departureWayPoint?.let { wayPoint ->
            hasWaypoint = true
            promises.add(wayPointLocation(wayPoint).promise)
        }
        model.arrivalWayPoint?.let { wayPoint ->
            promises.add(wayPointLocation(wayPoint).promise)
        }

        if (hasWaypoint) {
            // No failure handler is attached, so a failed location lookup leaves the camera where
            // it is.
            all(*promises.toTypedArray()) successUi { locations ->
                this@SearchViewModel.fitCameraToLocations(locations, model.radius)
            }
        } else {
            model.userLocation?.let { userLocation ->
                promises.add(Promise.ofSuccess(userLocation))
                all(*promises.toTypedArray()) successUi { locations ->
                    this@SearchViewModel.fitCameraToLocations(locations, model.radius)
                }
                // Returning here stops the country fallback below from also fitting the camera.
                return
            }
            // Without waypoints or a user location the camera falls back to the country position
            promises.add(Promise.ofSuccess(model.countryPosition))
            all(*promises.toTypedArray()) successUi { locations ->
                this@SearchViewModel.fitCameraToLocations(locations, 800)
            }
        }
    }

    companion object
}
