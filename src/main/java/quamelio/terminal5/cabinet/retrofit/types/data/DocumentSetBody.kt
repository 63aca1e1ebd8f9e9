/*
 * Groups a list of DocumentBody entries under a type and a comment, mapped by Gson and made
 * Parcelable. The parcel holds type, then a nullable document list, then comment. The list is
 * written inline using each DocumentBody's own parcel form, so reads and writes must match field
 * by field.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DocumentSetBody(
    @SerializedName("type") val type: String?,
    @SerializedName("documents") val documents: List<DocumentBody>?,
    @SerializedName("comment") val comment: String?
): Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // presence flag, then size, then the items
        parcel.readInt().let {
            // A non-zero flag means a list follows: for example, flag 1 and size 2 read two
            // DocumentBody records back to back. Flag 0 yields null and reads no size.
            if (it != 0) {
                val size = parcel.readInt()
                val list = mutableListOf<DocumentBody>()
                for (i in 0 until size) {
                    list.add(DocumentBody.CREATOR.createFromParcel(parcel))
                }
                return@let list
            }
            else {
                return@let null
            }
        },
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // Writes 0 for null, or else 1, the size and then each item, so an empty list stays
        // distinct from null as flag 1 with size 0.
        documents.let {
            if (it == null) {
                parcel.writeInt(0)
            }
            else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { document ->
                    document.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(comment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentSetBody> {
        override fun createFromParcel(parcel: Parcel): DocumentSetBody {
            return DocumentSetBody(parcel)
        }

        override fun newArray(size: Int): Array<DocumentSetBody?> {
            return arrayOfNulls(size)
        }
    }
}
