/*
 * Parcelable verification data holding a grade and an optional list of document sets. Its JSON
 * names come from Gson annotations. writeToParcel and CREATOR must read and write the fields in
 * the same order.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VerificationBody(
    @SerializedName("grade")
    val grade: String?,

    @SerializedName("documentsSets")
    val documentSets: List<DocumentSetBody>?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerificationBody> = object : Parcelable.Creator<VerificationBody> {

            override fun createFromParcel(parcel: Parcel): VerificationBody {
                // Reads the fields in the order writeToParcel wrote them. The grade comes first,
                // then a presence flag. A flag of 1 is followed by a count, and that many sets are
                // rebuilt through DocumentSetBody's CREATOR.
                return VerificationBody(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else {
                        (0 until parcel.readInt()).map { DocumentSetBody.CREATOR.createFromParcel(parcel) }
                    }
                )
            }

            override fun newArray(size: Int): Array<VerificationBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(grade)
        // A null list writes only 0. Otherwise it writes 1, the size and each set, so a two-item
        // list writes 1, 2, then two sets. An empty list writes 1, 0 and reads back as an empty
        // list, not null.
        if (documentSets == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(documentSets.size)
            documentSets.forEach { it.writeToParcel(parcel, flags) }
        }
    }
}
