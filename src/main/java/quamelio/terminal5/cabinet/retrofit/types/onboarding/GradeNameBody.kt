/*
 * Holds a grade name, its verification flag and a label. It is read from or sent as JSON, with the
 * label under the capitalised key Label, and can be parceled.
 */
package quamelio.terminal5.cabinet.retrofit.types.onboarding

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class GradeNameBody(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("isGradeOfVerification")
    val isGradeOfVerification: Boolean? = null,
    @SerializedName("Label")
    val label: String? = null
) : Parcelable {
    /**
     * No file descriptors are packed, so the flag mask is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(name)
            // The Boolean is stored as up to two ints: null writes 0, true writes 1,1 and false
            // writes 1,0.
            if (isGradeOfVerification == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (isGradeOfVerification) 1 else 0)
            }
            writeString(label)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GradeNameBody> = object : Parcelable.Creator<GradeNameBody> {
            override fun createFromParcel(parcel: Parcel) = GradeNameBody(
                parcel.readString(),
                parcel.run {
                    // Any nonzero second int reads back as true.
                    if (readInt() == 0) null else readInt() != 0
                },
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<GradeNameBody>(size)
        }
    }
}
