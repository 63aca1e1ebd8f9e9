/*
 * Holds six address and contact strings, each defaulting to empty. They are written to a Parcel in
 * declaration order, and Creator reads them back by position in that same order. Because all six
 * are Strings, swapping any two write or read calls would silently swap the fields instead of
 * failing.
 */
package lv.dradanex.core.cabinet.models.delivery

import android.os.Parcel
import android.os.Parcelable

data class DeliveryInfo(
    val countryCode: String = "", val city: String = "", val address: String = "",
    val zipCode: String = "", val deliveryType: String = "", val mobilePhoneNumber: String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode)
        parcel.writeString(city)
        parcel.writeString(address)
        parcel.writeString(zipCode)
        parcel.writeString(deliveryType)
        parcel.writeString(mobilePhoneNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DeliveryInfo> {
        /**
         * Arguments are positional and follow constructor order; each !! throws a
         * NullPointerException if the parcel holds null in that slot.
         */
        override fun createFromParcel(parcel: Parcel) =
            DeliveryInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<DeliveryInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryInfo> = Creator()

        /**
         * NONE is built entirely from the constructor defaults.
         */
        val NONE = DeliveryInfo()
    }
}
