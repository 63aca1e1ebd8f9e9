/*
 * Holds one Gson-parsed page of card transactions with its paging fields.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.cardtransactions

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so missing JSON keys stay null.
 */
data class CardTransactionsResponse(
    @SerializedName("transactions") val transactions: List<TransactionBody>?,
    @SerializedName("pageNumber") val pageNumber: Int?,
    @SerializedName("pageSize") val pageSize: Int?,
    @SerializedName("count") val count: Int?,
)
