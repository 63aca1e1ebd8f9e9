/*
 * Turns TTDecimal and Double values into display strings that group digits with a no-break space
 * and use '.' as the decimal point, and offers helpers that round or floor doubles to a fixed
 * number of decimals. Companion members hold the shared symbols, one static indicator format and
 * the power-of-ten and rounding math. Each instance owns a set of DecimalFormat objects that init
 * configures from a single precision. Both constructors call init, so the formatters are ready
 * before any format call, and calling init again rebuilds them for a new precision. Variants
 * taking a currency, suffix or postfix append it after a no-break space, and most return the empty
 * string for a null value.
 */
package quamelio.terminal5.format

import java.io.Serializable
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.pow
import kotlin.math.roundToLong

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal5.helper.theEmptyString

class NumericFormatter : Serializable {

    companion object {
        const val DEFAULT_CURRENCY_PRECISION = 8
        const val DEFAULT_SYMBOL_PRECISION = 5

        const val FORMAT_SS = "%s%s"
        /**
         * Joins a formatted number and its unit with a no-break space, so the two stay on one
         * line.
         */
        const val FORMAT_S_S = "%s\u00A0%s"

        /**
         * Shared by every instance; shows up to six fraction digits and drops trailing zeros, e.g.
         * 1234567.5 becomes "1 234 567.5" with no-break spaces.
         */
        val INDICATOR_FORMAT = DecimalFormat()

        /**
         * US symbols with the grouping separator replaced by a no-break space; every formatter
         * configured in this class uses them.
         */
        val DFS: DecimalFormatSymbols

        init {
            DFS = DecimalFormatSymbols(Locale.US)
            DFS.groupingSeparator = '\u00A0'
            DFS.decimalSeparator = '.'

            INDICATOR_FORMAT.groupingSize = 3
            INDICATOR_FORMAT.isGroupingUsed = true
            INDICATOR_FORMAT.decimalFormatSymbols = DFS
            INDICATOR_FORMAT.minimumFractionDigits = 0
            INDICATOR_FORMAT.maximumFractionDigits = 6
        }

        @JvmStatic
        fun getMultiplier(precision: Int): Long {
            return when (precision) {
                0  -> 1
                1  -> 10
                2  -> 100
                3  -> 1000
                4  -> 10000
                5  -> 100000
                6  -> 1000000
                7  -> 10000000
                8  -> 100000000
                9  -> 1000000000
                10 -> 10000000000
                11 -> 100000000000
                12 -> 1000000000000
                else -> {
                    // From precision 19 on, the power exceeds the Long range and toLong clamps the
                    // result to Long.MAX_VALUE.
                    10.0.pow(precision.toDouble()).toLong()
                }
            }
        }

        /**
         * Rounds at four decimals beyond the multiplier to remove binary noise: with multiplier
         * 100, 0.1 + 0.2 = 0.30000000000000004 is rounded at 1e6 and becomes 0.3.
         */
        fun normalizeMath(value: Double, multiplier: Double): Double {
            return roundMath(value, multiplier * 10000)
        }

        /**
         * Scales, rounds to the nearest long with ties toward positive infinity, and scales back:
         * roundMath(1.23456, 100.0) gives 123.456, then 123, then 1.23; roundToLong throws on NaN.
         */
        @JvmStatic fun roundMath(value: Double, multiplier: Double): Double {
            return ((value * multiplier).roundToLong()).toDouble() / multiplier
        }

        /**
         * Same scale, round and unscale steps done in TTDecimal, with the division using
         * TTDecimal.DEF_DIVIDER.
         */
        fun roundMath(value: TTDecimal, multiplier: TTDecimal): TTDecimal {
            return value.multiply(multiplier).round(0).divide(multiplier, TTDecimal.DEF_DIVIDER)
        }

        // Floors the value to the multiplier's precision after normalizing away floating point noise
        private fun round(value: Double, multiplier: Long): Double {
            val multiplierD = multiplier.toDouble()

            val normalized = normalizeMath(value, multiplierD)
            // The scaled value is normalized again because 0.29 * 100 is 28.999999999999996 in
            // double; normalizing gives 29.0, so the floor keeps 0.29 instead of 0.28.
            val normalizedValue = normalizeMath(normalized * multiplierD, multiplierD)

            // toLong truncates toward zero, so a negative value with a fraction gets one
            // subtracted to floor it: -2.3456 at multiplier 100 gives -234.56, lv -234, lvm -235
            // and the result -2.35, while 2.3456 gives 2.34.
            val lv = normalizedValue.toLong().toDouble()
            val lvm = if (normalizedValue - lv != 0.0 && normalized < 0.0) lv - 1 else lv

            return lvm / multiplierD
        }


        @JvmStatic fun formatIndicatorValue(value: TTDecimal?): String {
            return when {
                value == null -> emptyString()
                else -> INDICATOR_FORMAT.format(value.value)
            }
        }

        /**
         * A null suffix returns the bare number; an empty suffix still adds the no-break space.
         */
        @JvmStatic fun formatIndicatorValue(value: TTDecimal?, suffix: String?): String {
            return when {
                suffix == null -> formatIndicatorValue(value)
                else -> String.format(Locale.CANADA, FORMAT_S_S, formatIndicatorValue(value), suffix)
            }
        }

        fun emptyString() = theEmptyString
    }


