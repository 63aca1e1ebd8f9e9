/*
 * Gson root of the grades reply, holding a nullable list of grades.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.grades

import com.google.gson.annotations.SerializedName

data class GradesResponse(
    @SerializedName("grades")
    val grades: List<GradeBody>?
)
