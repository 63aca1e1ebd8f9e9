/*
 * Carries a Country and an optional list of DeliveryType through a Parcel. writeToParcel hands the
 * country and each type to their own writers, and Creator reads them back with those classes'
 * CREATORs in the same order. The country has no length prefix, so reading depends on
 * Country.CREATOR consuming exactly what Country wrote.
 */
package lv.dradanex.core.cabinet.models.delivery

import android.os.Parcel
import android.os.Parcelable

import lv.dradanex.core.cabinet.models.common.Country

data class DeliveryConfiguration(
    val country: Country,
    val deliveryTypes: List<DeliveryType>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        country.writeToParcel(parcel, flags)

        // A flag int tells null apart from an empty list: null writes only 0, while a list of two
        // types writes 1, then 2, then both types.
        if (deliveryTypes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deliveryTypes.size)

            for (type in deliveryTypes) {
                type.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DeliveryConfiguration> {
        override fun createFromParcel(parcel: Parcel): DeliveryConfiguration {
            val country = Country.CREATOR.createFromParcel(parcel)

            // The flag must be read before the count; any nonzero flag reads the count and then
            // that many types, so an empty list comes back empty rather than null.
            val deliveryTypes = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()
                val list = ArrayList<DeliveryType>(count)

                for (i in 0 until count) {
                    list.add(DeliveryType.CREATOR.createFromParcel(parcel))
                }

                list
            }

            return DeliveryConfiguration(country, deliveryTypes)
        }

        override fun newArray(size: Int): Array<DeliveryConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryConfiguration> = Creator()

        /**
         * NONE uses an empty list rather than null, so it is written as flag 1 followed by count
         * 0.
         */
        val NONE = DeliveryConfiguration(
            Country.NONE,
            listOf()
        )
    }
}
