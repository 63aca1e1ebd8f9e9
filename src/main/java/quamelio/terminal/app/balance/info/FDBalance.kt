/*
 * Holds the balance screen's state for FBBalance: the account info, the chart and sort choices,
 * the selected currency, and the cross-rate symbol IDs needed for the visible assets. Setting the
 * chart type logs an analytics event. Setting the currency logs an event and also rebuilds the
 * symbol set. The symbol set is guarded by a private lock and is filled lazily when it is read
 * while empty.
 */
package quamelio.terminal.app.balance.info

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.helper.logAnalyticsSelect
import java.util.Locale
import kotlin.math.abs

class FDBalance(connection: ConnectionObject?) : FragmentData(connection) {

    companion object {
        const val TIME_TO_FIRST = 100L

        /**
         * Read from the debug preference on every access, so a changed value applies without
         * recreating anything.
         */
        val TIME_TO_UPDATE: Long get() = DebugGlobalPreference.balanceUpdate.value.toLong()

        const val TYPE_BUY = 0
        const val TYPE_SELL = 1
        /**
         * Sort codes 1 to 7 are stored signed in sortType. TYPE_NAME shares the value 1 with
         * TYPE_SELL, so the buy/sell and sort groups must not be mixed in one field.
         */
        const val TYPE_NAME = 1
        const val TYPE_VOLUME = 2
        const val TYPE_LOCKED = 3
        const val TYPE_AVAILABLE = 4
        const val TYPE_VOLUME_CUR = 5
        const val TYPE_LOCKED_CUR = 6
        const val TYPE_AVAILABLE_CUR = 7

        const val TYPE_CHART_TOTAL = 0
        const val TYPE_CHART_LOCKED = 1
        const val TYPE_CHART_AVAILABLE = 2

        private const val serialVersionUID = -2439892032328867840L
    }

    var accountInfo: AccountInfo? = null
    var chartType: Int = TYPE_CHART_TOTAL
        set(value) {
            field = value
            if (value == TYPE_CHART_TOTAL) {
                logAnalyticsSelect("balance_asset_type", "total")
            }
            if (value == TYPE_CHART_LOCKED) {
                logAnalyticsSelect("balance_asset_type", "locked")
            }
            if (value == TYPE_CHART_AVAILABLE) {
                logAnalyticsSelect("balance_asset_type", "available")
            }
        }
    /**
     * Signed: the magnitude is a sort code and the sign is the direction; starts as name,
     * ascending.
     */
    var sortType: Int = TYPE_NAME
    /**
     * Defaults to the account's report currency, else USD; FBBalance.updateList may replace it.
     */
    var currency = connection?.ttsAccountInfo?.reportCurrency ?: "USD"
        set(value) {
            field = value
            logAnalyticsSelect("balance_currency_Y", value)
            updateCrossRateSymbols()
        }
    /**
     * Shared lock for symbolsIDs between the currency setter and symbolsIDsList.
     */
    private val mutex = Any()
    private val symbolsIDs = HashSet<String>()

    /**
     * More than a check: while account info is missing, every call also requests it from the
     * connection.
     */
    val isNullAccount: Boolean
        get() {
            if (accountInfo == null) {
                connectionO?.requestAccountInfo()
                return true
            }
            return false
        }

    var page = 0
    var slice = -1

    init {
        onBackFragment = null
    }

    fun changeSort(sortType: Int) {
        if (sortType == this.sortType) {
            // Choosing the current column again flips the direction, e.g. 3 becomes -3, and
            // choosing 3 again sets 3; a new column always starts ascending.
            this.sortType *= -1
        } else {
            this.sortType = sortType
        }
    }

    fun getSortTypeLogString(): String {
        // Ignores direction and uses English labels, so logged values do not depend on the device
        // language.
        return when (abs(this.sortType)) {
            TYPE_NAME -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_asset, Locale.ENGLISH)
            TYPE_VOLUME -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_volume, Locale.ENGLISH)
            TYPE_LOCKED -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_locked, Locale.ENGLISH)
            TYPE_AVAILABLE -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_available, Locale.ENGLISH)
            TYPE_VOLUME_CUR -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_transact_amount, Locale.ENGLISH)
            TYPE_LOCKED_CUR -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_transact_locked, Locale.ENGLISH)
            TYPE_AVAILABLE_CUR -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_transact_available, Locale.ENGLISH)
            else -> "no data"
        }
    }

    private fun updateCrossRateSymbols() {
        synchronized(mutex) {
            // For non-cash accounts the set is left as it was.
            if (accountInfo?.isCashAccountType ?: false) {
                symbolsIDs.clear()
                connectionO?.let {
                    // Without an asset table the set stays empty after the clear.
                    if (it.cd.ttAssets == null) return@let
                    it.cd.ttAssets!!.assets.forEach {
                        if (it.value.isAssetVisible) {
                            symbolsIDs.addAll(it.value.getSymbolsIDs())
                        }
                    }

                    val value = ArrayList<String>()
                    symbolsIDs.forEach {
                        // IDs containing "!!!" are excluded; they are gathered first and removed
                        // after the loop, because changing a HashSet while iterating it throws
                        // ConcurrentModificationException.
                        if (it.contains("!!!")) {
                            value.add(it)
                        }
                    }
                    symbolsIDs.removeAll(value)
                }
            }
        }
    }

    val symbolsIDsList: Array<String> get() {
        synchronized(mutex){
            // The nested call takes the same lock again, which JVM monitors allow; the returned
            // array is a copy, so later rebuilds do not change it.
            if (symbolsIDs.isEmpty()) updateCrossRateSymbols()
            return symbolsIDs.toTypedArray()
        }
    }
}
