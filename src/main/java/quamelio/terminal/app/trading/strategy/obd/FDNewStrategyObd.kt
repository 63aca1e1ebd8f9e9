/*
 * Holds the state of the new OBD strategy order screen. setupNewSymbol sets the symbol and clears
 * isInitialized, and makeNewOrder resets orderParams for a fresh order-to-open. The screen's
 * collectors read single fields through the derived flows. lockingAssetFirst picks the locked
 * asset from the current side and symbol.
 */
package quamelio.terminal.app.trading.strategy.obd

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.Symbol

class FDNewStrategyObd(connection: ConnectionObject) : FragmentData(connection) {

    /**
     * With no connection the no-auth provider instance is used; the cast throws ClassCastException
     * if the data registered for FRAG_NEW_ORDER is not an FDNewOrder.
     */
    val fdno: FDNewOrder
        get() {
            val dp = connectionO?.dataProvider ?: FragmentDataProvider.noAuthInstance
            return dp.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder
        }

    var symbol: Symbol? = null
    val orderParams = MutableStateFlow<ObdOrderParams>(ObdOrderParams())
    val orderParamsWarning = MutableStateFlow<ObdOrderParamsWarnings>(ObdOrderParamsWarnings())
    val placesResult = MutableSharedFlow<Boolean>()
    val availableBalance = MutableStateFlow<TTDecimal>(TTDecimal.ZERO)

    val errorsMessages = MutableStateFlow<Pair<Int, List<ErrorState>>>(
        0 to listOf()
    )
    val dialogsHeaderState =
        MutableStateFlow<DialogsHeaderDataState>(DialogsHeaderDataState())

    // Single fields of orderParams as the screen's button and line collectors read them; the GTC
    // line is shown for every order type except MARKET.
    val orderType get() = orderParams.map { it.type }.distinctUntilChanged()
    /**
     * Each getter access builds a new mapped flow, and distinctUntilChanged stops a collector from
     * firing when only other fields of orderParams change.
     */
    val side get() = orderParams.map { it.side }.distinctUntilChanged()
    val orderVolume get() = orderParams.map { it.volume }.distinctUntilChanged()
    val gtc get() = orderParams.map { it.type != EOrderType.MARKET }.distinctUntilChanged()
    /**
     * Emits exactly what gtc emits.
     */
    val gtcVisibility get() = gtc

    var isInitialized: Boolean = false
    var newOrder : TradeOrderRequest? = null

    val lockingAssetFirst : Asset
        get() {
            val tta = connectionO!!.cd.ttAssets
            // Same side rule as the edit screen, but symbol!! also throws NullPointerException
            // when no symbol is set.
            return tta.get(if (orderParams.value.side == EOperationSide.BUY) symbol!!.settlCurrencyId else symbol!!.currencyId)!!
        }

    /**
     * isInitialized is cleared on every call, including when the new symbol is null.
     */
    fun setupNewSymbol(newSymbol: Symbol?) {
        isInitialized = false
        symbol = newSymbol
    }

    /**
     * The current shift date goes in as copy's first positional argument. Slippage, visible
     * volume, expiry, time in force and comment are reset, and fields not named here keep their
     * current values.
     */
    fun makeNewOrder() {
        orderParams.value = orderParams.value.copy(
            DateTimeManager.getCurrentShiftDate(null, true),
            slippageIsEnabled = false,
            visibleVolumeIsEnabled = false,
            expireTime = null,
            timeInForce = ETimeInForce.GOOD_TILL_CANCEL,
            comment = "OBD-strategy: order-to-open at trigger time"
        )
    }


}
