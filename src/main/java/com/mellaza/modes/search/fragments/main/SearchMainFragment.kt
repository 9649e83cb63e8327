/*
 * Runs a search screen that binds route, date, tolerance-day and category controls to a
 * SearchViewModel, shows offer clusters on an embedded map, and opens a full-screen map when the
 * map is tapped. None of the protected lateinit views or app are assigned here, so they must all
 * be set before onCreate first touches searchViewModel and before initViews wires observers and
 * map callbacks. Once the map reports ready, the fragment marks the view model visible, waits for
 * the date container to be laid out, pads the map around the controls and then loads map
 * locations. Progress values open a loading dialog on LOADING; on SUCCESS or FAIL the dialog is
 * dismissed and progress is reset to null before the fragment moves to results or shows the error.
 */
package com.mellaza.modes.search.fragments.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener
import com.mellaza.ViewModelCreatorFactory
import com.mellaza.ClickApplication
import com.mellaza.R
import com.mellaza.appcontext.LoadState
import com.mellaza.appcontext.ServiceType
import com.mellaza.image.ViewUtils
import com.mellaza.image.hasLocationPermission
import com.mellaza.requests.PermissionCheckListener
import com.mellaza.common.models.ProgressModel
import com.mellaza.common.models.station.waypoint.WayPoint
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.extensions.playChangeCitiesAnimation
import com.mellaza.extensions.FragmentExtensionsKt.setupProfileAndSettingsMenu
import com.mellaza.extensions.ChooseWaypointExtensionsKt.startChooseWaypoint
import com.mellaza.map.OfferClusterItem
import com.mellaza.modes.search.SearchViewModel
import com.mellaza.views.buttons.CategoryButtonNoText
import com.mellaza.views.buttons.CategoryTextView
import com.mellaza.views.buttons.MellaZaButton
import com.mellaza.views.buttons.MellaZaInputButton
import com.mellaza.views.buttons.RoundImageButton
import com.mellaza.views.dialog.DatePickerDialog
import com.mellaza.views.dialog.LoadingDialog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.karumi.dexter.Dexter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements the date, map and cluster callbacks itself, so the fragment is handed to the date
 * picker and the map fragment as their listener.
 */
