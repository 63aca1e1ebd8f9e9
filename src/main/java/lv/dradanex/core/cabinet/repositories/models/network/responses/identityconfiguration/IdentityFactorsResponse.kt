/*
 * Top-level Gson-mapped response listing identity factors with a state string; either stays null
 * when absent.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.identityconfiguration

import com.google.gson.annotations.SerializedName

data class IdentityFactorsResponse(
    @SerializedName("identityFactors")
    val identityFactors: List<IdentityFactorBody>?,

    @SerializedName("state")
    val state: String?
)
