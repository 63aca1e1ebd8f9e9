/*
 * Carries one onboarding form entry from JSON and passes it between Android components as a
 * Parcel. The form kind is a FormsTypeName, while status stays a raw string.
 */
package quamelio.terminal5.cabinet.retrofit.types.onboarding

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class FormsResponse(
    @SerializedName("name")
    val name: FormsTypeName? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("value")
    val value: Int? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Each nullable field gets a presence int first: value 5 writes 1 then 5, and null
            // writes only 0. The reader must consume the ints in exactly this order.
            if (name == null) writeInt(0) else {
                writeInt(1)
                writeString(name.name)
            }
            writeString(status)
            if (value == null) writeInt(0) else {
                writeInt(1)
                writeInt(value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormsResponse> = object : Parcelable.Creator<FormsResponse> {
            override fun createFromParcel(parcel: Parcel) = FormsResponse(
                parcel.run {
                    // valueOf throws if the parceled name matches no constant.
                    if (readInt() == 0) null else FormsTypeName.valueOf(readString()!!)
                },
                parcel.readString(),
                parcel.run {
                    if (readInt() == 0) null else readInt()
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<FormsResponse>(size)
        }
    }
}
