/*
 * Request body for verifying an identity factor; every field but domainName is required, and code
 * is read from either "code" or "Code" when parsing.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.identityverify

import com.google.gson.annotations.SerializedName

data class IdentityVerifyBody(
    @SerializedName("state") val state: String,
    @SerializedName("identityFactorCode") val identityFactorCodeValue: String,
    @SerializedName("identityTypeName") val identityTypeName: String,
    @SerializedName(value = "code", alternate = ["Code"]) val code: String,
    @SerializedName("domainName") val domainName: String?
)
