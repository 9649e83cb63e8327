/*
 * Edits a user profile by pairing this fragment with an EditProfileViewModel. Every profile field
 * is LiveData in the view model, and observers push each value into one of three form views: base
 * address, contact and business. The typed texts are copied back into the view model on pause and
 * before saving, while country, language, sector and the private/business choice are written
 * directly by pickers and buttons. save() copies the inputs, checks the business-only required
 * fields and then starts viewModel.saveProfile(). The save progress it observes drives a
 * LoadingDialog and, on success, navigates up.
 */
package com.mellaza.modes.settings.fragments.editprofile

import android.animation.LayoutTransition
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.mellaza.ViewModelCreatorFactory as BaseViewModelFactory
import com.mellaza.ClickApplication
import com.mellaza.R
import com.mellaza.common.models.station.waypoint.Country
import com.mellaza.common.models.user.IndustrySectors
import com.mellaza.common.models.user.Languages
import com.mellaza.common.models.user.UserProfile
import com.mellaza.appcontext.LoadState
import com.mellaza.image.clearFocusRecursively
import com.mellaza.image.hideKeyboard
import com.mellaza.image.showError
import com.mellaza.image.showMessage
import com.mellaza.listeners.CountrySelectListener
import com.mellaza.listeners.ProgressListener
import com.mellaza.extensions.navigateIfDestinationExists
import com.mellaza.modes.settings.activities.NavHostSettingsActivity as ProfileActivity
import com.mellaza.modes.settings.activities.SettingsSectionActivity as SettingsActivity
import com.mellaza.views.dialog.LoadingDialog
import com.mellaza.views.dialog.NumberPickerDialog
import com.mellaza.views.modes.settings.editprofile.EditProfileBusinessView
import com.mellaza.views.modes.settings.editprofile.EditProfileContactView
import com.mellaza.views.modes.settings.editprofile.EditProfileFormView

open class EditProfileFragment : Fragment(), CountrySelectListener {

    companion object

    protected lateinit var clickApplication: ClickApplication

    protected lateinit var toolBar: Toolbar

    protected lateinit var scrollView: NestedScrollView

    protected lateinit var inputContainer: LinearLayout

    protected lateinit var baseView: EditProfileFormView

    protected lateinit var additionalView: EditProfileContactView

    protected lateinit var businessView: EditProfileBusinessView

    /**
     * Must be assigned before onCreate, because onCreate is the first to touch viewModel and
     * EditProfileViewModelCreator reads this value.
     */
    protected lateinit var profile: UserProfile

    /**
     * Created anew on every LOADING state. It is dropped after FAIL and other states, but kept
     * after SUCCESS.
     */
    var progressDialog: LoadingDialog? = null

    /**
     * The factory's creator only runs when this fragment has no stored EditProfileViewModel yet.
     * An existing instance is returned unchanged, ignoring the current profile.
     */
    val viewModel: EditProfileViewModel by lazy {
        ViewModelProviders.of(this, BaseViewModelFactory(EditProfileViewModelCreator()))
            .get(EditProfileViewModel::class.java)
    }

    private fun observeBusinessFields() {
        // Observers are tied to the fragment's lifecycle, so they deliver only while it is at
        // least STARTED. The three view fields must therefore be set by then.
        viewModel.isBusiness.observe(this) {
            additionalView.setIsBusinessCell(it)
            // Hiding businessView here is animated through the CHANGING transition enabled in
            // setupToolbar.
            businessView.isVisible = it
        }
        viewModel.language.observe(this) {
            additionalView.setLanguageCell(it)
        }
        viewModel.mobile.observe(this) {
            additionalView.setMobileCell(it)
        }
        viewModel.phone.observe(this) {
            additionalView.setPhoneCell(it)
        }
        viewModel.fax.observe(this) {
            additionalView.setFaxCell(it)
        }
        viewModel.website.observe(this) {
            additionalView.setWebsiteCell(it)
        }
        viewModel.youtube.observe(this) {
            additionalView.setYoutubeCell(it)
        }
    }

    private fun observeAddressFields() {
        viewModel.firstName.observe(this) {
            baseView.setFirstName(it)
        }
        viewModel.lastName.observe(this) {
            baseView.setLastName(it)
        }
        viewModel.street.observe(this) {
            baseView.setStreet(it)
        }
        viewModel.zip.observe(this) {
            baseView.setZip(it)
        }
        viewModel.city.observe(this) {
            baseView.setCity(it)
        }
        viewModel.country.observe(this) {
            baseView.setCountry(it)
        }
        viewModel.email.observe(this) {
            baseView.setEmail(it)
        }
    }

    private fun observeCompanyFields() {
        viewModel.company.observe(this) {
            businessView.setCompany(it)
        }
        viewModel.companyDescription.observe(this) {
            businessView.setCompanyDescription(it)
        }
        viewModel.industrySector.observe(this) {
            businessView.setSector(it)
        }
        viewModel.sectorDescription.observe(this) {
            businessView.setSectorDescription(it)
        }
        viewModel.tax.observe(this) {
            businessView.setTax(it)
        }
        viewModel.taxDescription.observe(this) {
            businessView.setTaxDescription(it)
        }
    }

