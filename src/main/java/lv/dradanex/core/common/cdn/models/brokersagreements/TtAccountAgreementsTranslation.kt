/*
 * Groups the TtAccountAgreement entries for one locale. It parcels them as a count, then each
 * agreement's name and url inline, then the locale string. createFromParcel reads the list first
 * and the locale last, matching that order.
 */
package lv.dradanex.core.common.cdn.models.brokersagreements

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class TtAccountAgreementsTranslation(
    val ttAccountAgreements:List<TtAccountAgreement>,
    val locale:String
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ttAccountAgreements.size)
        for (agreement in ttAccountAgreements) {
            agreement.writeToParcel(parcel, flags)
        }
        // The locale is written after the list, so the reader reaches it only once every agreement
        // has been consumed.
        parcel.writeString(locale)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TtAccountAgreementsTranslation> {
        override fun createFromParcel(parcel: Parcel): TtAccountAgreementsTranslation {
            val size = parcel.readInt()
            val ttAccountAgreements = ArrayList<TtAccountAgreement>(size)
            for (i in 0 until size) {
                ttAccountAgreements.add(TtAccountAgreement.CREATOR.createFromParcel(parcel))
            }
            // This readString runs after the loop, so it picks up the locale written last. With an
            // empty list it is read right after the 0 count.
            return TtAccountAgreementsTranslation(ttAccountAgreements, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TtAccountAgreementsTranslation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TtAccountAgreementsTranslation> = Creator()

        val NONE = TtAccountAgreementsTranslation(ttAccountAgreements = listOf(), locale = "")

    }


}
