/*
 * Holds one account record and copies it through an Android Parcel by hand. The secondary
 * constructor reads the fields in exactly the order writeToParcel writes them. Nested types are
 * handled by their own CREATOR and writeToParcel. Two computed priorities rank accounts, and the
 * companion's sort extension orders a list by priority and then by tradingAccountKey. NONE
 * supplies an all-default placeholder instance.
 */
package lv.dradanex.core.cabinet.models.account

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlin.comparisons.compareBy
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccount

data class Account (

    // Account Leverage
    val leverage: Leverage,

    val accountNumber: String,

    val accountType: AccountType,

    val currencies: List<Currency>,

    val created: Date,

    val bankProduct: BankProduct,

    val tradingAccountKey: Long,

    val analyticsUrl: String,

    val tradingPlatform: TradingPlatform,

    val tradingProduct: TradingProduct,

    val tradingAccount: TradingAccount,

    val isDemo: Boolean,

    val isEnabled: Boolean,

    val isArchived: Boolean,

    val merchantCode: String,

    val title: String,

    val parentEWalletId: String

) : Parcelable {

    /**
     * Live accounts get 0 and demo accounts get 1, and a lower value sorts first, so a demo
     * account always follows every live one.
     */
    val priority: Int
        get() = if (isDemo) MIDDLE_PRIORITY else HIGH_PRIORITY

    /**
     * The demo check comes first, so a disabled or archived demo account still gets 1. Only a live
     * account that is disabled or archived drops to 2.
     */
    val priorityWithEnabled: Int
        get() = if (isDemo) MIDDLE_PRIORITY else if (isEnabled.not() || isArchived) LOW_PRIORITY else HIGH_PRIORITY

    /**
     * Any change in read order shifts every later field. readString()!! throws if a null string
     * was written.
     */
    constructor(parcel: Parcel) : this(
        leverage = Leverage.CREATOR.createFromParcel(parcel),
        accountNumber = parcel.readString()!!,
        accountType = AccountType.CREATOR.createFromParcel(parcel),
        currencies = mutableListOf<Currency>().also { list ->
            repeat(parcel.readInt()) {
                list.add(Currency.CREATOR.createFromParcel(parcel))
            }
        },
        created = parcel.readSerializable() as Date,
        bankProduct = BankProduct.CREATOR.createFromParcel(parcel),
        tradingAccountKey = parcel.readLong(),
        analyticsUrl = parcel.readString()!!,
        tradingPlatform = TradingPlatform.CREATOR.createFromParcel(parcel),
        tradingProduct = TradingProduct.CREATOR.createFromParcel(parcel),
        tradingAccount = TradingAccount.CREATOR.createFromParcel(parcel),
        isDemo = parcel.readInt() != 0,
        isEnabled = parcel.readInt() != 0,
        isArchived = parcel.readInt() != 0,
        merchantCode = parcel.readString()!!,
        title = parcel.readString()!!,
        parentEWalletId = parcel.readString()!!
    ) {
    }

    /**
     * Must stay in step with the Parcel constructor, field by field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        leverage.writeToParcel(parcel, flags)
        parcel.writeString(accountNumber)
        accountType.writeToParcel(parcel, flags)
        // The size goes first so the reader knows how many currencies to read.
        parcel.writeInt(currencies.size)
        currencies.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(created)
        bankProduct.writeToParcel(parcel, flags)
        parcel.writeLong(tradingAccountKey)
        parcel.writeString(analyticsUrl)
        tradingPlatform.writeToParcel(parcel, flags)
        tradingProduct.writeToParcel(parcel, flags)
        tradingAccount.writeToParcel(parcel, flags)
        parcel.writeInt(if (isDemo) 1 else 0)
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeInt(if (isArchived) 1 else 0)
        parcel.writeString(merchantCode)
        parcel.writeString(title)
        parcel.writeString(parentEWalletId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Account> {
            override fun createFromParcel(parcel: Parcel) = Account(parcel)
            override fun newArray(size: Int): Array<Account?> = arrayOfNulls(size)
        }

        private const val HIGH_PRIORITY = 0
        private const val MIDDLE_PRIORITY = 1
        private const val LOW_PRIORITY = 2

        /**
         * Uses empty strings, the epoch Date(0), key 0 and all flags false. Because isDemo is
         * false, its priority is 0.
         */
        val NONE = Account(
            Leverage.NONE,
            "",
            AccountType.NONE,
            emptyList(),
            Date(0),
            BankProduct.NONE,
            0,
            "",
            TradingPlatform.NONE,
            TradingProduct.NONE,
            TradingAccount.NONE,
            false,
            false,
            false,
            "",
            "",
            ""
        )

        /**
         * Returns a new sorted list. For example, live with key 5, demo with key 1 and live with
         * key 2 become live 2, live 5, demo 1.
         */
        fun List<Account>.defaultTradingAccountsSort() =
            sortedWith(compareBy(Account::priority, Account::tradingAccountKey))

    }

}