    /***
     * Start choose country fragment
     */
    private fun navigateToChooseCountry() {
        findNavController()
            .navigateIfDestinationExists(R.id.action_editProfileFragment__to_editProfileChooseCountryFragment_)
    }

    private fun showSectorPicker() {
        val allSectors = IndustrySectors.values()
        // Null only when no sector has been chosen, in which case the picker opens at index 0.
        val currentSector = viewModel.industrySector.value?.let {
            allSectors.indexOf(IndustrySectors.getFromSectorId(it.id))
        }
        // Both branches build the same dialog and differ only in the starting index.
        if (currentSector != null) {
            NumberPickerDialog(
                requireContext(),
                getString(R.string.chooseIndustry),
                allSectors.map { getString(it.stringId) }.toTypedArray(),
                currentSector,
                false,
                listener = ProgressListener {
                    // The picked index maps into allSectors because the labels were built from
                    // that array in the same order. It also clears the error that validateProfile
                    // sets.
                    viewModel.updateIndustrySector(allSectors[it].industrySector)
                    businessView.sectorCell.inputButton.error = null
                }
            )
        } else {
            NumberPickerDialog(
                requireContext(),
                getString(R.string.chooseIndustry),
                allSectors.map { getString(it.stringId) }.toTypedArray(),
                0,
                false,
                listener = ProgressListener {
                    viewModel.updateIndustrySector(allSectors[it].industrySector)
                    businessView.sectorCell.inputButton.error = null
                }
            )
        }
    }

    private fun setBusinessType(isBusiness: Boolean) {
        viewModel.updateIsBusiness(isBusiness)
    }

    private fun showLanguagePicker() {
        val allLanguages = Languages.values()
        // As with sectors: null means no language is set, so the picker starts at 0.
        val currentLanguage = viewModel.language.value?.let {
            allLanguages.indexOf(Languages.getFromLanguageId(it.id))
        }
        if (currentLanguage != null) {
            NumberPickerDialog(
                requireContext(),
                getString(R.string.chooseLanguage),
                allLanguages.map {
                    getString(it.stringId)
                }.toTypedArray(),
                currentLanguage,
                false,
                listener = ProgressListener {
                    viewModel.updateLanguage(allLanguages[it].language)
                }
            )
        } else {
            NumberPickerDialog(
                requireContext(),
                getString(R.string.chooseLanguage),
                allLanguages.map { getString(it.stringId) }.toTypedArray(),
                0,
                false,
                listener = ProgressListener {
                    viewModel.updateLanguage(allLanguages[it].language)
                }
            )
        }
    }

    private fun observeProgress() {
        // Null is skipped because the save handlers reset saveProgress to null once a result has
        // been shown.
        viewModel.saveProgress.observe(this) {
            if (it != null) {
                onSaveStatusChanged(it.progress, it.data)
            }
        }
    }

    private fun onSaveStatusChanged(status: LoadState, exception: Exception?) {
        when (status) {
            LoadState.LOADING -> {
                // Each LOADING value opens a fresh dialog and overwrites any earlier reference.
                progressDialog = LoadingDialog(requireContext(), getString(R.string.saveProfile)).show()
            }
            LoadState.SUCCESS -> {
                progressDialog?.setText(getString(R.string.saveSuccess))
                progressDialog?.dismissWith(status, {
                    view?.hideKeyboard()
                    findNavController().navigateUp()
                    // Resetting to null stops LiveData from replaying SUCCESS to a newly
                    // registered observer, which would otherwise navigate up again.
                    viewModel.saveProgress.value = null
                })
            }
            LoadState.FAIL -> {
                progressDialog?.setText(getString(R.string.couldNotSaveProfile))
                progressDialog?.dismissWith(status, {
                    if (exception != null) {
                        view?.showError(exception)
                    }
                    // On failure the screen stays open. The dialog reference and progress are
                    // cleared so the user can save again.
                    progressDialog = null
                    viewModel.saveProgress.value = null
                })
            }
            else -> {
                progressDialog = null
            }
        }
    }

    /**
     * Returns false when no profile is loaded. The business checks are skipped only when
     * isBusiness equals false.
     */
    private fun validateProfile(): Boolean {
        return viewModel.userProfile.value?.let { userProfile ->
            if (userProfile.isBusiness == false) {
                return@let true
            }
            var hasError = false
            // A blank or null company focuses its field, shows an error and scrolls to it. For
            // example, with businessView.y of 800 and a companyCell bottom of 120, the view
            // scrolls to 920.
            val hasCompanyError = if (userProfile.company.isNullOrBlank()) {
                inputContainer.clearFocusRecursively()
                businessView.companyCell.editText.requestFocus()
                businessView.companyCell.editText.error = getString(R.string.apiErrorMissingCompany)
                scrollView.smoothScrollTo(0, (businessView.y + businessView.companyCell.bottom).toInt())
                true
            } else {
                false
            }
            // The sector error is always marked on its button. Scrolling and the message happen
            // only when no company error has already taken the focus.
            if (userProfile.industrySector == null) {
                businessView.sectorCell.inputButton.error = getString(R.string.apiErrorMissingIndustry)
                if (!hasCompanyError) {
                    inputContainer.clearFocusRecursively()
                    scrollView.smoothScrollTo(0, (businessView.y + businessView.sectorCell.bottom).toInt())
                    view?.showMessage(getString(R.string.apiErrorMissingIndustry))
                }
                hasError = true
            }
            // Both checks run, so every missing field is flagged in one pass.
            return@let !hasError && !hasCompanyError
        } ?: false
    }

