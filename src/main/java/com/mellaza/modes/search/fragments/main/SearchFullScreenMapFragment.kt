/*
 * Shows search offers on a full-screen map with a header that holds a radius seekbar. initMap
 * wires the map fragment's cluster clicks and map-ready callback, the toolbar, the pull animator
 * and a search-model observer to this fragment. Taps on markers or clusters open offer details,
 * open an offer list, or zoom the camera through the view model, and each tap pauses view-model
 * updates. Bounds given to setVisibleBounds are turned into a centred zoom on the next camera
 * idle. onResume hides the activity's bottom bar and attaches the pull animator to the lifecycle,
 * and onPause undoes both.
 */
package com.mellaza.modes.search.fragments.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.mellaza.ViewModelCreatorFactory
import com.mellaza.ClickApplication
import com.mellaza.MainActivity
import com.mellaza.R
import com.mellaza.appcontext.ScreenId
import com.mellaza.appcontext.ServiceType
import com.mellaza.image.setupBackButton
import com.mellaza.requests.ContentView
import com.mellaza.map.OfferClusterItem
import com.mellaza.common.models.offer.Offer
import com.mellaza.common.models.search.SearchModel
import com.mellaza.common.models.station.waypoint.WayPoint
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.extensions.ChooseWaypointExtensionsKt.startChooseWaypoint
import com.mellaza.modes.search.SearchViewModel
import com.mellaza.utils.PullAnimator
import com.mellaza.views.modes.search.SearchHeaderView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager

open class SearchFullScreenMapFragment : Fragment(), ContentView, OnMapReadyCallback, ClusterManager.OnClusterClickListener<OfferClusterItem>, ClusterManager.OnClusterItemClickListener<OfferClusterItem>, GoogleMap.OnCameraIdleListener {

    /**
     * Must be assigned before viewModel is first read, because the lazy factory builds
     * SearchViewModel from it.
     */
    protected open lateinit var app: ClickApplication

    /**
     * Must be assigned before initMap, which registers listeners and the ready callback on it.
     * updateMapPadding also reads its map.
     */
    protected open lateinit var mapFragment: SearchMapFragment
    // header with the radius seekbar
    protected open lateinit var fullScreenHeaderView: SearchHeaderView

    /**
     * Created in setupPullAnimator. While it is null, onResume and onPause skip the lifecycle
     * observer step.
     */
    open var pullAnimator: PullAnimator? = null
    /**
     * Pending area to centre on. The next onCameraIdle consumes it and resets it to null.
     */
    open var bounds: LatLngBounds? = null


    /**
     * Scoped to the hosting activity when one is attached, so fragments of that activity get the
     * same instance. Otherwise it falls back to a fragment-scoped instance. Both paths build it
     * from app.
     */
    open val viewModel: SearchViewModel by lazy {
        activity?.let {
            ViewModelProviders.of(it, ViewModelCreatorFactory { SearchViewModel(app) }).get(SearchViewModel::class.java)
        } ?: ViewModelProviders.of(this, ViewModelCreatorFactory { SearchViewModel(app) }).get(SearchViewModel::class.java)
    }

    /**
     * Rebinds the header on every search model change, for as long as this fragment's lifecycle
     * allows observation.
     */
    private fun observeSearchModel() {
        viewModel.searchModel.observe(this, Observer<SearchModel> {
            fullScreenHeaderView.bind(it)
        })
    }

    /**
     * Opens the overview pager for one offer, with no search model or filter and with the SEARCH
     * screen id as the pager state.
     */
    private fun navigateToOfferDetails(offer: Offer) {

        val bundle = Bundle().apply {
            putParcelable("key_offer", offer)
            putParcelable("key_search_model", null)
            putParcelable("key_search_filter", null)
            putInt("key_overview_pager_state", ScreenId.SEARCH.typeId)
        }
        findNavController().navigateIfDestinationExists(R.id.action_searchFullScreenMapFragment__to_overViewPagerFragment_, bundle)
    }

    /**
     * Hands the offers to the map offers list screen as a parcelable array.
     */
    private fun navigateToOfferList(offers: Array<Offer>) {

        val bundle = Bundle().apply {
            putParcelableArray("key_offer_list_maps", offers)
        }

        findNavController().navigateIfDestinationExists(R.id.action_searchFullScreenMapFragment__to_searchResultMapOffersFragment_, bundle)
    }

    /**
     * Sends both cluster clicks and single-item clicks to this fragment's overrides.
     */
    private fun registerListeners() {
        mapFragment.setClusterItemClickListener(this)
        mapFragment.setClusterClickListener(this)
    }

    /**
     * Top padding is the header's bottom edge in pixels, truncated to an int. For example, a
     * header at y 40 with height 160 gives 200, which keeps map content below the header.
     */
    private fun updateMapPadding() {
        val top = fullScreenHeaderView.y + fullScreenHeaderView.height
        mapFragment.map.setPadding(0, top.toInt(), 0, 0)
    }

    /**
     * Registers this fragment as the header's listener and seeds the radius seekbar from the
     * current search model, which may still be null.
     */
    private fun setupHeader() {
        fullScreenHeaderView.setListener(this)
        fullScreenHeaderView.setRadiusSeekbarValue(viewModel.searchModel.value)
    }

    private fun setupToolbar() {
        fullScreenHeaderView.toolBar.inflateMenu(R.menu.toolbar_search_fullscreen_map)
        setupBackButton(fullScreenHeaderView.toolBar)
    }

