/*
 * Holds the two order requests of an OCO strategy and the symbol they share. It derives each
 * order's distance to the market and its margin factor, and reaches the new-order fragment data
 * through the connection's data provider.
 */
package quamelio.terminal.app.trading.strategy.oco

import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.data.type.Symbol

class FDNewStrategyOCO(connectionObject: ConnectionObject?) : FragmentData(connectionObject) {

    var isAddClicked = false

    var requestOne = TradeOrderRequest()
    var requestTwo = TradeOrderRequest()

    var symbol: Symbol? = null
        set(symbol) {
            // Both requests are recreated only when the symbol actually changes, which discards
            // earlier input. The default comments are refilled on every assignment whenever they
            // are blank.
            if (symbol != field) {
                field = symbol
                requestOne = TradeOrderRequest().apply { this.symbolId = field?.id }
                requestTwo = TradeOrderRequest().apply { this.symbolId = field?.id }
            }
            if (requestOne.comment.isNullOrBlank())
                requestOne.comment = "OCO-strategy: order-1"
            if (requestTwo.comment.isNullOrBlank())
                requestTwo.comment =  "OCO-strategy: order-2"
        }

    // Distance between the order price and the relevant side of the last tick
    fun distance(request: TradeOrderRequest?): TTDecimal? {
        var dist: TTDecimal? = null
        request?.also {
            symbol?.lastTick?.also { tick ->
                val low =
                    if (it.isBuy)
                        if (it.isStop) it.price else tick.ask
                    else
                        if (it.isStop) tick.bid else it.price
                val high =
                    if (it.isBuy)
                        if (it.isStop) tick.ask else it.price
                    else
                        if (it.isStop) it.price else tick.bid
                // A null high counts as zero, while a null low leaves the result null, as does a
                // missing request, symbol or tick.
                dist = low?.subtract( high?: TTDecimal.ZERO)
            }
        }
        return dist
    }

    private fun getLockedFactor(request: TradeOrderRequest): TTDecimal {
        // Visible limit orders use one, hidden limit orders use the symbol's hidden-limit
        // reduction, and all other types use the stop reduction. A missing value falls back to
        // one.
        val factor =
            if (request.isLimit) {
                if (request.isHidden()) symbol?.hiddenLimitOrderMarginReduction else TTDecimal.ONE
            }
            else
                symbol?.stopOrderMarginReduction
        return factor?: TTDecimal.ONE
    }

    val lockedFactorOne : TTDecimal
        get() = getLockedFactor(requestOne)

    val lockedFactorTwo : TTDecimal
        get() = getLockedFactor(requestTwo)

    val fdno: FDNewOrder
        get() {
            val dataProvider = connectionO?.dataProvider ?: FragmentDataProvider.noAuthInstance
            return dataProvider.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder
        }

}
