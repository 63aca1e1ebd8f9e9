/*
 * Pairs a BigDecimal amount with a Currency and lets the pair cross Parcels: the amount goes in as
 * a Serializable, then the Currency appends its own fields to the same parcel, and the Creator
 * reads both back in that order.
 */
package lv.dradanex.core.cabinet.models.common

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Price(
    val amount: BigDecimal,
    val currency: Currency
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Price> = Creator()

        val NONE = Price(
            BigDecimal.ZERO,
            Currency.NONE
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(amount)
        currency.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<Price> {
        override fun newArray(size: Int): Array<Price?> = arrayOfNulls(size)
        /**
         * The cast assumes the first value is the BigDecimal written first; Currency's CREATOR
         * then consumes exactly what currency.writeToParcel appended.
         */
        override fun createFromParcel(source: Parcel) =
            Price(
                amount = source.readSerializable() as BigDecimal,
                currency = Currency.CREATOR.createFromParcel(source)
            )
    }
}
