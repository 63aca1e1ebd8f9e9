/*
 * Holds a postal address as a Parcelable value; state, city and value each have a separate
 * "Original" field alongside. NONE gives an instance whose every field is an empty string.
 */
package lv.dradanex.core.cabinet.models.ewalletaccount

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Address(
    val country: String,
    val countryCode: String,
    val district: String,
    val state: String,
    val stateOriginal: String,
    val city: String,
    val cityOriginal: String,
    val value: String,
    val valueOriginal: String,
    val zipCode: String,
    val zipCodeSuffix: String
) : Parcelable {
    companion object {
        /**
         * Data class equality compares fields, so any Address built with all empty strings equals
         * NONE.
         */
        val NONE = Address(
            country = "",
            countryCode = "",
            district = "",
            state = "",
            stateOriginal = "",
            city = "",
            cityOriginal = "",
            value = "",
            valueOriginal = "",
            zipCode = "",
            zipCodeSuffix = ""
        )
    }
}