    /**
     * The pull-down indicator container is passed as the extra animated view. The animator only
     * follows the lifecycle after onResume adds it as an observer.
     */
    private fun setupPullAnimator() {
        pullAnimator = PullAnimator(fullScreenHeaderView, fullScreenHeaderView.toolBar, fullScreenHeaderView.headerView, arrayOf<View>(fullScreenHeaderView.pullDownIndicatorContainer))
    }

    /**
     * Starts waypoint selection for this fragment with the flag set to true.
     */
    override fun showLoading() {
        startChooseWaypoint(this, true)
    }

    /**
     * The host must be a MainActivity or null, otherwise the cast throws. Shows the bottom bar
     * again that onResume hid, then stops the pull animator observing the lifecycle.
     */
    override fun onPause() {
        val activity = (activity as MainActivity?)
        val bottomNavBar = activity?.bottomNavBar
        bottomNavBar?.visibility = View.VISIBLE
        super.onPause()
        pullAnimator?.let { lifecycle.removeObserver(it) }
    }

    /**
     * Opens the offer list for the view model's additional offers. Nothing happens when none are
     * set.
     */
    override fun hideLoading() {
        viewModel.additionalOffers.value?.let {
            navigateToOfferList(it.offers)
        }
    }

    /**
     * Acts only when requestCode equals RESULT_OK and the intent carries a waypoint. It then
     * resumes the updates that map taps paused, and sets the waypoint as the departure. Otherwise
     * nothing changes.
     */
    open fun onWayPointResult(requestCode: Int, data: Intent?) {
        if (requestCode == Activity.RESULT_OK) {
            val wayPoint: WayPoint? = data?.getParcelableExtra("waypoint_activity_result_key")
            wayPoint?.let {
                viewModel.updatesPaused = false
                viewModel.setDepartureWayPoint(it)
            }
        }
    }

    /**
     * Returning true marks the click as handled, so the cluster manager skips its default
     * behaviour. Updates are paused even when item is null.
     */
    override fun onClusterItemClick(item: OfferClusterItem?): Boolean {
        item?.let { navigateToOfferDetails(it.offer) }
        viewModel.updatesPaused = true
        return true
    }

    /**
     * Stores the target area only. The camera moves at the next idle event.
     */
    open fun setVisibleBounds(bounds: LatLngBounds?) {
        this.bounds = bounds
    }

    /**
     * The integer is applied as the new search radius.
     */
    override fun showError(data: Int) {
        viewModel.setRadius(data)
    }

    /**
     * Depends on mapFragment and fullScreenHeaderView being assigned. The map-ready callback is
     * registered last, after the header that onMapReady pads against has been set up.
     */
    open fun initMap() {
        mapFragment.setAutoSearch(true)
        registerListeners()
        setupPullAnimator()
        setupToolbar()
        setupHeader()
        observeSearchModel()
        //register a listener for this fragment when the map is ready
        mapFragment.setMapReadyCallback(this)
    }


    /**
     * Example: three items at one point make a one-element position set and open as a list. Items
     * at two points instead build bounds for a camera move.
     */
    override fun onClusterClick(cluster: Cluster<OfferClusterItem>?): Boolean {
        cluster?.let {
            val clusterItemPositions = it.items.map { clusterItem -> clusterItem.position }

            // all cluster items share one position, so show them as a list
            if (clusterItemPositions.toSet().size <= 1) {
                val offers = it.items.map { item -> item.offer }.toTypedArray()
                navigateToOfferList(offers)
            } else {  // the cluster items are at different positions, so zoom to their bounds
                val boundsBuilder = LatLngBounds.builder()
                it.items.forEach { clusterItem ->
                    boundsBuilder.include(clusterItem.position)
                }
                val latLngBounds = boundsBuilder.build()
                // 200 is the padding in pixels kept between the bounds and the map edges.
                val cameraUpdateFactory = CameraUpdateFactory.newLatLngBounds(latLngBounds, 200)

                viewModel.setCameraUpdate(cameraUpdateFactory)
            }
        }
        // Runs for every cluster tap, including a null cluster, and the tap is reported as
        // consumed.
        viewModel.updatesPaused = true
        return true
    }

    override fun setServiceType(category: ServiceType) {
        viewModel.setCategory(category)
    }

    /**
     * post defers the padding until the header has been laid out, so its position and height are
     * known. Camera idle events are then routed to onCameraIdle.
     */
    override fun onMapReady(p0: GoogleMap?) {
        p0?.let {
            // pad the map below the header view
            fullScreenHeaderView.post {
                updateMapPadding()
            }
            it.setOnCameraIdleListener(this)
        }
    }

    /**
     * Hides the activity's bottom bar while the map is shown, and attaches the pull animator if
     * one has been created.
     */
    override fun onResume() {
        val activity = (activity as MainActivity?)

        val bottomNavBar = activity?.bottomNavBar

        bottomNavBar?.visibility = View.GONE
        super.onResume()
        pullAnimator?.let { lifecycle.addObserver(it) }
    }

    /**
     * Consumes pending bounds once. For example, bounds spanning two towns become a zoom of 11 on
     * their centre, sent to the view model. The bounds are then reset to null so later idle events
     * leave the camera alone.
     */
    override fun onCameraIdle() {
        bounds?.let {
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(it.center, 11f)
            viewModel.setCameraUpdate(cameraUpdate)
            bounds = null
        }
    }

    companion object
}
