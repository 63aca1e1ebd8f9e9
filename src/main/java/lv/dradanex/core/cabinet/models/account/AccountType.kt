/*
 * Pairs a known account-type enum with a raw string kept for unrecognised types, and parcels both
 * as strings. name returns the enum's tName, or the raw string when the type is Unknown.
 */
package lv.dradanex.core.cabinet.models.account

import android.os.Parcel
import android.os.Parcelable

data class AccountType (
    val type: Type,
    val unknownType: String = ""
) : Parcelable {

    /**
     * AccountType(Type.Unknown, "Savings").name is "Savings", while any known type returns its
     * tName and ignores unknownType.
     */
    val name: String
        get() =
            if (type == Type.Unknown)
                unknownType
            else
                type.tName

    constructor(parcel: Parcel) : this(
        type = Type.valueOf(parcel.readString()!!),
        unknownType = parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(unknownType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountType> {
            override fun createFromParcel(parcel: Parcel) = AccountType(parcel)
            override fun newArray(size: Int): Array<AccountType?> = arrayOfNulls(size)
        }

        private const val MAIN = "Main"
        private const val BANK = "Bank"
        private const val CARD = "Card"
        private const val COMMISSION = "Commission"
        private const val TRADING = "Trading"
        private const val TRANSIT = "Transit"
        private const val EWALLET_LIVE = "EWalletLive"
        private const val TRADING_LIVE = "TradingLive"
        private const val TRADING_DEMO = "TradingDemo"

        val NONE: AccountType = AccountType(Type.Unknown, "")

    }

    /**
     * Unknown's tName is empty, so name falls back to unknownType for it.
     */
    enum class Type (val tName: String) {
        Main(MAIN),
        Bank(BANK),
        Card(CARD),
        Commission(COMMISSION),
        Trading(TRADING),
        Transit(TRANSIT),
        // Names of account-list queries: the live e-wallet, and trading split into live and demo.
        EWalletLive(EWALLET_LIVE),
        TradingLive(TRADING_LIVE),
        TradingDemo(TRADING_DEMO),
        Unknown("")
    }

}
