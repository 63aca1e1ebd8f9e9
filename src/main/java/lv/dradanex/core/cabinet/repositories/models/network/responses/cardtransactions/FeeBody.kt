/*
 * Describes one entry of a transaction's fee list as an amount, a currency and a text description.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.cardtransactions

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody

/**
 * BigDecimal keeps the amount as an exact decimal, with no binary rounding.
 */
data class FeeBody(
    @SerializedName("amount") val amount: BigDecimal?,
    @SerializedName("currency") val currency: CurrencyBody?,
    @SerializedName("description") val description: String?,
)
