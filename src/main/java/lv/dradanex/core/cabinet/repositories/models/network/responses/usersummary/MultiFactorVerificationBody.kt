/*
 * Holds one multi-factor verification entry as Gson reads it from a user summary response. Every
 * property is nullable, so a missing JSON key leaves that property null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.usersummary

import com.google.gson.annotations.SerializedName

/**
 * The value property accepts both "value" and "Value" on input. If both appear, Gson keeps the one
 * read last, and writing always uses "value".
 */
data class MultiFactorVerificationBody(
    @SerializedName("identityTypeName")
    val identityTypeName: String?,
    @SerializedName("isExternal")
    val isExternal: Boolean?,
    @SerializedName("isEnabled")
    val isEnabled: Boolean?,
    @SerializedName("date")
    val date: String?,
    @SerializedName("clientFactors")
    val clientFactors: List<ClientFactorBody>?,
    @SerializedName("identityKeys")
    val identityKeys: List<IdentityKeyBody>?,
    @SerializedName(value = "value", alternate = ["Value"])
    val value: String?,
)
