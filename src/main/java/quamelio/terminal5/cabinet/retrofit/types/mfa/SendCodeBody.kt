/*
 * Gson body asking for a code to be sent. The state must always be passed, while type name,
 * domain, contact value and password default to null. Several fields also accept capitalized names
 * when read.
 */
package quamelio.terminal5.cabinet.retrofit.types.mfa

import com.google.gson.annotations.SerializedName

class SendCodeBody(
    @SerializedName(value = "state", alternate = ["State"])
    val state: String?,

    @SerializedName(value = "identityTypeName", alternate = ["IdentityTypeName"])
    val identityTypeName: String? = null,

    @SerializedName(value = "domainName", alternate = ["DomainName"])
    val domainName: String? = null,

    @SerializedName("contactValue")
    val contactValue: String? = null,

    @SerializedName("password")
    val password: String? = null
)
