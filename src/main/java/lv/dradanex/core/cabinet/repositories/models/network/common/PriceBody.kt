/*
 * Gson model of a price: a BigDecimal amount and a nested currency, both nullable.
 */
package lv.dradanex.core.cabinet.repositories.models.network.common

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class PriceBody(
    @SerializedName("amount")
    val amount: BigDecimal?,
    @SerializedName("currency")
    val currency: CurrencyBody?,
)
