/*
 * Gson parses a response holding a chain id, payment and invoice URLs, and three checkout strings.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.dectaAdd

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must treat a missing value as null.
 */
data class DectaAddResponse(
    @SerializedName("chainId") val chainId: String?,
    @SerializedName("paymentUrl") val paymentUrl: String?,
    @SerializedName("invoiceUrl") val invoiceUrl: String?,
    @SerializedName("fullPageCheckout") val fullPageCheckout: String?,
    @SerializedName("iframeCheckout") val iframeCheckout: String?,
    @SerializedName("directPost") val directPost: String?
)
