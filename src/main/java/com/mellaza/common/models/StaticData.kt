/*
 * Gson-mapped pair of a uri and a timestamp, both kept as strings; equality and hashing cover both
 * fields, so entries match only when both agree.
 */
package com.mellaza.common.models

import com.google.gson.annotations.SerializedName

data class StaticData(@SerializedName("uri") val uri: String, @SerializedName("timestamp") val timestamp: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StaticData) return false

        if (uri != other.uri) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        // Multiplying by 31 makes the result depend on field order, so swapped values usually hash
        // differently.
        result = 31 * result + timestamp.hashCode()
        return result
    }
}
