/*
 * Represents an order's time in force in three forms: an integer code, a single-character code and
 * localized labels. fromUInt/toUInt and fromChar/toChar are inverse pairs, so a value survives a
 * round trip through either code, while unknown input codes throw. The companion also holds the
 * arrays offered in selection lists, where immediate-or-cancel appears only when requested, and
 * static wrappers around the label properties.
 */
package quamelio.terminal.connection.enums

import fxopen.mobile.trader.R
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString
import java.util.Locale

enum class ETimeInForce {
    GOOD_TILL_CANCEL, GOOD_TILL_DATE, IMMEDIATE_OR_CANCEL;

    companion object {
        @JvmStatic
        fun getSpinnerListIDs(withIOC: Boolean): Array<ETimeInForce> {
            return if (withIOC) idsIOC else ids
        }

        var ids = arrayOf(GOOD_TILL_CANCEL, GOOD_TILL_DATE)
        var idsIOC = arrayOf(GOOD_TILL_CANCEL, GOOD_TILL_DATE, IMMEDIATE_OR_CANCEL)

        @JvmStatic
        fun fromUInt(value: Int): ETimeInForce {
            return when (value) {
                0 -> GOOD_TILL_CANCEL
                1 -> GOOD_TILL_DATE
                2 -> IMMEDIATE_OR_CANCEL
                else -> throw Exception("Invalid enum value")
            }
        }

        /**
         * Accepts only '1', '6' and '3', mirroring toChar. A digit from the integer code such as
         * '0' throws.
         */
        fun fromChar(value: Char): ETimeInForce {
            return when (value) {
                '1' -> GOOD_TILL_CANCEL
                '6' -> GOOD_TILL_DATE
                '3' -> IMMEDIATE_OR_CANCEL
                else -> throw Exception("Invalid enum value")
            }
        }


        fun getHumanTimeInForce(tif: ETimeInForce): String {
            return tif.human
        }

        fun getHumanTimeInForceShort(tif: ETimeInForce): String {
            return tif.humanShort
        }

        fun getHumanTimeInForceLong(tif: ETimeInForce): String {
            return tif.humanLong
        }
    }

    fun toUInt(): Int {
        return when (this) {
            GOOD_TILL_CANCEL -> 0
            GOOD_TILL_DATE -> 1
            IMMEDIATE_OR_CANCEL -> 2
            else -> -1
        }
    }


    fun toChar(): kotlin.Char {
        return when (this) {
            GOOD_TILL_CANCEL -> 0x31.toChar() //'1'
            GOOD_TILL_DATE -> 0x36.toChar() //'6'
            IMMEDIATE_OR_CANCEL -> 0x33.toChar() //'3'
            else -> 0x55.toChar() //'U'
        }
    }

    val human: String
        get() {
            return when (this) {
                GOOD_TILL_CANCEL -> theString(R.string.ui_GTC_full)
                GOOD_TILL_DATE -> theString(R.string.ui_GTD_full)
                IMMEDIATE_OR_CANCEL -> theString(R.string.ui_IOC_full)
                else -> theEmptyString
            }
        }

    val humanShort: String
        get() {
            return when (this) {
                GOOD_TILL_CANCEL -> theString(R.string.ui_GTC)
                GOOD_TILL_DATE -> theString(R.string.ui_GTD)
                IMMEDIATE_OR_CANCEL -> theString(R.string.ui_IOC)
                else -> theEmptyString
            }
        }

    val logShort: Int
        get() {
            return when (this) {
                GOOD_TILL_DATE -> 63
                IMMEDIATE_OR_CANCEL -> 64
                else -> 62
            }
        }

    /**
     * Formats the full label followed by the short one in parentheses, using a fixed Locale rather
     * than the device default.
     */
    val humanLong: String
        get() {
            return String.format(Locale.CANADA, "%s (%s)", human, humanShort)
        }
}
