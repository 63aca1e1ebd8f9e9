/*
 * Holds the state for building a new ladder strategy on one connection: the chosen symbol and its
 * latest tick, the order parameters and their warnings, the ladder being built, balance and locked
 * amounts, errors and dialog header values. Each is a MutableStateFlow that observers collect.
 * setupNewSymbol replaces the symbol and resets isInitialized to false.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.MutableStateFlow
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import kotlin.random.Random

class FDNewStrategyLadder(connection: ConnectionObject) : FragmentData(connection) {

    /**
     * The lookup runs on every access and falls back to the no-auth provider when there is no
     * connection; the cast throws if the result is not FDNewOrder.
     */
    val fdno: FDNewOrder get() = (connectionO?.dataProvider ?: FragmentDataProvider.noAuthInstance).getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder

    data class DialogsHeaderDataState(
        val hash:Int = Random.nextInt(),
        val available1:String = "",
        val available2:String = "",
        val pointValue:String = "",
        val equity:String = "",
        val margin:String = "",
        val marginOrder:String = "",
    )

    var isInitialized = false
    var _symbol: MutableStateFlow<Symbol?> = MutableStateFlow(null)
    val symbol get() = _symbol.value

    var symbolTick: MutableStateFlow<Tick?> = MutableStateFlow(null)

    val orderParams = MutableStateFlow(LadderOrderParams())
    val orderParamsWarning = MutableStateFlow(LadderOrderParamsWarnings())

    val order = MutableStateFlow(LadderStrategy())
    val availableBalance = MutableStateFlow(TTDecimal.ZERO)
    val orderLocked = MutableStateFlow(TTDecimal.ZERO)

    val errorsMessages = MutableStateFlow<Pair<Int, List<ErrorState>>>(0 to emptyList())

    val dialogsHeaderState = MutableStateFlow(DialogsHeaderDataState())

    // Buying locks the settlement currency, selling locks the symbol's own currency
    val lockingAsset: Asset get() {
        // Needs a connection, a symbol and an asset entry for the chosen currency id, or it throws
        // NullPointerException.
        return connectionO!!.cd.ttAssets[
                    if (orderParams.value.isBuy) symbol!!.settlCurrencyId
                    else symbol!!.currencyId ]!!
    }

    fun setupNewSymbol(newSymbol: Symbol?) {
        // The tick and order parameters are left as they are.
        _symbol.value = newSymbol
        isInitialized = false
    }
}
