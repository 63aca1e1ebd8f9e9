/*
 * Gson model for a grade name, its verification flag and a label read from the capitalised "Label"
 * key; a companion constant holds the label text "Verified".
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.grades

import com.google.gson.annotations.SerializedName

data class GradeNameBody(
    @SerializedName("name")
    val name: String?,
    @SerializedName("isGradeOfVerification")
    val isGradeOfVerification: Boolean?,
    @SerializedName("Label")
    val label: String?
) {
    companion object {
        const val VERIFIED_LABEL_VALUE = "Verified"
    }
}
