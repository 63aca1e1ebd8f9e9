/*
 * Holds eight optional values, all defaulting to null, and moves them through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same fixed order.
 * Strings are written directly, while the nullable Long and Int fields are each preceded by an int
 * presence flag.
 */
package lv.dradanex.core.cabinet.models.configuration

import android.os.Parcel
import android.os.Parcelable

data class TradingCreateParams(val tradingProductCode: String? = null,
                               val competitionCode: String? = null,
                               val currencyCode: String? = null,
                               val leverageValue: Long? = null,
                               val initialAmount: Int? = null,
                               val promotionCode: String? = null,
                               val agent: String? = null,
                               val platformType: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) =
        with(dest) {
            writeString(tradingProductCode)
            writeString(competitionCode)
            writeString(currencyCode)
            // Writes 1 then the value, or only 0 when null. A null leverage therefore takes a
            // single int slot, and the next value read is the flag for initialAmount.
            leverageValue?.let { writeInt(1); writeLong(it) } ?: writeInt(0)
            initialAmount?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            writeString(promotionCode)
            writeString(agent)
            writeString(platformType)
        }

    companion object {
        /**
         * Shared instance with every field null.
         */
        val NONE = TradingCreateParams()

        @JvmField
        val CREATOR = object : Parcelable.Creator<TradingCreateParams> {
            // Reads must mirror writeToParcel exactly, because reordering any line shifts every
            // later field.
            override fun createFromParcel(parcel: Parcel) =
                TradingCreateParams(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())

            override fun newArray(size: Int): Array<TradingCreateParams?> = arrayOfNulls(size)
        }
    }
}
