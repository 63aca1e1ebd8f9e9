/*
 * Gson model pairing a locale string with its text, both nullable when missing from JSON.
 */
package lv.dradanex.core.common.cdn.models.internal.brokersagreements

import com.google.gson.annotations.SerializedName

data class CustomerTermsTranslationBody(
    @SerializedName("locale") val locale: String?,
    @SerializedName("text") val text: String?
)
