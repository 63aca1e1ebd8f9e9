/*
 * Holds portfolio page state for one connection: the active page number, the symbol, asset name or
 * order being detailed, a backStep counter and the show-totals setting. The active symbol is kept
 * both as an id and as a resolved Symbol, and the setters keep the two in step and clear the
 * active asset name. activeSymbolSF and activeAssetNameSF publish changes to collectors. Reading
 * activeSymbolID when none is set fills it from the connection's trade data. The companion lists
 * sort codes and turns each into a label fixed to English.
 */
package quamelio.terminal.app.portfolio

import fxopen.mobile.trader.R

import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.flow.MutableStateFlow

import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol

class FDPortfolio(connection: ConnectionObject?) : FragmentData(connection) {
    companion object {
        /**
         * Sort codes; the values from 10 to 16 have no label and fall through to "no data" below.
         */
        const val BY_NAME = 1
        const val BY_LOCKED = 2
        const val BY_VALUE = 3
        const val BY_AVAILABLE = 4
        const val BY_VOLUME = 5
        const val BY_PRICE = 6
        const val BY_SIDE = 7
        const val BY_TYPE = 8
        const val BY_TIME = 9
        const val BY_PROFIT = 17
        const val BY_POSITIONS = 18
        const val BY_PL = 19
        const val BY_PL_PIPS = 20
        const val BY_SWAP = 21
        const val BY_POSITION_PRICE = 22
        const val BY_OPEN_PRICE = 23
        const val BY_CLOSE_PRICE = 24
        const val BY_RATE_FILLED = 25
        const val BY_TRANSACT_AMOUNT = 26
        const val BY_ASSET_AMOUNT = 27
        const val BY_ORDER_ID = 28
        const val BY_VOLUME_FILLED = 29
        const val BY_COMMISSION = 30
        const val BY_MODIFY_TIME = 31
        const val BY_TRX_TYPE = 32
        const val BY_FILL_TIME = 33
        const val BY_ORDERS_AMOUNT = 34
        const val BY_ORDERS_VOLUME = 35
        const val BY_LOCKED_VOLUME = 36
        const val BY_OPEN_TIME = 37
        const val BY_USED_MARGIN = 38
        private const val serialVersionUID = -2439892032328867840L

        @JvmStatic
        fun getSortTypeLogString(st: Int): String {
            // abs lets a negated code share the label of its positive code, so -3 and 3 both give
            // the asset-volume string. Labels are always looked up in Locale.ENGLISH, whatever the
            // UI language.
            return when (abs(st)) {
                BY_NAME -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_name, Locale.ENGLISH)
                BY_PRICE -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_price, Locale.ENGLISH)
                BY_AVAILABLE -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_available, Locale.ENGLISH)
                BY_LOCKED -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_locked, Locale.ENGLISH)
                BY_VALUE -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_asset_volume, Locale.ENGLISH)
                BY_VOLUME -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_volume, Locale.ENGLISH)
                BY_SIDE -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_side, Locale.ENGLISH)
                BY_TYPE -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_type, Locale.ENGLISH)
                // BY_TIME and BY_OPEN_TIME share the open-time label, and BY_ORDERS_AMOUNT shares
                // the transact-amount label, so labels are not unique per code.
                BY_TIME -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_open_time, Locale.ENGLISH)
                BY_PROFIT -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_profit, Locale.ENGLISH)
                BY_POSITION_PRICE -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_position_price, Locale.ENGLISH)
                BY_OPEN_PRICE -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_open_price, Locale.ENGLISH)
                BY_CLOSE_PRICE -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_close_price, Locale.ENGLISH)
                BY_RATE_FILLED -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_rate_filled, Locale.ENGLISH)
                BY_TRANSACT_AMOUNT -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_transact_amount, Locale.ENGLISH)
                BY_ASSET_AMOUNT -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_asset_amount, Locale.ENGLISH)
                BY_ORDER_ID -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_order_id, Locale.ENGLISH)
                BY_VOLUME_FILLED -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_volume_filled, Locale.ENGLISH)
                BY_COMMISSION -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_commission, Locale.ENGLISH)
                BY_MODIFY_TIME -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_modify_time, Locale.ENGLISH)
                BY_TRX_TYPE -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_trx_type, Locale.ENGLISH)
                BY_FILL_TIME -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_fill_time, Locale.ENGLISH)
                BY_ORDERS_AMOUNT -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_transact_amount, Locale.ENGLISH)
                BY_ORDERS_VOLUME -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_orders_volume, Locale.ENGLISH)
                BY_LOCKED_VOLUME -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_locked_volume, Locale.ENGLISH)
                BY_OPEN_TIME -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_open_time, Locale.ENGLISH)
                BY_POSITIONS -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_positions, Locale.ENGLISH)
                BY_PL -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_pl, Locale.ENGLISH)
                BY_PL_PIPS -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_pl_pips, Locale.ENGLISH)
                BY_SWAP -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_swap, Locale.ENGLISH)
                BY_USED_MARGIN -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_used_margin, Locale.ENGLISH)
                else -> "no data"
            }
        }
    }

    /**
     * Anyone can read it, but writes from outside the module go through setActFragID.
     */
    var actFragID = 1 //Ссылка на активную страницу
        internal set
    private var actSymbol: Symbol? = null
    private var actSymbolID: String? = null //ID инструмента, по которому детализация
    var activeAssetName: String? = null
        set(value) {
            field = value
            // A StateFlow drops a value equal to the current one, so setting the same name twice
            // notifies collectors only once.
            activeAssetNameSF.tryEmit(value)
        }
    /**
     * Starts at null and changes only through the activeAssetName setter.
     */
    val activeAssetNameSF = MutableStateFlow<String?>(null)
    var actOrderId: Long? = null
    @Volatile
    var backStep = 1

    fun setActFragID(id: Int) {
        actFragID = id
    }

    val isCurrentTabList: Boolean
        get() = actFragID == 2 || actFragID == 8 || actFragID == 32 || actFragID == 64

    fun resetActiveFragment(){
        actFragID = 1
        // The page is reset before setNewData runs, so that call already sees page 1.
        setNewData()
    }

    var activeSymbolID: String?
        get() {
            // Lazy fallback: with no id yet, the id returned by anyTradeSymbol() is stored through
            // the setter, which also resolves actSymbol and clears the asset name. With no
            // connection data or no such symbol, the result stays null.
            if (actSymbolID == null) {
                connectionOData?.tradeData?.anyTradeSymbol()
                    ?.let { act -> activeSymbolID = act }
            }
            return actSymbolID
        }
        set(value) {
            actSymbolID = value
            // A null id leaves actSymbol as it was, so activeSymbol can still return the previous
            // symbol while hasActiveSymbol is false.
            if (value != null) {
                actSymbol = connectionOData?.let { it.symbolsProvider.getSymbolByID(it, value) }
            }
            // Clearing the asset name emits null to activeAssetNameSF. Unlike the activeSymbol
            // setter, this setter emits nothing to activeSymbolSF.
            activeAssetName = null
        }

    val hasActiveSymbol: Boolean
        get() = actSymbolID != null

    var activeSymbol: Symbol?
        get() = actSymbol
        set(symbol) {
            actSymbol = symbol
            // A null symbol clears the id as well.
            actSymbolID = symbol?.id
            activeAssetName = null
            // Emitted last, after the id and asset name are updated, so collectors that read those
            // fields see the new values.
            activeSymbolSF.tryEmit(symbol)
        }

    val activeSymbolSF = MutableStateFlow<Symbol?>(null)

    var showTotal: Boolean
         get() =  connectionO?.connectionSettings?.showPortfolioTotals?.value ?: true
         set(value) {
             // Ignored when the connection or its settings are missing.
             connectionO?.connectionSettings?.showPortfolioTotals?.value = value
         }
}
