/*
 * Mirrors the shared offer view-model state (category, waypoints, radius, time range and weekdays)
 * into the screen's views, and writes the user's choices back into that model. setupViews must run
 * only after the lateinit views are assigned. It wires the toolbar, the radius click, the LiveData
 * observers and the time selection, in that order. The time range view reports changes through
 * onProgress, which stores them in the model, and the model's observers then redraw the views.
 * onNextClicked moves to the transport type screen only once validateInput passes.
 */
package com.mellaza.modes.offer.fragments

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import android.widget.ScrollView
import com.mellaza.R
import com.mellaza.appcontext.ServiceType
import com.mellaza.common.models.offer.RadiusChoices
import com.mellaza.extensions.getOfferViewModel
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.extensions.setupBackButtonForCancel
import com.mellaza.extensions.setupSettingsMenuItem
import com.mellaza.image.ViewUtils
import com.mellaza.image.setupBackButton
import com.mellaza.modes.offer.OfferViewModel
import com.mellaza.modes.selectwaypoint.SelectWaypointFragment
import com.mellaza.requests.ProgressCallback
import com.mellaza.views.buttons.MellaZaButton
import com.mellaza.views.buttons.MellaZaInputButton
import com.mellaza.views.dialog.NumberPickerDialog
import com.mellaza.views.modes.offer.RadiusPickerView
import com.mellaza.views.modes.offer.TimeRangeView

open class OfferAdvertSpecificationFragment : Fragment(), ProgressCallback {

    /**
     * Resolved lazily, so the view model is looked up on first access rather than at construction.
     */
    open val offerViewModel: OfferViewModel by lazy { getOfferViewModel() }

    /**
     * Reading any of these views before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    protected open lateinit var toolBar: Toolbar
    protected open lateinit var scrollView: ScrollView
    protected open lateinit var waypointFragment: SelectWaypointFragment
    protected open lateinit var radiusCell: RadiusPickerView
    protected open lateinit var timeSelectionView: TimeRangeView
    protected open lateinit var weekDayButton: MellaZaInputButton
    protected open lateinit var nextButton: MellaZaButton

    /**
     * Each observer uses the fragment as lifecycle owner, so each call to this method registers a
     * further set of observers.
     */
    private fun bindLiveData() {
        offerViewModel.getCategory().observe(this) {
            nextButton.setBackgroundColor(it)
            waypointFragment.bindCategory(it, false)

            // In edit mode the title is left alone because setupToolbar sets its own title there.
            // The context check avoids requireContext throwing when the fragment is detached.
            if (!offerViewModel.isEditMode() && context != null)
                toolBar.title = requireContext().getString(R.string.offer_main_category_offer, resources.getString(it.titleRes))
        }

        offerViewModel.getWaypoints().observe(this) {
            waypointFragment.bindModel(it)
        }

        offerViewModel.getRadius().observe(this) {
            radiusCell.showRadius(it)
        }

        offerViewModel.getTimeRange().observe(this) {
            timeSelectionView.showTime(it)
        }

        offerViewModel.getWeekdays().observe(this) {
            if (it.isEmpty()) {
                weekDayButton.setText(requireContext().getString(R.string.weekdays))
            } else  {
                // A non-empty selection also clears the error marker that validateInput may have
                // set on this button.
                weekDayButton.setText(it.getLocalizedConcatString(requireContext()))
                weekDayButton.setError(null)
            }
        }
    }

    private fun showRadiusDialog() {
        val radiusValues = RadiusChoices.values()

        val selectedRadius = offerViewModel.getRadius().value
        // Falls back to index 0 when no radius has been chosen yet.
        val initialIndex = selectedRadius?.let { radiusValues.indexOf(RadiusChoices.getFromValue(it)) } ?: 0

        // Both branches build the same picker. The only difference is the starting index: the
        // current radius, or the first choice when none is set. The picked index is mapped back
        // through radiusValues to a radius value.
        selectedRadius?.let {
            NumberPickerDialog(
                requireContext(),
                getString(R.string.chooseRadius),
                radiusValues.map { "${it.radius} km" }.toTypedArray(),
                initialIndex,
                false,
                {
                    offerViewModel.setRadius(radiusValues[it].radius)
                },
                getString(R.string.choose_radius_message)
            )
        } ?: NumberPickerDialog(
            requireContext(),
            getString(R.string.chooseRadius),
            radiusValues.map { "${it.radius} km" }.toTypedArray(),
            0,
            false,
            {
                offerViewModel.setRadius(radiusValues[it].radius)
            },
            getString(R.string.choose_radius_message)
        )
    }

