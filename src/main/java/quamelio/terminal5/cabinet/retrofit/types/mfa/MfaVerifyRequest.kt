/*
 * Gson body for verifying a multi-factor step. It carries the state, the factor and type names,
 * the entered code, a key and a domain. Most fields also read a capitalized alternate name, and
 * key defaults to an empty string rather than null.
 */
package quamelio.terminal5.cabinet.retrofit.types.mfa

import com.google.gson.annotations.SerializedName

class MfaVerifyRequest(
    @SerializedName(value = "state", alternate = ["State"])
    val state: String?,

    @SerializedName("identityFactorCode")
    val identityFactorCode: String?,

    @SerializedName(value = "identityTypeName", alternate = ["IdentityTypeName"])
    val identityTypeName: String?,

    @SerializedName(value = "code", alternate = ["Code"])
    val code: String?,

    @SerializedName(value = "key", alternate = ["Key"])
    val key: String? = "",

    @SerializedName(value = "domainName", alternate = ["DomainName"])
    val domainName: String?
)
