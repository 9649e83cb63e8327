/*
 * Screen where an offer's route, search radius, single or serial dates, time window and allow-stop
 * option are specified. Every user action writes to the shared OfferViewModel, and LiveData
 * observers tied to this fragment render the stored values back into the views, so the view model
 * is the single source of the screen's state. Every lateinit view must be assigned before initView
 * runs, because initView and the observers it binds use them straight away. onContinueClicked runs
 * validateInput and only then moves to the next step.
 */
package com.mellaza.modes.offer.fragments

import android.animation.LayoutTransition
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Switch
import androidx.appcompat.widget.Toolbar
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener
import com.mellaza.R
import com.mellaza.appcontext.ServiceType
import com.mellaza.image.ViewUtils
import com.mellaza.image.setupBackButton
import com.mellaza.requests.ProgressCallback
import com.mellaza.util2.CategoryTransports
import com.mellaza.common.models.offer.OfferTimeModel
import com.mellaza.common.models.offer.RadiusChoices
import com.mellaza.common.models.station.waypoint.WaypointSelectionModel
import com.mellaza.extensions.getOfferViewModel
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.extensions.setupBackButtonForCancel
import com.mellaza.extensions.setupSettingsMenuItem
import com.mellaza.modes.offer.OfferViewModel
import com.mellaza.modes.selectwaypoint.SelectWaypointFragment
import com.mellaza.views.buttons.CapRadioButton
import com.mellaza.views.buttons.MellaZaButton
import com.mellaza.views.dialog.DatePickerDialog
import com.mellaza.views.dialog.NumberPickerDialog
import com.mellaza.views.modes.offer.BaseWayPointInfoView
import com.mellaza.views.modes.offer.DateRangeView
import com.mellaza.views.modes.offer.RadiusPickerView
import com.mellaza.views.modes.offer.TimeRangeView
import java.util.Calendar
import java.util.Date

open class OfferSpecificationFragment : Fragment(), ProgressCallback {

    /**
     * Created on first access and reused for the rest of the fragment's life.
     */
    val offerViewModel: OfferViewModel by lazy { getOfferViewModel() }
    protected lateinit var toolBar: Toolbar
    protected lateinit var scrollView: ScrollView
    protected lateinit var rootContainer: LinearLayout
    protected lateinit var waypointFragment: SelectWaypointFragment


    protected lateinit var radiusCell: RadiusPickerView
    protected lateinit var dateSelectionView: DateRangeView
    protected lateinit var timeSelectionView: TimeRangeView

    /**
     * Never bound on its own: updateCategoryVisibility points it at one of the four per-category
     * switches below, so reads and writes reach whichever switch matches the current category.
     */
    protected lateinit var allowStopSwitch: Switch
    protected lateinit var allowStopSwitchPassenger: Switch
    protected lateinit var allowStopSwitchSeat: Switch
    protected lateinit var allowStopSwitchCargo: Switch
    protected lateinit var allowStopSwitchLoad: Switch
    /**
     * Its checked view id decides the mode; onSerialCheckedChanged treats serialRadioButton as
     * serial and any other id as single.
     */
    protected lateinit var isSerial: RadioGroup
    protected lateinit var singleRadioButton: CapRadioButton
    protected lateinit var serialRadioButton: CapRadioButton
    protected lateinit var nextButton: MellaZaButton

    /**
     * In serial mode the earliest button opens a multi-date picker preselecting all stored serial
     * dates; in single mode it preselects the earliest date, or today if none is set. The latest
     * button always preselects the latest date (or today) and reports to onSingleDateSelected.
     * Both branches read getSerial().value!!, so the serial flag must already hold a value.
     */
    private fun showDatePicker(isEarliest: Boolean) {
        if (isEarliest) {
            val defaultDate = Date()
            val earliest = offerViewModel.getEarliestDate().value ?: defaultDate
            // For example, with two stored serial dates, both come up already marked in the
            // picker.
            val selectedDates = if (offerViewModel.getSerial().value!!) {
                offerViewModel.getSerialDates().value!!.toTypedArray()
            } else {
                arrayOf(earliest)
            }
            DatePickerDialog(
                context = requireContext(),
                onDatesSelectedListener = object : OnSelectDateListener { override fun onSelect(calendar: List<Calendar>) = onDatesSelected(calendar) },
                showSingleDate = !offerViewModel.getSerial().value!!,
                selectedDates = *selectedDates,
                initialDate = Date()
            )
        } else {
            val defaultDate = Date()
            val latest = offerViewModel.getLatestDate().value ?: defaultDate
            DatePickerDialog(
                context = requireContext(),
                onDatesSelectedListener = object : OnSelectDateListener { override fun onSelect(calendar: List<Calendar>) = onSingleDateSelected(calendar) },
                showSingleDate = !offerViewModel.getSerial().value!!,
                selectedDates = *arrayOf(latest),
                initialDate = Date()
            )
        }
    }

