/*
 * Gson request body for issuing a card: payment choice, product type, pass phrase, contact
 * details, optional delivery info and the linked account with its currency code.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.cards

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.common.DeliveryInfoBody

/**
 * Gson writes passPhrase under the key passPhraze and productTypeCode under productType; email and
 * phone default to empty strings, while deliveryInfo and chainId default to null.
 */
data class CardIssueBody(
    @SerializedName("paymentType")
    val paymentType: String,
    @SerializedName("paymentOption")
    val paymentOption: String,
    @SerializedName("paymentRoute")
    val paymentRoute: String,
    @SerializedName("productType")
    val productTypeCode: String,
    @SerializedName("passPhraze")
    val passPhrase: String,
    @SerializedName("email")
    val email: String = "",
    @SerializedName("mobilePhoneNumber")
    val mobilePhoneNumber: String = "",
    @SerializedName("deliveryInfo")
    val deliveryInfo: DeliveryInfoBody? = null,
    @SerializedName("account")
    val account: String,
    @SerializedName("accountCurrency")
    val accountCurrencyCode: String,
    @SerializedName("chainId")
    val chainId: String? = null,
    @SerializedName("domainName")
    val domainName: String?,
)
