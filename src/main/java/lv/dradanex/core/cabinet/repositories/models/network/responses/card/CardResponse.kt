/*
 * Gson model of one card record with identifiers, number, holder, status names and payment, route
 * and merchant codes, all as nullable strings. Expiry is the only nested object and is parsed
 * through ExpirationDateBody in the same package.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.card

import com.google.gson.annotations.SerializedName

/**
 * Each property reads a JSON key of the same name, so renaming a property is harmless but changing
 * a key string breaks parsing. The created value stays a raw string with no date parsing, and a
 * missing key yields null rather than an error.
 */
data class CardResponse(
    @SerializedName("userCardId")
    val userCardId: String?,
    @SerializedName("cardNumber")
    val cardNumber: String?,
    @SerializedName("expirationDate")
    val expirationDate: ExpirationDateBody?,
    @SerializedName("cardholderName")
    val cardholderName: String?,
    @SerializedName("cardFormTypeName")
    val cardFormTypeName: String?,
    @SerializedName("currencyCode")
    val currencyCode: String?,
    @SerializedName("cardProductCode")
    val cardProductCode: String?,
    @SerializedName("paymentTypeCode")
    val paymentTypeCode: String?,
    @SerializedName("paymentOptionCode")
    val paymentOptionCode: String?,
    @SerializedName("paymentRouteCode")
    val paymentRouteCode: String?,
    @SerializedName("merchantCode")
    val merchantCode: String?,
    @SerializedName("balanceOperationTypeName")
    val balanceOperationTypeName: String?,
    @SerializedName("cardStatusName")
    val cardStatusName: String?,
    @SerializedName("extendedCardStatusName")
    val extendedCardStatusName: String?,
    @SerializedName("accountNumber")
    val accountNumber: String?,
    @SerializedName("countryCode")
    val countryCode: String?,
    @SerializedName("created")
    val created: String?
)
