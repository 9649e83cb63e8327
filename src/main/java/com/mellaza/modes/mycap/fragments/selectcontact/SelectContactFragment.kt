/*
 * Lets the user pick a contact from a searchable list and hands the chosen profile back to the
 * calling activity. Text typed in the toolbar's SearchView is debounced through a Handler and
 * passed to ContactSearchViewModel. The model's contacts LiveData refills UserProfileAdapter and
 * switches the InfoLayout between no-data, content and hidden. One adapter callback asks for
 * confirmation and finishes the activity with the profile as its result. The other callback opens
 * the profile screen. The lateinit fields must be assigned before setupViews runs, and app must be
 * set before viewModel is first read.
 */
package com.mellaza.modes.mycap.fragments.selectcontact

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellaza.ClickApplication
import com.mellaza.R
import com.mellaza.ViewModelCreatorFactory
import com.mellaza.common.models.user.UserProfile
import com.mellaza.databinding.SelectContactFragmentBinding
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.listeners.ErrorListener
import com.mellaza.image.hideKeyboard
import com.mellaza.image.logInfo
import com.mellaza.image.setupBackButton
import com.mellaza.image.showError
import com.mellaza.views.layouts.InfoLayout

open class SelectContactFragment : Fragment(), SearchView.OnQueryTextListener, ErrorListener {
    //------------------------------------------------------------------------------------------------
    // Members
    //------------------------------------------------------------------------------------------------
    protected lateinit var binding: SelectContactFragmentBinding
    /**
     * Read by the lazy viewModel generator, so it must be assigned before viewModel is first
     * accessed.
     */
    protected lateinit var app: ClickApplication
    protected lateinit var toolbar: Toolbar
    protected lateinit var contactsInfoLayout: InfoLayout
    protected lateinit var contactsRecyclerView: RecyclerView

    var adapter: UserProfileAdapter? = null

    /**
     * The debounce timer; onQueryTextChange clears every pending callback on it, so anything else
     * posted here would be dropped too.
     */
    var handler = Handler()
        private set

    /**
     * Latest text from the search field; an empty value means search with no filter.
     */
    var query: String = ""

    /**
     * Created on first access through a factory; ViewModelProviders.of(this) scopes the instance
     * to this fragment.
     */
    val viewModel: ContactSearchViewModel by lazy {
        val contactSearchViewModelGenerator = {
            ContactSearchViewModel(app)
        }

        val factory = ViewModelCreatorFactory(contactSearchViewModelGenerator)
        val viewModelProvider = ViewModelProviders.of(this, factory)
        viewModelProvider[ContactSearchViewModel::class.java]
    }

    //------------------------------------------------------------------------------------------------
    // Public methods.
    //------------------------------------------------------------------------------------------------
    override fun onResume() {
        super.onResume()
        // The listener is registered in onResume and cleared in onPause, so errors are reported
        // only while the fragment is resumed.
        viewModel.setListener(this)
    }

    override fun onError(error: Throwable) {
        // With no view (for example after it is destroyed) the error is silently dropped.
        view?.let {
            it.showError(error)
        }
    }

    override fun onPause() {
        viewModel.setListener(null)
        super.onPause()
    }

    fun setupViews() {
        setupToolbar()
        observeContacts()

        // Observation is registered before setupAdapter; the observer's adapter?. calls tolerate
        // an adapter that is not yet set.
        binding.setViewModel(viewModel)

        setupAdapter();

        view?.apply {
            setOnKeyListener { v: View, keyCode: Int, event: KeyEvent? ->
                handleBackKey(v, keyCode, event)
            }
        }
    }

