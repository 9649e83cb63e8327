/*
 * Shows an offer and its search on a Google map hosted in a child SupportMapFragment, drawing what
 * the OverViewViewModel shared with the parent OverViewFragment publishes. onViewCreated reuses or
 * adds that map fragment and requests the map asynchronously. onMapReady stores the map before it
 * starts observing, so the drawing callbacks never run without a map. A guideline placed from the
 * parent's toolbar, tab layout and barrier sets the map's bottom padding once locations have been
 * requested, keeping map content above whatever covers the lower screen.
 */
package com.mellaza.modes.overview.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.mellaza.ViewModelCreatorFactory
import com.mellaza.R
import com.mellaza.common.models.Border
import com.mellaza.common.models.Location2D
import com.mellaza.common.models.offer.Offer
import com.mellaza.extensions.applyBlueStroke
import com.mellaza.extensions.applyMapStyle
import com.mellaza.extensions.applyRedStroke
import com.mellaza.extensions.applyRedStyle
import com.mellaza.extensions.applySearchArrivalFill
import com.mellaza.extensions.applySearchDepartureFill
import com.mellaza.extensions.setArrivalOfferIcon
import com.mellaza.extensions.setArrivalSearchIcon
import com.mellaza.extensions.setDepartureOfferIcon
import com.mellaza.extensions.setDepartureSearchIcon
import com.mellaza.extensions.setWaypointIcon
import com.mellaza.modes.overview.OverViewFragment
import com.mellaza.modes.overview.OverViewViewModel
import com.mellaza.util2.CoordinateUtils
import com.mellaza.image.getColorCompat
import com.mellaza.views.modes.overview.OfferRouteView
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

open class OverViewMapFragment : Fragment(), OnMapReadyCallback {

    // Scoped to the parent pager fragment, which also supplies the view model's data
    private val viewModelLazy = lazy {
        // The factory runs only when the parent has no OverViewViewModel yet; it casts the parent
        // to OverViewFragment to read offer, searchModel and userModel, so any other parent type
        // fails here.
        ViewModelProviders.of(parentFragment!!, ViewModelCreatorFactory {
            val parent = parentFragment as OverViewFragment
            OverViewViewModel(parent.offer, parent.searchModel, parent.userModel)
        })[OverViewViewModel::class.java]
    }

    open val viewModel by viewModelLazy

    protected open lateinit var guideLine: Guideline
    protected open lateinit var mapLegendView: OfferRouteView
    protected open lateinit var legendInfoButton: ImageButton

    protected open lateinit var map: GoogleMap