    /**
     * Copies the current cell texts into the view model. Language and the business flag are not
     * copied here because their pickers and buttons update the view model directly.
     */
    private fun saveAdditionalFields() {
        viewModel.updateMobile(additionalView.mobileCellText)
        viewModel.updatePhone(additionalView.phoneCellText)
        viewModel.updateFax(additionalView.faxCellText)
        viewModel.updateWebsite(additionalView.websiteCellText)
        viewModel.updateYoutube(additionalView.youtubeCellText)
    }

    /**
     * Country is absent here because onCountrySelected writes it.
     */
    private fun saveBaseFields() {
        viewModel.updateFirstName(baseView.firstName)
        viewModel.updateLastName(baseView.lastName)
        viewModel.updateZip(baseView.zip)
        viewModel.updateStreet(baseView.street)
        viewModel.updateCity(baseView.city)
    }

    /**
     * The industry sector is absent because showSectorPicker updates it.
     */
    private fun saveBusinessFields() {
        viewModel.updateCompany(businessView.companyText)
        viewModel.updateCompanyDescription(businessView.companyDescription)
        viewModel.updateSectorDescription(businessView.sectorDescription)
        viewModel.updateTax(businessView.taxText)
        viewModel.updateTaxDescription(businessView.taxDescription)
    }

    /**
     * Must run after the three views are assigned. setupToolbar is the only caller here.
     */
    private fun setupListeners() {
        baseView.setOnCountryClickListener {
            navigateToChooseCountry()
        }
        additionalView.setPrivateButtonListener {
            setBusinessType(false)
        }
        additionalView.setBusinessButtonListener {
            setBusinessType(true)
        }
        additionalView.setLanguageOnClickListener {
            showLanguagePicker()
        }
        businessView.setIndustryOnClickListener {
            showSectorPicker()
        }
    }

    /**
     * Attaches the toolbar only when the host is an AppCompatActivity. inputContainer must already
     * have a LayoutTransition, since its CHANGING type is enabled here without a null check.
     */
    fun setupToolbar() {
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(toolBar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        setupListeners()
        inputContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    override fun onResume() {
        // The view model is told before the superclass resume runs.
        viewModel.onFragmentResumed()
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first use of viewModel, so the view model is created here and then follows this
        // fragment's lifecycle.
        lifecycle.addObserver(viewModel)
        // Registers the fragment with its host activity. Any host that is not a ProfileActivity is
        // cast to SettingsActivity.
        if ((activity as? ProfileActivity) == null) {
            (activity as SettingsActivity).setSettings(this)
        } else {
            (activity as ProfileActivity).setSettings(this)
        }
        // Observers are registered once per fragment instance, in onCreate rather than per view.
        initObservers()
    }

    /**
     * Save input fields on pause without delay.
     */
    override fun onPause() {
        // Copying the texts first keeps unsaved edits in the view model. Without it, the observers
        // would write older values back over the form when the fragment resumes, for example after
        // returning from the country chooser.
        saveInputs()
        super.onPause()
    }

    fun save() {
        // Does nothing until a profile has been loaded.
        viewModel.userProfile.value ?: return
        // Runs before validation because validateProfile reads viewModel.userProfile rather than
        // the views.
        saveInputs()
        if (!validateProfile()) {
            return
        }
        viewModel.saveProfile()
    }

    fun initObservers() {
        observeAddressFields()
        observeBusinessFields()
        observeCompanyFields()
        observeProgress()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view model from this lifecycle, undoing the addObserver call in onCreate.
        unregisterObservers()
    }

    /**
     * Callback with the selected country
     */
    override fun onCountrySelected(selected: Country) {
        // The chosen country goes straight into the view model, and the country observer then
        // shows it in baseView.
        viewModel.updateCountry(selected)
    }

    fun saveInputs() {
        saveBaseFields()
        saveAdditionalFields()
        saveBusinessFields()
    }

    fun unregisterObservers() {
        lifecycle.removeObserver(viewModel)
    }

    private inner class EditProfileViewModelCreator : Function0<EditProfileViewModel> {

        /**
         * Reads the fragment's profile at the moment the factory needs a new view model.
         */
        override fun invoke(): EditProfileViewModel {
            return EditProfileViewModel(profile)
        }
    }
}
