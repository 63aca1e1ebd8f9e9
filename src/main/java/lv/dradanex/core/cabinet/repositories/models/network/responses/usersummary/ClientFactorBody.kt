/*
 * Pairs an operation code with a flag for whether it is enabled; either field stays null when its
 * key is absent.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.usersummary

import com.google.gson.annotations.SerializedName

data class ClientFactorBody(
    @SerializedName("operationCode")
    val operationCode: String?,
    @SerializedName("isEnabled")
    val isEnabled: Boolean?
)
