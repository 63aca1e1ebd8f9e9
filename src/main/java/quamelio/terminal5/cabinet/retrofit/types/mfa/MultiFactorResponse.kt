/*
 * Gson-mapped reply listing the available identity factors, where the list itself may be null.
 */
package quamelio.terminal5.cabinet.retrofit.types.mfa

import com.google.gson.annotations.SerializedName

class MultiFactorResponse(
    @SerializedName("identityFactors")
    val identityFactors: List<IdentityFactorBody>?
)
