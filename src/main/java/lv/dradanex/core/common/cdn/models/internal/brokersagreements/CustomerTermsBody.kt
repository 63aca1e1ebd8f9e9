/*
 * Gson model wrapping a nullable translations array of CustomerTermsTranslationBody entries.
 */
package lv.dradanex.core.common.cdn.models.internal.brokersagreements

import com.google.gson.annotations.SerializedName

data class CustomerTermsBody(
    @SerializedName("translations") val translations: List<CustomerTermsTranslationBody>?
)