    /**
     * Both constructors reach init, which overwrites these starting values.
     */
    var valuePrecision = DEFAULT_CURRENCY_PRECISION
    var valueMultiplier = 100L


    @JvmField var mathFormat      : DecimalFormat = DecimalFormat()
    var mathFormatHistory : DecimalFormat = DecimalFormat()
    var valueFormat       : DecimalFormat = DecimalFormat()
    var valueFormatUp     : DecimalFormat = DecimalFormat()
    var valueFormatExt    : DecimalFormat = DecimalFormat()
    var nonFormat         : DecimalFormat = DecimalFormat()


    constructor() : this (DEFAULT_CURRENCY_PRECISION)

    constructor(formatterPrecision : Int) {
        init(formatterPrecision)
    }



    fun normalizeMath(value : Double) : Double {
        return normalizeMath(value, valueMultiplier.toDouble())
    }

    fun roundMath(value : Double) : Double {
        return roundMath(value, valueMultiplier.toDouble())
    }


    /**
     * valueFormat must be fully configured before the clones below, since they inherit its
     * grouping, symbols, digit limits and FLOOR mode.
     */
    fun init(precision: Int) {
        valuePrecision = precision
        valueMultiplier = getMultiplier(precision)

        mathFormat.groupingSize = 3
        mathFormat.isGroupingUsed = true
        mathFormat.decimalFormatSymbols = DFS
        // Always shows exactly precision digits with DecimalFormat's default HALF_EVEN rounding:
        // at precision 8, 1.5 becomes "1.50000000".
        mathFormat.minimumFractionDigits = valuePrecision
        mathFormat.maximumFractionDigits = valuePrecision


        mathFormatHistory.groupingSize = 3
        mathFormatHistory.isGroupingUsed = true
        mathFormatHistory.decimalFormatSymbols = DFS
        mathFormatHistory.minimumFractionDigits = 0
        // Minimum of zero drops trailing zeros, so 1.5 prints as "1.5".
        mathFormatHistory.maximumFractionDigits = valuePrecision


        valueFormat.groupingSize = 3
        valueFormat.isGroupingUsed = true
        valueFormat.decimalFormatSymbols = DFS
        valueFormat.minimumFractionDigits = valuePrecision
        valueFormat.maximumFractionDigits = valuePrecision
        // FLOOR rounds toward negative infinity: at precision 2, 1.239 gives "1.23" and -1.231
        // gives "-1.24".
        valueFormat.roundingMode = RoundingMode.FLOOR

        valueFormatUp = valueFormat.clone() as DecimalFormat
        // UP rounds away from zero: at precision 2, 1.231 gives "1.24".
        valueFormatUp.roundingMode = RoundingMode.UP


        valueFormatExt = valueFormat.clone() as DecimalFormat
        // Keeps at least precision digits but allows up to 32, so digits beyond the precision are
        // shown instead of floored away.
        valueFormatExt.maximumFractionDigits = 32


        nonFormat.groupingSize = 3
        nonFormat.isGroupingUsed = true
        nonFormat.decimalFormatSymbols = DFS
        nonFormat.minimumFractionDigits = valuePrecision
        // Pads to precision digits but shows up to 20, so longer fractions are kept.
        nonFormat.maximumFractionDigits = 20
    }


    fun round(value: Double): Double {
        return round(value, valueMultiplier)
    }


    fun formatMath(value: TTDecimal?): String {
        return if (value == null || value.value == null) emptyString() else mathFormat.format(value.value)
    }

    fun formatMathHistory(value: TTDecimal?, currency: String?): String {
        // An empty currency is treated like null and adds no separator.
        if (currency == null || currency.isEmpty()) {
            return formatMathHistory(value)
        }
        return String.format(Locale.CANADA, FORMAT_S_S, formatMathHistory(value), currency)
    }

    fun formatMathHistory(value: TTDecimal?): String {
        return if (value == null) emptyString() else mathFormatHistory.format(value.value)
    }

    fun formatMathD(value: Double?): String {
        return if (value == null || value.isNaN()) emptyString() else mathFormat.format(value)
    }


    fun formatMath(value: TTDecimal?, currency: String?): String {
        if (currency == null || currency.isEmpty()) {
            return formatMath(value)
        }
        return String.format(Locale.CANADA, FORMAT_S_S, formatMath(value), currency)
    }

    fun formatMathAdd(value: TTDecimal?, additionalChar: String?): String {
        if (additionalChar == null || additionalChar.isEmpty()) {
            return formatMath(value)
        }
        return String.format(Locale.CANADA, FORMAT_S_S, formatMath(value), additionalChar)
    }


    fun nonformat(value: TTDecimal?): String {
        return if (value == null) emptyString() else nonFormat.format(value.value)
    }

    fun nonformatValue(value: TTDecimal?, currency: String?): String {
        // Only null skips the suffix; an empty currency is still appended after a no-break space.
        if (currency == null) {
            return nonformat(value)
        }
        return String.format(Locale.CANADA, FORMAT_S_S, nonformat(value), currency)
    }


