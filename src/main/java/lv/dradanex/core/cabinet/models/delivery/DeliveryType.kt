/*
 * Describes a named delivery option with a Price and a local-phone flag. It is flattened into a
 * Parcel as the name, then whatever Price.writeToParcel writes, then the flag. Creator reads the
 * same sequence and uses Price.CREATOR for the middle part.
 */
package lv.dradanex.core.cabinet.models.delivery

import android.os.Parcel
import android.os.Parcelable

import lv.dradanex.core.cabinet.models.common.Price

data class DeliveryType(
    val name: String,
    val price: Price,
    val isLocalPhoneRequired: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        price.writeToParcel(parcel, flags)
        // Parcel has no boolean slot here, so the flag is stored as an int, 1 or 0; on reading,
        // any nonzero value becomes true.
        parcel.writeInt(if (isLocalPhoneRequired) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DeliveryType> {
        override fun createFromParcel(parcel: Parcel): DeliveryType {
            val name = parcel.readString()!!
            val price = Price.CREATOR.createFromParcel(parcel)
            val isLocalPhoneRequired = parcel.readInt() != 0

            return DeliveryType(name, price, isLocalPhoneRequired)
        }

        override fun newArray(size: Int): Array<DeliveryType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryType> = Creator()

        /**
         * NONE pairs an empty name with Price.NONE and the flag off.
         */
        val NONE = DeliveryType("", Price.NONE, false)
    }
}
