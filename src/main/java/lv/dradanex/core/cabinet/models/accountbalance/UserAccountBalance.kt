/*
 * Groups an account number with its per-currency balances so the set can cross Android component
 * boundaries as a Parcel. The list is written as a count followed by each balance's own parcel
 * form. The creator reads that count back to know how many balances to rebuild.
 */
package lv.dradanex.core.cabinet.models.accountbalance

import android.os.Parcel
import android.os.Parcelable
import lv.dradanex.core.cabinet.models.common.Currency

data class UserAccountBalance (
    val accountNumber: String,
    val balances: List<AccountBalance>,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserAccountBalance> {
            override fun createFromParcel(parcel: Parcel) =
                UserAccountBalance(
                    parcel.readString()!!,
                    mutableListOf<AccountBalance>().apply {
                        val balancesCount = parcel.readInt()
                        for (i in 0 until balancesCount) {
                            add(AccountBalance.CREATOR.createFromParcel(parcel))
                        }
                    }
                )

            override fun newArray(size: Int) = arrayOfNulls<UserAccountBalance?>(size)
        }

        val NONE = UserAccountBalance("", listOf())
    }

    /**
     * Matches on currency code rather than object equality and returns the available amount of the
     * first match, or null when no balance has that code.
     */
    fun getAvailableByCurrency(currency: Currency) = balances.find { it.currency.code == currency.code }?.available

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountNumber)
        parcel.writeInt(balances.size)
        balances.forEach { it.writeToParcel(parcel, flags) }
    }
}
