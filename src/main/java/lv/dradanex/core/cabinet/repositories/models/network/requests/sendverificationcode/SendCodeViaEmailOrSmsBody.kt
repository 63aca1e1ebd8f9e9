/*
 * Gson body like MfaSendCodeViaEmailOrSmsBody but with a required contactValue in place of state;
 * only domainName is nullable.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.sendverificationcode

import com.google.gson.annotations.SerializedName

data class SendCodeViaEmailOrSmsBody(
    @SerializedName("identityTypeName")
    val identityTypeName: String,
    @SerializedName("contactValue")
    val contactValue: String,
    @SerializedName("domainName")
    val domainName: String?, // Название домена
)
