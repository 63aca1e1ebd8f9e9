/*
 * Gson body whose state and domainName are nullable while identityTypeName is required; keys match
 * the property names exactly.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.sendverificationcode

import com.google.gson.annotations.SerializedName

data class MfaSendCodeViaEmailOrSmsBody(
    @SerializedName("state")
    val state: String?,
    @SerializedName("identityTypeName")
    val identityTypeName: String,
    @SerializedName("domainName")
    val domainName: String?, // Название домена
)
