/*
 * Gson model for one grade: its name, a Long value, a nullable isCurrent flag and a list of steps,
 * each of which holds forms.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.grades

import com.google.gson.annotations.SerializedName

data class GradeBody(
    @SerializedName("name")
    val name: String?,
    @SerializedName("value")
    val value: Long?,
    @SerializedName("isCurrent")
    val isCurrent: Boolean?,
    @SerializedName("steps")
    val steps: List<StepBody>?
)
