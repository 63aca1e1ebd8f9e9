/*
 * Gson model of one page of account operations, holding the account, that page's operation
 * records, a total count and the page number and size.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.accountoperations

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key absent from the JSON is left null.
 */
data class AccountOperationsResponse(
    @SerializedName("account")
    val account: String?,
    @SerializedName("operations")
    val operations: List<OperationBody>?,
    @SerializedName("total")
    val total: Int?,
    @SerializedName("pageNumber")
    val pageNumber: Int?,
    @SerializedName("pageSize")
    val pageSize: Int?,
)
