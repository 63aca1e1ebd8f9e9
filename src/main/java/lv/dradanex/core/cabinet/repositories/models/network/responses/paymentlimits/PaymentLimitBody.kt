/*
 * Holds the figures and currency of one payment limit, read from JSON by Gson.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.paymentlimits

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody

/**
 * No relation among limit, volume and availableAmount is checked or computed here.
 */
data class PaymentLimitBody(
    @SerializedName("limit") val limit: BigDecimal?,
    @SerializedName("volume") val volume: BigDecimal?,
    @SerializedName("availableAmount") val availableAmount: BigDecimal?,
    @SerializedName("currency") val currency: CurrencyBody?
)
