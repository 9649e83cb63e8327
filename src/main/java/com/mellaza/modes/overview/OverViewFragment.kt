package com.mellaza.modes.overview

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mellaza.ClickApplication
import com.mellaza.R
import com.mellaza.ServiceLocator
import com.mellaza.ViewModelCreatorFactory
import com.mellaza.appcontext.LoadState
import com.mellaza.appcontext.OfferFilter
import com.mellaza.appcontext.ScreenId
import com.mellaza.common.models.ProgressModel
import com.mellaza.common.models.communication.Communication
import com.mellaza.common.models.offer.Offer
import com.mellaza.common.models.search.SearchModel
import com.mellaza.dialog.ReportAbuseDialog
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.image.setupBackButton
import com.mellaza.image.showError
import com.mellaza.image.showMessage
import com.mellaza.listeners.ErrorListener
import com.mellaza.listeners.OfferActionListener
import com.mellaza.listeners.TextListener
import com.mellaza.modes.mycap.activities.EditOfferActivity_
import com.mellaza.views.buttons.MellaZaButton
import com.mellaza.views.dialog.LoadingDialog
import com.mellaza.views.layouts.DepartureArrivalLayout
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

/**
 * The pages of one offer (general info, additional info, the provider's contact, map) with the
 * action of the screen that opened it: publishing a new offer, saving an edited one, editing an own
 * offer from My Cap, or contacting the provider of a found offer.
 * Views, arguments and the application are injected by [OverViewPagerFragment_].
 */
open class OverViewFragment : Fragment(), ErrorListener, OfferActionListener, Toolbar.OnMenuItemClickListener {

    lateinit var app: ClickApplication
    lateinit var offer: Offer
    @JvmField var searchModel: SearchModel? = null
    @JvmField var userModel: OfferFilter? = null

    lateinit var toolBar: Toolbar
    lateinit var headerView: DepartureArrivalLayout
    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout
    lateinit var actionButton: MellaZaButton
    lateinit var barrier: Barrier

    // The screen this overview was opened from, and whether the offer shown is being edited
    var mode: ScreenId = ScreenId.SEARCH
    var isEditing: Boolean = false

    private var progressDialog: LoadingDialog? = null

    // Shared with the pages, which scope it to this fragment the same way
    private val viewModel by lazy {
        // The factory is only used when no model exists yet in this fragment's scope. Later calls
        // return the model built with the first offer. Lazy, so offer is injected before first
        // use.
        ViewModelProviders.of(this, ViewModelCreatorFactory {
            OverViewViewModel(offer, searchModel, userModel)
        }).get(OverViewViewModel::class.java)
    }

    /**
     * Evaluated on every access.
     */
    private val isOwnOffer: Boolean
        get() = app.isOwnOffer(offer)

    fun setModeFromIndex(index: Int) {
        // The index must be an id known to ScreenId.fromTypeId.
        mode = ScreenId.Companion.fromTypeId(index)
    }

    fun onStandaloneChanged(editing: Boolean?) {
        // Null counts as not editing.
        isEditing = editing ?: false
    }

    open fun initialize() {
        setupToolbar()
        headerView.bind(offer)
        viewPager.adapter = OverviewPagerAdapter(childFragmentManager, requireContext(), offer, app)
        tabLayout.setupWithViewPager(viewPager)
        setupActionButton()

        // The view and navigator are set before the model is registered as observer and can report
        // back.
        viewModel.errorView = this
        viewModel.navigator = this
        // Tied to the view lifecycle, so a recreated view does not observe twice.
        viewModel.progress.observe(viewLifecycleOwner) { onProgressChanged(it) }
        lifecycle.addObserver(viewModel)
    }

    private fun setupToolbar() {
        toolBar.title = getString(mode.titleRes)
        setupBackButton(toolBar)
        // Offers being created or edited are not yet listed: nothing to delete or report
        if (mode == ScreenId.SEARCH || mode == ScreenId.MY_CAP) {
            toolBar.inflateMenu(R.menu.toolbar_overview)
            toolBar.menu.findItem(R.id.deleteOfferItem).isVisible = isOwnOffer
            toolBar.menu.findItem(R.id.reportAbuseItem).isVisible = !isOwnOffer && app.userSession != null
            toolBar.setOnMenuItemClickListener(this)
        }
    }

