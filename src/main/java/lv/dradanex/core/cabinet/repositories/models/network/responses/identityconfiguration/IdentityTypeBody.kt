/*
 * Gson-mapped identity type with a name and an enabled flag; name also accepts a capitalized key.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.identityconfiguration

import com.google.gson.annotations.SerializedName

data class IdentityTypeBody(
    @SerializedName(value = "name", alternate = ["Name"])
    val name: String?,
    @SerializedName("isEnabled")
    val isEnabled: Boolean?
)
