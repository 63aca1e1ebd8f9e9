/*
 * Gson-mapped factor entry with a code, a numeric value read from "value" or "Value", and its
 * identity types.
 */
package quamelio.terminal5.cabinet.retrofit.types.mfa

import com.google.gson.annotations.SerializedName

class IdentityFactorBody(
    @SerializedName("code")
    val code: String?,

    @SerializedName(value = "value", alternate = ["Value"])
    val value: Int?,

    @SerializedName("identityTypes")
    val identityTypes: List<IdentityTypeBody>
)
