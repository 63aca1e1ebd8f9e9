/*
 * Carries the summary's verification grade and document sets; documentSets reads JSON key
 * documentsSets, and either may be null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.usersummary

import com.google.gson.annotations.SerializedName

data class VerificationBody(
    @SerializedName("grade")
    val grade: String?,
    @SerializedName("documentsSets")
    val documentSets: List<DocumentSetBody>?,
)
