/*
 * Collects the last details of an offer: an amount with its unit, a price with its price type, a
 * negotiation switch chosen by category, a comment and an optional cropped picture. LiveData from
 * OfferViewModel flows into the views. Typed text flows back only through saveInputsToViewModel,
 * which runs before validation and on pause. A picture goes through pickImage, then
 * handlePickResult (with a permission check when needed), then startImageCrop, then
 * handleCropResult, and finally applyImageUpdate. The next action validates, resolves an Offer
 * through a deferred and navigates to the overview pager. Outside edit mode, global layout changes
 * hide the bottom navigation bar while the keyboard is open.
 */
package com.mellaza.modes.offer.fragments

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.mellaza.ClickApplication
import com.mellaza.MainActivity
import com.mellaza.R
import com.mellaza.appcontext.ScreenId
import com.mellaza.appcontext.ServiceType
import com.mellaza.image.ViewUtils
import com.mellaza.image.setupBackButton
import com.mellaza.listeners.ProgressListener
import com.mellaza.requests.PermissionCheckListener
import com.mellaza.common.models.ImageUpdateWrapper
import com.mellaza.common.models.TransportType
import com.mellaza.common.models.UnitEnum
import com.mellaza.common.models.offer.Offer
import com.mellaza.common.models.offer.OfferPriceType
import com.mellaza.extensions.getOfferViewModel
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.extensions.setupCancelMenuItem
import com.mellaza.extensions.setupSettingsMenuItem
import com.mellaza.modes.offer.OfferViewModel
import com.mellaza.views.buttons.MellaZaButton
import com.mellaza.views.dialog.NumberPickerDialog
import com.mellaza.views.modes.offer.OfferImageView
import com.mellaza.views.modes.offer.PricePickerView
import com.karumi.dexter.Dexter
import com.theartofdev.edmodo.cropper.CropImage
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import java.io.File

/**
 * Registers itself as a global layout listener only from initView and only outside edit mode. It
 * uses the visible window frame to guess whether the soft keyboard is showing.
 */
