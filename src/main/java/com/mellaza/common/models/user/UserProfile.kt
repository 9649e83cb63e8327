/*
 * UserProfile holds a user's personal and company data, filled by Gson from the JSON keys named in
 * each @SerializedName. It can be passed between Android components as a Parcelable, and
 * getApiParams flattens it into a string map for a request. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. Each nullable non-string
 * value is preceded by an int flag, 0 for null and 1 for present. editedImage is left out of JSON
 * because it is transient, but it still travels through parcels and deepCopy.
 */
package com.mellaza.common.models.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.mellaza.common.models.ImageUpdateWrapper
import com.mellaza.common.models.station.waypoint.Country
import com.mellaza.image.BitmapEncoder
import com.mellaza.image.encodeBase64

/**
 * Every property except id and mail is a var, so screens can edit a profile in place; editedImage
 * is the only one with a default value.
 */
data class UserProfile (
        @SerializedName("id") val id: Int,
        @SerializedName("business") var isBusiness: Boolean?,
        @SerializedName("gender") var gender: Gender?,
        @SerializedName("first_name") var firstName: String?,
        @SerializedName("last_name") var lastName: String?,
        @SerializedName("company") var company: String?,
        @SerializedName("email") val mail: String?, // read-only: the mail cannot be changed here
        @SerializedName("industry") var industrySector: IndustrySector?,
        @SerializedName("street") var street: String?,
        @SerializedName("zip") var zip: String?,
        @SerializedName("location") var location: String?,
        @SerializedName("country") var country: Country?,
        @SerializedName("homepage") var homepage: String?,
        @SerializedName("tax_number") var taxNumber: String?,
        @SerializedName("fax") var faxNumber: String?,
        @SerializedName("phone") var phoneNumber: String?,
        @SerializedName("mobile") var mobileNumber: String?,
        @SerializedName("description") var companyDescription: String?,
        @SerializedName("info") var taxInfo: String?,
        @SerializedName("public") var isPublic: Boolean,
        @SerializedName("youtube") var youtubeLink: String?,
        @SerializedName("meta_tags") var sectorMetaTags: String?,
        @SerializedName("points") var points: Int?,
        @SerializedName("language") var language: Language?,
        @SerializedName("url") var url: String?,
        @SerializedName("logo") var imageUrl: String?,
        @SerializedName("deleted") var isDeleted: Boolean,

        @Transient
        var editedImage: ImageUpdateWrapper? = null

) : Parcelable {
    companion object {
        @JvmField

        val CREATOR: Parcelable.Creator<UserProfile> = object : Parcelable.Creator<UserProfile> {

            // Kotlin evaluates constructor arguments left to right, so each read consumes the
            // parcel in exactly the order writeToParcel wrote it. Reordering one argument would
            // shift every later read.
            override fun createFromParcel(parcel: Parcel): UserProfile {
                return UserProfile(parcel.readInt(),
                        if (parcel.readInt() == 0) null else {
                            // The first int is the presence flag; the second is the boolean
                            // encoded as 1 or 0.
                            parcel.readInt() != 0
                        },
                        if (parcel.readInt() == 0) null else Gender.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        parcel.readString(), parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else IndustrySector.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else Country.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else {
                            // Points is read only after its flag is 1, so a null count and a zero
                            // count stay distinct.
                            parcel.readInt()
                        },
                        if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
                        parcel.readString(), parcel.readString(), parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readParcelable(ImageUpdateWrapper::class.java.classLoader))
            }

            // The array starts filled with nulls, as the Creator contract permits.
            override fun newArray(size: Int): Array<UserProfile?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * Each access builds a new instance with id -1, both non-null booleans false and
         * editedImage null; isDummy recognises it by the id alone.
         */
        val dummy: UserProfile
            get() = UserProfile(-1, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, false, null, null,
                    null, null, null, null, false)
    }

    // Gender, industrySector and language get their own copies, while country and editedImage are
    // passed as the same object references.
    fun deepCopy(): UserProfile {
        return UserProfile(id, isBusiness, gender?.deepCopy(), firstName, lastName, company, mail, industrySector?.deepCopy(),
                street, zip, location, country, homepage, taxNumber, faxNumber, phoneNumber,
                mobileNumber, companyDescription, taxInfo, isPublic, youtubeLink, sectorMetaTags,
                points,language?.deepCopy(), url, imageUrl, isDeleted, editedImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Keys match the JSON names, and each null value becomes an empty string. id, points, url,
    // logo and deleted are not sent.
    fun getApiParams(): Map<String, String> {
        val map = HashMap<String, String>()
        map["business"] = isBusiness?.toString() ?: ""
        // Gender, industry and country are sent by their id, so the map never carries the nested
        // objects.
        map["gender"] = gender?.id?.toString() ?: ""
        map["first_name"] = firstName ?: ""
        map["last_name"] = lastName ?: ""
        map["company"] = company ?: ""
        map["email"] = mail ?: ""
        map["industry"] = industrySector?.id?.toString() ?: ""
        map["street"] = street ?: ""
        map["zip"] = zip ?: ""
        map["location"] = location ?: ""
        map["country"] = country?.id?.toString() ?: ""
        map["homepage"] = homepage ?: ""
        map["tax_number"] = taxNumber ?: ""
        map["fax"] = faxNumber ?: ""
        map["phone"] = phoneNumber ?: ""
        map["mobile"] = mobileNumber ?: ""
        map["description"] = companyDescription ?: ""
        map["info"] = taxInfo ?: ""
        map["public"] = isPublic.toString()
        map["youtube"] = youtubeLink ?: ""
        map["language"] = language?.name.toString()
        map["meta_tags"] = sectorMetaTags ?: ""


        // image
        val editedImage = editedImage
        // With no editedImage the "image" key is absent. With update true and a bitmap, the
        // bitmap's bytes are sent as Base64. With update true but no bitmap, there is still no
        // key. With update false, an empty string is sent.
        if (editedImage != null) {
            if (editedImage.update) {
                editedImage.bitmap?.let {
                    map["image"] = BitmapEncoder.toBytes(it).encodeBase64()
                }
            } else {
                map["image"] = ""
            }
        }

        return map
    }

    // Both null and "" give null, so a blank logo URL is treated the same as a missing one.
    fun getPicassoImageUrl(): String? {
        return if (imageUrl?.isNotEmpty() == true) imageUrl else null
    }

    // An empty but non-null firstName still wins over lastName.
    fun getFirstOrLastName(): String {
        return firstName ?: lastName ?: ""
    }

    // With firstName "Ann" and lastName null the result is "Ann". With both set it is "Ann Lee".
    // With both null it is "".
    fun getFullNameString(): String {
        return if (firstName == null && lastName == null) ""
        else if (firstName != null && lastName == null) firstName.toString()
        else if (lastName != null && firstName == null) lastName.toString()
        else "$firstName $lastName"
    }

    fun isDummy(): Boolean {
        return id == -1
    }

    // Each write must keep the order and the flag scheme that createFromParcel expects.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.id)
        // The flag 0 alone stands for null; otherwise the flag 1 is followed by the value as 1 or
        // 0.
        if (this.isBusiness == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.isBusiness!!) 1 else 0)
        }

        // Nested parcelables are written inline with their own writeToParcel, and the reader uses
        // the matching CREATOR directly.
        if (this.gender == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.gender!!.writeToParcel(out, flags)
        }
        out.writeString(this.firstName)
        out.writeString(this.lastName)
        out.writeString(this.company)
        out.writeString(this.mail)
        if (this.industrySector == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.industrySector!!.writeToParcel(out, flags)
        }
        out.writeString(this.street)
        out.writeString(this.zip)
        out.writeString(this.location)
        if (this.country == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.country!!.writeToParcel(out, flags)
        }
        out.writeString(this.homepage)
        out.writeString(this.taxNumber)
        out.writeString(this.faxNumber)
        out.writeString(this.phoneNumber)
        out.writeString(this.mobileNumber)
        out.writeString(this.companyDescription)
        out.writeString(this.taxInfo)
        out.writeInt(if (this.isPublic) 1 else 0)
        out.writeString(this.youtubeLink)
        out.writeString(this.sectorMetaTags)
        // The same flag scheme as isBusiness keeps a null points value apart from 0.
        if (this.points == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.points!!)
        }
        if (this.language == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.language!!.writeToParcel(out, flags)
        }
        out.writeString(this.url)
        out.writeString(this.imageUrl)
        out.writeInt(if (this.isDeleted) 1 else 0)

        // writeParcelable also writes the class name, which readParcelable resolves with
        // ImageUpdateWrapper's class loader on the reading side.
        if (editedImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeParcelable(this.editedImage, flags)
        }
    }

}