    private fun setupActionButton() {
        actionButton.setBackgroundColor(offer.category)
        // Null hides the button: for someone else's offer in My Cap, and for one's own offer in
        // search results.
        val title = when (mode) {
            ScreenId.OFFER -> R.string.overview_action_publish
            ScreenId.OFFER_EDIT -> R.string.overview_action_save
            ScreenId.MY_CAP -> if (isOwnOffer) R.string.overview_action_edit else null
            ScreenId.SEARCH -> if (isOwnOffer) null else R.string.contact
        }
        if (title == null) {
            actionButton.visibility = View.GONE
        } else {
            actionButton.visibility = View.VISIBLE
            actionButton.setText(title)
        }
    }

    open fun onActionButtonClick() {
        when (mode) {
            ScreenId.OFFER -> viewModel.saveOffer()
            ScreenId.OFFER_EDIT -> viewModel.confirmOffer()
            ScreenId.MY_CAP -> if (isOwnOffer && !ClickApplication.isThrottled()) {
                val intent = Intent(requireContext(), EditOfferActivity_::class.java)
                intent.putExtra("offer", offer)
                // Request code 1: the result comes back through onEditResult.
                startActivityForResult(intent, 1)
            }
            // a logged-in user writes to the provider in a new conversation; else the contact page (after the general and the additional info)
            ScreenId.SEARCH -> if (app.userSession == null) viewPager.currentItem = 2 else findNavController().navigateIfDestinationExists(
                R.id.action_overViewPagerFragment__to_chatMainFragment_,
                bundleOf("key_communication" to Communication(-1L, 0, null, offer.detail?.userProfile, offer, offer.detail)))
        }
    }

    // The offer was edited in its own activity: the list it came from is out of date
    fun onEditResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            findNavController().popBackStack()
        }
    }

    private fun onProgressChanged(progress: ProgressModel<Exception>?) {
        when (progress?.progress) {
            LoadState.LOADING -> {
                // The dialog is titled with the action button's text.
                progressDialog = LoadingDialog(requireContext(), actionButton.text.toString()).show()
            }
            LoadState.SUCCESS, LoadState.FAIL -> {
                // The dialog is taken and cleared first, so a later result cannot dismiss it
                // again. Without a dialog, the step runs at once.
                val dialog = progressDialog
                progressDialog = null
                if (dialog == null) {
                    onProgressDone(progress.progress)
                } else {
                    dialog.dismissWith(progress.progress) { onProgressDone(progress.progress) }
                }
            }
            else -> Unit
        }
    }

    private fun onProgressDone(state: LoadState) {
        // Only success moves on, and only while attached, since the dismiss callback can arrive
        // after detaching.
        if (state != LoadState.SUCCESS || !isAdded) return
        if (mode == ScreenId.OFFER_EDIT) {
            // The edit activity reports the change to the screen that started it
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        } else {
            // A published offer leaves the creation steps: back to their start
            val navController = findNavController()
            // False keeps the start destination itself on the stack.
            navController.popBackStack(navController.graph.startDestination, false)
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item is not handled.
        return when (item?.itemId) {
            R.id.deleteOfferItem -> {
                showDeleteDialog()
                true
            }
            R.id.reportAbuseItem -> {
                showReportDialog()
                true
            }
            else -> false
        }
    }

    open fun showDeleteDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.deleteOffer)
            .setPositiveButton(R.string.yes) { _, _ -> viewModel.deleteOffer() }
            .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    open fun showReportDialog() {
        // Nothing to report without the provider's profile.
        val reportedUser = offer.detail?.userProfile ?: return
        ReportAbuseDialog(requireContext(), offer, TextListener { reason ->
            ServiceLocator.Companion.userRepository.reportAbuse(reportedUser.id.toString(), reason, offer).promise
                .successUi { view?.showMessage(getString(R.string.report_abuse_sent)) }
                .failUi { onError(it) }
        })
    }

    override fun onError(throwable: Throwable) {
        view?.showError(throwable)
    }

    // The offer was deleted: back to where it was listed
    override fun onOfferSelected(offer: Offer) {
        // findNavController needs the fragment to be attached.
        if (isAdded) {
            findNavController().popBackStack()
        }
    }

    /**
     * A finished action also returns to the previous screen.
     */
    override fun onAction() {
        if (isAdded) {
            findNavController().popBackStack()
        }
    }
}
