/*
 * Pairs a locale with its terms text and parcels the two nullable strings in order, locale first.
 */
package lv.dradanex.core.common.cdn.models.brokersagreements

import android.os.Parcel
import android.os.Parcelable

data class CustomerTermsTranslation(
    val locale: String?,
    val text: String?
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locale)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CustomerTermsTranslation> {
        override fun createFromParcel(parcel: Parcel): CustomerTermsTranslation {
            // Kotlin evaluates the arguments left to right, so the first readString gives locale
            // and the second gives text. Nulls written by writeToParcel come back as null.
            return CustomerTermsTranslation(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CustomerTermsTranslation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerTermsTranslation> = Creator()

        val NONE = CustomerTermsTranslation(locale = "", text = "")

    }
}
