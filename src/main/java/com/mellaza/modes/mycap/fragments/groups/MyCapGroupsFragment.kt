/*
 * Screen that lists contact groups with a toolbar search, opens a group's contacts on selection,
 * and offers edit and delete from a popup menu. The ViewModel is built lazily through a factory
 * that needs app, is registered as a lifecycle observer in onCreate and removed in onDestroy, and
 * receives this fragment as its callback only between onResume and onPause. initViews reads
 * toolbar, groupsDataBinding and groupsRecyclerView, so those lateinit fields must be assigned
 * before it runs. Group updates go to the adapter and info layout, and search text goes to the
 * adapter's filter.
 */
package com.mellaza.modes.mycap.fragments.groups

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellaza.ClickApplication
import com.mellaza.R
import com.mellaza.ViewModelCreatorFactory
import com.mellaza.common.models.user.ContactGroup
import com.mellaza.databinding.MyCapGroupsBinding
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.image.setupBackButton
import com.mellaza.image.showError
import com.mellaza.listeners.ContactGroupClickListener
import com.mellaza.listeners.ContactGroupListener
import com.mellaza.listeners.ErrorListener
import com.mellaza.views.layouts.InfoLayout

open class MyCapGroupsFragment: Fragment(),
        ContactGroupListener,
        ContactGroupClickListener,
        SearchView.OnQueryTextListener,
        ErrorListener {
    protected open lateinit var app:ClickApplication
    protected open lateinit var toolbar:Toolbar
    protected open lateinit var groupsRecyclerView:RecyclerView
    protected open lateinit var groupsInfoLayout:InfoLayout
    protected open lateinit var groupsDataBinding:MyCapGroupsBinding

    /**
     * Null until setupRecyclerView runs; updates and queries arriving earlier are skipped by the
     * safe calls.
     */
    private var groupsAdapter:GroupsAdapter? = null
    /**
     * First read happens in onCreate; when no existing ViewModel is found, ViewModelCreator reads
     * app, so app must be assigned by then.
     */
    open val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelCreatorFactory(ViewModelCreator())).get(MyCapGroupsViewModel::class.java)
    }

    /**
     * Returns true for every item, so the click counts as handled even for ids not matched below.
     */
    private fun onGroupMenuItemClick(group:ContactGroup, item:MenuItem) : Boolean {
        when (item.itemId) {
            R.id.deleteGroup -> {
                viewModel.deleteGroup(group)
            }

            R.id.editGroup -> {
                val groupBundle = Bundle()
                // Same "group" key as used when opening the group's contacts.
                groupBundle.putParcelable("group", group)
                NavHostFragment.findNavController(this).navigateIfDestinationExists(R.id.action_myCapGroupsFragment__to_createGroupFragmentFragment_, groupBundle)
            }
        }

        return true
    }

    /**
     * Null hides every info state and leaves the adapter untouched; an empty array shows the
     * no-data state but is still passed on so old rows are cleared.
     */
    private fun onGroupsUpdated(groups:Array<ContactGroup>?) {
        if(groups == null) {
            groupsInfoLayout.hideAll()
        } else {
            if(groups.isEmpty()) {
                groupsInfoLayout.showNoData()
            } else {
                groupsInfoLayout.showContent()
            }

            groupsAdapter?.setGroups(groups)
            // Redraws the unfiltered list at once; any active query narrows it when the filter
            // publishes.
            groupsAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Receives key events the search field did not handle; returning true consumes the event after
     * navigating up, false lets it continue.
     */
    private fun onSearchKeyEvent(view:View?, event:KeyEvent) : Boolean {
        if (event.keyCode == 4 && event.action == 1) {
            NavHostFragment.findNavController(this).navigateUp()
            return true
        } else {
            return false
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with clearing in onPause, so errors are reported only while resumed.
        viewModel.setCallback(this)
    }

    override fun onError(error:Throwable) {
        // Without a view the error is dropped.
        view?.let {
            it.showError(error)
        }
    }

    override fun onCreate(savedInstanceState:Bundle?) {
        lifecycle.addObserver(viewModel)
        super.onCreate(savedInstanceState)
    }

    open fun navigateToCreateGroup() {
        NavHostFragment.findNavController(this).navigateIfDestinationExists(R.id.action_myCapGroupsFragment__to_createGroupFragmentFragment_)
    }

    /**
     * observeGroups runs after setupRecyclerView so the first update finds an adapter to fill.
     */
    open fun initViews() {
        setupBackButton(toolbar)
        groupsDataBinding.setViewModel(viewModel)
        setupSearchView()
        setupRecyclerView()
        observeGroups()
    }

    override fun onContactGroupSelected(group:ContactGroup?) {
        if(group != null) {
            val congroupBundle = Bundle()
            congroupBundle.putParcelable("group", group)
            NavHostFragment.findNavController(this).navigateIfDestinationExists(R.id.action_myCapGroupsFragment__to_myCapContactsFragment_, congroupBundle)
        }
    }

    open fun setupRecyclerView() {
        groupsAdapter = GroupsAdapter(this, this)
        groupsRecyclerView.adapter = groupsAdapter
        groupsRecyclerView.layoutManager = LinearLayoutManager(context)
    }

    open fun observeGroups() {
        viewModel.contactGroups.observe(this) {
            onGroupsUpdated(it)
        }
    }

    open fun setupSearchView() {
        toolbar.inflateMenu(R.menu.toolbar_search_contacts)
        val searchView = toolbar.menu.findItem(R.id.search).actionView as SearchView
        // Lets the search view expand across the full toolbar width.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(this)
        // Reaches the SearchView's inner text field by id to attach the key listener.
        val searchText = searchView.findViewById<View>(R.id.search_src_text) as EditText
        searchText.addOnUnhandledKeyEventListener { view, event ->
            onSearchKeyEvent(view, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(viewModel)
    }

    override fun onPause() {
        // Cleared before super.onPause, mirroring onResume.
        viewModel.setCallback(null)
        super.onPause()
    }

    override fun onQueryTextChange(newText:String?):Boolean {
        // Filters on every keystroke; returning false leaves the SearchView's default handling in
        // place.
        groupsAdapter?.filter?.filter(newText)
        return false
    }

    override fun onQueryTextSubmit(query:String?):Boolean {
        groupsAdapter?.filter?.filter(query)
        // Returning false keeps the SearchView's default submit behaviour.
        return false
    }

    override fun onContactGroupClick(group:ContactGroup, view:View?) {
        if(group != null && view != null) {
            // Popup anchored to the view that was clicked.
            val menu = PopupMenu(context, view)
            menu.inflate(R.menu.menu_delete_group)
            menu.setOnMenuItemClickListener {
                onGroupMenuItemClick(group, it)
            }

            menu.show()
        }
    }

    /**
     * Factory passed to ViewModelCreatorFactory; it runs only when the provider has no existing
     * instance to return.
     */
    private inner class ViewModelCreator : ()->MyCapGroupsViewModel {
        override fun invoke() : MyCapGroupsViewModel {
            return MyCapGroupsViewModel(app)
        }
    }
}
