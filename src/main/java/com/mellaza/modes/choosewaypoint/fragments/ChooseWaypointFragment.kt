/*
 * Shows a searchable city list for picking a waypoint and returns the choice to the hosting
 * ChooseWaypointBaseActivity. The views and binding must be assigned before setupView wires the
 * recycler, binding, LiveData observers, header buttons and title. Typed text is debounced through
 * the handler into viewModel.loadCities, and the cities LiveData refills the adapter. Picking a
 * city or sending the view model's wayPoint finishes the activity with a WayPoint.
 */
package com.mellaza.modes.choosewaypoint.fragments

import android.os.Bundle
import android.os.Handler
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellaza.ClickApplication
import com.mellaza.R
import com.mellaza.ViewModelCreatorFactory
import com.mellaza.common.models.station.waypoint.City
import com.mellaza.common.models.station.waypoint.WayPoint
import com.mellaza.databinding.CityListFragmentBinding
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.image.ViewUtils
import com.mellaza.listeners.CityListener
import com.mellaza.listeners.ErrorListener
import com.mellaza.modes.choosewaypoint.ChooseWaypointViewModel
import com.mellaza.modes.choosewaypoint.activities.ChooseWaypointBaseActivity
import com.mellaza.views.modes.choosewaypoint.WaypointHeader

open class ChooseWaypointFragment : Fragment(), SearchView.OnQueryTextListener, ErrorListener, CityListener {
    /**
     * The view model factory reads this when it creates the model, so it must be set before
     * onCreate, which touches viewModel.
     */
    protected open lateinit var app: ClickApplication
    protected open lateinit var toolBar: Toolbar
    protected open lateinit var chooseCityHeader: WaypointHeader
    protected open lateinit var cityListView: RecyclerView
    protected open lateinit var binding: CityListFragmentBinding

    /**
     * Starts empty and is filled from viewModel.cities; the fragment is its CityListener, so taps
     * arrive in onCitySelected.
     */
    open val cityAdapter = CityListAdapter(emptyArray(), this)

    open val handler = Handler()
    /**
     * Holds the latest query; the delayed runnable reads it when it fires, not when it is posted.
     */
    open var searchText = ""

    override fun onResume() {
        super.onResume()
        cityAdapter.notifyDataSetChanged()
    }

    override fun onError(error: Throwable) {
        view?.let { ViewUtils.showError(it, error) }
    }

    /**
     * Scoped to the activity while attached, so fragments of that activity asking the same way
     * share one instance; without an activity it falls back to this fragment's own store.
     */
    open val viewModel: ChooseWaypointViewModel by lazy {
        activity?.let { activity ->
            ViewModelProviders.of(activity,
                ViewModelCreatorFactory { ChooseWaypointViewModel(app) }
            ).get(ChooseWaypointViewModel::class.java)
        } ?: ViewModelProviders.of(this,
            ViewModelCreatorFactory { ChooseWaypointViewModel(app) }
        ).get(ChooseWaypointViewModel::class.java)
    }

    override fun onCitySelected(city: City?) {
        if (city != null) {
            selectCity(city)
        }
    }

    open fun finishActivity() {
        (activity as ChooseWaypointBaseActivity).finishWithoutResult()
    }

    open fun bindViewModel() {
        // Observers follow the fragment lifecycle; each new list replaces the adapter data and
        // redraws everything.
        viewModel.cities.observe(this, Observer { cityList ->
            cityAdapter.setCities(cityList)
            cityAdapter.notifyDataSetChanged()
        })

        viewModel.wayPoint.observe(this, Observer {
            chooseCityHeader.bind(it.country, it.continent)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model observes this lifecycle until onDestroy removes it.
        lifecycle.addObserver(viewModel)
    }


    open fun sendSelectedWayPoint() {
        // Nothing happens while the view model has no wayPoint.
        val point = viewModel.wayPoint.value

        if (point != null) {
            (activity as ChooseWaypointBaseActivity).finishWithResult(point)
        }
    }

    open fun selectCity(city: City) {
        // Country and continent come from the city itself, so a city without a country gives a
        // null continent.
        val point = WayPoint(city, city.country, city.country?.continent)

        (activity as ChooseWaypointBaseActivity).finishWithResult(point)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unhooks the handler set in setupView, since an activity-scoped model can outlive this
        // fragment.
        viewModel.cityErrorHandler = null

        lifecycle.removeObserver(viewModel)
    }

    /**
     * toolBar, chooseCityHeader, cityListView and binding must be assigned before this runs, or
     * the first access throws UninitializedPropertyAccessException.
     */
    open fun setupView() {
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).setSupportActionBar(toolBar)
        }

        viewModel.cityErrorHandler = this

        setupRecycler()
        bindBinding()
        bindViewModel()

        bindHeaderClicks()
        updateTitle()
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        if (newText == null) {
            return false
        }

        searchText = newText

        // Debounce the search so cities are only reloaded once typing pauses
        handler.removeCallbacksAndMessages(null)
        // Typing P, Pa, Par within 500 ms leaves only the last post, so one load runs with Par; an
        // emptied field loads with null instead of an empty string.
        handler.postDelayed(
                {
                    if (searchText.isNotEmpty()) {
                        viewModel.loadCities(searchText)
                    } else {
                        viewModel.loadCities(null)
                    }
                },
                500)

        return true

    }

    open fun bindBinding() {
        binding.setViewModel(viewModel)
    }

    open fun setupRecycler() {
        cityListView.adapter = cityAdapter

        val layoutManager = LinearLayoutManager(context)
        cityListView.layoutManager = layoutManager

        val dividerItemDecoration = DividerItemDecoration(getContext(),
                layoutManager.orientation)

        // Without a context there is no drawable, and the decoration keeps its default divider.
        val divider = context?.let {
            ContextCompat.getDrawable(it, R.drawable.recyclerview_divider)
        }


        divider?.let {
            dividerItemDecoration.setDrawable(it)
        }

        cityListView.addItemDecoration(dividerItemDecoration)
    }


    open fun setupSearchView(optionsMenu: Menu) {

        val searchMenuItem = optionsMenu.findItem(R.id.search).actionView

        val searchView = searchMenuItem as SearchView
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnQueryTextListener(this)
    }

    private fun openContinentPicker() {
        // Clears the view model's continent selection before navigating to the continent picker.
        viewModel.selectContinent(null)
        findNavController().navigateIfDestinationExists(R.id.action_chooseCityFragment__to_chooseContinentFragment_)
    }

    private fun openCountryPicker() {
        viewModel.selectCountry(null)
        findNavController().navigateIfDestinationExists(R.id.action_chooseCityFragment__to_chooseCountryFragment)
    }

    private fun bindHeaderClicks() {
        chooseCityHeader.setContinentButtonOnClickListener { openContinentPicker() }
        chooseCityHeader.setCountryButtonOnClickListener { openCountryPicker() }
    }

    private fun updateTitle() {
        // With as?, any other host gives null and the generic waypoint title.
        val isDeparture = (activity as? ChooseWaypointBaseActivity)?.isDeparture
        if (isDeparture != null) {
            toolBar.title = requireContext().getString(
                if (isDeparture) {
                    R.string.departure_long
                } else {
                    R.string.arrival_long
                }
            )
        } else {
            toolBar.title = requireContext().getString(R.string.waypoint)
        }
    }
}
