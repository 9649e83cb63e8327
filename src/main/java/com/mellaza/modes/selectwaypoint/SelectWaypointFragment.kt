/*
 * Lets the user pick a departure, an arrival and up to seven intermediate waypoints, kept in one
 * shared WaypointSelectionModel that the two buttons and the RecyclerView display. Every change
 * goes the same way: the model is mutated, then bindModel pushes it to the labels and the adapter.
 * Picks come back from chooser screens: intermediate ones through onActivityResult, keyed by a
 * tagged request code, and departure and arrival through the two result methods. The adapter calls
 * onResult with a row index to launch that chooser. ButterKnife must bind the views before
 * bindModel, setupRecyclerView or bindCategory run, or the lateinit views throw.
 */
package com.mellaza.modes.selectwaypoint

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.mellaza.R
import com.mellaza.appcontext.ServiceType
import com.mellaza.listeners.ResultCallback
import com.mellaza.common.models.station.waypoint.WayPoint
import com.mellaza.common.models.station.waypoint.WaypointSelectionModel
import com.mellaza.extensions.getTaggedValue
import com.mellaza.extensions.playChangeCitiesAnimation
import com.mellaza.extensions.startChooseWaypoint
import com.mellaza.extensions.startChooseWaypointForCode
import com.mellaza.views.buttons.MellaZaInputButton
import com.mellaza.views.buttons.RoundImageButton
import com.mellaza.views.modes.offer.BaseWayPointInfoView

open class SelectWaypointFragment : Fragment(), ResultCallback<Int> {

    @BindView(R.id.category_button_container)
    protected open lateinit var inputContainer: ConstraintLayout

    @BindView(R.id.select_waypoints_departure)
    open lateinit var departureButton: MellaZaInputButton
    @BindView(R.id.waypoint_add_category_container)
    protected open lateinit var addWaypointContainer: ConstraintLayout
    @BindView(R.id.waypoint_add_category_icon)
    protected open lateinit var addWaypointImage: ImageView

    @BindView(R.id.waypoint_cell_container)
    open lateinit var waypointCellContainer: RecyclerView
    @BindView(R.id.waypoint_add_category_text)
    protected open lateinit var addWaypointTextView: TextView
    /**
     * Built by bindModel around the current selectionModel and recreated whenever its model
     * differs from it.
     */
    open var waypointAdapter: WaypointAdapter? = null
    open var layoutManager: RecyclerView.LayoutManager? = null
    open var itemTouchHelper: ItemTouchHelper? = null
    open var waypointTouchCallback: ItemTouchCallback? = null

    @BindView(R.id.select_waypoints_arrival)
    open lateinit var arrivalButton: MellaZaInputButton
    @BindView(R.id.waypoints_change_cities)
    protected open lateinit var changeCitiesButton: RoundImageButton

    open var selectionModel: WaypointSelectionModel = WaypointSelectionModel()

    private fun refreshWaypointList() {
        waypointAdapter!!.notifyDataSetChanged()
    }

    /**
     * Acts on the fragment passed in rather than on this, and rebinds it so both button labels
     * show the swapped ends.
     */
    private fun swapWaypoints(fragment: SelectWaypointFragment) {
        val tempWaypoint = fragment.selectionModel.departureWayPoint
        fragment.selectionModel.departureWayPoint = fragment.selectionModel.arrivalWayPoint
        fragment.selectionModel.arrivalWayPoint = tempWaypoint
        fragment.bindModel(fragment.selectionModel)
    }

    /**
     * A null arrival shows the generic arrival string, otherwise the waypoint's own label.
     */
    private fun updateArrivalLabel(selectionModel: WaypointSelectionModel) {
        when (selectionModel.arrivalWayPoint) {
            null -> {
                arrivalButton.text = requireContext().getString(R.string.arrival)
            }

            else -> {
                arrivalButton.text = selectionModel.arrivalWayPoint?.getLabel(true, true)
            }
        }
    }

    private fun updateDepartureLabel(selectionModel: WaypointSelectionModel) {
        when (selectionModel.departureWayPoint) {
            null -> {
                departureButton.text = requireContext().getString(R.string.departure)
            }

            else -> {
                departureButton.text = selectionModel.departureWayPoint?.getLabel(true, true)
            }
        }
    }

