/*
 * Lists the countries of the continent held by the shared ChooseWaypointViewModel and lets the
 * user narrow them with the toolbar search view. From here the user can open the city screen for a
 * chosen country, go back to the continent screen, or finish the hosting activity with the current
 * waypoint. setUpFragment wires everything in a fixed order and then asks the model to load
 * countries. The countries LiveData feeds CountryListAdapter and the waypoint LiveData feeds the
 * header, while row taps return through onCountryChanged and search text through the query
 * listener methods.
 */
package com.mellaza.modes.choosewaypoint.fragments

import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellaza.ViewModelCreatorFactory
import com.mellaza.ClickApplication
import com.mellaza.R
import com.mellaza.common.models.station.waypoint.Country
import com.mellaza.image.showError
import com.mellaza.listeners.CountryListener
import com.mellaza.listeners.ErrorListener
import com.mellaza.databinding.CountryListFragmentBinding
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.modes.choosewaypoint.ChooseWaypointViewModel
import com.mellaza.modes.choosewaypoint.activities.ChooseWaypointBaseActivity
import com.mellaza.views.modes.choosewaypoint.ContinentHeader

open class ChooseCountryFragment : Fragment(), SearchView.OnQueryTextListener, ErrorListener,
    CountryListener {

    protected lateinit var app: ClickApplication

    protected lateinit var toolBar: Toolbar

    protected lateinit var chooseCountryHeader: ContinentHeader
    protected lateinit var countryListView: RecyclerView
    protected lateinit var binding: CountryListFragmentBinding

    /**
     * Created with an empty array and this fragment as the row listener, so rows appear only after
     * the countries observer supplies data.
     */
    val countryAdapter = CountryListAdapter(emptyArray(), this)

    // Shared with the activity when attached, otherwise scoped to this fragment
    val viewModel by lazy {
        activity
            ?.let {
                ViewModelProviders.of(it,
                    ViewModelCreatorFactory { ChooseWaypointViewModel(app) }
                ).get(ChooseWaypointViewModel::class.java)
            } ?: ViewModelProviders.of(this, ViewModelCreatorFactory { ChooseWaypointViewModel(app) }
        ).get(ChooseWaypointViewModel::class.java)
    }

    override fun onError(error: Throwable) {
        view?.let { it.showError(error) }
    }

    fun observeViewModel() {
        // Each new country list resets the filter to none. Any text already typed into the search
        // view then stops applying, and the full list shows until the next query change.
        viewModel.countries.observe(this) {
            countryAdapter.setAllCountries(it)
            countryAdapter.applyFilter()
            countryAdapter.notifyDataSetChanged()
        }

        viewModel.wayPoint.observe(this) { wayPoint ->
            chooseCountryHeader.bindContinent(wayPoint.continent)
        }
    }

    private fun navigateToContinents() {
        // Passing null clears any earlier country choice in the model before the continent screen
        // shows.
        viewModel.selectCountry(null)
        findNavController().navigateIfDestinationExists(R.id.action_chooseCountryFragment__to_chooseContinentFragment_)
    }

    private fun setContinentButtonListener() {
        chooseCountryHeader.setContinentButtonOnClickListener { navigateToContinents() }
    }

    override fun onResume() {
        super.onResume()
        countryAdapter.notifyDataSetChanged()
    }

    fun returnToActivity() {
        (activity as ChooseWaypointBaseActivity).finishWithoutResult()
    }

    fun goToWayPoint() {
        // Does nothing while the model has no waypoint value yet.
        viewModel.wayPoint.value?.let {
            (activity as ChooseWaypointBaseActivity).finishWithResult(it)
        }
    }

    fun selectCountry(country: Country) {
        viewModel.selectCountry(country)
        findNavController().navigateIfDestinationExists(R.id.action_chooseCountryFragment__to_chooseCityFragment_2)
    }

    fun bindViewModel() {
        binding.setViewModel(viewModel)
    }

    fun setUpRecyclerView() {
        countryListView.adapter = countryAdapter
        val layoutManager = LinearLayoutManager(context)
        countryListView.layoutManager = layoutManager
        // The divider follows the list's vertical orientation. If the context is gone or the
        // drawable does not resolve, the decoration keeps its default drawable.
        val dividerItemDecoration = DividerItemDecoration(context, layoutManager.orientation)
        context?.apply {
            ContextCompat.getDrawable(this, R.drawable.recyclerview_divider)?.let {
                dividerItemDecoration.setDrawable(it)
            }
        }
        countryListView.addItemDecoration(dividerItemDecoration)
    }

    fun setUpSearchView(optionsMenu: Menu) {
        val menuSearchView = optionsMenu.findItem(R.id.search).actionView as SearchView
        // Lifts the search view's default width limit so it can span the whole toolbar.
        menuSearchView.maxWidth = Int.MAX_VALUE
        menuSearchView.setOnQueryTextListener(this)
    }

    fun setUpFragment() {
        (activity as? AppCompatActivity)?.setSupportActionBar(toolBar)

        // The error handler is registered and the observers are attached before the load starts,
        // so any error or result from that load reaches this fragment.
        viewModel.countryErrorHandler = this
        setUpRecyclerView()
        bindViewModel()
        observeViewModel()
        setContinentButtonListener()

        viewModel.loadCountriesForWayPoint()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.countryErrorHandler = null
    }

    override fun onCountryChanged(country: Country?) {
        // A null country is ignored.
        country?.let { selectCountry(it) }
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Filters on every keystroke, and an empty string matches every label.
        countryAdapter.applyFilter(newText)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        countryAdapter.applyFilter(query)
        return true
    }
}