    /**
     * Serial mode replaces the whole serial list with the picker's selection and clears any error
     * validateInput left on the button. Single mode keeps only the first calendar, and an empty
     * list makes first() throw NoSuchElementException.
     */
    private fun onDatesSelected(list: List<Calendar>) {
        val isSerial = offerViewModel.getSerial().value!!
        if (isSerial) {
            val selectedDates = list.map { it.time }.toList()
            offerViewModel.setSerialDates(selectedDates)
            dateSelectionView.earliestDateButton.error = null

        } else {
            offerViewModel.setEarliestDate(list.first().time)
        }
    }

    private fun onSingleDateSelected(list: List<Calendar>) {
        offerViewModel.setLatestDate(list.first().time)
    }

    /**
     * Labels are built in RadiusChoices order, so a picker position is also an index into values.
     * The current radius is mapped back to its enum entry to find the preselected row, and row 0
     * is used when no radius is set. For example, if the choices were 5, 10 and 20 km and 10 were
     * stored, row 1 would be preselected.
     */
    private fun showRadiusPicker() {
        val values = RadiusChoices.values()
        NumberPickerDialog(
            requireContext(),
            title = getString(R.string.chooseRadius),
            displayedValues = values.map { "${it.radius} km" }.toTypedArray(),
            selectedPosition = offerViewModel.getRadius().value?.let {
                values.indexOf(
                    RadiusChoices.getFromValue(
                        it
                    )
                )
            } ?: 0,
            formatCenter = false,
            // click listener = on valueSelected -> set radius
            clickListener = { onRadiusChosen(values, it) },
            message = getString(R.string.choose_radius_message)
        )
    }

    /**
     * Observers use this fragment as lifecycle owner, so they stop with it; once active, LiveData
     * delivers each current value, which fills the views with the stored state.
     */
    private fun bindObservers() {
        offerViewModel.getCategory().observe(this) { renderCategory(it) }
        offerViewModel.getWaypoints().observe(this) { onWaypointsChanged(it) }
        offerViewModel.getRadius().observe(this) { onRadiusValueChanged(it) }
        offerViewModel.getSerial().observe(this) { onSerialChanged(it) }
        offerViewModel.getEarliestDate().observe(this) { onEarliestDateChanged(it) }
        offerViewModel.getLatestDate().observe(this) { onLatestDateChanged(it) }
        offerViewModel.getSerialDates().observe(this) { onDatesChanged(it) }
        offerViewModel.getTimeRange().observe(this) { onTimeModelChanged(it) }
        offerViewModel.getStopsAllowed().observe(this) { onAllowStopChanged(it) }
    }

    /**
     * newPosition comes from the picker built on the same array, so the label shown and the radius
     * stored stay aligned.
     */
    private fun onRadiusChosen(choices : Array<RadiusChoices>,newPosition: Int) {
        offerViewModel.setRadius(choices[newPosition].radius)
    }

    private fun renderCategory(category: ServiceType) {
        updateCategoryVisibility(category)
        // Only LOAD and SEAT show the allow-stop switch; the flag is also handed to the waypoint
        // fragment.
        val showAllowStop = category == ServiceType.LOAD || category == ServiceType.SEAT
        allowStopSwitch.setVisibility(if (showAllowStop) View.VISIBLE else View.GONE)
        nextButton.setBackgroundColor(category)
        waypointFragment.bindCategory(category, showAllowStop)
        singleRadioButton.setCategory(category)
        serialRadioButton.setCategory(category)
        // In edit mode the title set by setupToolbar is kept; the context check skips the update
        // when the fragment is not attached.
        if (!offerViewModel.isEditMode() && context != null) {
            toolBar.title = requireContext().getString(R.string.offer_main_category_offer,resources.getString(category.titleRes))
        }
    }

    private fun onWaypointsChanged(it: WaypointSelectionModel) {
        waypointFragment.bindModel(it)
    }

    private fun onRadiusValueChanged(it: Int) {
        radiusCell.showRadius(it)
    }

    private fun bindClickListeners() {
        radiusCell.setRadiusOnClickListener { view -> onRadiusClick(view) }
        dateSelectionView.setEarliestDateOnClickListener { view -> onEarliestDateClick(view) }
        dateSelectionView.setLatestDateButtonOnClickListener { view -> onLatestDateClick(view) }
    }

