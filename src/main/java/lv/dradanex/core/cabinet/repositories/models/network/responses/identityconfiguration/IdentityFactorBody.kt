/*
 * Gson-mapped identity factor holding a code, a numeric value and its list of identity types.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.identityconfiguration

import com.google.gson.annotations.SerializedName

data class IdentityFactorBody(
    @SerializedName(value = "code", alternate = ["Code"])
    val code: String?,
    @SerializedName(value = "value", alternate = ["Value"])
    val value: Int?,
    @SerializedName("identityTypes")
    val identityTypes: List<IdentityTypeBody>?
)
