/*
 * Gson model carrying only the nullable state string from an identity verification reply.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.identityverify

import com.google.gson.annotations.SerializedName

data class IdentityVerifyResponse(
    @SerializedName("state")
    val state: String?
)
