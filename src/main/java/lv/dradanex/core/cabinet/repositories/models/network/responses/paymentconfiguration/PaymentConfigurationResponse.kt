/*
 * Gson model for one payment configuration entry: its route codes, its flags, and nested payment
 * groups and currencies.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.paymentconfiguration

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody

data class PaymentConfigurationResponse(
    @SerializedName("financeOperationTypeName")
    val financeOperationType: String?,
    @SerializedName("merchantCode")
    val merchantCode: String?,
    @SerializedName("paymentTypeCode")
    val paymentTypeCode: String?,
    @SerializedName("paymentOptionCode")
    val paymentOptionCode: String?,
    @SerializedName("paymentRouteCode")
    val paymentRouteCode: String?,
    @SerializedName("isAggregator")
    val isAggregator: Boolean?,
    @SerializedName("isOpened")
    val isOpened: Boolean?,
    @SerializedName("isExternal")
    val isExternal: Boolean?,
    @SerializedName("isVisible")
    val isVisible: Boolean?,
    @SerializedName("order")
    val order: Int?,
    @SerializedName("paymentGroups")
    val paymentGroups: List<PaymentGroupBody>?,
    @SerializedName("currencies")
    val currencies: List<CurrencyBody>?
)
