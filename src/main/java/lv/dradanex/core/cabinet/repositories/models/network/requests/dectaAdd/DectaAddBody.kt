/*
 * Holds the Gson request body for an add payment, with all values passed through unchanged. The
 * amount stays a BigDecimal, unlike the transfer body's preformatted string, and only domainName
 * may be null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.dectaAdd

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import lv.dradanex.core.cabinet.repositories.models.network.requests.common.BODY_FIELD_DOMAIN_NAME

/**
 * The Kotlin property names differ from the JSON keys, so renaming paymentOption leaves the wire
 * key paymentOptionCode unchanged.
 */
data class DectaAddBody(
    @SerializedName("paymentOptionCode")
    val paymentOption: String,
    @SerializedName("accountNumber")
    val accountNumber: String,
    @SerializedName("accountCurrencyCode")
    val accountCurrencyCode: String,
    @SerializedName("amount")
    val amount: BigDecimal,
    @SerializedName("currencyCode")
    val currencyCode: String,
    @SerializedName(BODY_FIELD_DOMAIN_NAME)
    val domainName: String?
)
