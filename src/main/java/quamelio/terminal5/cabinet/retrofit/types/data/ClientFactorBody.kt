/*
 * Carries an operation code and an optional on/off switch from JSON, and flattens both into a
 * Parcel while keeping a null switch distinct from false.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ClientFactorBody(
        @SerializedName("operationCode") val operationCode: String?,
        @SerializedName("isEnabled") val isEnabled: Boolean?
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(operationCode)
        // a null flag is written alone; otherwise a presence flag followed by the value
        if (isEnabled == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (isEnabled) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientFactorBody> {
        /**
         * Kotlin evaluates the arguments left to right, so the presence int is read before the
         * value int: [0] gives null, [1,1] gives true and [1,0] gives false.
         */
        override fun createFromParcel(parcel: Parcel): ClientFactorBody {
            return ClientFactorBody(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ClientFactorBody?> {
            return arrayOfNulls(size)
        }
    }


}