    //------------------------------------------------------------------------------------------------
    // Helpers.
    //------------------------------------------------------------------------------------------------
    private fun handleBackKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-up is handled and consumed; key-down returns false and passes through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            activity?.onBackPressed()
            return true
        }

        return false
    }

    private fun runSearch() {
        // Clearing the field from "ann" to "" results in search(null) rather than an empty-string
        // search.
        if (query.length > 0) {
            viewModel.search(query)
        } else {
            viewModel.search(null)
        }
    }

    private fun showConfirmDialog(profile: UserProfile) {
        context?.let {
            // The dialog message comes from the activity's intent extra "message"; if the extra is
            // missing, the message is null.
            AlertDialog.Builder(it)
                .setTitle(profile.getFullNameString())
                .setMessage(activity?.intent?.getStringExtra("message"))
                .setPositiveButton(R.string.ok) { dialog, which ->
                    onConfirmSelected(profile, dialog, which)
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show()
        }
    }

    private fun onConfirmSelected(profile: UserProfile, dialog: DialogInterface, which: Int) {
        val intent = Intent()
        // The calling activity reads the chosen profile from the result intent under this key.
        intent.putExtra("result_profiel", profile)

        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun openProfile(profile: UserProfile) {
        // Open profile
        val navController = findNavController()
        // The id is passed as a string, and the toolbar is forced visible on the profile screen.
        val args = bundleOf(
            "showProfile_userId_key" to profile.id.toString(),
            "showProfile_alwaysShowToolbar_key" to true
        )

        navController.navigateIfDestinationExists(
            R.id.action_selectContactFragment__to_showProfileFragment_2,
            args
        )

        // The keyboard is hidden after navigating so it does not stay open over the profile.
        view?.hideKeyboard()
    }

    private fun expandSearchView(item: MenuItem) {
        if (!item.isActionViewExpanded) {
            item.expandActionView()
        }
    }

    fun setupAdapter() {
        // The first callback leads to the confirm-and-return dialog; the second opens the profile
        // without returning.
        adapter = UserProfileAdapter({ profile -> showConfirmDialog(profile) }, { profile -> openProfile(profile) })
        contactsRecyclerView.adapter = adapter

        val layoutManager = LinearLayoutManager(context)
        contactsRecyclerView.layoutManager = layoutManager
    }

    fun observeContacts() {
        // A null list hides all states, an empty list shows no-data, and any other list shows
        // content; the adapter is fully refreshed every time.
        viewModel.contacts.observe(this) { profiles: Array<UserProfile>? ->
            logInfo(profiles?.size)
            adapter?.setProfiles(profiles)
            adapter?.notifyDataSetChanged()

            profiles?.let {
                if (it.isEmpty()) {
                    contactsInfoLayout.showNoData()
                } else {
                    contactsInfoLayout.showContent()
                }
            } ?: contactsInfoLayout.hideAll()
        }
    }

    fun setupSearchMenu(optionsMenu: Menu) {
        val menuItem = optionsMenu.findItem(R.id.search)
        val searchView = menuItem.actionView as SearchView
        // Lets the search field take the full toolbar width.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnQueryTextListener(this)

        // Expansion is deferred by 100 ms; expandSearchView skips an item that is already
        // expanded.
        Handler(Looper.getMainLooper()).postDelayed({
            expandSearchView(menuItem)
        }, 100)
    }

    //------------------------------------------------------------------------------------------------
    // Event handlers.
    //------------------------------------------------------------------------------------------------
    override fun onQueryTextSubmit(text: String?): Boolean {
        // Returning false leaves the submit to SearchView's default handling; searches are driven
        // only by text changes.
        return false
    }

    override fun onQueryTextChange(text: String?): Boolean {
        if (text == null) {
            return false
        }

        this.query = text

        // Debounce the search while the user is typing.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            runSearch()
        }, 500)

        return true
    }

    fun setupToolbar() {
        // The menu must be inflated first, because setupSearchMenu looks up R.id.search in it.
        toolbar.inflateMenu(R.menu.toolbar_search_contacts)
        val optionsMenu = toolbar.menu
        setupSearchMenu(optionsMenu)

        setupBackButton(toolbar)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }
}
