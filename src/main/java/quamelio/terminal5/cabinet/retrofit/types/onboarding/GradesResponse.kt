/*
 * Top-level reply holding the list of grades under the JSON key grades.
 */
package quamelio.terminal5.cabinet.retrofit.types.onboarding

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class GradesResponse(
    @SerializedName("grades")
    val grades: ArrayList<GradesModel> = ArrayList()
)
