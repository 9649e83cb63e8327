/*
 * Keeps a profile and the edit form's fields in step. The constructor stores profile.deepCopy() in
 * userProfile, and publishFields copies each profile property into its own LiveData, both at start
 * and again on resume. Each update method writes the new value into the profile first and then
 * into the matching LiveData, so the profile holds what the form shows. saveProfile sends that
 * profile to the user repository and reports progress through saveProgress.
 */
package com.mellaza.modes.settings.fragments.editprofile

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mellaza.ServiceLocator
import com.mellaza.appcontext.LoadState
import com.mellaza.common.models.ProgressModel
import com.mellaza.common.models.station.waypoint.Country
import com.mellaza.common.models.user.IndustrySector
import com.mellaza.common.models.user.Language
import com.mellaza.common.models.user.UserProfile
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

/**
 * Holds the edited copy of the profile: each field as LiveData for the form, updated from the
 * inputs, and saved with PUT users/{id}.
 */
class EditProfileViewModel(profile: UserProfile) : ViewModel(), LifecycleObserver {

    /**
     * The profile that every update method writes into and that saveProfile sends. Its value is
     * set only here, so edited returns the same object across calls unless someone sets
     * userProfile again.
     */
    val userProfile = MutableLiveData<UserProfile>(profile.deepCopy())

    /**
     * Throws NullPointerException if userProfile's value has been set to null.
     */
    private val edited: UserProfile
        get() = userProfile.value!!

    val firstName = MutableLiveData<String?>()
    val lastName = MutableLiveData<String?>()
    val street = MutableLiveData<String?>()
    val zip = MutableLiveData<String?>()
    val city = MutableLiveData<String?>()
    val country = MutableLiveData<Country?>()
    val email = MutableLiveData<String?>()

    val isBusiness = MutableLiveData<Boolean>()
    val language = MutableLiveData<Language?>()
    val mobile = MutableLiveData<String?>()
    val phone = MutableLiveData<String?>()
    val fax = MutableLiveData<String?>()
    val website = MutableLiveData<String?>()
    val youtube = MutableLiveData<String?>()

    val company = MutableLiveData<String?>()
    val companyDescription = MutableLiveData<String?>()
    val industrySector = MutableLiveData<IndustrySector?>()
    val sectorDescription = MutableLiveData<String?>()
    val tax = MutableLiveData<String?>()
    val taxDescription = MutableLiveData<String?>()

    /**
     * Stays null until saveProfile is first called.
     */
    val saveProgress = MutableLiveData<ProgressModel<Exception>?>()

    init {
        // the form shows a profile without an account type as private, and saves it so
        if (edited.isBusiness == null) {
            edited.isBusiness = false
        }
        publishFields()
    }

    /**
     * The form's views are new after the fragment comes back (e.g. from the country list):
     * all fields are published again.
     */
    fun onFragmentResumed() {
        // Values are read back from the profile, so a form change that reached a LiveData without
        // going through its update method is replaced here by the profile's value.
        publishFields()
    }

    /**
     * Some names differ between form and profile: city is location, email is mail, website is
     * homepage, sectorDescription is sectorMetaTags and taxDescription is taxInfo. The update
     * methods write the same pairs.
     */
    private fun publishFields() {
        val profile = edited
        firstName.value = profile.firstName
        lastName.value = profile.lastName
        street.value = profile.street
        zip.value = profile.zip
        city.value = profile.location
        country.value = profile.country
        email.value = profile.mail
        // The LiveData holds a non-null Boolean, so a null in the profile is shown as false.
        isBusiness.value = profile.isBusiness == true
        language.value = profile.language
        mobile.value = profile.mobileNumber
        phone.value = profile.phoneNumber
        fax.value = profile.faxNumber
        website.value = profile.homepage
        youtube.value = profile.youtubeLink
        company.value = profile.company
        companyDescription.value = profile.companyDescription
        industrySector.value = profile.industrySector
        sectorDescription.value = profile.sectorMetaTags
        tax.value = profile.taxNumber
        taxDescription.value = profile.taxInfo
    }

    /**
     * Every update method follows one pattern: profile first, then LiveData. An observer that
     * reads userProfile when a field's LiveData changes therefore already sees the new value.
     * These methods must run on the main thread, as LiveData.setValue requires.
     */
    fun updateFirstName(value: String?) {
        edited.firstName = value
        firstName.value = value
    }

    fun updateLastName(value: String?) {
        edited.lastName = value
        lastName.value = value
    }

    fun updateStreet(value: String?) {
        edited.street = value
        street.value = value
    }

    fun updateZip(value: String?) {
        edited.zip = value
        zip.value = value
    }

    fun updateCity(value: String?) {
        edited.location = value
        city.value = value
    }

    fun updateCountry(value: Country?) {
        edited.country = value
        country.value = value
    }

    fun updateIsBusiness(value: Boolean) {
        edited.isBusiness = value
        isBusiness.value = value
    }

    fun updateLanguage(value: Language?) {
        edited.language = value
        language.value = value
    }

    fun updateMobile(value: String?) {
        edited.mobileNumber = value
        mobile.value = value
    }

    fun updatePhone(value: String?) {
        edited.phoneNumber = value
        phone.value = value
    }

    fun updateFax(value: String?) {
        edited.faxNumber = value
        fax.value = value
    }

    fun updateWebsite(value: String?) {
        edited.homepage = value
        website.value = value
    }

    fun updateYoutube(value: String?) {
        edited.youtubeLink = value
        youtube.value = value
    }

    fun updateCompany(value: String?) {
        edited.company = value
        company.value = value
    }

    fun updateCompanyDescription(value: String?) {
        edited.companyDescription = value
        companyDescription.value = value
    }

    fun updateIndustrySector(value: IndustrySector?) {
        edited.industrySector = value
        industrySector.value = value
    }

    fun updateSectorDescription(value: String?) {
        edited.sectorMetaTags = value
        sectorDescription.value = value
    }

    fun updateTax(value: String?) {
        edited.taxNumber = value
        tax.value = value
    }

    fun updateTaxDescription(value: String?) {
        edited.taxInfo = value
        taxDescription.value = value
    }

    /**
     * Sends the edited profile; [saveProgress] goes LOADING, then SUCCESS or FAIL (with the error).
     */
    fun saveProfile() {
        // Set before the request starts, so observers see LOADING at once. Each call starts a new
        // request that reports into the same LiveData.
        saveProgress.value = ProgressModel(LoadState.LOADING)
        // successUi and failUi run their blocks on the main thread, where setValue is allowed.
        // FAIL carries the exception the promise failed with.
        ServiceLocator.Companion.userRepository.updateUser(edited).promise
            .successUi { saveProgress.value = ProgressModel(LoadState.SUCCESS) }
            .failUi { saveProgress.value = ProgressModel(LoadState.FAIL, it) }
    }
}
