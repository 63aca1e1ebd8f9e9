/*
 * Open Gson-mapped base for identity enable requests: identityTypeName is required, domain and
 * state default to null, and capitalized alternate keys are accepted.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.annotations.SerializedName

open class IdentityEnable(
    @SerializedName("identityTypeName",
                    alternate = ["IdentityTypeName"])
    val identityTypeName: String,
    @SerializedName("domainName",
                    alternate = ["DomainName"])
    val domainName: String? = null,
    @SerializedName("state",
                    alternate = ["State"])
    val state: String? = null
)
