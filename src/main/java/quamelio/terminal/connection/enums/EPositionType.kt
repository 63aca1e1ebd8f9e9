/*
 * Represents position direction with the same encodings as the trade side: LONG is 0 and '1',
 * SHORT is 1 and '2'. Both display and log labels reuse the buy and sell wording, so LONG reads as
 * BUY. fromUInt and fromChar throw on any other input.
 */
package quamelio.terminal.connection.enums

import fxopen.mobile.trader.R
import java.util.Locale
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString

enum class EPositionType {
    LONG,
    SHORT;

    fun toUInt(): Int = when (this) {
        LONG -> 0
        SHORT -> 1
        else -> -1
    }

    fun toChar(): Char = when (this) {
        LONG -> '1'
        SHORT -> '2'
        else -> '0'
    }

    /**
     * Uses the buy/sell resources rather than long/short wording, uppercased using the default
     * locale.
     */
    val human: String
        get() = theString(when (this) {
            LONG -> R.string.ui_buy
            SHORT -> R.string.ui_sell
            else -> R.string.ui_empty
        }).uppercase(Locale.getDefault())

    val humanLog: String
        get() = when (this) {
            LONG -> "BUY"
            SHORT -> "SELL"
            else -> "$this"
        }

    companion object {
        @Throws(Exception::class)
        fun fromUInt(value: Int) = when (value) {
            0 -> LONG
            1 -> SHORT
            else -> throw Exception("Invalid enum value")
        }

        @Throws(Exception::class)
        fun fromChar(value: Char) = when (value) {
            '1' -> LONG
            '2' -> SHORT
            else -> throw Exception("Invalid enum value")
        }

        /**
         * A null position type yields the empty string.
         */
        fun toString(value: EPositionType?): String {
            return value?.human ?: theEmptyString
        }
    }
}
