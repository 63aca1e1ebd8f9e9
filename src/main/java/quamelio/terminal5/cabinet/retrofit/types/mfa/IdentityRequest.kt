/*
 * Gson body naming an identity key and an optional domain. Each field also accepts a capitalized
 * JSON name when read.
 */
package quamelio.terminal5.cabinet.retrofit.types.mfa

import com.google.gson.annotations.SerializedName

class IdentityRequest(
    @SerializedName(value = "identityKeyName", alternate = ["IdentityKeyName"])
    val identityKeyName: String?,

    @SerializedName(value = "domainName", alternate = ["DomainName"])
    val domainName: String? = null
)
