/*
 * Shows search results as two expandable sections, direct and additional, and keeps them in step
 * with SearchViewModel. onCreate builds the adapter with empty sections. initViews then attaches
 * it and starts observers that refill the sections, cache the filter and search model, and title
 * the toolbar; it also wires the sort menu and the filter summary. The lateinit views and app must
 * be assigned before the members that use them run.
 */
package com.mellaza.modes.search.fragments.result

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellaza.ClickApplication
import com.mellaza.R
import com.mellaza.ViewModelCreatorFactory
import com.mellaza.appcontext.OfferFilter
import com.mellaza.appcontext.ScreenId
import com.mellaza.appcontext.SortOrder
import com.mellaza.image.setupBackButton
import com.mellaza.listeners.OfferDeleteListener
import com.mellaza.listeners.ProgressListener
import com.mellaza.common.models.offer.Offer
import com.mellaza.common.models.search.SearchModel
import com.mellaza.extensions.expandAllGroups
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.modes.search.SearchViewModel
import com.mellaza.views.dialog.NumberPickerDialog
import com.mellaza.views.layouts.InfoLayout
import com.mellaza.views.modes.search.FilterSummaryView

open class SearchResultFragment : Fragment(), Toolbar.OnMenuItemClickListener, OfferDeleteListener {

    protected  lateinit var  app : ClickApplication
    protected lateinit var toolBar : Toolbar
    protected lateinit var collapsedFilterView : FilterSummaryView
    protected lateinit var resultInfoLayout : InfoLayout
    protected lateinit var offerListView : RecyclerView
    lateinit var offerListAdapter :  SearchResultAdapter
    var searchModel:SearchModel? = null
    var searchFilter: OfferFilter? =null


    // Activity-scoped view model, or fragment-scoped when no activity is attached
    val viewModel: SearchViewModel by lazy {
        (activity?.let { ViewModelProviders.of(it, ViewModelCreatorFactory {SearchViewModel(app)}).get(SearchViewModel::class.java) }
            ?:ViewModelProviders.of(this, ViewModelCreatorFactory {SearchViewModel(app)}).get(SearchViewModel::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Rebinds all visible rows each time the fragment resumes.
        offerListAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter must exist before initViews attaches it. The category value read here stays
        // fixed as the header state for this adapter's lifetime, and is null if it is not yet set.
        setupOfferAdapter()
    }

    fun observeViewModel(){

        viewModel.results.observe(this, { results-> resultInfoLayout.apply {
            // all is true for an empty list, so having no sections at all also shows the no-data
            // view; sections holding 0 and 3 items show content.
            if(results.all { it.itemCount == 0 }) showNoData() else showContent()
            offerListAdapter.apply{
                // Refills the adapter's own list in place, keeping the instance it shares with the
                // base adapter.
                groups.clear()
                groups.addAll(results)
                notifyDataSetChanged()
            }
        } })

        viewModel.offerFilter.observe(this) { offerFilter ->
            searchFilter = offerFilter
            collapsedFilterView.setFilter(offerFilter)
        }

        viewModel.searchModel.observe(this) {
            searchModel = it
            toolBar.title =  requireContext().getString(R.string.search_category, requireContext().getString(it.category.titleRes))
        }
    }

    fun setupOfferAdapter(){
        offerListAdapter = SearchResultAdapter(mutableListOf(
                OfferSection(getString(R.string.directResults), mutableListOf()),
                OfferSection(getString(R.string.additionalResults), mutableListOf())
            ), this, viewModel.category.value)
        // Both sections start expanded.
        expandAllGroups(offerListAdapter)
    }

    fun showSortDialog(){
        val allSorts = SortOrder.values()
        // With a current sort, the dialog preselects that sort's index among SortOrder.values();
        // without one it starts at index 0. The chosen index maps straight back, so picking index
        // 2 sets the third SortOrder value.
        viewModel.sortOrder.value?.let { currentSort->
            NumberPickerDialog(requireContext(),
                getString(R.string.sorting), allSorts.map{
                     it.getLabel(requireContext())
                }.toTypedArray(),
                allSorts.indexOf(currentSort), false,
                object : ProgressListener{
                    override fun onProgress(state: Int) {
                        viewModel.setSortOrder(allSorts[state])
                    }
                })
        } ?: NumberPickerDialog(requireContext(),getString(R.string.sorting),
            allSorts.map { it.getLabel(requireContext()) }.toTypedArray(),
            0, false,
            ProgressListener { viewModel.setSortOrder(allSorts[it]) })

    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when(item?.itemId){
            // Returns true only for the sort item, marking it consumed; any other item is left
            // unhandled.
            R.id.sort ->{showSortDialog();true}
            else -> false
        }
    }

    fun openOfferDetail(offer:Offer){
        // searchModel and searchFilter are null here if their observers have not fired yet.
        val  args = Bundle().apply {
            putParcelable("key_offer", offer)
            putParcelable("key_search_model", searchModel)
            putParcelable("key_search_filter", searchFilter)
            putInt("key_overview_pager_state", ScreenId.SEARCH.typeId)
        }
        findNavController().navigateIfDestinationExists(
            R.id.action_searchResultFragment_to_overViewPagerFragment_, args)
    }

    override fun onOfferDeleted(offer: Offer) {
        // The adapter passes this listener to every offer row holder; here it opens the given
        // offer's detail screen.
        offer?.let { openOfferDetail(it) }
    }

    fun initViews(){
        // The adapter is attached before the observers start, so the first results land in a bound
        // list.
        setupOfferList()
        observeViewModel()
        setupToolbar()
        setupFilterClick()
    }

    fun setupFilterClick(){
        collapsedFilterView.setOnClickListener {
            findNavController().navigateIfDestinationExists(R.id.action_searchResultFragment_to_searchFilterFragment_)
        }
    }

    private fun setupToolbar(){
        toolBar.inflateMenu(R.menu.toolbar_search_result)
        setupBackButton(toolBar)
        toolBar.setOnMenuItemClickListener(this)
    }

    fun setupOfferList(){
        offerListView.adapter  = offerListAdapter
        offerListView.layoutManager = LinearLayoutManager(context)
    }
}
