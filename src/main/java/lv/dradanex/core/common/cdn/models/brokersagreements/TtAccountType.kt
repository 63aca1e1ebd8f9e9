/*
 * Holds a list of code strings with a list of TtAccountAgreementsTranslation entries and carries
 * them across an Android Parcel. writeToParcel and Creator.createFromParcel must handle the same
 * fields in the same order.
 */
package lv.dradanex.core.common.cdn.models.brokersagreements

import android.os.Parcel
import android.os.Parcelable

data class TtAccountType(
    val ttAccountTypeCodes: List<String>,
    val translations: List<TtAccountAgreementsTranslation>
) : Parcelable {

    companion object {

        val NONE = TtAccountType(emptyList(), emptyList())

        @JvmField
        val CREATOR: Parcelable.Creator<TtAccountType> = Creator()
    }

    class Creator : Parcelable.Creator<TtAccountType> {
        override fun createFromParcel(parcel: Parcel): TtAccountType {
            // Reads in the order writeToParcel wrote: the code list, then the count, then each
            // translation. Any mismatch would misread every later value.
            val codes = parcel.createStringArrayList()!!
            val size = parcel.readInt()
            val translations = ArrayList<TtAccountAgreementsTranslation>(size)
            var i = 0
            while (i != size) {
                translations.add(TtAccountAgreementsTranslation.CREATOR.createFromParcel(parcel))
                i++
            }
            return TtAccountType(codes, translations)
        }

        override fun newArray(size: Int): Array<TtAccountType?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(ttAccountTypeCodes)
        // This count tells createFromParcel how many translations to read back; a count of zero
        // reads none.
        dest.writeInt(translations.size)
        translations.forEach { it.writeToParcel(dest, flags) }
    }
}
