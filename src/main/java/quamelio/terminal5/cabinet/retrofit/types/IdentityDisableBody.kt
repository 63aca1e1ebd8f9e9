/*
 * Gson-mapped identity record for a disable call, with type name, value, state and optional
 * domain; each field also reads its capitalized key.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.annotations.SerializedName

class IdentityDisableBody(
    @SerializedName("identityTypeName",
            alternate = ["IdentityTypeName"])
    val identityTypeName: String?,
    @SerializedName("value",
            alternate = ["Value"])
    val value: String?,
    @SerializedName("state",
            alternate = ["State"])
    val state: String?,
    @SerializedName("domainName",
            alternate = ["DomainName"])
    val domainName: String? = null
)
