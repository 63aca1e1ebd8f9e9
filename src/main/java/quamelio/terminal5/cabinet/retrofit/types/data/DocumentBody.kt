/*
 * Holds one document entry (type, status and comment) mapped to JSON keys by Gson and made
 * Parcelable. In the parcel it is three nullable strings in declared order, and the parcel
 * constructor must read them in that same order.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DocumentBody(
    @SerializedName("type") val type: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("comment") val comment: String?
): Parcelable{
    /**
     * DocumentSetBody also calls this for each list item, through CREATOR, so this must read
     * exactly the three strings that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(status)
        parcel.writeString(comment)
    }

    override fun describeContents(): Int {
       return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentBody> {
        override fun createFromParcel(parcel: Parcel): DocumentBody {
            return DocumentBody(parcel)
        }

        override fun newArray(size: Int): Array<DocumentBody?> {
            return arrayOfNulls(size)
        }
    }
}
