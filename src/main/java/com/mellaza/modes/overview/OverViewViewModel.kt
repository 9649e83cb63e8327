/*
 * Backs an offer overview screen with a map. The constructor seeds the offer, search and filter
 * into live data and builds the typed station list, and ON_CREATE starts fetching optional offer
 * info, station locations, station borders and the search-city markers. Station locations are
 * resolved in background tasks; once every one succeeds, they set the camera and feed a directions
 * request whose first route supplies the polyline and the end-point icons. Kovenant callbacks
 * ending in Ui write live data on the main thread, so observers get each result as it arrives.
 * Save, confirm and delete go through the offer repository and report through progress, errorView
 * and navigator.
 */
package com.mellaza.modes.overview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.mellaza.ServiceLocator
import com.mellaza.appcontext.LoadState
import com.mellaza.appcontext.OfferFilter
import com.mellaza.image.logError
import com.mellaza.listeners.ErrorListener
import com.mellaza.listeners.OfferActionListener
import com.mellaza.listeners.RefreshableLiveData
import com.mellaza.util2.CoordinateUtils
import com.mellaza.common.models.Border
import com.mellaza.common.models.Location2D
import com.mellaza.common.models.ProgressModel
import com.mellaza.common.models.offer.Offer
import com.mellaza.common.models.search.SearchModel
import com.mellaza.common.models.station.PreparedStation
import com.mellaza.common.models.station.PreparedStationType
import com.mellaza.extensions.stationBorders
import com.mellaza.extensions.stationLocation
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.google.maps.model.DirectionsResult
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.all
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

/**
 * Takes the offer to show plus an optional search and filter. When a search is present, station
 * roles follow the offer's origin and destination indexes, and the search markers need both a
 * search city and the filter radii.
 */
