/*
 * Gson model grouping a list of TtAccountAgreementBody entries under one locale string, both
 * nullable.
 */
package lv.dradanex.core.common.cdn.models.internal.brokersagreements

import com.google.gson.annotations.SerializedName

data class TtAccountAgreementsTranslationBody(
    @SerializedName("agreements") val agreements: List<TtAccountAgreementBody>?,
    @SerializedName("locale") val locale: String?
)
