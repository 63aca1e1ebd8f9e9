/*
 * Gson model for one broker: account types, an API address, a code, customer terms and an enabled
 * flag, each nullable when its JSON key is absent.
 */
package lv.dradanex.core.common.cdn.models.internal.brokersagreements

import com.google.gson.annotations.SerializedName

data class BrokerAgreementsBody(
    @SerializedName("accountTypes") val ttAccountTypes: List<TtAccountTypeBody>?,
    @SerializedName("apiUrl") val apiUrl: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("customerTerms") val customerTerms: CustomerTermsBody?,
    @SerializedName("enabled") val enabled: Boolean?
)