    private fun setupRadiusClick() {
        radiusCell.setRadiusOnClickListener {
           showRadiusDialog()
        }
    }

    private fun setupToolbar() {
        // In edit mode the navigation icon is removed and the back action is set up as a cancel.
        if (offerViewModel.isEditMode()) {
            toolBar.inflateMenu(R.menu.toolbar_edit_offer_cancel)
            toolBar.title = getString(R.string.edit)
            toolBar.navigationIcon = null
            setupBackButtonForCancel(toolBar)
        } else {
            toolBar.inflateMenu(R.menu.toolbar_default_settings_menu)
            setupSettingsMenuItem(toolBar)
            setupBackButton(toolBar)
        }
    }

    private fun setupTimeSelection() {
        timeSelectionView.setListener(this)

        val timeRange = offerViewModel.getTimeRange().value
        // The category defaults to SEAT before one is set. The time range may be passed on as
        // null.
        val category = offerViewModel.getCategory().value ?: ServiceType.SEAT


        timeSelectionView.applyTimeRange(timeRange, category)
    }

    open fun validateInput(): Boolean {
        var isValid = true
        var errorText: String? = null

        // The !! requires the waypoints LiveData to already hold a value, and the weekdays
        // LiveData likewise below; otherwise a NullPointerException is thrown.
        val serviceSpecification = offerViewModel.getWaypoints().value!!
        if (serviceSpecification.departureWayPoint == null) {
            waypointFragment.departureButton.setError(getString(R.string.offer_specification_error_no_departure))
            errorText = getString(R.string.offer_specification_error_no_departure)
            isValid = false
        }

        // This check also fires when the departure itself is missing. In that case the button
        // shows the no-city message, but errorText keeps the earlier no-departure message.
        if (serviceSpecification.departureWayPoint?.waypointCity == null) {
            waypointFragment.departureButton.setError(getString(R.string.offer_specification_error_departure_no_city))
            errorText = errorText ?: getString(R.string.offer_specification_error_departure_no_city)
            isValid = false
        }

        val selectedWeekDays = offerViewModel.getWeekdays().value!!
        if (selectedWeekDays.isEmpty()) {
            weekDayButton.setError(getString(R.string.offer_advert_specification_error_no_weekday))
            // Every check runs, so each invalid field gets its own marker, while the `?:` keeps
            // only the first failure's text for the snackbar-style message.
            errorText = errorText ?: getString(R.string.offer_advert_specification_error_no_weekday)
            isValid = false
        }

        if (!isValid) {
            // Scrolls to the top after any failure, where the departure fields sit.
            scrollView.fullScroll(ScrollView.FOCUS_UP)

            if (errorText != null)
                view?.let { ViewUtils.showMessage(it, errorText) }
        }

        return isValid
    }

    /**
     * Called by timeSelectionView, which setupTimeSelection registers with this fragment as
     * listener. The getTimeRange observer then calls showTime with the stored range.
     */
    override fun onProgress(start: Int, end: Int) {
        offerViewModel.setTimeRange(start, end)
    }

    open fun onNextClicked() {
        val isValid = validateInput()

        if (!isValid) {
            return
        }
        
        findNavController().navigateIfDestinationExists(R.id.action_offerAdvertSpecificationFragment__to_offerTransportTypeFragment_)
    }

    open fun onWeekdayClicked() {
        findNavController().navigateIfDestinationExists(R.id.action_offerAdvertSpecificationFragment__to_offerSelectWeekdayFragment_)
    }

    open fun setupViews() {
        setupToolbar()
        setupRadiusClick()
        bindLiveData()
        setupTimeSelection()
    }
}
