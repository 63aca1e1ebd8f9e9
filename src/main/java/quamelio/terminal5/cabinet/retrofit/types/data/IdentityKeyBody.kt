/*
 * Carries an identity key name and an optional enabled state for Gson, and parcels them as a
 * string plus a nullable Boolean.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class IdentityKeyBody(
    @SerializedName("identityKeyName") val identityKeyName: String?,
    @SerializedName("isEnabled") val isEnabled: Boolean?
): Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if(it != 0) parcel.readInt()!=0 else null }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identityKeyName)
        // For a non-null value, the inner writeInt(1) runs while the argument is being evaluated,
        // so the parcel gets 1 and then 1 or 0; for null, the elvis supplies a single 0.
        parcel.writeInt(isEnabled?.let {
            parcel.writeInt(1)
            return@let if (it)
                1
            else
                0
        } ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IdentityKeyBody> {
        override fun createFromParcel(parcel: Parcel): IdentityKeyBody {
            return IdentityKeyBody(parcel)
        }

        override fun newArray(size: Int): Array<IdentityKeyBody?> {
            return arrayOfNulls(size)
        }
    }
}