    fun formatValue(value: TTDecimal?): String {
        if(value == null) return emptyString()

        val result0 = valueFormat.format(value.value)

        // The extended form is tried only when result0 is longer than the string form of the
        // TTDecimal itself, and is kept only if it is not longer than result0.
        if (result0.length > "$value".length) {
            val result1 = valueFormatExt.format(value.value)

            if (result1.length <= result0.length) {
                return result1
            }
        }

        return result0
    }

    fun formatValue(value: TTDecimal?, isToStripTailingZeros: Boolean = false): String {
        if(value == null) return emptyString()

        // Works on clones so that lowering minimumFractionDigits does not change the shared
        // valueFormat for later calls.
        val formatter = valueFormat.clone() as DecimalFormat
        if (isToStripTailingZeros) {
            // With a minimum of zero, precision 8 turns 1.5 into "1.5" instead of "1.50000000".
            formatter.minimumFractionDigits = 0
        }
        val arg = if (isToStripTailingZeros) {
            value.value?.stripTrailingZeros()
        } else {
            value.value
        }
        val result0 = formatter.format(arg)

        if (result0.length > "$value".length) {
            val formatterExt = valueFormatExt.clone() as DecimalFormat
            if (isToStripTailingZeros) {
                formatterExt.minimumFractionDigits = 0
            }
            val result1 = formatterExt.format(arg)

            if (result1.length <= result0.length) {
                return result1
            }
        }

        return result0
    }

    /** Like formatValue, but the extended form is cut to two digits after the decimal point */
    fun formatValueWithTwoDigits(value: TTDecimal?): String {
        if(value == null) return emptyString()

        val result0 = valueFormat.format(value.value)

        if (result0.length > "$value".length) {
            val result1 = valueFormatExt.format(value.value)

            if (result1.length <= result0.length) {
                // The cut truncates without rounding: "12.34567" becomes "12.34".
                return result1.substring(0, result1.indexOf(".") + 3)
            }
        }

        return result0
    }

    fun formatValueWithNDigits(value: TTDecimal?, n: Int): String {
        if(value == null) return emptyString()

        val result0 = valueFormat.format(value.value)

        if (result0.length > "$value".length) {
            val result1 = valueFormatExt.format(value.value)

            if (result1.length <= result0.length) {
                // This keeps n digits after the point, so n = 2 gives "1 234.56".
                return result1.substring(0, result1.indexOf(".") + n + 1)
            }
        }

        return result0
    }

    fun formatValue(value: TTDecimal?, postfix: String?): String {
        if (postfix == null) {
            return formatValue(value)
        }
        return String.format(Locale.CANADA, FORMAT_S_S, formatValue(value), postfix)
    }

    fun formatValue(value: TTDecimal?, postfix: String?, isToStripTailingZeros: Boolean = false): String {
        if (postfix == null) {
            return formatValue(value, isToStripTailingZeros)
        }
        return String.format(Locale.CANADA, FORMAT_S_S, formatValue(value, isToStripTailingZeros), postfix)
    }

    /**
     * Despite the name, both paths go through formatValueWithTwoDigits, which cuts digits rather
     * than rounding them.
     */
    fun formatValueWithRounding(value: TTDecimal?, postfix: String?): String {
        if (postfix == null) {
            return formatValueWithTwoDigits(value)
        }
        return String.format(Locale.CANADA, FORMAT_S_S, formatValueWithTwoDigits(value), postfix)
    }


    fun formatValueUp(value: TTDecimal?): String {
        if(value == null) return emptyString()

        val result0 = valueFormatUp.format(value.value)

        if (result0.length > "$value".length) {
            // The fallback uses valueFormatExt, which floors, not the UP mode of result0.
            val result1 = valueFormatExt.format(value.value)

            if (result1.length <= result0.length) {
                return result1
            }
        }

        return result0
    }

    fun formatValueUp(value: TTDecimal?, currency: String?): String {
        if (currency == null) {
            return formatValueUp(value)
        }
        return String.format(Locale.CANADA, FORMAT_S_S, formatValueUp(value), currency)
    }


    fun formatValueSimple(value: Double): String {
        // NaN gives the empty string; any other double is floored to the precision.
        return if (value.isNaN()) emptyString() else valueFormat.format(value)
    }

    fun formatValueSimple(value: Double, currency: String?): String {
        return if (currency == null) formatValueSimple(value) else String.format(Locale.CANADA, FORMAT_S_S, formatValueSimple(value), currency)
    }


    /**
     * Returns the previous grouping flag of valueFormat so a caller can restore it later;
     * INDICATOR_FORMAT lives in the companion and is not changed.
     */
    fun setUsingGroup(usingGroup: Boolean): Boolean {
        val result = valueFormat.isGroupingUsed

        mathFormat.isGroupingUsed = usingGroup
        valueFormat.isGroupingUsed = usingGroup
        mathFormatHistory.isGroupingUsed = usingGroup
        nonFormat.isGroupingUsed = usingGroup

        return result
    }

}
