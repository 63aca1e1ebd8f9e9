/*
 * Pairs daily and monthly payment limits, each a nullable PaymentLimitBody read by Gson.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.paymentlimits

import com.google.gson.annotations.SerializedName

data class PaymentLimitsResponse(
    @SerializedName("daily") val daily: PaymentLimitBody?,
    @SerializedName("monthly") val monthly: PaymentLimitBody?
)
