/*
 * Gson body pairing account type codes with agreement translations; either list is null when the
 * JSON omits it.
 */
package lv.dradanex.core.common.cdn.models.internal.brokersagreements

import com.google.gson.annotations.SerializedName

data class TtAccountTypeBody(
    @SerializedName("accountTypeCodes")
    val accountTypeCodes: List<String>?,
    @SerializedName("translations")
    val translations: List<TtAccountAgreementsTranslationBody>?
)
