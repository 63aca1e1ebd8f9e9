/*
 * Login request body carrying the credentials. When Gson reads JSON, the alternate names accept
 * capitalized keys, while writing always uses the primary names.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.annotations.SerializedName

class UserLoginRequest(
    @SerializedName(value = "identityTypeName", alternate = ["IdentityTypeName"]) var identityTypeName: String,
    @SerializedName("username") var username: String,
    @SerializedName("password") var password: String,
    @SerializedName(value = "state", alternate = ["State"]) var state: String?,
    @SerializedName(value = "domainName", alternate = ["DomainName"]) var domainName: String?,
)
