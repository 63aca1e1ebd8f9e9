/*
 * Carries the two identifiers from a SumSub authentication step. It is parsed by Gson under the
 * same JSON names and passed between Android components as a Parcelable, so the parcel constructor
 * and writeToParcel must keep the same field order.
 */
package lv.dradanex.core.cabinet.repositories.models.common.mfa

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SumSubAuthResult(
    @SerializedName("applicantActionId")
    val applicantActionId: String,
    @SerializedName("identityVerificationId")
    val identityVerificationId: String
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. A null string throws
     * NullPointerException at the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(applicantActionId)
        dest.writeString(identityVerificationId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        val NONE = SumSubAuthResult("", "")

        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable framework looks
         * up by name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<SumSubAuthResult> {
            override fun createFromParcel(parcel: Parcel): SumSubAuthResult {
                return SumSubAuthResult(parcel)
            }

            override fun newArray(size: Int): Array<SumSubAuthResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