    /**
     * RadioGroup.check does nothing when the id is already checked, so the listener's call back
     * into setSerial ends after one round instead of looping.
     */
    private fun onSerialChanged(it: Boolean) {
        dateSelectionView.setEarliestDateVisible(!it)
        isSerial.check(if (it) R.id.serialRadioButton else R.id.singleRadioButton)
        if (it) {
            // In edit mode the serial date list can be viewed but not changed.
            if (offerViewModel.isEditMode()) {
                dateSelectionView.earliestDateButton.isEnabled = false
            }
            dateSelectionView.setSelectedDatesText(offerViewModel.getSerialDates().value!!)
        } else {
            // Single mode needs both the earliest and the latest date LiveData to hold values.
            dateSelectionView.setDateText(offerViewModel.getEarliestDate().value!!, true)
            dateSelectionView.setDateText(offerViewModel.getLatestDate().value!!, false)
        }
    }

    private fun onRadiusClick(view: View) {
        showRadiusPicker()
    }

    /**
     * In serial mode this view shows the serial date list instead, so earliest-date updates are
     * not drawn.
     */
    private fun onEarliestDateChanged(date: Date) {
        if (!offerViewModel.getSerial().value!!) {
            dateSelectionView.setDateText(date, true)
        }
    }

    private fun onEarliestDateClick(view: View) {
        showDatePicker(isEarliest = true)
    }

    private fun onLatestDateChanged(date: Date) {
        dateSelectionView.setDateText(date, false)
    }

    private fun onLatestDateClick(view: View) {
        showDatePicker(isEarliest = false)
    }

    /**
     * The list is drawn only in serial mode; single mode shows the earliest and latest dates
     * instead.
     */
    private fun onDatesChanged(list: List<Date>) {
        if (offerViewModel.getSerial().value!!) {
            dateSelectionView.setSelectedDatesText(list)
        }
    }