    /**
     * Stores the model, refreshes both end labels, makes sure the adapter wraps this model, then
     * redraws every row.
     */
    open fun bindModel(model: WaypointSelectionModel) {
        this.selectionModel = model

        updateDepartureLabel(model)
        updateArrivalLabel(model)

        // The != check uses equals, so a new adapter is built only when the adapter's model does
        // not equal the one just stored.
        if (waypointAdapter == null || waypointAdapter!!.waypointSelectionModel != this.selectionModel) {
            waypointAdapter =
                WaypointAdapter(this.selectionModel, this)
        }
        // The drag and swipe helper is built and attached only when the adapter itself changes, so
        // rebinding the same adapter does not attach it again.
        if (waypointCellContainer.adapter != waypointAdapter) {
            waypointCellContainer.adapter = waypointAdapter
            waypointTouchCallback = ItemTouchCallback(waypointAdapter!!)
            itemTouchHelper = ItemTouchHelper(waypointTouchCallback!!)
            itemTouchHelper!!.attachToRecyclerView(waypointCellContainer)
        }
        // Full refresh, because the caller may have changed any slot or both ends.
        refreshWaypointList();
    }

    open fun bindCategory(category: ServiceType, addWaypointEnabled: Boolean) {
        changeCitiesButton.setBackground(category)
        addWaypointImage.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                category.tintRes
            ), PorterDuff.Mode.SRC_IN
        )
        addWaypointContainer.visibility = if (addWaypointEnabled) View.VISIBLE else View.GONE
    }

    /**
     * The tag is the row index the adapter reports; it becomes the request code that
     * onActivityResult later maps back through getTaggedValue.
     */
    override fun onResult(tag: Int) {
        startChooseWaypointForCode(tag)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null result means the request did not come from a waypoint row, so only the superclass
        // handles it.
        val indexValue = getTaggedValue(requestCode)
        if (indexValue != null) {
            // This action was triggered by a waypoint, update the models waypoint list
            val index = indexValue
            if (resultCode == Activity.RESULT_OK) {
                // If the extra is missing, null is written into the slot, leaving the row empty
                // again.
                val waypoint = data?.getParcelableExtra<WayPoint>("waypoint_activity_result_key")
                selectionModel
                    .additionalWaypoints[index] = waypoint
                // The view holder is null when the row is not laid out, so the error is cleared
                // only on a visible row.
                val waypointView = waypointCellContainer.findViewHolderForAdapterPosition(index)?.itemView
                (waypointView as? BaseWayPointInfoView)?.getWaypointTextView()?.let { textView ->
                    textView.error = null
                }
                bindModel(selectionModel)

            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A cancelled result or a missing waypoint leaves the arrival and its error unchanged.
     */
    open fun onArrivalWaypointResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val waypoint = data?.getParcelableExtra<WayPoint>("waypoint_activity_result_key")
            if (waypoint != null) {
                arrivalButton.error = null
                selectionModel.arrivalWayPoint = waypoint
                bindModel(selectionModel)
            }
        }
    }

    /**
     * Mirrors onArrivalWaypointResult for the departure end.
     */
    open fun onDepartureWaypointResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val waypoint = data?.getParcelableExtra<WayPoint>("waypoint_activity_result_key")
            if (waypoint != null) {
                departureButton.error = null
                selectionModel.departureWayPoint = waypoint
                bindModel(selectionModel)
            }
        }
    }

    open fun addWaypoint() {
        // Caps the extra stops at seven: with six in the list a seventh slot is added at position
        // 6, and with seven the label jiggles instead.
        if (selectionModel.additionalWaypoints.size < 7) {
            // A null slot is an empty row waiting for the user to choose a waypoint for it.
            selectionModel.additionalWaypoints.add(null)
            waypointAdapter?.notifyItemInserted(selectionModel.additionalWaypoints.size - 1)
        } else {
            val shakeAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.jiggle_animation)
            addWaypointTextView.startAnimation(shakeAnimation)
        }
    }

    open fun showProgress() {
        startChooseWaypoint(true)
    }

    open fun hideProgress() {
        startChooseWaypoint(false)
    }

    @OnClick(R.id.waypoints_change_cities)
    open fun onSwapClicked() {
        // A swap needs at least one end set; with only a departure set, it moves to arrival and
        // departure becomes empty.
        if (selectionModel.departureWayPoint != null || selectionModel.arrivalWayPoint != null) {
            playChangeCitiesAnimation(
                departureButton,
                arrivalButton,
                changeCitiesButton
            ) { swapWaypoints(this@SelectWaypointFragment) }
        }
    }

    open fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(context)
        waypointCellContainer.layoutManager = layoutManager
        val itemAnimator = DefaultItemAnimator()
        // New rows animate in over 250 ms, while removed rows disappear at once.
        itemAnimator.addDuration = 250
        itemAnimator.removeDuration = 0
        waypointCellContainer.itemAnimator = itemAnimator
        // Lets the input container animate size changes of its children, such as when the
        // add-waypoint row is shown or hidden.
        inputContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }


}
