/*
 * Holds the state for viewing or editing a saved ladder strategy, or for confirming a new one.
 * setEditData loads a stored strategy by id, leaves confirm mode and clears the lists. setNewOrder
 * enters confirm mode and copies the ladder and symbol from this connection's FDNewStrategyLadder
 * data. placesResult, deleteResult and counterOrderResponse are shared flows with no replay, so
 * only collectors already active see their values.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.Symbol

class FDNewStrategyLadderDetail(connection: ConnectionObject) : FragmentData(connection) {

    val fdno: FDNewOrder get() = (connectionO?.dataProvider ?: FragmentDataProvider.noAuthInstance).getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder

    var flagReturn = false
    var orderTagForProcessMonitoring = 0L
    val lockingAsset: Asset get()  {
        // Any side other than BUY locks currencyId; a null symbol gives a null key and the !!
        // lookup throws.
        val side = ladder.value.side
        return connectionO!!.cd.ttAssets[
                    if (side== EOperationSide.BUY) symbol?.settlCurrencyId
                    else symbol?.currencyId ]!!
    }
    var symbol: Symbol? = null
    val ladder = MutableStateFlow(LadderStrategy())

    val listOrders = MutableStateFlow(listOf<RVItemLadderOrder>())

    val warningsList = MutableStateFlow(listOf<ErrorState>())
    val errorsList = MutableStateFlow(listOf<ErrorState>())

    fun setEditData(strategy: Long, backFragment: FragmentType? = null)
    {
        isConfirmMode.value = false
        warningsList.value = emptyList()
        errorsList.value = emptyList()
        listOrders.value = emptyList()
        // If the strategy is missing or has no values, the previous ladder stays.
        connectionOData?.tradeData?.strategies?.strategyBy(strategy)?.let { st ->
            if (st.values.isNotEmpty()) ladder.value = LadderStrategy(st.values.toList())
        }

        flagReturn = false
        // A missing strategy leaves the symbol null and the monitoring tag 0.
        symbol = connectionOData?.tradeData?.strategies?.strategyBy(strategy)?.firstReport?.getSymbol()
        orderTagForProcessMonitoring = connectionOData?.tradeData?.strategies?.strategyBy(strategy)?.id ?: 0L

        // onBackFragment is only replaced when a fragment is passed.
        backFragment?.let{ onBackFragment = it }
    }

    val placesResult = MutableSharedFlow<Boolean>()
    val deleteResult = MutableSharedFlow<Boolean>()
    val isConfirmMode = MutableStateFlow(true)

    fun setNewOrder() {
        isConfirmMode.value = true
        val fd = connectionO?.getData(FragmentType.FRAG_NEW_STRATEGY_LADDER) as? FDNewStrategyLadder
        // If that fragment data is absent or of another type, the current ladder and symbol are
        // kept.
        ladder.value = fd?.order?.value ?: ladder.value
        fd?.symbol?.let{ symbol =  it }
    }

    val counterOrderResponse = MutableSharedFlow<Int>()
}
