/*
 * Holds the translated customer terms as a list. It parcels them as a count followed by each
 * translation's locale and text, and reads them back in that order through
 * CustomerTermsTranslation.CREATOR. BrokerAgreements writes this record inline within its own
 * parcel data, and NONE is the empty list.
 */
package lv.dradanex.core.common.cdn.models.brokersagreements

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class CustomerTerms(
    val translations:List<CustomerTermsTranslation>
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(translations.size)
        for (translation in translations) {
            translation.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CustomerTerms> {
        override fun createFromParcel(parcel: Parcel): CustomerTerms {
            val size = parcel.readInt()
            // The capacity is preset from the count just read. For size 0 the loop does not run
            // and the list stays empty.
            val translations = ArrayList<CustomerTermsTranslation>(size)
            for (i in 0 until size) {
                translations.add(CustomerTermsTranslation.CREATOR.createFromParcel(parcel))
            }
            return CustomerTerms(translations)
        }

        override fun newArray(size: Int): Array<CustomerTerms?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerTerms> = Creator()

        val NONE = CustomerTerms(translations = listOf())

    }
}
