/*
 * Holds a payment fee as Gson reads it from JSON, with its amounts kept as BigDecimal.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.paymentfee

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody

/**
 * Every property is nullable, so a key absent from the JSON leaves that property null.
 */
data class PaymentFeeResponse(
    @SerializedName("currency") val currency: CurrencyBody?,
    @SerializedName("percent") val percent: BigDecimal?,
    @SerializedName("constant") val constant: BigDecimal?,
    @SerializedName("minValue") val minValue: BigDecimal?,
    @SerializedName("maxValue") val maxValue: BigDecimal?
)
