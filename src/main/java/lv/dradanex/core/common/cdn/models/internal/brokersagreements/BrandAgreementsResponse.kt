/*
 * Gson model whose nullable brokers array holds BrokerAgreementsBody entries.
 */
package lv.dradanex.core.common.cdn.models.internal.brokersagreements

import com.google.gson.annotations.SerializedName

data class BrandAgreementsResponse(
    @SerializedName("brokers") val brokers: List<BrokerAgreementsBody>?
)
