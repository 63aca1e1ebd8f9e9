/*
 * Holds the available and locked amounts for one currency and makes the item Parcelable. An item
 * is written as two serialized BigDecimals followed by the currency's own parcel data. CardBalance
 * calls this CREATOR directly when it rebuilds its list.
 */
package lv.dradanex.core.cabinet.models.cardbalance

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import lv.dradanex.core.cabinet.models.common.Currency

@SuppressLint("ParcelCreator")
data class CardBalanceItem(
    val available: BigDecimal,
    val locked: BigDecimal,
    val currency: Currency,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order is available, locked, then currency, and createFromParcel reads
        // positionally. If the two amount writes were swapped, the amounts would swap without any
        // error.
        dest.writeSerializable(available)
        dest.writeSerializable(locked)
        currency.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardBalanceItem> {
            override fun createFromParcel(parcel: Parcel): CardBalanceItem {
                return CardBalanceItem(
                    parcel.readSerializable() as BigDecimal,
                    parcel.readSerializable() as BigDecimal,
                    Currency.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<CardBalanceItem?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Zero amounts with Currency.NONE.
         */
        val NONE = CardBalanceItem(BigDecimal.ZERO, BigDecimal.ZERO, Currency.NONE)
    }
}