class OverViewViewModel(
    private val offer: Offer,
    private val search: SearchModel?,
    private val settings: OfferFilter?
) : ViewModel(), LifecycleObserver {

    /**
     * Tracks save and confirm calls: LOADING when the call starts, then SUCCESS, or FAIL carrying
     * the exception.
     */
    val progress = RefreshableLiveData<ProgressModel<Exception>>()

    val offerData = RefreshableLiveData<Offer>()
    /**
     * Private copies of the constructor's search and filter, read back by the marker updates.
     */
    private val searchData = RefreshableLiveData<SearchModel?>()
    private val settingsData = RefreshableLiveData<OfferFilter?>()

    /**
     * Ordered stations tagged DEPARTURE, WAYPOINT or ARRIVAL; the list is mutated in place and
     * then refreshed, not replaced.
     */
    val preparedStations = RefreshableLiveData<MutableList<PreparedStation>>()

    val cameraUpdate = RefreshableLiveData<CameraUpdate>()

    /**
     * Gates location loading. onCreate loads locations only if this is already true, and setting
     * it to true later starts a load at once; each assignment of true starts another load, while
     * false only records the value.
     */
    var locationsRequested = false
        set(value) {
            field = value
            if(field)
                loadLocations()
        }

    //DrawMap Stuff

    val borders = RefreshableLiveData<Array<Border>>()

    /**
     * Decoded points of the first route's overview polyline.
     */
    val routePath = RefreshableLiveData<List<LatLng>>()

    //WAYPOINTS

    val routeLocations = RefreshableLiveData<List<Location2D>>()

    // ICONS

    val destinationPoint = RefreshableLiveData<Pair<LatLng, Int?>>()

    /**
     * Start of the first route's first leg, paired with the offer's radius, which may be null.
     */
    val originPoint = RefreshableLiveData<Pair<LatLng, Int?>>()
    /**
     * Search-city positions paired with the filter's origin and destination radii; unlike
     * originPoint these come from the search, not from directions.
     */
    val departureMarker = RefreshableLiveData<Pair<LatLng, Int?>>()

    val arrivalMarker = RefreshableLiveData<Pair<LatLng, Int?>>()

    /**
     * Runs at most one fetch per offer object: a non-null value skips the network call. On success
     * the infos are stored on both the offer and the live-data value before refreshing; a failure
     * goes to view, not errorView.
     */
    private fun fetchOptionalInfos() {
        if (offer.optionalInfos != null)
            return
        ServiceLocator.Companion.offerRepository.getOfferOptions(offer.id).promise
                .successUi {
                    offer.optionalInfos = it

                    offerData.value?.optionalInfos = it
                    offerData.refresh()
                }.failUi {
                    view?.onError(it)
                }
    }

    /**
     * Needs at least two locations. For A, B, C, D the request runs from A to D with waypoints B
     * and C, which are published as routeLocations before the call resolves; with exactly two
     * locations the waypoint list is empty. A result with no routes leaves path and end points
     * unchanged.
     */
    private fun requestDirections(locations: List<Location2D>) {
        if (locations.size < 2)
            return
        //waypoints
        val waypoints = locations.drop(1).dropLast(1)
        routeLocations.value = waypoints
        ServiceLocator.Companion.directionsRepository
                .getDirections(
                        locations.first(),
                        locations.last(),
                        waypoints.toTypedArray()
                ).promise
                .successUi {
                    if (it.routes.isEmpty()) return@successUi
                    updateRoutePath(it)
                    updateOriginPoint(it)
                    updateDestinationPoint(it)
                }
                .failUi {
                    logError("Failed getting Directions from gmaps: ", it)
                }
    }

    /**
     * An empty list leaves the camera alone. Otherwise centerAndZoom yields a pair used here as
     * zoom in first and center in second, turned into a single zoomed camera move.
     */
    private fun updateCamera(locations: List<Location2D>) {
        if (locations.isNotEmpty()) {
            val center = CoordinateUtils.centerAndZoom(locations.toTypedArray())
            val preparedLocation =
                    LatLng(
                            center.second.latitude,
                            center.second.longitude
                    )
            //set camera to center
            cameraUpdate.value =
                    CameraUpdateFactory.newLatLngZoom(preparedLocation, center.first.toFloat())
        }
    }

    /**
     * Uses the end of the last leg of the first route, so with waypoints this is the final stop,
     * not the end of the first leg.
     */
    private fun updateDestinationPoint(directionsResult: DirectionsResult) {
        //destination Point
        val departurePoint =
                directionsResult.routes.first().legs.last().endLocation.let {
                    LatLng(it.lat, it.lng)
                }
        destinationPoint.value = Pair(departurePoint, offer.detail?.radius)
    }

    private fun updateOriginPoint(directionsResult: DirectionsResult) {
        //departure Point
        val departurePoint =
                directionsResult.routes.first().legs.first().startLocation.let {
                    LatLng(it.lat, it.lng)
                }
        originPoint.value = Pair(departurePoint, offer.detail?.radius)
    }

    /**
     * Tags by list position: first DEPARTURE, last ARRIVAL, the rest WAYPOINT, so three stations
     * give DEPARTURE, WAYPOINT, ARRIVAL. With a single station index 0 matches the first branch,
     * so it becomes DEPARTURE only. Callers must ensure detail is non-null.
     */
    private fun buildPreparedStations() {
        for (i in offer.detail!!.stations.indices) {
            val station = when (i) {
                offer.detail!!.stations.indices.first  -> {
                    PreparedStation(offer.detail!!.stations[i], PreparedStationType.DEPARTURE)
                }
                offer.detail!!.stations.indices.last -> {
                    PreparedStation(offer.detail!!.stations[i], PreparedStationType.ARRIVAL)

                }
                else -> {
                    PreparedStation(offer.detail!!.stations[i], PreparedStationType.WAYPOINT)
                }

            }
            // Appends to the current list, so callers reset it first to avoid duplicates.
            preparedStations.value?.let { it.add(station) }
        }
        preparedStations.refresh()
    }

    private fun updateRoutePath(directionsResult: DirectionsResult) {
        val decodedPath =
                PolyUtil.decode(
                        directionsResult
                                .routes
                                .first()
                                .overviewPolyline
                                .encodedPath
                )

        routePath.value = decodedPath

    }

    private fun updateArrivalMarker() {

        val search = searchData.value
        val settings = settingsData.value

        // Both the search city and the filter are required; if either is missing the previous
        // marker value stays.
        if (search?.arrivalCity == null || settings == null)
            return
        arrivalMarker.value = Pair(search.arrivalCity!!.position, settings.destinationRadius)
    }

    private fun updateDepartureMarker() {
        val search = searchData.value
        val settings = settingsData.value

        if (search?.departureCity == null || settings == null)
            return

        departureMarker.value = Pair(search.departureCity!!.position, settings.originRadius)
    }


    private fun updateMarkers() {
        updateDepartureMarker()
        updateArrivalMarker()
    }

    /**
     * Resets the list first so a rebuild does not duplicate entries. With a search, roles come
     * from matching each station index against the offer's origin and destination indexes instead
     * of list position, while the stations' list order is kept.
     */
    private fun initPreparedStations() {
        //No Offer - No work
        preparedStations.value = mutableListOf()

        if (offer.detail == null)
            return

        //No Search, normal Display
        if (search == null) {
            buildPreparedStations()
            return
        }


        val offer = offer.detail!!
        // Keyed by station index; if two stations share an index, the later one wins in the map.
        val stationsMap = offer.stations.map { station -> station.index to station }.toMap()


        val offerDepartureStation =
                stationsMap[this.offer.origin!!.index]
        val offerArrivalStation =
                stationsMap[this.offer.destination!!.index]


        //Only if Departure and Arrival are found we
        //build the Stations in correct order
        if (offerDepartureStation == null || offerArrivalStation == null) {
            // Either index has no matching station, so roles fall back to list position.
            buildPreparedStations()
            return
        }

        //Here both stations exist

        for (station in offer.stations) {
            when (station.index) {
                // If origin and destination share an index, this branch matches first and no
                // station is tagged ARRIVAL.
                offerDepartureStation.index -> {
                    preparedStations.value?.let {
                        it.add(
                                PreparedStation(station, PreparedStationType.DEPARTURE)
                        )
                    }
                }
                offerArrivalStation.index   -> {
                    preparedStations.value?.let {
                        it.add(PreparedStation(station, PreparedStationType.ARRIVAL))
                    }
                }
                else                        -> {
                    preparedStations.value?.let {
                        it.add(PreparedStation(station, PreparedStationType.WAYPOINT))
                    }
                }
            }
        }
        //tell the observers that the stations changed
        preparedStations.refresh()
    }

    /**
     * Runs one background task per station, each blocking on its border promise. A failure becomes
     * an empty array, so all() still completes and one bad station never blanks the others;
     * results are flattened into one array in station order.
     */
    private fun loadBorders() {
        offer.detail?.let { detail ->

            // A station without borders (a city) adds none
            val tasks = Array<Promise<Array<Border>, Exception>>(detail.stations.size) { index ->
                task {
                    runCatching { stationBorders(offer.detail!!.stations[index]).promise.get() }.getOrDefault(emptyArray())
                }
            }

            all(*tasks)
                    .successUi {
                        borders.value = it.flatMap { stationBorders -> stationBorders.toList() }.toTypedArray()
                    }
                    .failUi {
                        // failures are ignored
                    }
        }
    }

    /**
     * Location order matches station order, which requestDirections relies on for origin,
     * waypoints and destination. Unlike borders, one failing location rejects all(), so neither
     * camera nor route is updated.
     */
    private fun loadLocations() {
        if(!locationsRequested)
            return
        offer.detail?.let { detail ->

            val tasks = Array<Promise<Location2D, Exception>>(detail.stations.size) { index ->
                task {
                    stationLocation(offer.detail!!.stations[index]).promise.get()
                }
            }

            all(*tasks)
                    .successUi {
                        updateCamera(it)
                        requestDirections(it)
                    }.failUi {
                        // failures are ignored
                    }
        }
    }

    /**
     * view receives optional-info failures; errorView receives save, confirm and delete failures;
     * navigator is handed the offer after a successful delete.
     */
    var view: ErrorListener? = null
    var errorView: ErrorListener? = null
    var navigator : OfferActionListener? = null

    @Suppress("unused")
    fun saveOffer() {
        progress.value = ProgressModel(LoadState.LOADING)
        ServiceLocator.Companion.offerRepository.createOffer(offer).promise
                .successUi {
                    progress.value = ProgressModel(LoadState.SUCCESS)
                }
                .failUi {
                    progress.value = ProgressModel(LoadState.FAIL, it)
                    errorView?.onError(it)
                }
    }

    @Suppress("unused")
    fun confirmOffer() {
        progress.value = ProgressModel(LoadState.LOADING)
        ServiceLocator.Companion.offerRepository.updateOfferOrSeries(offer).promise
                .successUi {
                    progress.value = ProgressModel(LoadState.SUCCESS)
                }
                .failUi {
                    progress.value = ProgressModel(LoadState.FAIL, it)
                    errorView?.onError(it)
                }
    }

    /**
     * Called when this observer's owner reaches ON_CREATE. updateMarkers reads searchData and
     * settingsData, which init has already set.
     */
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fetchOptionalInfos()
        loadLocations()
        loadBorders()
        updateMarkers()
    }

    /**
     * This block comes after every property, so all live data exists when it runs; stations are
     * built here, before any lifecycle event.
     */
    init {
        offerData.value = offer
        searchData.value = search
        settingsData.value = settings
        //init values
        preparedStations.value = mutableListOf()
        //preparedStations
        initPreparedStations()
    }

    /**
     * Cancels by id; on success the navigator receives the same offer object, on failure errorView
     * gets the error.
     */
    fun deleteOffer(){
        ServiceLocator.Companion.offerRepository.cancelOffer(offer.id)
                .promise
                .successUi {
                    navigator?.onOfferSelected(offer)
                }
                .failUi { errorView?.onError(it) }

    }
}
