/*
 * Gson model of a single account operation inside the operations list of the page response. Amount
 * and fee are read as BigDecimal, so decimal values are not rounded through floating point. The
 * created, approved and processed times stay as raw strings and are not parsed here. Currency is a
 * nested object, and payment details come as a list of key-value entries.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.accountoperations

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody
import java.math.BigDecimal

/**
 * Three properties differ from their JSON keys: id reads "financeOperationId",
 * balanceOperationType reads "balanceType" and financeOperationType reads
 * "financeOperationTypeName", so rename the annotation and not the property when the API changes.
 */
data class OperationBody(
    @SerializedName("financeOperationId")
    val id: String?,
    @SerializedName("created")
    val created: String?,
    @SerializedName("approved")
    val approved: String?,
    @SerializedName("processed")
    val processed: String?,
    @SerializedName("amount")
    val amount: BigDecimal?,
    @SerializedName("isAmountBlocked")
    val isAmountBlocked: Boolean?,
    @SerializedName("fee")
    val fee: BigDecimal?,
    @SerializedName("currency")
    val currency: CurrencyBody?,
    @SerializedName("balanceType")
    val balanceOperationType: String?,
    @SerializedName("financeOperationTypeName")
    val financeOperationType: String?,
    @SerializedName("paymentType")
    val paymentType: String?,
    @SerializedName("paymentOption")
    val paymentOption: String?,
    @SerializedName("paymentRoute")
    val paymentRoute: String?,
    @SerializedName("payment")
    val payment: String?,
    @SerializedName("isExternal")
    val isExternal: Boolean?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("backgroundStatus")
    val backgroundStatus: String?,
    @SerializedName("rejectReason")
    val rejectReason: String?,
    @SerializedName("isCancelable")
    val isCancelable: Boolean?,
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("note")
    val note: String?,
    @SerializedName("chainId")
    val chainId: String?,
    @SerializedName("paymentInfo")
    val paymentInfo: List<PaymentInfoBody>?,
    @SerializedName("templateName")
    val templateName: String?
)
