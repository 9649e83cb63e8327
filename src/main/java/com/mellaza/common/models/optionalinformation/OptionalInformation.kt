/*
 * Holds the top-level array of OptionalSection entries and turns the user's choices into other
 * forms. mergeWithTemplate copies every chosen value from this instance onto the value with the
 * same section, block, option and value ids in a template, mutating that template in place.
 * getApiParams flattens the used options into index-keyed nested maps for the api. Both walks
 * descend section, block, option and value and skip anything whose isUsed or isChosen is false,
 * while parcelling and content-based equality follow the same pattern as the nested model classes.
 */
package com.mellaza.common.models.optionalinformation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OptionalInformation(
    @SerializedName("sections")
    val sections: Array<OptionalSection>
) : Parcelable {
    /**
     * True when no section reports being used, including when the sections array is empty.
     */
    fun isEmpty(): Boolean = sections.none { it.isUsed() }

    /**
     * Delegates to each section's deepCopy; since mergeWithTemplate mutates its argument, a copy
     * from here lets a template be merged without changing the original.
     */
    fun deepCopy() = OptionalInformation(sections.map { it.deepCopy() }.toTypedArray())

    /**
     * Merges the specified template with the current optional information.
     *
     * Take every option in this instance that is used and apply the value also to the
     * equivalent option in the template. The template is modified and returned.
     */
    fun mergeWithTemplate(template: OptionalInformation): OptionalInformation {
        // Matching is by id at each level and every match is updated, so duplicate ids in the
        // template each receive the value, and ids with no match are skipped without error.
        // Template values that were already chosen are never cleared, so the result can hold
        // choices from both sides.
        sections
            .filter { it.isUsed() }
            .forEach { section ->
                section.blocks
                    .filter { it.isUsed() }
                    .forEach { block ->
                        block.options
                            .filter { it.isUsed() }
                            .forEach { option ->
                                option.optionValues
                                    .filter { it.isChosen }
                                    .forEach { optionValue ->
                                        template.sections
                                            .filter { it.id == section.id }
                                            .forEach { resultSection ->
                                                resultSection.blocks
                                                    .filter { it.id == block.id }
                                                    .forEach { resultBlock ->
                                                        resultBlock.options
                                                            .filter { it.id == option.id }
                                                            .forEach { resultOption ->
                                                                resultOption.optionValues
                                                                    .filter { it.id == optionValue.id }
                                                                    .forEach { resultOptionValue ->
                                                                        resultOptionValue.isChosen = true
                                                                        // userValue is copied even when it is null,
                                                                        // overwriting any text the template held for that
                                                                        // value.
                                                                        resultOptionValue.userValue = optionValue.userValue
                                                                    }
                                                            }
                                                    }
                                            }
                                    }
                            }
                    }
            }

        // Returns the same template object that was passed in, not a copy.
        return template
    }

    /**
     * Returns the params in the structure as they need to be sent to the api.
     */
    fun getApiParams(): Map<String, Any> {
        // Output is a map of index -> actual values
        val output = mutableMapOf<String, Any>()
        // Advances only for used options, so the top-level keys run 0, 1, 2 and so on without
        // gaps, whatever was skipped.
        var index = 0

        sections
            .filter { it.isUsed() }
            .forEach { optionalSection ->
                optionalSection.blocks
                    .filter { it.isUsed() }
                    .forEach { optionalBlock ->
                        optionalBlock.options
                            .filter { it.isUsed() }
                            .forEach { optionalOption ->

                                val innerOutput = mutableMapOf<String, Any>()
                                innerOutput["id"] = optionalOption.id

                                val innerValues = mutableMapOf<String, Any>()
                                var innerIndex = 0

                                optionalOption.optionValues
                                    .filter { it.isChosen }
                                    .forEach {
                                        // For varchar, real and int options the chosen value's
                                        // userValue becomes a single scalar value; if several
                                        // values are chosen, the last non-null one wins.
                                        if(optionalOption.type == "varchar" || optionalOption.type == "real" || optionalOption.type == "int") {
                                            it.userValue?.let { value -> innerOutput["value"] = value }
                                        }
                                        else if(it.isFreeText) {
                                            // A free-text value is sent as a one-entry map from
                                            // its id to the typed text, or an empty map if no text
                                            // is set; e.g. id 7 with text abc at position 0 gives
                                            // innerValues {"0": {"7": "abc"}}.
                                            val free_values = mutableMapOf<String, String>()
                                            it.userValue?.let { value -> free_values[it.id.toString()] = value }
                                            innerValues[innerIndex.toString()] = free_values
                                        }
                                        else {
                                            // Any other chosen value is sent by id alone, e.g.
                                            // choosing ids 3 and 5 yields innerValues {"0": 3,
                                            // "1": 5}.
                                            innerValues[innerIndex.toString()] = it.id
                                        }
                                        // Advances for every chosen value, scalar types included,
                                        // so keys follow the order of chosen values.
                                        innerIndex ++
                                    }

                                // When a scalar type had no non-null userValue, value falls back
                                // to the innerValues map, which is empty in that case, so the key
                                // is never left out.
                                if(innerOutput["value"] == null) {
                                    innerOutput["value"] = innerValues
                                }

                                // Example: one used int option with id 12 and userValue 4 gives
                                // output {"0": {"id": 12, "value": "4"}}.
                                output[index.toString()] = innerOutput
                                index ++
                            }
                    }
            }

        return output
    }

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OptionalInformation

        if (!sections.contentEquals(other.sections)) return false

        return true
    }

    /**
     * Hashes sections by content so that objects equal under equals also share a hash code.
     */
    override fun hashCode(): Int {
        return sections.contentHashCode()
    }

    /**
     * The !! throws if the parcel carried a null sections array.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArray(OptionalSection)!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedArray(sections, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionalInformation> {
        override fun createFromParcel(parcel: Parcel): OptionalInformation {
            return OptionalInformation(parcel)
        }

        override fun newArray(size: Int): Array<OptionalInformation?> {
            return arrayOfNulls(size)
        }
    }


}
