/*
 * Gson model of a card balance: the available and locked amounts and their currency, each
 * nullable.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.cardbalance

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody

data class CardBalanceResponse(
    @SerializedName("availableAmount")
    val available: BigDecimal?,
    @SerializedName("lockedAmount")
    val locked: BigDecimal?,
    @SerializedName("currency")
    val currency: CurrencyBody?,
)
