/*
 * Displays an offer's optional information inside an OverViewFragment and shares that parent's
 * OverViewViewModel. Subclasses assign the lateinit views and then call initialize. That registers
 * this fragment as the view model's error listener, subscribes to offer data and starts the
 * scroll-down indicator animator. On start, a posted task sizes a guideline from the parent's
 * barrier, toolbar and tab heights. Errors the view model reports are shown on this fragment's
 * view.
 */
package com.mellaza.modes.overview.detail

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mellaza.ViewModelCreatorFactory
import com.mellaza.listeners.ErrorListener
import com.mellaza.image.showError
import com.mellaza.modes.overview.OverViewFragment
import com.mellaza.modes.overview.OverViewViewModel
import com.mellaza.utils.ScrollDownIndicatorAnimator
import com.mellaza.views.FadingEdgeScrollView
import com.mellaza.views.modes.overview.OptionalInformationView
import com.mellaza.views.modes.overview.OverviewScrollDownLayout

open class AdditionalInfoFragment : Fragment(), ErrorListener {

    protected lateinit var scrollView: FadingEdgeScrollView
    protected lateinit var additionalInfoView: OptionalInformationView
    protected lateinit var guideLine: Guideline
    protected lateinit var scrollDownIndicator: OverviewScrollDownLayout
    var scrollDownIndicatorAnimator: ScrollDownIndicatorAnimator? = null

    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent get the same
     * instance, and the factory runs only when none exists yet. Throws if there is no parent
     * fragment.
     */
    open val viewModel by lazy {
        val fragment = parentFragment!!
        ViewModelProviders.of(fragment, ViewModelCreatorFactory {
            OverViewViewModel((parentFragment as OverViewFragment).offer,
                    (parentFragment as OverViewFragment).searchModel,
                    (parentFragment as OverViewFragment).userModel)
        }).get(OverViewViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()
        // Posted so the heights are read after layout. Example: a view height of 1200, barrier.y
        // of 900, toolbar of 150 and tabs of 100 give a position of 650 and a guideBegin of 550.
        guideLine.post {
            (parentFragment as? OverViewFragment)?.let { fragment ->
                view?.let { view ->
                    val guideLineParams = guideLine.layoutParams as? ConstraintLayout.LayoutParams
                    if (guideLineParams != null) {
                        // Offset of the parent's scroll view below its toolbar and tabs
                        val guideLinePosition = fragment.barrier.y - fragment.toolBar.height - fragment.tabLayout.height
                        guideLineParams.guideBegin = (view.height - (guideLinePosition)).toInt()
                    }
                    guideLine.layoutParams = guideLineParams
                }
            }
        }
    }

    override fun onError(error: Throwable) {
        // An error that arrives while there is no view is dropped.
        view?.let {
            it.showError(error)
        }

    }

    open fun observeViewModel() {
        viewModel.offerData.observe(this, Observer { offer ->
            additionalInfoView.bindInformation(offer.optionalInfos)
        })
    }

    /**
     * Must run after the lateinit views are set, or the first access to them throws.
     */
    open fun initialize() {
            viewModel.view = this
            observeViewModel()
        scrollDownIndicatorAnimator = ScrollDownIndicatorAnimator(lifecycle, scrollView, scrollDownIndicator)

    }
}
