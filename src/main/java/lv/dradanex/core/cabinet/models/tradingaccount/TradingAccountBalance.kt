/*
 * Holds one currency's balance, credit and free margin as BigDecimal amounts and parcels them for
 * Android. Each amount is written as a Java-serialized object, and the currency uses its own
 * Parcelable code.
 */
package lv.dradanex.core.cabinet.models.tradingaccount

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import java.math.BigDecimal
import lv.dradanex.core.cabinet.models.common.Currency

data class TradingAccountBalance(
    val balance: BigDecimal,
    val credit: BigDecimal,
    val marginFree: BigDecimal,
    val currency: Currency
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Serializing keeps the BigDecimal's exact unscaled value and scale, so no precision is
        // lost as it would be with a double.
        dest.writeSerializable(balance)
        dest.writeSerializable(credit)
        dest.writeSerializable(marginFree)
        currency.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Creator<TradingAccountBalance> = object : Creator<TradingAccountBalance> {
            override fun createFromParcel(`in`: Parcel): TradingAccountBalance {
                // The amounts are read back in balance, credit, margin order. Because all three
                // share a type, a mismatch with the write order would swap values without any
                // error.
                return TradingAccountBalance(
                        `in`.readSerializable() as BigDecimal,
                        `in`.readSerializable() as BigDecimal,
                        `in`.readSerializable() as BigDecimal,
                        Currency.CREATOR.createFromParcel(`in`))
            }

            override fun newArray(size: Int): Array<TradingAccountBalance?> = arrayOfNulls(size)
        }

        /**
         * This placeholder has all amounts at zero and the placeholder currency.
         */
        val NONE = TradingAccountBalance(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, Currency.NONE)
    }
}
