/*
 * Represents one step of a grade: its number and the forms that belong to it. It is parsed from
 * JSON and parceled as part of GradesModel.
 */
package quamelio.terminal5.cabinet.retrofit.types.onboarding

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class StepsResponse(
    @SerializedName("value")
    val value: Int? = null,
    @SerializedName("forms")
    val forms: ArrayList<FormsResponse> = ArrayList(),
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A null value writes a single 0; otherwise it writes 1 then the number, so value 3
            // becomes 1,3.
            if (value == null) writeInt(0) else {
                writeInt(1)
                writeInt(value)
            }
            // Forms are written as a count followed by each FormsResponse record inline, and
            // createFromParcel reads them back the same way.
            writeInt(forms.size)
            forms.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StepsResponse> = object : Parcelable.Creator<StepsResponse> {
            override fun createFromParcel(parcel: Parcel) = StepsResponse(
                parcel.run { if (readInt() == 0) null else readInt() },
                arrayListOf<FormsResponse>().apply {
                    for (i in 0 until parcel.readInt())
                        add(FormsResponse.CREATOR.createFromParcel(parcel))
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<StepsResponse>(size)
        }
    }
}