    override fun onStart() {
        super.onStart()
        // Posting defers the calculation until after the pending layout pass, so the root and
        // parent views report measured heights rather than zero.
        guideLine.post { adjustGuideline() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (childFragmentManager
            .findFragmentByTag("mapFragment") as? SupportMapFragment ?: SupportMapFragment.newInstance().also {
            childFragmentManager.beginTransaction().run {
                add(R.id.mapContainer, it, "mapFragment")
                commit()
            }
            // Forces the add to complete now, so the map fragment is attached before getMapAsync
            // is called on it.
            childFragmentManager.executePendingTransactions()
        })
            ?.getMapAsync(this)
    }

    /**
     * Must run only after map is assigned, because every handler draws on the lateinit map;
     * observers follow the view lifecycle and stop with the view.
     */
    open fun observeViewModel() {
        viewModel.cameraUpdate.observe(viewLifecycleOwner) { moveCamera(it) }
        viewModel.borders.observe(viewLifecycleOwner) { addBorderPolygons(it) }
        viewModel.routePath.observe(viewLifecycleOwner) { addRoutePolyline(it) }

        viewModel.originPoint.observe(viewLifecycleOwner) { addFirstMarker(it) }
        viewModel.destinationPoint.observe(viewLifecycleOwner) { addSecondMarker(it) }

        viewModel.departureMarker.observe(viewLifecycleOwner) { addFirstCircle(it) }
        viewModel.arrivalMarker.observe(viewLifecycleOwner) { addSecondCircle(it) }

        viewModel.routeLocations.observe(viewLifecycleOwner) { addWaypointMarkers(it) }
        viewModel.offerData.observe(viewLifecycleOwner) { onOfferChanged(it) }
    }

    private fun onOfferChanged(offer: Offer) {
        mapLegendView.bind(offer, (parentFragment as OverViewFragment).searchModel)
    }

    private fun moveCamera(update: CameraUpdate) {
        map.moveCamera(update)
    }

    private fun addBorderPolygons(borders: Array<Border>) {
        CoordinateUtils.bordersToPolygons(requireContext(), borders)
            .forEach { polygonOption ->
                map.addPolygon(polygonOption)
            }
    }

    private fun addRoutePolyline(points: List<LatLng>) {
        map.addPolyline(PolylineOptions()
            .applyRedStyle()
            .addAll(points))
    }

    private fun addFirstMarker(locationAndRadios: Pair<LatLng, Int?>) {
        map.addMarker(MarkerOptions()
            .setDepartureOfferIcon(requireContext())
            .position(locationAndRadios.first))
        // The radius is multiplied by 1000 into the metres CircleOptions expects, so 5 becomes a
        // 5000.0 m circle; a null radius leaves only the marker.
        locationAndRadios.second?.also { radius ->
            map.addCircle(CircleOptions()
                .applyBlueStroke()
                .center(locationAndRadios.first)
                .radius(radius * 1000.0))
        }
    }

    private fun addSecondMarker(locationAndRadios: Pair<LatLng, Int?>) {
        map.addMarker(MarkerOptions()
            .setArrivalOfferIcon(requireContext())
            .position(locationAndRadios.first))
        locationAndRadios.second?.also { radius ->
            map.addCircle(CircleOptions()
                .applyRedStroke()
                .center(locationAndRadios.first)
                .radius(radius * 1000.0))
        }
    }

    /**
     * Unlike the offer markers above, these use the search icons and filled circles for the
     * searched departure area.
     */
    private fun addFirstCircle(locationAndRadios: Pair<LatLng, Int?>) {
        map.addMarker(MarkerOptions()
            .setDepartureSearchIcon(requireContext())
            .position(locationAndRadios.first))
        locationAndRadios.second?.also { radius ->
            map.addCircle(CircleOptions()
                .applySearchDepartureFill(requireContext())
                .center(locationAndRadios.first)
                .radius(radius * 1000.0))
        }
    }

    private fun addSecondCircle(locationAndRadios: Pair<LatLng, Int?>) {
        map.addMarker(MarkerOptions()
            .setArrivalSearchIcon(requireContext())
            .position(locationAndRadios.first))
        locationAndRadios.second?.also { radius ->
            map.addCircle(CircleOptions()
                .applySearchArrivalFill(requireContext())
                .center(locationAndRadios.first)
                .radius(radius * 1000.0))
        }
    }

    /**
     * Each Location2D becomes a LatLng with its own waypoint marker; an empty list adds nothing.
     */
    private fun addWaypointMarkers(waypoints: List<Location2D>) {
        waypoints.forEach {
            map.addMarker(MarkerOptions()
                .setWaypointIcon(requireContext())
                .position(LatLng(it.latitude, it.longitude)))
        }
    }

    open fun toggleMapLegend() {
        // Any state other than GONE, including INVISIBLE, hides the legend; only GONE shows it.
        mapLegendView.visibility = if (mapLegendView.visibility == View.GONE) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    // Positions the guideline from the parent's barrier, toolbar and tab layout
    private fun adjustGuideline() {
        // Without an OverViewFragment parent the guideline is left as it is.
        val parent = parentFragment as? OverViewFragment ?: return
        view?.also { root ->
            val layoutParams = guideLine.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.apply {
                // Guide begin is the root height minus the barrier's offset below the toolbar and
                // tabs, for example 1200 - (500 - 100 - 50) = 850 pixels.
                guideBegin = root.height
                        .minus(parent.barrier.y
                                .minus(parent.toolBar.height)
                                .minus(parent.tabLayout.height))
                        .toInt()
            }
            // Reassigning the params makes the ConstraintLayout lay out again with the new
            // guideBegin.
            guideLine.layoutParams = layoutParams
            updateMapPadding()
        }
    }

    // Pads the bottom of the map by the space below the guideline
    private fun updateMapPadding() {
        // Before onMapReady sets locationsRequested this does nothing; onMapReady calls it again
        // so padding is applied once the map exists.
        if (!viewModel.locationsRequested) return
        view?.also { root ->
            guideLine.post {
                if (!::map.isInitialized) return@post
                // Padding is the space below the guideline, for example 1200 - 850 = 350 pixels of
                // bottom padding.
                val paddingValue = root.height.minus(guideLine.y).toInt()
                map.setPadding(0, 0, 0, paddingValue)
            }
        }
    }

    open fun refreshLegendIcon() {
        updateLegendIconColor()
    }

    open fun updateLegendIconColor() {
        // The icon is tinted with the colour resource of the parent offer's category.
        val offer = (parentFragment as OverViewFragment).offer
        legendInfoButton.setColorFilter(
            requireContext()
                .getColorCompat(offer.category.tintRes))
    }

    /**
     * A null map is ignored and the function yields Unit, so nothing is observed or drawn.
     */
    override fun onMapReady(googleMap: GoogleMap?) = googleMap?.run {
        map = this
        observeViewModel()
        applyMapStyle(requireContext())
        map.uiSettings
            .isCompassEnabled = false
        // Set before updateMapPadding so its guard passes and the padding is applied right away.
        viewModel.locationsRequested = true
        updateMapPadding()
    } ?: Unit

    companion object
}
