/*
 * Shows a searchable list of profiles: either the whole contact list or, when a ContactGroup is
 * passed under ARG_GROUP, the members of that group. From the list the user can open, add or
 * remove entries. initViews wires the view model, toolbar, RecyclerView and LiveData observer,
 * then triggers a reload. When hosted by a BaseFavoriteActivity the fragment acts as a picker:
 * choosing a profile asks for confirmation and returns it as an activity result instead of
 * navigating. The view model observes the fragment lifecycle from onCreate until onDestroy.
 */
package com.mellaza.modes.mycap.fragments.contacts

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellaza.ClickApplication
import com.mellaza.R
import com.mellaza.ViewModelCreatorFactory
import com.mellaza.common.models.user.ContactGroup
import com.mellaza.common.models.user.UserProfile
import com.mellaza.databinding.MyCapContactsBinding
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.image.ViewUtils
import com.mellaza.image.setupBackButton
import com.mellaza.listeners.ErrorListener
import com.mellaza.listeners.UserProfileClickListener
import com.mellaza.listeners.UserProfileListener
import com.mellaza.modes.mycap.activities.BaseFavoriteActivity
import com.mellaza.modes.mycap.activities.SelectContactActivity_
import com.mellaza.modes.mycap.activities.SelectFavoriteContactActivity_
import com.mellaza.views.layouts.InfoLayout

/**
 * All lateinit views, the binding and app must be assigned before initViews runs; reading any of
 * them earlier throws UninitializedPropertyAccessException.
 */
open class MyCapContactsFragment : Fragment(), UserProfileListener, SearchView.OnQueryTextListener, ErrorListener, UserProfileClickListener {

    /**
     * Stays null until setupRecyclerView runs, so the observer and the search callbacks use safe
     * calls and do nothing before then.
     */
    private var contactsAdapter: ProfileAdapter? = null

    protected lateinit var app: ClickApplication

    protected lateinit var contactsInfoLayout: InfoLayout
    protected lateinit var contactsRecyclerView: RecyclerView
    protected lateinit var toolbar: Toolbar
    protected lateinit var contactsDataBinding: MyCapContactsBinding

    /**
     * Null means the full contact list. Non-null changes the empty-state text, toolbar title,
     * picker activity, request code and popup menu.
     */
    private var contactGroup: ContactGroup? = null

    override fun onError(error: Throwable) {
        view?.let { ViewUtils.showError(it, error) }
    }

    /**
     * The factory reads app on first access, and onCreate is the first access, so app must be set
     * before onCreate.
     */
    val viewModel: MyCapContactsViewModel by lazy {
        ViewModelProviders.of(this, ViewModelCreatorFactory { MyCapContactsViewModel(app) }).get(MyCapContactsViewModel::class.java)
    }

    // The fragment is in selection mode when hosted by a favorite-picking activity
    private fun isSelectMode(): Boolean {
       return  activity is BaseFavoriteActivity
    }

    /**
     * In picker mode the dialog is titled with the profile's full name and shows the host
     * activity's "message" extra. OK returns the profile and finishes the host; cancel just closes
     * the dialog.
     */
    override fun onUserProfileUpdated(profile: UserProfile) {
        if(isSelectMode()){
            AlertDialog.Builder(requireContext())
                    .setTitle(profile.getFullNameString())
                    .setMessage(activity?.intent?.getStringExtra("message"))
                    .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int ->
                        val intent = Intent()
                        // This key must match, exactly as spelled, the one read in
                        // onContactSelected and onFavoriteContactSelected.
                        intent.putExtra("result_profiel", profile)
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
                    .setNeutralButton(R.string.cancel, null)
                    .create()
                    .show()
        }else {
            showProfile(profile)
        }
    }

    /**
     * Request code 1 starts the plain contact picker. Request code 2 starts the favorite picker
     * used when a group is set.
     */
    fun addContact() {
        val intent: Intent
        val requestCode: Int
        if (contactGroup == null) {
            intent = Intent(context, SelectContactActivity_::class.java)
            intent.putExtra("message", getString(R.string.messageAddContact))
            requestCode = 1
        } else {
            intent = Intent(context, SelectFavoriteContactActivity_::class.java)
            intent.putExtra("message", getString(R.string.messageAddContactGroup))
            requestCode = 2
        }
        startActivityForResult(intent, requestCode)
    }

    /**
     * A null intent or a missing extra leaves the list unchanged.
     */
    fun onContactSelected(data: Intent?) {
        val profile: UserProfile? = data?.getParcelableExtra("result_profiel")
        profile?.let {
            viewModel.addContact(it)
        }
    }

