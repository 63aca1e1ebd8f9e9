/*
 * Holds the editing state for a two-order strategy screen on one symbol as coroutine flows for
 * observers: the symbol tick, the editable order parameters and warnings, validity, balance and
 * error and dialog state. makeNewOrder starts a new order pair from the current parameters and
 * hides the second order. The locking-asset lookups combine each order's side from orderParams
 * with the symbol's currency ids and the connection's asset table, so a symbol must have been set
 * through setupNewSymbol first.
 */
package quamelio.terminal.app.trading.strategy.ota

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick

class FDNewStrategyOta(connectionO: ConnectionObject):FragmentData(connectionO) {
    var isInitialized = false
    var symbol: Symbol? = null
    var symbolTick = MutableStateFlow<Tick?>(null)
    /** входящие данные по заказу для редактирования */
    val orderParams = MutableStateFlow(OtaOrderParams())
    val orderParamsWarning = MutableStateFlow(OtaOrderParamsWarnings())
    /** значение баланса на котором лежат блокировки первого ордера */
    val orderLockedFirst = MutableStateFlow<TTDecimal>(TTDecimal.ZERO)
    var newFirstOrder: TradeOrderRequest? = null
    var newSecondOrder: TradeOrderRequest? = null

    val isValidOrder = MutableStateFlow(false)
    /**
     * Without replay, a result emitted while nothing is collecting is not kept for later
     * collectors.
     */
    val placesResult = MutableSharedFlow<Boolean>()
    var orderTagForProcessMonitoring = 0L


    val availableBalance = MutableStateFlow(TTDecimal.ZERO)

    // показать или скрыть второй ордер
    var isEnabledSecondOrder = MutableStateFlow(false)

    val errorsMessages = MutableStateFlow(Pair(0, emptyList<ErrorState>()))
    val dialogsHeaderState = MutableStateFlow(DialogsHeaderDataState())

    /**
     * Looked up again on every access, using the no-auth provider when there is no connection; the
     * cast throws if the provider returns another type.
     */
    val fdno: FDNewOrder
        get() = (connectionO?.dataProvider ?: FragmentDataProvider.noAuthInstance).getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder

    fun setupNewSymbol(newSymbol: Symbol) {
        // Resetting the flag marks the state as not yet set up for the new symbol.
        isInitialized = false
        symbol = newSymbol
    }

    fun makeNewOrder() {
        isEnabledSecondOrder.value = false
        // copy keeps sides, prices and amounts. Only expiration, time-in-force and comments are
        // reset.
        orderParams.value = orderParams.value.copy(
            firstExpireTime = null,
            firstTimeInForce = ETimeInForce.GOOD_TILL_CANCEL, firstComment = "OTA-strategy: order-trigger", secondComment = "OTA-strategy: order-to-open"
        )
    }


    // Funds are locked in the settlement currency for a buy and in the base currency for a sell
    val lockingAssetFirst: Asset? get() {
        val ttAssets = connectionO?.cd?.ttAssets ?: return null
        // Any side other than BUY selects currencyId. When the connection has an asset table and
        // no symbol is set, symbol!! throws.
        val assetId = if (orderParams.value.firstSide == EOperationSide.BUY) symbol!!.settlCurrencyId else symbol!!.currencyId
        return ttAssets.get(assetId)
    }

    fun getLockingAssetSecond(): Asset? {
        val ttAssets = connectionO?.cd?.ttAssets ?: return null
        // Works like lockingAssetFirst but reads secondSide, so a SELL second order resolves to
        // the symbol's currencyId.
        val assetId = if (orderParams.value.secondSide == EOperationSide.BUY) symbol!!.settlCurrencyId else symbol!!.currencyId
        return ttAssets.get(assetId)
    }
}
