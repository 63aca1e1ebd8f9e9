/*
 * Models trade direction with a numeric code (BUY 0, SELL 1) and a character code (BUY '1', SELL
 * '2'), plus display, log and analytics labels. fromUInt and fromChar reverse toUInt and toChar
 * and throw on any other input.
 */
package quamelio.terminal.connection.enums

import fxopen.mobile.trader.R
import java.util.Locale
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString

enum class EOperationSide() {
    BUY, SELL;

    fun toUInt(): Int = when (this) {
        BUY -> 0
        SELL -> 1
        else -> -1
    }


    fun toChar(): Char = when (this) {
        BUY -> '1'
        SELL -> '2'
        else -> '0'
    }

    /**
     * Any value other than SELL yields "Buy".
     */
    fun toAnalytic() = if (this == SELL) "Sell" else "Buy"

    fun reverse() = if (this == BUY) SELL else BUY

    val human: String
        get() = theString(when (this) {
            BUY -> R.string.ui_buy
            SELL -> R.string.ui_sell
            else -> R.string.ui_empty
        }).uppercase(Locale.getDefault())

    val humanLog: String
        get() = when (this) {
            BUY -> "BUY"
            SELL -> "SELL"
            else -> "$this"
        }

    companion object {
        /**
         * Only 0 and 1 are accepted, so for example fromUInt(2) throws.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun fromUInt(value: Int) = when (value) {
            0 -> BUY
            1 -> SELL
            else -> throw Exception("Invalid enum value")
        }

        @Throws(Exception::class)
        fun fromChar(value: Char) = when (value) {
            '1' -> BUY
            '2' -> SELL
            else -> throw Exception("Invalid enum value")
        }

        /**
         * A null side yields the empty string instead of throwing.
         */
        fun toString(value: EOperationSide?): String {
            return value?.human ?: theEmptyString
        }
    }
}
