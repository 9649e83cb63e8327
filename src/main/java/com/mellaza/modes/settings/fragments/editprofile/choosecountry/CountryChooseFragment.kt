/*
 * Shows a searchable country list and hands the chosen country back to the hosting settings
 * activity. Countries arrive through the view model's countries LiveData, go into CountryAdapter,
 * and search text typed into the menu's SearchView filters that adapter. binding, countryList and
 * toolBar are lateinit and must be set before initView runs, because initView reads all three; the
 * view model is tied to the fragment lifecycle in onCreate and detached again in onDestroyView.
 */
package com.mellaza.modes.settings.fragments.editprofile.choosecountry

import android.os.Bundle
import android.view.Menu
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.mellaza.ViewModelCreatorFactory as BaseViewModelFactory
import com.mellaza.R
import com.mellaza.image.showError
import com.mellaza.listeners.ErrorListener
import com.mellaza.common.models.station.waypoint.Country
import com.mellaza.databinding.EditProfileChooseCountryBinding
import com.mellaza.modes.settings.activities.NavHostSettingsActivity as ProfileActivity
import com.mellaza.modes.settings.activities.SettingsSectionActivity as SettingsActivity

open class CountryChooseFragment : Fragment(), ErrorListener, SearchView.OnQueryTextListener {
    protected open lateinit var binding: EditProfileChooseCountryBinding
    /**
     * Created on first access and scoped to this fragment, so the factory lambda runs only when no
     * instance is stored yet.
     */
    open val viewModel: EditProfileChooseCountryViewModel by lazy {
        ViewModelProviders.of(this, BaseViewModelFactory { EditProfileChooseCountryViewModel() })
            .get(EditProfileChooseCountryViewModel::class.java)
    }

    protected open lateinit var countryList: ListView
    protected open lateinit var toolBar: Toolbar
    /**
     * Starts empty; rows appear only once the observed countries are delivered.
     */
    open val countryAdapter = CountryAdapter(emptyArray())

    override fun onError(error: Throwable) {
        view?.showError(error)
    }

    /**
     * The filter call with no query makes the new list visible and also drops any search filter
     * that was active.
     */
    private fun onCountriesLoaded(countries: Array<Country>) {
        countryAdapter.setCountries(countries)
        countryAdapter.filter()
        countryAdapter.notifyDataSetChanged()
    }

    /**
     * After Country has been selected, update country and go back one level
     */
    open fun onCountrySelected(country: Country) {
        // Any host that is not the profile activity is cast to the settings activity, so other
        // hosts throw ClassCastException. A null settings drops the selection, but the fragment
        // still navigates up.
        when (activity) {
            is ProfileActivity -> {
                (activity as ProfileActivity).settings?.onCountrySelected(country)
            }
            else -> {
                (activity as SettingsActivity).settings?.onCountrySelected(country)
            }
        }
        findNavController().navigateUp()
    }

    open fun initView() {
        (activity as? AppCompatActivity)?.let {
            it.setSupportActionBar(toolBar)
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // Routes view model errors to onError, which shows them only while the fragment has a
        // view; onDestroyView clears the listener.
        viewModel.setListener(this)
        bindViewModel()

        observeCountries()

        countryList.adapter = countryAdapter
    }

    open fun observeCountries() {
        // The fragment itself is the LifecycleOwner, so updates reach onCountriesLoaded only while
        // it is at least started.
        viewModel.countries.observe(this, this::onCountriesLoaded)
    }

    open fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.setListener(null)
        lifecycle.removeObserver(viewModel)
    }

    open fun setupSearchView(optionsMenu: Menu) {
        // Needs a menu item R.id.search whose action view is a SearchView; the unlimited maxWidth
        // lets the search field span the toolbar.
        val searchManager = optionsMenu.findItem(R.id.search).actionView as SearchView
        searchManager.maxWidth = Integer.MAX_VALUE

        searchManager.setOnQueryTextListener(this)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Refilters on every keystroke; a null text restores the full list.
        countryAdapter.filter(newText)

        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        countryAdapter.filter(query)

        return true
    }

    override fun onResume() {
        super.onResume()

        countryAdapter.notifyDataSetChanged()
    }
}
