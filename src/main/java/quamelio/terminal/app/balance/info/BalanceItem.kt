/*
 * BalanceItem models one row of a balance list, with an integer type that decides whether it
 * carries a title, account info or an asset, and how getStringToClipboard renders it as
 * tab-separated label and value lines. For asset rows, the volume and locked amounts converted to
 * a chosen currency are computed lazily and cached together; available is derived as volume minus
 * locked. Because the cache keeps the first currency's values, callers must call clearCrossRate
 * before asking for a different currency.
 */
package quamelio.terminal.app.balance.info

import fxopen.mobile.trader.R
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.data.type.Asset
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString
import java.util.Locale

class BalanceItem {
    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_SUB_TITLE = 2
        const val TYPE_ACCOUNT_CASH = 3
        const val TYPE_ACCOUNT_GROSS = 4
        const val TYPE_BALANCE = 5
        const val TYPE_ASSET = 6
        const val TYPE_TITLE_TEXT = 7
        const val TYPE_TITLE_ASSET = 8

        /**
         * Separates label from value in every clipboard line, so pasted text splits into columns.
         */
        const val tabChar: Char = '\t'

        fun orEmpty(s: String?): String {
            return if (s == null) "" else s
        }

        /**
         * Yields "label\tvalue\n" only when value is non-blank and differs from theEmptyString;
         * otherwise it returns "", so the whole line is left out. For example, a currency label
         * with "USD" gives "Currency\tUSD\n".
         */
        fun getStringToClip(label: Int, value: String?): String {
            return if (value.isNotNullOrBlank() && value != theEmptyString) {
                theString(label) + tabChar + value + "\n"
            } else ""
        }
    }


    /**
     * Fixed at construction, and selects the branch taken in getStringToClipboard.
     */
    val type: Int
    var title: String? = null
        private set
    /**
     * Only the three-argument constructor sets this; every other row keeps 0.
     */
    var sort: Int = 0
        private set
    var actionIconResId: Int? = null
    var actionIsEnabled: Boolean = true
    var action: (() -> Unit)? = null
    var accountInfo: AccountInfo? = null
        private set
    var asset: Asset? = null
        private set
    /**
     * Cached converted values, where null means not yet computed for the current cross rate.
     */
    private var currencyVolume: TTDecimal? = null
    private var currencyLocked: TTDecimal? = null

    constructor(title: String?, type: Int) {
        this.title = title
        this.type = type
    }

    constructor(title: String?, sort: Int, type: Int) {
        this.title = title
        this.sort = sort
        this.type = type
    }

    constructor(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
        // Only an explicit false from isCashAccountType gives a gross row; a null accountInfo or a
        // cash account gives TYPE_ACCOUNT_CASH.
        this.type = if (accountInfo?.isCashAccountType == false) TYPE_ACCOUNT_GROSS else TYPE_ACCOUNT_CASH
    }

    constructor(accountInfo: AccountInfo?, type: Int) {
        this.accountInfo = accountInfo
        this.type = type
    }

    constructor(asset: Asset?) {
        this.asset = asset
        this.type = TYPE_ASSET
    }

    fun getVolCurrency(currency: String?): TTDecimal? {
        updateZ(currency)
        return currencyVolume
    }

    fun getLocCurrency(currency: String?): TTDecimal? {
        updateZ(currency)
        return currencyLocked
    }

    // Caches the asset's values converted to the given currency until clearCrossRate() is called
    private fun updateZ(currency: String?) {
        // Recomputes when either cached value is null, so a later call with another currency
        // returns the earlier values until clearCrossRate runs. A null currency leaves both values
        // null, so every call recomputes.
        if (currencyVolume == null || currencyLocked == null) {
            asset?.updateZValues(currency)
            currencyVolume = if (currency != null) asset?.getZValue(currency) else null
            currencyLocked = if (currency != null) asset?.getZlocked(currency) else null
        }
    }

    fun getAvlCurrency(currency: String?): TTDecimal? {
        // Returns null if either converted value is missing; for example, volume 10 and locked 3
        // give 7.
        return if (getVolCurrency(currency) != null && getLocCurrency(currency) != null) {
            getVolCurrency(currency)!!.subtract(getLocCurrency(currency))
        } else null
    }

    fun clearCrossRate() {
        currencyVolume = null
        currencyLocked = null
    }

    fun getStringToClipboard(frag: FragBalance, currency: String?, sum: TTDecimal?): String {
        when (type) {
            // trimIndent drops the blank last line, so the result is the title alone, with no
            // newline.
            TYPE_TITLE -> return "$title\n".trimIndent()
            // Requires a non-null accountInfo. The leverage line appears only when leverage is
            // positive, written as "1:100" for leverage 100.
            TYPE_ACCOUNT_CASH -> return getStringToClip(R.string.ui_account_label, orEmpty(frag.connection?.accountLogin)) +
                    getStringToClip(R.string.ui_account_name_label, orEmpty(accountInfo!!.accountName)) +
                    getStringToClip(R.string.ui_account_email_label, orEmpty(accountInfo!!.email)) +
                    getStringToClip(R.string.ui_type_label, orEmpty(accountInfo!!.accountTypeName)) +
                    getStringToClip(R.string.ui_currency_label, orEmpty(accountInfo!!.currency)) +
                    (if (accountInfo!!.leverage > 0) getStringToClip(R.string.ui_leverage_label, orEmpty(String.format(Locale.US, "1:%d", accountInfo!!.leverage))) else "") +
                    getStringToClip(R.string.ui_server_name_label, orEmpty(accountInfo!!.serverInfo.name)) +
                    getStringToClip(R.string.ui_server_url_label, orEmpty(accountInfo!!.serverInfo.address))
            // Requires non-null connection and accountInfo. Both token commission lines are added
            // unless tokenCommissionEnabled is false.
            TYPE_ACCOUNT_GROSS -> return getStringToClip(R.string.ui_account_label, orEmpty(frag.connection!!.nameWithAlias)) +
                    getStringToClip(R.string.ui_account_email_label, orEmpty(accountInfo!!.email)) +
                    getStringToClip(R.string.ui_account_name_label, orEmpty(accountInfo!!.accountName)) +
                    getStringToClip(R.string.ui_type_label, orEmpty(accountInfo!!.accountTypeName)) +
                    getStringToClip(R.string.ui_server_name_label, orEmpty(accountInfo!!.serverInfo.name)) +
                    getStringToClip(R.string.ui_server_url_label, orEmpty(accountInfo!!.serverInfo.address)) +
                    (if (accountInfo?.tokenCommissionEnabled != false) {
                        getStringToClip(R.string.ui_token_commission_currency_label, orEmpty(accountInfo!!.tokenCommissionCurrency)) +
                                getStringToClip(R.string.ui_token_commission_discount_label, orEmpty(accountInfo!!.getTokenCommissionDiscountText(true)))
                    } else "")
            // Balance, equity and margin must be non-null. Margin level is 100*equity/margin to 6
            // decimals with "%", so equity 1500 and margin 500 give 300. A zero margin yields
            // theEmptyString, which drops that line. Available margin is equity minus margin, and
            // net P/L is equity minus balance.
            TYPE_BALANCE -> return getStringToClip(R.string.ui_balance_label, accountInfo!!.balance!!.toPlainString()) +
                    getStringToClip(R.string.ui_equity_label, accountInfo!!.equity!!.toPlainString()) +
                    getStringToClip(R.string.ui_used_margin_label, accountInfo!!.margin!!.toPlainString()) +
                    getStringToClip(R.string.ui_margin_level_label, orEmpty(
                            if (accountInfo!!.margin!!.toDouble() == 0.0) theEmptyString else accountInfo!!.formatter.formatValue(TTDecimal.D100.multiply(accountInfo!!.equity).divide(accountInfo!!.margin, 6), "%")
                    )) +
                    getStringToClip(R.string.ui_margin_available_label, orEmpty(accountInfo!!.formatter.formatValue(accountInfo!!.equity!!.subtract(accountInfo!!.margin), ""))) +
                    getStringToClip(R.string.ui_net_pl_label, orEmpty(accountInfo!!.formatter.formatValue(accountInfo!!.equity!!.subtract(accountInfo!!.balance), "")))
            TYPE_ASSET -> {
                // Builds three lines (name, locked, available), each with the asset's own amount
                // followed by the converted amount in the chosen currency. Non-breaking spaces are
                // then removed from the whole text.
                val byCurrency = Formatters.getByCurrency(frag.connection!!.cd, currency)
                return ("\n${asset!!.name}:$tabChar${orEmpty(asset!!.formatter.nonformatValue(asset!!.value, null))}$tabChar${byCurrency.formatValue(getVolCurrency(currency), null)}" +
                        "\n${theString(R.string.ui_asset_locked_label)}$tabChar${orEmpty(asset!!.formatter.formatValue(asset!!.locked, null))}$tabChar${byCurrency.formatValue(getLocCurrency(currency), null)}" +
                        "\n${theString(R.string.ui_asset_available_label)}$tabChar${orEmpty(asset!!.formatter.formatValue(asset!!.available, null))}$tabChar${byCurrency.formatValue(getAvlCurrency(currency), null)}").replace(
                    "\u00A0",
                    ""
                )
            }
            TYPE_TITLE_TEXT -> return "$title\n".trimIndent()
            // Writes the total of sum in the chosen currency, then the title followed by a colon.
            // trimIndent removes the blank first and last lines produced by the surrounding
            // newlines.
            TYPE_TITLE_ASSET -> return ("\n$tabChar${theString(R.string.ui_total)}($currency):$tabChar${Formatters.getByCurrency(frag.connection?.cd, currency).formatValue(sum, null)}\n$title:\n").trimIndent()
            else -> return ""
        }
    }
}
