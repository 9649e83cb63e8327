/*
 * Shows an offer's general details and waypoints inside an OverViewFragment, reading both from the
 * parent-scoped OverViewViewModel. Subclasses set the lateinit views and call initialize, which
 * binds both LiveData streams, wires the offer image click and starts the scroll-down indicator
 * animator. Clicking the image navigates to a profile picture screen with a shared-element
 * transition and a fade that leaves the toolbar out; onDestroyView clears that fade again. A
 * guideline is sized after layout in the same way as in AdditionalInfoFragment.
 */
package com.mellaza.modes.overview.detail

import android.os.Bundle
import android.transition.Fade
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.mellaza.R
import com.mellaza.ViewModelCreatorFactory
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.modes.overview.OverViewFragment
import com.mellaza.modes.overview.OverViewViewModel
import com.mellaza.utils.ScrollDownIndicatorAnimator
import com.mellaza.views.FadingEdgeScrollView
import com.mellaza.views.modes.overview.OfferView
import com.mellaza.views.modes.overview.OverviewScrollDownLayout

open class GeneralInfoFragment : Fragment() {

    protected lateinit var scrollView: FadingEdgeScrollView
    protected lateinit var generalInfoView: OfferView
    protected lateinit var guideLine: Guideline
    protected lateinit var scrollDownIndicator: OverviewScrollDownLayout
    var scrollDownIndicatorAnimator: ScrollDownIndicatorAnimator? = null

    /**
     * This is the same parent-scoped instance that sibling detail fragments obtain. Throws if
     * there is no parent fragment.
     */
    open val viewModel by lazy {
        val fragment = parentFragment!!
        ViewModelProviders.of(fragment, ViewModelCreatorFactory{
            OverViewViewModel((parentFragment as OverViewFragment).offer,
                    (parentFragment as OverViewFragment).searchModel,
                    (parentFragment as OverViewFragment).userModel)
        }).get(OverViewViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()
        // Example: a view height of 1000, barrier.y of 700, toolbar of 120 and tabs of 80 give a
        // position of 500, so guideBegin is 500.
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

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the fade set by openProfilePicture so it does not apply to later exits from this
        // fragment.
        exitTransition = null
    }

    open fun observeViewModel() {
        viewModel.offerData.observe(this, Observer { offer ->
            generalInfoView.bindOffer(offer)
        })

        // Waypoints come on their own stream and can bind before or after the offer.
        viewModel.preparedStations.observe(this, Observer { preparedStations ->
            generalInfoView.bindWaypoints(preparedStations)
        })
    }

    private fun openProfilePicture() {
        // The transition name pairs the image with the destination's shared element.
        val extras = FragmentNavigatorExtras(
                generalInfoView.offerImageView to "profileImage")

        // Hides the source image within 10 ms so that only the shared element is seen moving.
        generalInfoView.offerImageView.animate()
                .alpha(0f)
                .setDuration(10)
                .start()
        val bundle = Bundle()
        // This is null if offer data has not arrived yet, and the bundle then carries a null URL.
        val selectedImageUrl: String? = viewModel.offerData.value?.detail?.imageUrl
        bundle.putString("picture-url", selectedImageUrl)
        bundle.putBoolean("round", false)
        exitTransition = Fade().excludeTarget(R.id.toolbar, true)
        findNavController().navigateIfDestinationExists(R.id.action_to_profilePictureFragment, bundle, null, extras)
    }

    /**
     * Call this only after the lateinit views are assigned.
     */
    open fun initialize() {
        observeViewModel()
        generalInfoView.setOfferImageClickListener(View.OnClickListener { openProfilePicture() })
        scrollDownIndicatorAnimator = ScrollDownIndicatorAnimator(lifecycle, scrollView, scrollDownIndicator)
    }
}
