/*
 * Gson model for one form inside a grade step, with a name, a status and a nullable Long value.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.grades

import com.google.gson.annotations.SerializedName

data class FormBody(
    @SerializedName("name")
    val name: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("value")
    val value: Long?
)
