/*
 * Gson model for one step of a grade, with a Long value and its forms, both nullable.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.grades

import com.google.gson.annotations.SerializedName

data class StepBody(
    @SerializedName("value")
    val value: Long?,
    @SerializedName("forms")
    val forms: List<FormBody>?
)
