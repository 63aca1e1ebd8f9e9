/*
 * Gson model for a payment group nested inside a payment configuration entry.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.paymentconfiguration

import com.google.gson.annotations.SerializedName

data class PaymentGroupBody(
    @SerializedName(value = "code", alternate = ["Code"])
    val code: String?,
    @SerializedName(value = "name", alternate = ["Name"])
    val name: String?,
    @SerializedName("isCustom")
    val isCustom: Boolean?
)
