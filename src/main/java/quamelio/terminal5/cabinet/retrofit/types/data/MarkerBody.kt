/*
 * Holds a marker's name and type for Gson, which also accepts the capitalised keys "Name" and
 * "Type", and parcels both as two strings in declared order.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MarkerBody(
    @SerializedName(value = "name", alternate = arrayOf("Name")) public var name: String = "",
    @SerializedName(value = "type", alternate = arrayOf("Type")) public var type: String = ""
) : Parcelable {
    /**
     * The !! asserts that each string is non-null. Since both properties are non-null Strings, a
     * parcel written by writeToParcel always contains both values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<MarkerBody> {
        override fun createFromParcel(parcel: Parcel): MarkerBody {
            return MarkerBody(parcel)
        }

        override fun newArray(size: Int): Array<MarkerBody?> {
            return arrayOfNulls(size)
        }
    }
}
