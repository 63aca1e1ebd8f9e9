/*
 * Maps one card transaction from JSON. It holds an account-side amount and currency beside the
 * transaction's own amount and currency, plus an exchange rate, fees, status and merchant. Gson
 * builds the nested FeeBody, StatusBody, CurrencyBody and MerchantBody objects from their matching
 * keys.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.cardtransactions

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.MerchantBody

/**
 * The JSON key balanceOperationTypeName fills the balanceType property, so a search by wire name
 * will not find it. The created value stays a raw string and is not parsed into a date here.
 */
data class TransactionBody(
    @SerializedName("id") val id: String?,
    @SerializedName("created") val created: String?,
    @SerializedName("balanceOperationTypeName") val balanceType: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("accountAmount") val accountAmount: BigDecimal?,
    @SerializedName("accountCurrency") val accountCurrency: CurrencyBody?,
    @SerializedName("amount") val amount: BigDecimal?,
    @SerializedName("currency") val currency: CurrencyBody?,
    @SerializedName("exchangeRate") val exchangeRate: BigDecimal?,
    @SerializedName("fees") val fees: List<FeeBody>?,
    @SerializedName("status") val status: StatusBody?,
    @SerializedName("merchantCategoryCode") val merchantCategoryCode: String?,
    @SerializedName("internalTransactionType") val internalTransactionType: String?,
    @SerializedName("merchant") val merchant: MerchantBody?
)