    /**
     * Same handling as onContactSelected; both pass the profile to the view model's addContact.
     */
    fun onFavoriteContactSelected(data: Intent?) {
        val profile: UserProfile? = data?.getParcelableExtra("result_profiel")
        profile?.let {
            viewModel.addContact(it)
        }
    }

    fun initViews() {
        contactsDataBinding.setViewModel(viewModel)

        viewModel.errorCallback = this

        contactGroup = arguments?.getParcelable(ARG_GROUP)
        viewModel.contactGroup = contactGroup

        if (contactGroup != null) {
            contactsInfoLayout.getNoDataView().setDescription(getString(R.string.failure_group_empty))
        }

        setupToolbar()
        if (!isSelectMode()) {
            setupBackButton(toolbar)
        }
        setupRecyclerView()
        // The observer is attached before reload so that the first loaded list reaches the
        // adapter.
        observeProfiles()
        viewModel.reload()
    }

    fun observeProfiles() {
        viewModel.contacts.observe(this, Observer {
            // An empty list only switches to the no-data view. The adapter keeps its previous
            // profiles.
            if (it.isEmpty()) {
                contactsInfoLayout.showNoData()
            } else {
                contactsInfoLayout.showContent()
                contactsAdapter?.setProfiles(it)
                contactsAdapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so the view model receives the lifecycle events that
        // follow.
        lifecycle.addObserver(viewModel)
        super.onCreate(savedInstanceState)
    }


    fun setupRecyclerView() {

        // In picker mode the adapter gets no fragment listener, plus a separate listener that
        // opens the profile. Otherwise it gets this fragment as listener and no separate one.
        val listenerUserProfile = if ( isSelectMode()) null else this
        val listenerClick= if ( isSelectMode()) UserProfileListener { showProfile(it) } else null

        contactsAdapter = ProfileAdapter(this, listenerUserProfile, listenerClick )

        contactsRecyclerView.adapter = contactsAdapter
        val layoutManager = LinearLayoutManager(context)
        contactsRecyclerView.layoutManager = layoutManager
    }

    fun setupToolbar() {
        toolbar.inflateMenu(R.menu.toolbar_search_contacts)

        contactGroup?.let { toolbar.title = it.name }

        val searchItem = toolbar.menu.findItem(R.id.search)
        val mSearchView = searchItem.actionView as SearchView
        // Int.MAX_VALUE lets the expanded search view fill the whole toolbar width.
        mSearchView.maxWidth = Int.MAX_VALUE
        mSearchView.setOnQueryTextListener(this)
        val textBox = mSearchView.findViewById<EditText>(R.id.search_src_text)
        if (!isSelectMode()) {

            // addOnUnhandledKeyEventListener exists only from API 28. On older releases the back
            // key in the search box falls through to the default handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                textBox?.addOnUnhandledKeyEventListener { v, event ->

                    if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        findNavController().navigateUp()
                        true
                    } else {
                        false
                    }
                }
            }

        } else {
            // In picker mode the navigation icon defers to the host activity's back handling,
            // which ends the selection without a result.
            toolbar.setTitle(R.string.titleSelectContact)
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(viewModel)
    }

    fun showProfile(profile: UserProfile) {
        // The id is passed as a string. The destination fragment is expected to read these exact
        // keys.
        val bundle = bundleOf(
                "showProfile_userId_key" to profile.id.toString(),
                "showProfile_alwaysShowToolbar_key" to true
        )
        // Navigates only if the action is reachable from the current destination. The keyboard is
        // hidden either way.
        findNavController().navigateIfDestinationExists(R.id.action_myCapContactsFragment__to_showProfileFragment_2, bundle)
        view?.let { ViewUtils.hideKeyboard(it) }
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Both callbacks filter on every change and return false, so SearchView keeps its default
        // behaviour, such as collapsing on submit.
        contactsAdapter?.filter?.filter(newText)
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        contactsAdapter?.filter?.filter(query)
        return false
    }

    override fun onUserProfileClick(profile: UserProfile, anchorView: View) {

        val popup = PopupMenu(context, anchorView)
        // The menu is chosen by mode, but both menus are handled through the same deleteContact
        // item id.
        val menuResource = if (contactGroup == null) R.menu.menu_delete_contact else R.menu.menu_delete_group_member
        popup.inflate(menuResource)


        popup.setOnMenuItemClickListener { item ->

            if (item.itemId == R.id.deleteContact) {
                viewModel.removeContact(profile)
            }

            // Returns true for every item, so any click counts as consumed even when nothing is
            // removed.
            return@setOnMenuItemClickListener true
        }

        // Finally show the PopupMenu
        popup.show()

    }

    companion object {
        const val ARG_GROUP = "group"
    }
}
