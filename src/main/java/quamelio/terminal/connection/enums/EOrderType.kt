/*
 * Defines order kinds with a numeric code (0..4) and a character code, plus localized labels,
 * English log labels and journal type ids. The three label functions share one rule set:
 * isPosition overrides the type, and an immediate-or-cancel LIMIT is shown as MARKET. getFullName
 * picks the long or short form.
 */
package quamelio.terminal.connection.enums

import fxopen.mobile.trader.R
import java.util.Locale
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString

enum class EOrderType() {
    MARKET, LIMIT, STOP, STOP_LIMIT, POSITION;

    fun toUInt(): Int = when (this) {
        MARKET -> 0
        LIMIT -> 1
        STOP -> 2
        STOP_LIMIT -> 3
        POSITION -> 4
        else -> -1
    }

    /**
     * POSITION is encoded as 'N' rather than a digit.
     */
    fun toChar(): Char = when (this) {
        MARKET -> '1'
        LIMIT -> '2'
        STOP -> '3'
        STOP_LIMIT -> '4'
        POSITION -> 'N'
        else -> '0'
    }

    /**
     * Short, uppercased, non-position, non-IoC label.
     */
    val human: String
        get() = getHuman(false, false, false)

    fun getHuman(getFullName: Boolean, isPosition: Boolean, isIoC: Boolean): String =
        getHuman(getFullName, isPosition, isIoC, false)

    /**
     * Picks a string resource and then uppercases it unless noChangeCase is set. isPosition wins
     * over the receiver, so STOP with isPosition true shows the position label.
     */
    fun getHuman(getFullName: Boolean, isPosition: Boolean, isIoC: Boolean, noChangeCase: Boolean): String {
        val stringId = if (isPosition) {
            R.string.ui_position
        } else {
            when (this) {
                MARKET -> if (getFullName) R.string.ui_market_order else R.string.ui_market
                LIMIT -> {
                    if (isIoC) {
                        // Returns early through MARKET so an IoC LIMIT gets the market label with
                        // the same name length and case.
                        return MARKET.getHuman(getFullName, false, true, noChangeCase)
                    } else {
                        if (getFullName) R.string.ui_limit_order else R.string.ui_limit
                    }
                }
                STOP -> if (getFullName) R.string.ui_stop_order else R.string.ui_stop
                STOP_LIMIT -> if (getFullName) R.string.ui_stop_limit_order else R.string.ui_stop_limit
                POSITION -> R.string.ui_position
                else -> R.string.ui_empty
            }
        }
        val res = theString(stringId)
        return if (noChangeCase) res else res.uppercase(Locale.getDefault())
    }

    /**
     * Fixed English text for logs, independent of the device language, and never uppercased by
     * locale.
     */
    fun getHumanLog(getFullName: Boolean, isPosition: Boolean, isIoC: Boolean): String =
        if (isPosition) {
            if (getFullName) "Position" else "POSITION"
        } else {
            when (this) {
                MARKET -> if (getFullName) "Market Order" else "MARKET"
                LIMIT -> {
                    if (isIoC) {
                        MARKET.getHumanLog(getFullName, false, true)
                    } else {
                        if (getFullName) "Limit Order" else "LIMIT"
                    }
                }
                STOP -> if (getFullName) "Stop Order" else "STOP"
                STOP_LIMIT -> if (getFullName) "Stop Limit Order" else "STOP LIMIT"
                POSITION -> if (getFullName) "Position" else "POSITION"
            }
        }

    // Journal entry type ids for the order type name, full and short form
    fun getHumanLogJournalType(getFullName: Boolean, isPosition: Boolean, isIoC: Boolean): Int =
        if (isPosition) {
            // Ids come in short/full pairs. For example, LIMIT with isIoC true and getFullName
            // true recurses to MARKET and returns 80, while a plain LIMIT returns 82.
            if (getFullName) 78 else 77
        } else {
            when (this) {
                MARKET -> if (getFullName) 80 else 79
                LIMIT -> {
                    if (isIoC) {
                        MARKET.getHumanLogJournalType(getFullName, false, true)
                    } else {
                        if (getFullName) 82 else 81
                    }
                }
                STOP -> if (getFullName) 84 else 83
                STOP_LIMIT -> if (getFullName) 86 else 85
                POSITION -> if (getFullName) 78 else 77
            }
        }

    companion object {
        @JvmStatic
        @Throws(Exception::class)
        fun fromUInt(value: Int) = when (value) {
            0 -> MARKET
            1 -> LIMIT
            2 -> STOP
            3 -> STOP_LIMIT
            4 -> POSITION
            else -> throw Exception("Invalid enum value")
        }

        /**
         * The character '-' decodes to null, so callers receive a nullable EOrderType and must
         * handle that case.
         */
        @Throws(Exception::class)
        fun fromChar(value: Char) = when (value) {
            '1' -> MARKET
            '2' -> LIMIT
            '3' -> STOP
            '4' -> STOP_LIMIT
            'N' -> POSITION
            '-' -> null
            else -> throw Exception("Invalid enum value")
        }

        /**
         * Always passes isPosition false, and a null type yields the empty string.
         */
        fun toString(value: EOrderType?, getFullName: Boolean, isIoC: Boolean, noChangeCase: Boolean): String {
            return value?.getHuman(getFullName, false, isIoC, noChangeCase) ?: theEmptyString
        }
    }
}