    /**
     * updateCategoryVisibility(SEAT) runs before the observers so allowStopSwitch is set before
     * renderCategory or saveAllowStop reads it. rootContainer must already have a
     * LayoutTransition, or the last line throws.
     */
    fun initView() {
        setupToolbar()
        bindSerialToggle()
        updateCategoryVisibility(ServiceType.SEAT)
        bindObservers()
        bindClickListeners()
        setupTimeSelection()
        disableSerialIfEditing()
        rootContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    private fun onTimeModelChanged(model: OfferTimeModel) {
        timeSelectionView.showTime(model)
    }


    private fun bindSerialToggle() {
        isSerial.setOnCheckedChangeListener { radioGroup, position ->
            onSerialCheckedChanged(
                radioGroup,
                position
            )
        }
    }

    /**
     * Writes to whichever per-category switch is current, so it relies on renderCategory having
     * run first for the right category.
     */
    private fun onAllowStopChanged(b: Boolean) {
        allowStopSwitch.isChecked = b
    }

    /**
     * position is the checked view id, not an index. Any date error is cleared because it belonged
     * to the previous mode.
     */
    private fun onSerialCheckedChanged(
        radioGroup: RadioGroup,
        position: Int
    ) {
        dateSelectionView.earliestDateButton.error = null
        offerViewModel.setSerial(position == R.id.serialRadioButton)
    }

    /**
     * Edit mode gets a cancel menu, an edit title, no navigation icon and a cancel back action;
     * otherwise the settings menu and the normal back button are used.
     */
    private fun setupToolbar() {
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

    /**
     * The single or serial choice is fixed once an existing offer is being edited.
     */
    private fun disableSerialIfEditing() {
        if (offerViewModel.isEditMode()) {
            isSerial.isEnabled = false
        }
    }

    /**
     * This fragment is the ProgressCallback, so range changes arrive in onProgress. The view
     * starts from the stored range and falls back to SEAT while no category is set.
     */
    private fun setupTimeSelection() {
        timeSelectionView.setListener(this)
        timeSelectionView.applyTimeRange(
            offerViewModel.getTimeRange().value,
            offerViewModel.getCategory().value ?: ServiceType.SEAT
        )
    }

    /**
     * Copies the visible switch's state into the view model; nothing in this class calls it.
     */
    fun saveAllowStop() {
        offerViewModel.setStopsAllowed(allowStopSwitch.isChecked)
    }

    /**
     * Categories with several transport types go to the transport choice screen. Any other
     * category gets its single type stored here and skips straight to optional information.
     */
    fun onContinueClicked() {
        if (!validateInput()) return
        val category: ServiceType = offerViewModel.getCategory().value!!
        if (CategoryTransports.Companion.hasTransportTypes(category)) {
            findNavController().navigateIfDestinationExists(R.id.action_offerSpecificationFragment__to_offerTransportTypeFragment_)
        } else {
            offerViewModel.setTransportType(CategoryTransports.Companion.transportTypeOf(category))
            findNavController().navigateIfDestinationExists(R.id.action_offerSpecificationFragment__to_optionalInformationFragment)
        }
    }

    /**
     * Every check runs instead of stopping at the first, so each faulty field gets marked. error
     * ?: keeps only the first message for the snackbar. For example, with departure and arrival
     * both missing, both buttons are marked and the message is the no-departure one.
     */
    fun validateInput(): Boolean {
        var error: String? = null
        var isValid = true

        val waypointModel = offerViewModel.getWaypoints().value!!

        if (waypointModel.departureWayPoint == null) {
            waypointFragment.departureButton.error =
                getString(R.string.offer_specification_error_no_departure)
            error =
                error ?: getString(R.string.offer_specification_error_no_departure)
            isValid = false
        }

        // A null departure also fails here, so the button shows the no-city text while the
        // snackbar keeps the no-departure text already stored in error.
        if (waypointModel.departureWayPoint?.waypointCity == null) {
            waypointFragment.departureButton.error =
                getString(R.string.offer_specification_error_departure_no_city)
            error =
                error ?: getString(R.string.offer_specification_error_departure_no_city)
            isValid = false
        }

        if (waypointModel.arrivalWayPoint == null) {
            waypointFragment.arrivalButton.error =
                getString(R.string.offer_specification_error_no_arrival)
            error = error ?: (getString(R.string.offer_specification_error_no_arrival))
            isValid = false
        }

        if (waypointModel.arrivalWayPoint?.waypointCity == null) {
            waypointFragment.arrivalButton.error =
                getString(R.string.offer_specification_error_arrival_no_city)
            error =
                error ?: (getString(R.string.offer_specification_error_arrival_no_city))
            isValid = false
        }

        // Null entries are skipped. Index i assumes the cell container's children match the list
        // order; if a child is not a BaseWayPointInfoView, let still runs with null, so the input
        // is invalid but no field is marked.
        val len = waypointModel.additionalWaypoints.size

        if (len > 0) {
            for (i in 0 until len) {
                val waypoint = waypointModel.additionalWaypoints.get(i)
                if (waypoint != null && waypoint.waypointCity == null) {
                    (waypointFragment.waypointCellContainer[i] as? BaseWayPointInfoView).let {
                        it?.waypointTextView?.error =
                            getString(R.string.offer_specification_error_waypoint_no_city)
                        error =
                            error
                                ?: (getString(R.string.offer_specification_error_waypoint_no_city))
                        isValid = false
                    }
                }
            }
        }


        // Serial mode needs at least one picked date.
        if (offerViewModel.getSerial().value!! && offerViewModel.getSerialDates().value!!.isEmpty()) {
            dateSelectionView.earliestDateButton.error =
                getString(R.string.offer_specification_error_no_date)
            error = error ?: getString(R.string.offer_specification_error_no_date)
            isValid = false
        }

        // Checked in both modes; after is strict, so equal earliest and latest dates pass.
        val earliest = offerViewModel.getEarliestDate().value!!
        val latest = offerViewModel.getLatestDate().value!!

        if (earliest.after(latest)) {
            dateSelectionView.earliestDateButton.error =
                getString(R.string.offer_specification_error_earliest_before_latest)
            dateSelectionView.latestDateButton.error =
                getString(R.string.offer_specification_error_earliest_before_latest)
            error = error
                ?: getString(R.string.offer_specification_error_earliest_before_latest)
            isValid = false
        }
        // Scrolls to the top, where the first checked fields sit, and shows only the first message
        // found, and only while the view exists.
        if (!isValid) {
            scrollView.fullScroll(View.FOCUS_UP)
            error?.let { s ->
                view?.let { ViewUtils.showMessage(it, s) }
            }
        }
        return isValid
    }

    /**
     * Hides all four switches and shows only the one for category. Used as an expression, the when
     * must cover every ServiceType.
     */
    fun updateCategoryVisibility(category: ServiceType) {
        allowStopSwitchPassenger.setVisibility(View.GONE)
        allowStopSwitchSeat.setVisibility(View.GONE)
        allowStopSwitchCargo.setVisibility(View.GONE)
        allowStopSwitchLoad.setVisibility(View.GONE)

        allowStopSwitch = when (category) {
            ServiceType.PASSENGER -> allowStopSwitchPassenger
            ServiceType.SEAT -> allowStopSwitchSeat
            ServiceType.CARGO -> allowStopSwitchCargo
            ServiceType.LOAD -> allowStopSwitchLoad
        }

        allowStopSwitch.setVisibility(View.VISIBLE)
    }

    /**
     * Called by timeSelectionView; start and end go to the view model unchanged.
     */
    override fun onProgress(start: Int, end: Int) {
        offerViewModel.setTimeRange(start, end)
    }
}