open class OfferLastInfoFragment : Fragment(), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Read in submitOffer for the user session, so it must be assigned before the next action can
     * run.
     */
    protected open lateinit var app: ClickApplication

    protected open lateinit var toolBar: Toolbar
    protected open lateinit var scrollView: NestedScrollView

    protected open lateinit var amountPickerView: PricePickerView
    protected open lateinit var pricePickerView: PricePickerView

    protected open lateinit var fixedPriceSwitchPassenger: Switch
    protected open lateinit var fixedPriceSwitchSeat: Switch
    protected open lateinit var fixedPriceSwitchLoad: Switch
    protected open lateinit var fixedPriceSwitchCargo: Switch
    /**
     * Points at one of the four category switches and is reassigned on every category change.
     * Until updateFixedPriceVisibility has run once, touching it throws because it is
     * uninitialized.
     */
    protected open lateinit var fixedPriceSwitch: Switch

    protected open lateinit var offerImagePickerView: OfferImageView

    protected open lateinit var commentEditText: EditText

    protected open lateinit var nextButton: MellaZaButton

    /**
     * Set only by handleCropResult. onDeleteImageClicked checks it for null to decide whether a
     * newly picked picture exists.
     */
    protected var offerBitmap: Bitmap? = null

    open val offerViewModel: OfferViewModel by lazy { this.getOfferViewModel() }

    /**
     * Empty until the first category arrives. Until then showUnitPicker finds no match, and its
     * selected index is -1.
     */
    open var units: List<UnitEnum> = listOf()

    /**
     * The category observer is registered first, because its handler assigns fixedPriceSwitch and
     * units, which the other handlers depend on.
     */
    private fun observeViewModel() {
        this.offerViewModel.getCategory().observe(this, Observer {
            this.onCategoryChanged(it)
        })
        this.offerViewModel.getUnit().observe(this, Observer {
            this.onUnitChanged(it)
        })
        this.offerViewModel.getPriceType().observe(this, Observer { this.onPriceTypeChanged(it) })
        this.offerViewModel.getPromotional().observe(this, Observer { this.onPriceInputVisibilityChanged(it) })
        this.offerViewModel.isNegotiableAllowed().observe(this, Observer { this.onFixedPriceChanged(it) })

        this.offerViewModel.getTransportType().observe(this, Observer { this.onTransportTypeChanged(it) })

        this.offerViewModel.getCapacity().observe(this, Observer { this.updateAmountField(it) })
        this.offerViewModel.getPrice().observe(this, Observer { this.updatePriceField(it) })
        this.offerViewModel.getComment().observe(this, Observer { this.commentEditText.setText(it) })

        // The image is observed only if it already holds a value at this moment. Otherwise the
        // picture view is refreshed only by applyImageUpdate and onTransportTypeChanged.
        this.offerViewModel.getImage().takeIf { it.value != null }
            ?.observe(this, Observer { this.updateOfferImage(it) })
    }

    /**
     * Exactly 0.0 means no capacity yet, so the field keeps its current text instead of showing
     * "0.0". A value like 12.5 is written as "12.5".
     */
    private fun updateAmountField(amount: Double?) {
        if (amount != 0.0) {
            this.amountPickerView.editTextField.setText(amount.toString())
        }
    }

    private fun updatePriceField(price: Double?) {
        if (price != 0.0) {
            this.pricePickerView.editTextField.setText(price.toString())
        }
    }

    private fun showBottomBar() {
        (this.activity as MainActivity?)?.bottomNavBar?.visibility = View.VISIBLE
    }

    /**
     * The transport type must already be set; if it is null, the !! throws.
     */
    private fun updateOfferImage(wrapper: ImageUpdateWrapper?) {
        val transportType = this.offerViewModel.getTransportType().value!!

        this.offerImagePickerView.updateImage(transportType,
            this.offerViewModel.getOffer(), wrapper)
    }

    /**
     * The switch is chosen before anything else so that later price and negotiation handlers act
     * on the visible switch. The unit list is also refreshed for the unit picker.
     */
    private fun onCategoryChanged(category: ServiceType) {
        this.updateFixedPriceVisibility(category)
        this.units = UnitEnum.Companion.getUnitsForCategory(category)
        this.amountPickerView.applyCategory(category)
        this.pricePickerView.applyCategory(category)

        this.nextButton.setBackgroundColor(category)
    }

    private fun onUnitChanged(ue: UnitEnum) {
        this.amountPickerView.showUnit(ue)
    }

    private fun onPriceTypeChanged(type: OfferPriceType) {
        this.pricePickerView.showPriceType(type)
    }

    /**
     * A true value hides the price input and disables the negotiation switch, so neither can be
     * edited.
     */
    private fun onPriceInputVisibilityChanged(hidden: Boolean) {
        this.pricePickerView.visibility = if (hidden) View.GONE else View.VISIBLE

        this.fixedPriceSwitch.isEnabled = !hidden
    }

    /**
     * The switch is checked when the value is false. onFixedPriceToggled writes the inverse of the
     * checked state back, so a toggle round-trips to the same view-model value. A true value
     * selects the fixed_price_basis label.
     */
    private fun onFixedPriceChanged(fixed: Boolean) {
        this.fixedPriceSwitch.isChecked = !fixed
        this.fixedPriceSwitch.text = getString(if (fixed)
            R.string.fixed_price_basis
        else
            R.string.negotiating_basis)
    }

    private fun onTransportTypeChanged(type: TransportType) {
        this.offerImagePickerView.updateImage(type, this.offerViewModel.getOffer(),
            this.offerViewModel.getImage().value)
    }

    private fun setupListeners() {
        this.amountPickerView.setOnPickerButtonClickListener { this.onUnitPickerClicked(it) }
        this.pricePickerView.setOnPickerButtonClickListener { this.onPricePickerClicked(it) }
        this.offerImagePickerView.setOnOfferImageClickListener { this.onOfferImageClicked(it) }
        this.offerImagePickerView.setOnEditImageClickListener{ this.onEditImageClicked(it)}
        this.offerImagePickerView.setOnDeleteImageClickListener { this.onDeleteImageClicked(it)}
    }

    private fun onUnitPickerClicked(view: View) {
        this.showUnitPicker(view)
    }

    private fun onPricePickerClicked(view: View) {
        showPricePicker(view)
    }

    private fun onOfferImageClicked(view: View) {
        this.pickImage()
    }

    private fun onEditImageClicked(view: View) {
        this.pickImage()
    }

    /**
     * In edit mode, an offer that already has a remote image URL always gets the dialog. Otherwise
     * the dialog appears only if a cropped bitmap exists, and the click is ignored when there is
     * none.
     */
    private fun onDeleteImageClicked(view: View) {
        if (this.offerViewModel.isEditMode()) {
            if (this.offerViewModel.getOffer()?.detail?.picassoImageUrl != null) {
                this.showDeleteImageDialog()
                return
            }
        }

        if (this.offerBitmap == null) {
            return
        }

        this.showDeleteImageDialog()
    }

    /**
     * The index refers to the list that was captured when the dialog was built. An index outside
     * that list throws.
     */
    private fun onUnitSelected(list: List<UnitEnum>, index: Int) {
        val ue = list[index]
        this.offerViewModel.setUnit(ue)
    }

    private fun onPriceTypeSelected(list: List<OfferPriceType>, index: Int) {
        val type = list[index]
        this.offerViewModel.setPriceType(type)
    }

    /**
     * Edit mode gets a cancel menu and the edit title; a new offer gets the settings menu. Both
     * cases pass the three text fields to the back button setup.
     */
    private fun setupToolbar() {
        if (this.offerViewModel.isEditMode()) {
            this.toolBar.inflateMenu(R.menu.toolbar_edit_offer_cancel)
            this.toolBar.title = getString(R.string.edit)

            this.setupCancelMenuItem(this.toolBar)
        } else {
            this.toolBar.inflateMenu(R.menu.toolbar_default_settings_menu)

            this.setupSettingsMenuItem(this.toolBar)
        }

        this.setupBackButton(this.toolBar, this.commentEditText, this.amountPickerView.editTextField,
            this.pricePickerView.editTextField)

    }

    /**
     * The cropped file is decoded from the result URI's path. If the path is null, the previous
     * bitmap stays. If decoding fails, the bitmap becomes null, and then no image update is
     * applied.
     */
    open fun handleCropResult(resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val cropRes = CropImage.getActivityResult(intent)
            val path = cropRes.uri.path

            if (path != null) {
                val file = File(path)
                this.offerBitmap = BitmapFactory.decodeFile(file.absolutePath)
            }

            if (this.offerBitmap != null) {
                this.offerImagePickerView.offerImageView.setImageBitmap(this.offerBitmap)

                applyImageUpdate(true)
            }
        }
    }

    /**
     * The chooser result is resolved to a URI. If reading it needs storage permission, Dexter asks
     * for that permission, and the crop start is passed to the listener as its callback. Without
     * an attached view, nothing happens in that case.
     */
    open fun handlePickResult(resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val imageUri = CropImage.getPickImageResultUri(this.requireContext(), intent)

            if (imageUri != null) {
                if (CropImage.isReadExternalStoragePermissionsRequired(requireContext(), imageUri)) {
                    val view = this.view

                    if (view != null) {
                        Dexter.withActivity(activity)
                            .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ).withListener(PermissionCheckListener(view,
                                R.string.permission_media_access_title,
                                R.string.permission_media_access_description,
                                R.string.permission_media_access_denied,
                                { this.startImageCrop(imageUri) }
                            )).check()
                    }
                } else {
                    this.startImageCrop(imageUri)
                }
            }
        }
    }

    /**
     * The value written is the inverse of the switch state, which mirrors onFixedPriceChanged.
     */
    open fun onFixedPriceToggled() {
        this.offerViewModel.setNegotiable(!this.fixedPriceSwitch.isChecked)
    }

    /**
     * Inputs are saved first so validation reads what was typed. A failed validation stops before
     * any offer is requested.
     */
    open fun onNextClicked() {
        this.saveInputsToViewModel()

        if (!this.validateInputs()) return

        this.submitOffer()
    }

    /**
     * Capacity that equals exactly 0.0 always fails. Price that equals 0.0 fails only when the
     * offer is not promotional and negotiation is allowed. If both fail, both fields are marked,
     * but only the capacity message is shown. Both promotional and negotiable values must be set,
     * or the !! throws.
     */
    open fun validateInputs(): Boolean {
        var valid = true
        var errorMessage: String? = null

        if (this.offerViewModel.getCapacity().value == 0.0) {
            valid = false
            this.amountPickerView.editTextField.error =
                getString(R.string.offer_lastinfo_error_no_capacity)

            errorMessage = getString(R.string.offer_lastinfo_error_no_capacity)
        }

        val promo = this.offerViewModel.getPromotional().value!!
        val negotiate = this.offerViewModel.isNegotiableAllowed().value!!

        if (!promo && negotiate) {
            if (this.offerViewModel.getPrice().value == 0.0) {
                valid = false
                this.pricePickerView.editTextField.error =
                    getString(R.string.offer_lastinfo_error_no_price)

                if (errorMessage == null) {
                    errorMessage = getString(R.string.offer_lastinfo_error_no_price)
                }
            }
        }

        // Scrolling to the top brings the marked fields into view.
        if (!valid) {
            // Scroll view to top
            this.scrollView.fullScroll(View.FOCUS_UP)

            if (errorMessage != null) {
                this.view?.let { ViewUtils.showMessage(it, errorMessage) }
            }
        }

        return valid
    }

    /**
     * Confirming removes the picture by applying an update with no new image. Cancelling only
     * closes the dialog.
     */
    open fun showDeleteImageDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.delete_picture)
        builder.setMessage(this.getString(R.string.deletePictureConfirmation))
        builder.setPositiveButton(R.string.delete_picture, this::onDeleteConfirmed)
        builder.setNegativeButton(this.getString(R.string.cancel), this::onDeleteCancelled)

        val dialog = builder.create()

        dialog.show()
    }

    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        this.applyImageUpdate(false)
    }

    private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Nothing happens while no unit is set. The labels come from the current units list, and a
     * unit missing from that list gives a selected index of -1.
     */
    open fun showUnitPicker(view: View) {
        val list = this.units
        val ue = this.offerViewModel.getUnit().value

        if (ue != null) {
            val selected = list.indexOf(ue)

            NumberPickerDialog(
                requireContext(),
                getString(R.string.unit),
                this.units.map { getString(it.labelId) }.toTypedArray(),
                selected,
                false,
                ProgressListener { onUnitSelected(list, it) },
                getString(R.string.pick_unit_title))
        }
    }

    /**
     * OVERALL always uses its plain label. The other types are formatted with the current unit's
     * label. If no unit is set, every type falls back to its plain label.
     */
    open fun showPricePicker(view: View) {
        val list = OfferPriceType.validValues()
        val type = this.offerViewModel.getPriceType().value

        if (type != null) {
            val idx = list.indexOf(type)

            NumberPickerDialog(
                requireContext(),
                getString(R.string.price),
                list.map { t ->
                    this.offerViewModel.getUnit().value?.let { unit ->
                        if (t == OfferPriceType.OVERALL) {
                            getString(t.labelId)
                        } else {
                            getString(t.concreteLabelId, getString(unit.labelId))
                        }
                    } ?: getString(t.labelId)
                }.toTypedArray(), idx, false,
                ProgressListener { onPriceTypeSelected(list, it) },
                getString(R.string.pick_price_type_title))
        }
    }

    /**
     * A comma is accepted as the decimal separator, so "12,5" becomes 12.5. Empty or unparsable
     * text stores 0.0, which validateInputs treats as missing. If the text is null, no value is
     * written.
     */
    open fun saveInputsToViewModel() {
        this.amountPickerView.editTextField.text?.let { text ->
            if (text.isNotEmpty()) {
                this.offerViewModel.setCapacity(text.toString().replace(',', '.').toDoubleOrNull() ?: 0.0)
            } else {
                this.offerViewModel.setCapacity(0.0)
            }
        }
        this.pricePickerView.editTextField.text?.let { text ->
            if (text.isNotEmpty()) {
                this.offerViewModel.setPrice(text.toString().replace(',', '.').toDoubleOrNull() ?: 0.0)
            } else {
                this.offerViewModel.setPrice(0.0)
            }
        }
        this.commentEditText.text?.let { text ->
            if (text.isNotEmpty()) {
                this.offerViewModel.setComment(text.toString())
            } else {
                this.offerViewModel.setComment("")
            }
        }
    }

    /**
     * The layout listener is removed before it is added, so calling initView more than once never
     * registers it twice.
     */
    open fun initView() {
        this.setupToolbar()
        this.observeViewModel()
        this.setupListeners()

        if (!this.offerViewModel.isEditMode()) {
            this.view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            this.view?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        }
    }

    /**
     * All four switches are hidden first, so only the one that matches the category stays visible.
     * The when covers every ServiceType and needs no else branch.
     */
    open fun updateFixedPriceVisibility(category: ServiceType) {
        this.fixedPriceSwitchPassenger.visibility = View.GONE
        this.fixedPriceSwitchSeat.visibility = View.GONE
        this.fixedPriceSwitchCargo.visibility = View.GONE
        this.fixedPriceSwitchLoad.visibility = View.GONE

        this.fixedPriceSwitch = when (category) {
            ServiceType.PASSENGER -> this.fixedPriceSwitchPassenger
            ServiceType.SEAT -> this.fixedPriceSwitchSeat
            ServiceType.CARGO -> this.fixedPriceSwitchCargo
            ServiceType.LOAD -> this.fixedPriceSwitchLoad
        }

        this.fixedPriceSwitch.visibility = View.VISIBLE
    }

    /**
     * The crop is square and requested at 300 by 300. Starting it with this fragment routes the
     * result back to the fragment.
     */
    open fun startImageCrop(imageUri: Uri) {
        CropImage.activity(imageUri)
            .setAspectRatio(1, 1)
            .setRequestedSize(300, 300)
            .start(requireContext(), this)
    }

    /**
     * Request code 200 identifies the chooser result. While the application reports throttling,
     * the chooser is not launched at all.
     */
    open fun pickImage() {
        context?.let {
            val intent = CropImage.getPickImageChooserIntent(it,
                getString(R.string.choose_picture), true, true)


            if (!ClickApplication.isThrottled())
            {
                this.startActivityForResult(intent, 200)
            }
        }
    }

    /**
     * A new-image update with no bitmap reports an error and stops. Otherwise the wrapper is
     * stored, and the picture view is redrawn from the value read back from the view model.
     */
    open fun applyImageUpdate(hasNewImage: Boolean) {
        if (hasNewImage && this.offerBitmap == null) {
            this.view?.let {
                ViewUtils.showError(it,
                    RuntimeException("image is null -> shouldn't happen"))
            }

            return
        }

        val wrapper = ImageUpdateWrapper(hasNewImage, this.offerBitmap)

        this.offerViewModel.setImage(wrapper)

        val transportType = this.offerViewModel.getTransportType().value!!

        this.offerImagePickerView.updateImage(transportType,
            this.offerViewModel.getOffer(), this.offerViewModel.getImage().value)
    }

    /**
     * With a profile, the offer comes from getOfferForProfile. With only a user id, it is fetched
     * by that id. A session with neither uses a dummy offer.
     */
    open fun submitOffer() {
        var offerDeferred = deferred<Offer, Exception>()

        val user = this.app.userSession

        val requested = user?.let { session ->
            session.profile?.let { profile ->
                offerDeferred = this.offerViewModel.getOfferForProfile(profile)
            } ?: session.userId?.let { offerDeferred = this.offerViewModel.fetchOfferByUserId(it) } ?: run {
                offerDeferred = this.offerViewModel.fetchDummyOffer()
            }
        }

        // The let chain returns null only when there is no session, so in that case a fresh dummy
        // offer is fetched.
        val source = if (requested == null) this.offerViewModel.fetchDummyOffer() else offerDeferred

        // On success, the offer travels in the bundle with an explicitly null search model and
        // filter. The pager state is the edit or create screen id.
        source.promise.successUi { offer ->
            val bundle = Bundle()
            val stateId = if (this.offerViewModel.isEditMode()) {
                ScreenId.OFFER_EDIT
            } else {
                ScreenId.OFFER
            }
            
            bundle.putParcelable("key_offer", offer)
            bundle.putParcelable("key_search_model", null)
            bundle.putParcelable("key_search_filter", null)
            bundle.putInt("key_overview_pager_state", stateId.typeId)
            bundle.putBoolean("key_is_editing", this.offerViewModel.isEditMode())

            this.findNavController().navigateIfDestinationExists(
                R.id.action_offerLastInfoFragment__to_overViewPagerFragment_, bundle)
        } failUi { Log.e("OfferLastInfoFragment", "Should not happen!", it) }
    }

    /**
     * Keyboard height is the root height minus the bottom of the visible frame. With a root of
     * 2000 and a bottom of 1200, the height is 800, which is above 300, so the bar hides. A bottom
     * of 1950 gives 50, so the bar is shown again on a later post.
     */
    override fun onGlobalLayout() {
        val r = Rect()
        this.view?.getWindowVisibleDisplayFrame(r)
        val screenHeight = this.view?.rootView?.height

        if (screenHeight != null) {
            val keypadHeight = screenHeight - r.bottom

            if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                // keyboard opened
                (this.activity as MainActivity?)?.bottomNavBar?.visibility = View.GONE
            } else {
                (this.activity as MainActivity?)?.bottomNavBar?.post {showBottomBar()}
            }
        }
    }

    /**
     * Typed text is stored before leaving. Outside edit mode the bar is shown again, because the
     * layout listener may have hidden it while the keyboard was open.
     */
    override fun onPause() {
        this.saveInputsToViewModel()

        this.view?.let { ViewUtils.hideKeyboard(it) }

        if (!this.offerViewModel.isEditMode()) {
            this.showBottomBar()
        }

        super.onPause()
    }
}
