/*
 * Describes one onboarding grade: its numeric value, whether it is the current one, and the
 * ordered steps within it. It parcels the whole tree by handing each step to StepsResponse, which
 * in turn hands its forms to FormsResponse.
 */
package quamelio.terminal5.cabinet.retrofit.types.onboarding

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class GradesModel(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("value")
    val value: Int? = null,
    @SerializedName("isCurrent")
    val isCurrent: Boolean? = null,
    @SerializedName("steps")
    val steps: ArrayList<StepsResponse> = ArrayList()

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(name)
            if (value == null) writeInt(0) else {
                writeInt(1)
                writeInt(value)
            }
            if (isCurrent == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (isCurrent) 1 else 0)
            }
            // The step count goes first so the reader knows how many nested step records follow;
            // an empty list writes just 0.
            writeInt(steps.size)
            steps.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GradesModel> = object : Parcelable.Creator<GradesModel> {
            override fun createFromParcel(parcel: Parcel) = GradesModel(
                parcel.readString(),
                parcel.run { if (readInt() == 0) null else readInt() },
                parcel.run { if (readInt() == 0) null else readInt() != 0 },
                arrayListOf<StepsResponse>().apply {
                    // The count is read once when the range is built, then each step consumes its
                    // own fields from the same parcel in written order.
                    for (i in 0 until parcel.readInt())
                        add(StepsResponse.CREATOR.createFromParcel(parcel))
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<GradesModel>(size)
        }
    }
}
