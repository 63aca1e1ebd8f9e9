/*
 * Holds one card's balances per currency and moves them through an Android Parcel by hand. The
 * card id is written first, then the item count, then each item through its own writeToParcel, and
 * CREATOR reads them back in that same order. The lookup returns the first item whose currency
 * code matches.
 */
package lv.dradanex.core.cabinet.models.cardbalance

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.util.UUID
import lv.dradanex.core.cabinet.models.common.Currency

@SuppressLint("ParcelCreator")
data class CardBalance(
    val cardId: UUID,
    val balances: List<CardBalanceItem>
) : Parcelable {
    fun getAvailableByCurrency(currency: Currency): BigDecimal? {
        // Compares only currency codes, not whole Currency objects; gives null when the list is
        // empty or no code matches.
        return balances.firstOrNull { it.currency.code == currency.code }?.available
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(this.cardId)
        // The count lets createFromParcel know how many items follow, since the items are written
        // with no list framing.
        dest.writeInt(this.balances.size)
        this.balances.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardBalance> {
            override fun createFromParcel(parcel: Parcel): CardBalance {
                val cardId = parcel.readSerializable() as UUID
                val length = parcel.readInt()
                val balances = mutableListOf<CardBalanceItem>()
                for (i in 0 until length) {
                    // Each item is read straight through its CREATOR because writeToParcel wrote
                    // no class information for it.
                    balances.add(CardBalanceItem.CREATOR.createFromParcel(parcel))
                }

                return CardBalance(
                    cardId,
                    balances
                )
            }

            override fun newArray(size: Int): Array<CardBalance?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * With an empty list, getAvailableByCurrency on this value returns null for every
         * currency.
         */
        val NONE = CardBalance(UUID(0, 0), listOf())
    }
}
