/*
 * Shows a continent picker whose cells each carry an optional continent id. Choosing a continent
 * tells the shared ChooseWaypointViewModel to load it and moves to the country screen. The
 * world-wide choice and the back choice instead end the hosting ChooseWaypointBaseActivity
 * directly. setUpFragment must run once the views and app are set, because it installs the toolbar
 * and registers this fragment as the model's continent error handler. onDestroyView removes that
 * registration, and errors reported through onError appear on the fragment's view.
 */
package com.mellaza.modes.choosewaypoint.fragments

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.mellaza.ViewModelCreatorFactory
import com.mellaza.ClickApplication
import com.mellaza.R
import com.mellaza.common.models.station.waypoint.WayPoint
import com.mellaza.image.showError
import com.mellaza.listeners.ErrorListener
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.modes.choosewaypoint.ChooseWaypointViewModel
import com.mellaza.modes.choosewaypoint.activities.ChooseWaypointBaseActivity
import com.mellaza.views.modes.choosewaypoint.ContinentCell

open class ChooseContinentFragment : Fragment(), ErrorListener {

    protected lateinit var app: ClickApplication

    protected lateinit var toolBar: Toolbar

    /**
     * The cells must be assigned before any select method runs, because reading a lateinit
     * property before assignment throws.
     */
    protected lateinit var europeCell: ContinentCell
    protected lateinit var asiaCell: ContinentCell
    protected lateinit var africaCell: ContinentCell
    protected lateinit var northAmericaCell: ContinentCell
    protected lateinit var southAmericaCell: ContinentCell
    protected lateinit var oceaniaCell: ContinentCell
    protected lateinit var worldWideCell: ContinentCell
    protected lateinit var antarcticaCell: ContinentCell

    // Shared with the activity when attached, otherwise scoped to this fragment
    val viewModel by lazy {
        // The scope is picked on first access and then stays fixed, because the property is lazy.
        // Reaching it while attached shares one model with the activity and its other fragments.
        // The factory lambda reads app, which throws if app is still unset when the lambda runs.
        activity
            ?.let {
                ViewModelProviders.of(it,
                    ViewModelCreatorFactory { ChooseWaypointViewModel(app) }
                ).get(ChooseWaypointViewModel::class.java)
            } ?: ViewModelProviders.of(this, ViewModelCreatorFactory { ChooseWaypointViewModel(app) }
        ).get(ChooseWaypointViewModel::class.java)
    }

    override fun onError(error: Throwable) {
        // If there is no view, either before creation or after destruction, the error is dropped.
        view?.let { it.showError(error) }
    }

    fun selectAfrica() {
        // A cell without a continent id makes this a no-op: nothing loads and no navigation
        // happens. Each continent select method below follows the same pattern.
        africaCell.continentId?.let {
            viewModel.loadContinent(it)
            findNavController().navigateIfDestinationExists(R.id.action_chooseContinentFragment__to_chooseCountryFragment_3)
        }
    }

    fun selectAntarctica() {
        antarcticaCell.continentId?.let {
            viewModel.loadContinent(it)
            findNavController().navigateIfDestinationExists(R.id.action_chooseContinentFragment__to_chooseCountryFragment_3)
        }
    }

    fun selectAsia() {
        asiaCell.continentId?.let {
            viewModel.loadContinent(it)
            findNavController().navigateIfDestinationExists(R.id.action_chooseContinentFragment__to_chooseCountryFragment_3)
        }
    }

    fun returnToActivity() {
        (activity as ChooseWaypointBaseActivity).finishWithoutResult()
    }

    fun selectEurope() {
        europeCell.continentId?.let {
            viewModel.loadContinent(it)
            findNavController().navigateIfDestinationExists(R.id.action_chooseContinentFragment__to_chooseCountryFragment_3)
        }
    }

    fun selectNorthAmerica() {
        northAmericaCell.continentId?.let {
            viewModel.loadContinent(it)
            findNavController().navigateIfDestinationExists(R.id.action_chooseContinentFragment__to_chooseCountryFragment_3)
        }
    }

    fun selectOceania() {
        oceaniaCell.continentId?.let {
            viewModel.loadContinent(it)
            findNavController().navigateIfDestinationExists(R.id.action_chooseContinentFragment__to_chooseCountryFragment_3)
        }
    }

    fun selectSouthAmerica() {
        southAmericaCell.continentId?.let {
            viewModel.loadContinent(it)
            findNavController().navigateIfDestinationExists(R.id.action_chooseContinentFragment__to_chooseCountryFragment_3)
        }
    }

    /**
     * Finishes at once with the fixed world-wide waypoint, skipping the country step and any
     * continent load.
     */
    fun selectWorldWide() {
        (activity as ChooseWaypointBaseActivity).finishWithResult(WayPoint.worldWide())
    }

    fun setUpFragment() {
        (activity as? AppCompatActivity)?.setSupportActionBar(toolBar)

        viewModel.continentErrorHandler = this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the model, which may outlive this view, stops routing continent errors
        // to this fragment.
        viewModel.continentErrorHandler = null
    }
}
