/*
 * Pairs a Code enum constant with a display name and parcels both as strings.
 */
package lv.dradanex.core.cabinet.models.configuration

import android.os.Parcel
import android.os.Parcelable

data class TradingGroup(val code: Code, val name: String = "") : Parcelable {

    enum class Code(val code: String) {
        /**
         * Only Unknown has a code string that differs from its constant name.
         */
        TradingAccounts(TRADING_ACCOUNTS), Demo(DEMO), Unknown("")
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) =
        with(dest) {
            // Writes the constant's name, not its code property, so Unknown round-trips as
            // "Unknown" even though its code is "".
            writeString(code.name)
            writeString(name)
        }

    companion object {
        private const val TRADING_ACCOUNTS = "TradingAccounts"
        private const val DEMO = "Demo"

        val NONE = TradingGroup(Code.Unknown, "")

        val TradingAccounts = TradingGroup(Code.TradingAccounts)

        val Demo = TradingGroup(Code.Demo)

        @JvmField
        val CREATOR = object : Parcelable.Creator<TradingGroup> {
            override fun createFromParcel(parcel: Parcel) =
                TradingGroup(Code.valueOf(parcel.readString()!!), parcel.readString()!!)

            override fun newArray(size: Int): Array<TradingGroup?> = arrayOfNulls(size)
        }
    }
}
