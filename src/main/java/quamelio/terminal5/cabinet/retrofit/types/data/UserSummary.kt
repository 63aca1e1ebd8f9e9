/*
 * Bundles a user's cabinet summary with grade names and grades, works out the current grade and
 * whether the verification grade is reached, and passes all of it through an Android Parcel.
 * Writing and the private parcel constructor share one field order. Each nullable field starts
 * with an int flag, 0 for null and 1 for present, and each list then writes its size before its
 * elements.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import android.os.Parcel
import android.os.Parcelable
import quamelio.terminal5.cabinet.retrofit.types.onboarding.GradeNameBody
import quamelio.terminal5.cabinet.retrofit.types.onboarding.GradesModel

data class UserSummary(
    val cabinetSummary: UserSummaryResponse? = null,
    val gradeNames: List<GradeNameBody>? = null,
    val grades: List<GradesModel>? = null) : Parcelable
{ private constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.run { UserSummaryResponse.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.run { val size = parcel.readInt(); ArrayList<GradeNameBody>(size).apply { repeat(size) { this.add(GradeNameBody.CREATOR.createFromParcel(parcel)) } } },
        parcel.readInt().takeIf { it != 0 }?.run { val size = parcel.readInt(); ArrayList<GradesModel>(size).apply { repeat(size) { this.add(GradesModel.CREATOR.createFromParcel(parcel)) } } })

    override fun describeContents(): Int { return 0 }
    // Fields are written as cabinetSummary, then gradeNames, then grades. An empty list writes
    // flag 1 and size 0, so it is read back as an empty list, not as null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if(cabinetSummary == null) writeInt(0) else { writeInt(1); cabinetSummary.writeToParcel(this, flags) }
            if(gradeNames == null) writeInt(0) else { writeInt(1); writeInt(gradeNames.size); gradeNames.forEach { it.writeToParcel(this, flags) } }
            if(grades == null) writeInt(0)      else { writeInt(1); writeInt(grades.size);     grades.forEach    { it.writeToParcel(this, flags) } }
        }
    }

    class Creator : Parcelable.Creator<UserSummary> {
        override fun createFromParcel(parcel: Parcel): UserSummary = UserSummary(parcel)
        override fun newArray(size: Int): Array<UserSummary?> = arrayOfNulls<UserSummary>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UserSummary> = Creator()
    }

    val currentGrade: GradesModel? get() = grades?.firstOrNull { it.isCurrent == true }
    // Picks the first grade name that is flagged as the verification grade or labelled Verified in
    // any letter case. It then returns the grade whose name matches that grade name, ignoring
    // case.
    private val gradeOfVerification: GradesModel?
        get() = gradeNames
            ?.firstOrNull { it.isGradeOfVerification == true || it.label.equals("Verified", ignoreCase = true) }
            ?.let { g -> grades?.firstOrNull { it.name.equals(g.name, ignoreCase = true) } }

    // null when no verification grade is known; false when the current grade is unknown
    val isVerified: Boolean?
        get() {
            val targetp = gradeOfVerification?.value ?: return null
            val pcurrent = currentGrade?.value
            return pcurrent?.let { it >= targetp } ?: false
        }
}
