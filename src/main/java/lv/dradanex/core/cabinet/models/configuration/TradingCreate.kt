/*
 * Bundles the settings for a new trading account and makes them Parcelable by hand. writeToParcel
 * emits each field in declaration order, passing currency, leverage and webApiToken to their own
 * writeToParcel, and the nested Creator reads them back in exactly that order. Nested objects are
 * written inline with no type marker, so any field that is added, removed or reordered must change
 * identically on both sides. NONE is a placeholder built from each dependency's own NONE.
 */
package lv.dradanex.core.cabinet.models.configuration

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import lv.dradanex.core.cabinet.models.account.Leverage
import lv.dradanex.core.cabinet.models.common.Currency

data class TradingCreate(
    var accountNumber: String,
    var currency: Currency,
    var investorLogin: String,
    var investorPassword: String,
    var leverage: Leverage,
    var password: String,
    var tradingAccountKey: Int,
    var tradingPlatformName: String,
    var tradingProductCode: String,
    var tradingProductName: String,
    var webApiToken: WebApiToken,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TradingCreate> = Creator()

        val NONE = TradingCreate(
            accountNumber = "",
            currency = Currency.NONE,
            investorLogin = "",
            investorPassword = "",
            leverage = Leverage.NONE,
            password = "",
            tradingAccountKey = 0,
            tradingPlatformName = "",
            tradingProductCode = "",
            tradingProductName = "",
            webApiToken = WebApiToken.NONE
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountNumber)
        // Written inline with no null flag, so Currency.CREATOR must consume exactly what this
        // writes.
        currency.writeToParcel(dest, flags)
        dest.writeString(investorLogin)
        dest.writeString(investorPassword)
        leverage.writeToParcel(dest, flags)
        dest.writeString(password)
        dest.writeInt(tradingAccountKey)
        dest.writeString(tradingPlatformName)
        dest.writeString(tradingProductCode)
        dest.writeString(tradingProductName)
        // Written through the instance but read back with parcelableCreator, which finds
        // WebApiToken's CREATOR at runtime; both sides must share one layout.
        webApiToken.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<TradingCreate> {
        /**
         * The !! on each string read throws NullPointerException if the parcel holds a null at
         * that position.
         */
        override fun createFromParcel(parcel: Parcel) = TradingCreate(
            accountNumber = parcel.readString()!!,
            currency = Currency.CREATOR.createFromParcel(parcel),
            investorLogin = parcel.readString()!!,
            investorPassword = parcel.readString()!!,
            leverage = Leverage.CREATOR.createFromParcel(parcel),
            password = parcel.readString()!!,
            tradingAccountKey = parcel.readInt(),
            tradingPlatformName = parcel.readString()!!,
            tradingProductCode = parcel.readString()!!,
            tradingProductName = parcel.readString()!!,
            webApiToken = parcelableCreator<WebApiToken>().createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<TradingCreate?> = arrayOfNulls(size)
    }
}
