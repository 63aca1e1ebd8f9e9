/*
 * Holds two strings and moves them through an Android Parcel: writeToParcel writes chainId and
 * then directPost, and Creator reads them back in that same order, so both sides must change
 * together.
 */
package lv.dradanex.core.cabinet.models.decta

import android.os.Parcel
import android.os.Parcelable

data class DectaAddInvoice(
    val chainId: String,
    val directPost: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chainId)
        parcel.writeString(directPost)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DectaAddInvoice> {
        /**
         * readString()!! throws if a null sits in that slot; writeToParcel only writes the two
         * non-null fields, so a parcel it wrote reads back cleanly.
         */
        override fun createFromParcel(parcel: Parcel) =
            DectaAddInvoice(
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<DectaAddInvoice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DectaAddInvoice> = Creator()

        val NONE = DectaAddInvoice("", "")
    }
}
