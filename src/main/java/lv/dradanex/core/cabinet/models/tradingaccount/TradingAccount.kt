/*
 * Describes a trading account and flattens it into an Android Parcel so it can be passed between
 * components. The nested status and balances write and read themselves through their own
 * writeToParcel and CREATOR, which are called from here in a fixed field order.
 */
package lv.dradanex.core.cabinet.models.tradingaccount

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class TradingAccount(
    val accountNumber: String,
    val isReadonly: Boolean,
    val status: TradingAccountStatus,
    val balances: List<TradingAccountBalance>,
    val ordersCount: Long,
    val positionsCount: Long,
) : Parcelable {

    /**
     * A Parcel carries no field names, so this write order must match the read order in
     * createFromParcel exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountNumber)
        // The boolean travels as an int, and the reader treats any nonzero value as true.
        dest.writeInt(if (isReadonly) 1 else 0)
        status.writeToParcel(dest, flags)
        // The count prefix tells the reader how many balance records follow: two balances write 2
        // and then two records.
        dest.writeInt(balances.size)
        for (balance in balances) {
            balance.writeToParcel(dest, flags)
        }
        dest.writeLong(ordersCount)
        dest.writeLong(positionsCount)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Creator<TradingAccount> = object : Creator<TradingAccount> {
            override fun createFromParcel(`in`: Parcel): TradingAccount {
                // A null account number read from the parcel throws here because of the non-null
                // assertion.
                return TradingAccount(
                        `in`.readString()!!,
                        `in`.readInt() != 0,
                        TradingAccountStatus.CREATOR.createFromParcel(`in`), arrayListOf<TradingAccountBalance>().apply {
                    // Reads the count written before the balances, then decodes that many balance
                    // records in their original order.
                    repeat(`in`.readInt()) {
                        this@apply.add(TradingAccountBalance.CREATOR.createFromParcel(`in`))
                    }
                },
                        `in`.readLong(),
                        `in`.readLong())
            }

            override fun newArray(size: Int): Array<TradingAccount?> = arrayOfNulls(size)
        }

        /**
         * This placeholder has no balances and zero order and position counts.
         */
        val NONE = TradingAccount("", false, TradingAccountStatus.NONE, listOf(), 0, 0)
    }
}