open class SearchMainFragment:
    Fragment(),
    OnSelectDateListener,
    OnMapReadyCallback,
    GoogleMap.OnMapClickListener,
    ClusterManager.OnClusterClickListener<OfferClusterItem>,
    ClusterManager.OnClusterItemClickListener<OfferClusterItem>
{
    /**
     * Reading any of these lateinit views before assignment throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mapFragment: SearchMapFragment
    protected lateinit var mToolbar: Toolbar
    protected lateinit var topContainer: ConstraintLayout
    protected lateinit var departureButton: MellaZaInputButton
    protected lateinit var arrivalButton: MellaZaInputButton
    protected lateinit var changeCitiesButton: RoundImageButton
    protected lateinit var dateSelectionContainer: LinearLayout
    protected lateinit var arrowImageView: ImageView
    protected lateinit var dateContainer: LinearLayout
    protected lateinit var toleranceTextView: TextView
    protected lateinit var minusButton: CategoryTextView
    protected lateinit var plusButton: CategoryTextView
    protected lateinit var dateButton: MellaZaInputButton
    protected lateinit var passengerButton: CategoryButtonNoText
    protected lateinit var seatButton: CategoryButtonNoText
    protected lateinit var cargoButton: CategoryButtonNoText
    protected lateinit var loadButton: CategoryButtonNoText
    protected lateinit var searchButton: MellaZaButton

    /**
     * Holds the dialog created by the latest LOADING state; it is set back to null when a SUCCESS
     * or FAIL dismissal completes, and on any other state.
     */
    var progressDialog: LoadingDialog? = null
    /**
     * Set to true after each permission request, whatever the answer, so only the first request
     * passes the denied-message resource and later ones pass null.
     */
    var permissionDenied = false
    protected lateinit var app: ClickApplication

    // Shared with the activity when attached, otherwise scoped to this fragment
    val searchViewModel by lazy {
        // Both branches build SearchViewModel from app, so app must be set before the first
        // access, which happens in onCreate.
        val activity = activity?.let {
            ViewModelProviders.of(it, ViewModelCreatorFactory { SearchViewModel(app) }).get(
                SearchViewModel::class.java)
        }

        if (activity != null) {
            activity
        } else {
            ViewModelProviders.of(this, ViewModelCreatorFactory { SearchViewModel(app) }).get(
                SearchViewModel::class.java)
        }
    }

    private fun updateMapPadding() {
        // Top padding is the bottom edge of the date selection block, e.g. y 120 plus height 80
        // gives 200 px; bottom padding is the space below the search button's top, e.g. a 1800 px
        // root with the button at y 1650 gives 150.
        val top = dateSelectionContainer.y + dateSelectionContainer.height
        val bottom = view!!.height - searchButton.y
        mapFragment.setPadding(top, bottom)
    }

    /**
     * Called from a post on dateSelectionContainer, so its y and height are already measured. When
     * the map fragment has a view, loading is posted to run after the current message; without
     * one, loading starts at once.
     */
    private fun onDateContainerLaidOut() {
        updateMapPadding()
        attachMapListener()
        val view = mapFragment.view
        if (view != null) {
            view.post { runDeferredRefresh() }
        } else {
            searchViewModel.loadMapLocations()
        }
    }

    private fun runDeferredRefresh() {
        searchViewModel.loadMapLocations()
    }

    private fun observeProgress() {
        // Null values are skipped because showSearchState writes null into progress after each
        // dismissal.
        searchViewModel.progress.observe(this) { value: ProgressModel<Exception>? ->
            if (value != null)
                onProgressChanged(value)
        }
    }

    private fun onProgressChanged(value: ProgressModel<Exception>?) {
        value?.let {
            showSearchState(
                state = it.progress,
                error = it.data,
            )
        }
    }

    private fun swapWayPoints() {
        // Departure is read first because setting departure before arrival would otherwise lose
        // the old value.
        val departure = searchViewModel.departureWayPoint.value
        searchViewModel.setDepartureWayPoint(searchViewModel.arrivalWayPoint.value)
        searchViewModel.setArrivalWayPoint(departure)
    }

    private fun observeViewModel() {
        // Every observer uses the fragment as owner, so updates stop once the fragment is
        // destroyed.
        searchViewModel.departureWayPoint.observe(this, ::updateDepartureLabel)
        searchViewModel.arrivalWayPoint.observe(this, ::updateArrivalLabel)
        searchViewModel.date.observe(this, ::updateDateLabel)
        searchViewModel.category.observe(this, ::onCategoryChanged)
        searchViewModel.toleranceDays.observe(this, ::onPassengersChanged)
    }

    private fun onPassengersChanged(tolerance: Int) {
        // Keeps the stepper within 0 to 14 by disabling minus at 0 and plus at 14; a value of 7
        // leaves both enabled.
        minusButton.isEnabled = tolerance > 0
        plusButton.isEnabled = tolerance < 14

        toleranceTextView.text = "$tolerance"
    }

    private fun updateDepartureLabel(wayPoint: WayPoint?) {
        // Shows the way point's label when one is set, otherwise the placeholder string for that
        // field.
        if (wayPoint != null) {
            departureButton.setText(wayPoint.getLabel(true, true))
        } else {
            departureButton.setText(requireContext().getString(R.string.departure))
        }
    }

    private fun updateArrivalLabel(wayPoint: WayPoint?) {
        if (wayPoint != null) {
            arrivalButton.setText(wayPoint.getLabel(true, true))
        } else {
            arrivalButton.setText(requireContext().getString(R.string.arrival))
        }
    }

    private fun updateDateLabel(date: Date?) {
        // Day, month and four-digit year separated by dots, formatted with the device's default
        // locale.
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        dateButton.setText(format.format(date))
    }

    private fun onCategoryChanged(category: ServiceType) {
        // Each category button animates its own alpha against the selected category, and the
        // search button, swap button and stepper take their colors from it as well.
        passengerButton.animateAlpha(category)
        seatButton.animateAlpha(category)
        cargoButton.animateAlpha(category)
        loadButton.animateAlpha(category)

        searchButton.setBackgroundColor(category)
        searchButton.text =
            getString(R.string.search_category, getString(category.titleRes))
        changeCitiesButton.setBackground(category)

        minusButton.setCategory(category)
        plusButton.setCategory(category)
    }

    private fun requestLocationPermission() {
        // Returns early when location permission is already held, so no dialog appears.
        if (hasLocationPermission(this))
            return
        val listener = Dexter.withActivity(activity)
            .withPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .withListener(PermissionCheckListener(view!!,
                R.string.permission_location_rationale_title,
                R.string.permission_location_rationale_description,
                if (permissionDenied) null else R.string.permission_location_denied
            ) {
                // This callback, given to PermissionCheckListener, triggers an immediate message
                // poll and turns on the my-location layer only when the map has already reported
                // ready.
                app.messageListPoller.runNow()
                if (searchViewModel.visible) {
                    mapFragment.map.isMyLocationEnabled = true
                }
            })
        listener.check()
        permissionDenied = true
    }

    fun applyCategory(category: ServiceType) {
        searchViewModel.setCategory(category)
    }

    /**
     * Turns a progress state into dialog and navigation steps. When no dialog exists, the ?. calls
     * on SUCCESS or FAIL do nothing and their dismiss callbacks never run, so progress stays set
     * and no navigation follows.
     */
    private fun showSearchState(state: LoadState, error: Exception?) {
        when(state) {
            LoadState.LOADING -> {
                progressDialog = LoadingDialog(
                    requireContext(),
                    getString(R.string.search),
                ).show()
            }
            LoadState.SUCCESS -> {
                progressDialog?.setText("")
                progressDialog?.dismissWith(state) {
                    progressDialog = null
                    // Clearing progress means an observer that subscribes later gets null, which
                    // is ignored, rather than SUCCESS, which would navigate a second time.
                    searchViewModel.progress.value = null
                    findNavController().navigateIfDestinationExists(
                        R.id.action_searchHostFragment_to_searchResultFragment
                    )
                }
            }
            LoadState.FAIL -> {
                progressDialog?.setText(getString(R.string.noResultsFound))
                progressDialog?.dismissWith(state) {
                    if (error != null) {
                        // The error is shown only while the fragment still has a view.
                        view?.let { ViewUtils.showError(it, error) }
                    }
                    progressDialog = null
                    searchViewModel.progress.value = null
                }
            }

            else -> {
                progressDialog = null
            }
        }
    }

    private fun attachMapListener() {
        mapFragment.setMapClickListener(this)
    }

    private fun setupToolbar() {
        mToolbar.inflateMenu(R.menu.toolbar_default_main_menu)
        setupProfileAndSettingsMenu(this, mToolbar, app)
    }

    fun showBottomNavigation() {
        startChooseWaypoint(this, true)
    }

    /**
     * On each return to the foreground, updates resume and any earlier search is cleared.
     */
    override fun onResume() {
        super.onResume()
        searchViewModel.updatesPaused = false
        searchViewModel.clearSearch()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // This is also the first access to the lazy searchViewModel, so the view model is created
        // here.
        lifecycle.addObserver(searchViewModel)
        observeProgress()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addObserver call in onCreate.
        lifecycle.removeObserver(searchViewModel)
    }

    /**
     * Turns off automatic map search and registers this fragment for map-ready, cluster and
     * cluster-item callbacks; onMapReady then carries on with padding and loading.
     */
    fun initViews() {
        mapFragment.setAutoSearch(false)
        setupToolbar()
        observeViewModel()
        mapFragment.setMapReadyCallback(this)
        mapFragment.setClusterClickListener(this)
        mapFragment.setClusterItemClickListener(this)
        ViewUtils.applyStatusBarPadding(topContainer)
    }

    fun onDepartureResult(resultCode: Int, data: Intent?) {
        //region WayPoint select Result
        if (resultCode == Activity.RESULT_OK) {
            /*when wayPoint selected*/
            data?.getParcelableExtra<WayPoint>("waypoint_activity_result_key")?.let {
                searchViewModel.setArrivalWayPoint(it)
                requestLocationPermission()
            }
        }
        //endregion
    }

    fun onArrivalResult(resultCode: Int, data: Intent?) {
        //region WayPoint select Result
        if (resultCode == Activity.RESULT_OK) {
            /*when wayPoint selected*/
            data?.getParcelableExtra<WayPoint>("waypoint_activity_result_key")?.let {
                searchViewModel.setDepartureWayPoint(it)
                requestLocationPermission()
            }
        }
        //endregion
    }

    override fun onClusterItemClick(item: OfferClusterItem?): Boolean {
        if (item == null) {
            // With no item, the full-screen map opens without bounds.
            findNavController().navigateIfDestinationExists(R.id.action_searchHostFragment_to_searchFullScreenMapFragment_)
        } else {
            // A single item gives bounds that collapse to one point. These bounds are passed under
            // key_map_selected_bounds, and returning true consumes the click.
            val boundsBuilder = LatLngBounds.Builder()
            boundsBuilder.include(item.position)
            val bounds = boundsBuilder.build()
            val keys = Bundle().apply {
                putParcelable("key_map_selected_bounds", bounds)
            }
            findNavController().navigateIfDestinationExists(R.id.action_searchHostFragment_to_searchFullScreenMapFragment_, keys)
        }
        return true
    }

    fun hideBottomNavigation() {
        startChooseWaypoint(this, false)
    }

    fun onCargoClicked() {
        // A button with no category ignores the click.
        val category = cargoButton.category ?: return
        applyCategory(category)
    }

    fun onSwapClicked() {
        // Nothing happens only when both ends are empty; if just one end is set, the swap moves it
        // to the other field. swapWayPoints is passed to the animation helper instead of being
        // called here.
        if (searchViewModel.departureWayPoint.value == null && searchViewModel.arrivalWayPoint.value == null) return

        playChangeCitiesAnimation(departureButton, arrivalButton, changeCitiesButton, ::swapWayPoints)
    }

    fun toggleDateVisibility() {
        // The arrow turns to -180 degrees when the container opens and back to 0 when it closes,
        // each turn taking 300 ms.
        if (dateContainer.visibility == View.VISIBLE) {
            dateContainer.visibility = View.GONE
            arrowImageView.animate()
                .rotation(0f)
                .setDuration(300L)
                .start()
        } else {
            dateContainer.visibility = View.VISIBLE
            arrowImageView.animate()
                .rotation(-180f)
                .setDuration(300L)
                .start()
        }
    }

    fun showDatePicker() {
        // Builds the picker with the stored date preselected, or today's date when none is stored.
        val dialog = searchViewModel.date.value?.let {
            DatePickerDialog(requireContext(), this, true, *arrayOf(it), initialDate = Date())
        }
        dialog ?: DatePickerDialog(requireContext(), this, true, *arrayOf(Date()), initialDate = Date())
    }

    fun onPassengerClicked() {
        val category = passengerButton.category ?: return
        applyCategory(category)
    }

    override fun onMapClick(position: LatLng) {
        // Every tap opens the full-screen map without bounds; the tapped position is not used.
        findNavController().navigateIfDestinationExists(R.id.action_searchHostFragment_to_searchFullScreenMapFragment_)
    }

    fun onSeatClicked() {
        val category = seatButton.category ?: return
        applyCategory(category)
    }

    override fun onClusterClick(cluster: Cluster<OfferClusterItem>?): Boolean {
        if (cluster == null) {
            findNavController().navigateIfDestinationExists(R.id.action_searchHostFragment_to_searchFullScreenMapFragment_)
        } else {
            val boundsBuilder = LatLngBounds.Builder()
            // Bounds grow to enclose every item in the cluster, e.g. points at (1, 1) and (3, 4)
            // give a southwest corner of (1, 1) and a northeast corner of (3, 4).
            cluster.items.forEach { boundsBuilder.include(it.position) }
            val bounds = boundsBuilder.build()
            val keys = Bundle().apply {
                putParcelable("key_map_selected_bounds", bounds)
            }
            findNavController().navigateIfDestinationExists(R.id.action_searchHostFragment_to_searchFullScreenMapFragment_, keys)
        }

        return true
    }

    fun onResetClicked() {
        searchViewModel.decreaseToleranceDays()
    }

    fun onLoadClicked() {
        val category = loadButton.category ?: return
        applyCategory(category)
    }

    fun onSearchClicked() {
        searchViewModel.increaseToleranceDays()
    }

    fun onPickCitiesClicked() {
        searchViewModel.resetOfferFilter()
        searchViewModel.fetchOffers()
    }

    override fun onSelect(calendars: List<Calendar>) {
        if (calendars != null) {
            // Only the last selected calendar's time is stored, even when several days come back.
            val unwrappedCalendar = calendars.last()
            searchViewModel.setDate(unwrappedCalendar.time)
        }
    }

    /*Callback when all map is ready to work*/
    override fun onMapReady(googleMap: GoogleMap?) {

        // A null map is ignored.
        googleMap?.let {
            // visible controls whether the my-location layer is enabled after a permission grant.
            if (!searchViewModel.visible) {
                searchViewModel.visible = true
            }

            // Posting defers the padding and loading until the date container has been laid out,
            // so the padding uses measured sizes.
            dateSelectionContainer.post {
                onDateContainerLaidOut()
            }
        }
    }
}
