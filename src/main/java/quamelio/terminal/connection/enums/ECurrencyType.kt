/*
 * Maps asset types between integer codes, loose text labels, localized display strings, lowercase
 * ids and path segments. Integer codes enter through fromUInt and free text through fromString.
 * Each constant then gets its display text from string resources via theString, its log name from
 * humanLog and its path segment from path. The three property lookups are exhaustive when blocks,
 * so a new constant will not compile until it is added to each of them, while fromUInt and
 * fromString fall back to a default without any error.
 */
package quamelio.terminal.connection.enums

import fxopen.mobile.trader.R
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString
import java.util.Locale

enum class ECurrencyType {
    ASSET_UNKNOWN,
    ASSET_DEFAULT,
    ASSET_FIAT,
    ASSET_CRYPTO,
    ASSET_INDEX,
    ASSET_SHARE,
    ASSET_COMMODITY,
    ASSET_BOND,
    ASSET_ETF,
    ASSET_MF,
    ASSET_FUTURE,
    ASSET_OPTION,
    ASSET_CFD,
    ASSET_FOREX,
    ASSET_LIBOR;
    companion object {

        @JvmStatic
        @Throws(Exception::class)
        fun fromUInt(value: Int):ECurrencyType = when (value) {
            0 -> ASSET_DEFAULT
            1 -> ASSET_FIAT
            2 -> ASSET_CRYPTO
            3 -> ASSET_INDEX
            4 -> ASSET_SHARE
            5 -> ASSET_COMMODITY
            6 -> ASSET_BOND
            7 -> ASSET_ETF
            8 -> ASSET_MF
            9 -> ASSET_FUTURE
            10 -> ASSET_OPTION
            11 -> ASSET_CFD
            12 -> ASSET_LIBOR
            13 -> ASSET_FOREX
            else -> ASSET_UNKNOWN
        }

        @JvmStatic
        fun fromString(value: String?): ECurrencyType {
            if (value == null) return ASSET_UNKNOWN
            val value2 = value.lowercase(Locale.US)
            // Substring tests run in order and the first hit wins, so order settles ambiguous
            // text: "Forex CFD" matches "forex" and yields ASSET_FIAT, never ASSET_FOREX, and any
            // text that contains "fx" is also treated as fiat.
            return when {
                value2.contains("crypto") -> ASSET_CRYPTO
                value2.contains("share") || value2.contains("stock") -> ASSET_SHARE
                value2.contains("index") || value2.contains("indices") -> ASSET_INDEX
                value2.contains("fiat") || value2.contains("forex") || value2.contains("fx") -> ASSET_FIAT
                value2.contains("default") -> ASSET_DEFAULT
                // also accepts the misspelled form
                value2.contains("commodit") || value2.contains("comodit") -> ASSET_COMMODITY
                value2.contains("bond") -> ASSET_BOND
                value2.contains("etf") -> ASSET_ETF
                value2.contains("mf") -> ASSET_MF
                value2.contains("future") -> ASSET_FUTURE
                value2.contains("option") -> ASSET_OPTION
                value2.contains("cfd") -> ASSET_CFD
                value2.contains("libor") -> ASSET_LIBOR

                else -> {
                    debugWarn("There is not such enum variant for: $value")
                    ASSET_DEFAULT
                }
            }
        }

        /**
         * A null type falls back to the same segment that ASSET_DEFAULT uses.
         */
        fun getPath(type: ECurrencyType?): String = type?.path ?: "default"

        /**
         * A null type gives the empty string rather than the unknown type's label.
         */
        @JvmOverloads
        fun toString(value: ECurrencyType?, toUpperCase: Boolean = true): String = value?.getHuman(toUpperCase) ?: theEmptyString
    }

    /**
     * Derived from humanLog, so ASSET_ETF gives "etf" and ASSET_UNKNOWN gives
     * "unknown_asset_type".
     */
    val id: String get() = humanLog.lowercase(Locale.US)

    @JvmOverloads
    fun getHuman(toUpperCase: Boolean = true): String {
        // Upper-casing uses Locale.US, so the result does not depend on the device locale.
        return if (toUpperCase) theString(humanStringResId).uppercase(Locale.US) else theString(humanStringResId)
    }

    private val humanStringResId: Int
        get() = when (this) {
            ASSET_DEFAULT -> R.string.ui_asset_type_default
            ASSET_FIAT -> R.string.ui_asset_type_fiat
            ASSET_CRYPTO -> R.string.ui_asset_type_crypto
            ASSET_INDEX -> R.string.ui_asset_type_index
            ASSET_SHARE -> R.string.ui_asset_type_share
            ASSET_COMMODITY -> R.string.ui_asset_type_commodity
            ASSET_BOND -> R.string.ui_asset_type_bond
            ASSET_ETF -> R.string.ui_asset_type_etf
            ASSET_MF -> R.string.ui_asset_type_mf
            ASSET_FUTURE -> R.string.ui_asset_type_future
            ASSET_OPTION -> R.string.ui_asset_type_option
            ASSET_CFD -> R.string.ui_asset_type_cfd
            ASSET_LIBOR -> R.string.ui_asset_type_libor
            ASSET_FOREX -> R.string.ui_asset_type_forex
            // The unknown type shows the empty-text resource.
            ASSET_UNKNOWN -> R.string.ui_empty
        }

    /**
     * Fixed English names that do not depend on string resources.
     */
    val humanLog: String
        get() = when (this) {
            ASSET_DEFAULT -> "Default"
            ASSET_FIAT -> "Fiat"
            ASSET_CRYPTO -> "Crypto"
            ASSET_INDEX -> "Index"
            ASSET_SHARE -> "Share"
            ASSET_COMMODITY -> "Commodity"
            ASSET_BOND -> "Bond"
            ASSET_ETF -> "ETF"
            ASSET_MF -> "MF"
            ASSET_FUTURE -> "Future"
            ASSET_OPTION -> "Option"
            ASSET_CFD -> "CFD"
            ASSET_LIBOR -> "LIBOR"
            ASSET_FOREX -> "Forex"
            ASSET_UNKNOWN -> "unknown_asset_type"
        }

    val path: String
        get() = when (this) {
            ASSET_DEFAULT -> "default"
            ASSET_FIAT -> "fiat"
            ASSET_CRYPTO -> "crypto"
            ASSET_INDEX -> "index"
            ASSET_SHARE -> "share"
            ASSET_COMMODITY -> "commodity"
            ASSET_BOND -> "bond"
            ASSET_ETF -> "etf"
            ASSET_MF -> "mf"
            ASSET_FUTURE -> "future"
            ASSET_OPTION -> "option"
            ASSET_CFD -> "cfd"
            ASSET_LIBOR -> "libor"
            // Forex shares the fiat path and unknown shares the default path, so a path does not
            // map back to a single type.
            ASSET_FOREX -> "fiat"
            ASSET_UNKNOWN -> "default"
        }
}
