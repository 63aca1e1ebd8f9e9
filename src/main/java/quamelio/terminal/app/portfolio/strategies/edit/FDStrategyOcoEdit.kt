/*
 * Holds the editing state of an OCO strategy: the strategy itself, its first two orders, the
 * symbol formatter and the navigation target. setData or setStrategyAndReports must run first,
 * since every order, symbol and price getter reads from the strategy. The current prices come from
 * the last tick of order one's symbol, and the distance helpers measure order or candidate prices
 * against that same tick.
 */
package quamelio.terminal.app.portfolio.strategies.edit

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Strategy
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.NumericFormatter

class FDStrategyOcoEdit(connection: ConnectionObject) : FragmentData(connection) {
    var strategy: Strategy? = null
    private var storedOrderOne: ExecutionReport? = null
    private var storedOrderTwo: ExecutionReport? = null
    @JvmField
    var symbolFormatter: NumericFormatter? = null
    var isExclusiveSubscription = false

    /**
     * Both legs take their symbol from order one, so the prices for order two also come from this
     * tick.
     */
    val symbol: Symbol? get() = this.orderOne?.getSymbol()

    fun strategyOrderAt(ind: Int): ExecutionReport? = strategy?.getAt(ind)

    /**
     * Reads always come from the strategy's order at index 0. An assigned value is kept only in
     * storedOrderOne, which hasStrategy consults.
     */
    var orderOne: ExecutionReport?
        get() = strategyOrderAt(0)
        set(let) { this.storedOrderOne = let }

    var orderTwo: ExecutionReport?
        get() = strategyOrderAt(1)
        set(let) { this.storedOrderTwo = let }


    val isBuyOrderOne: Boolean get() = (orderOne?.isBuy ?: false)

    val isBuyOrderTwo: Boolean get() = (orderTwo?.isBuy ?: false)

    /**
     * A buy order is measured against the ask and a sell order against the bid. The result is null
     * when there is no symbol or tick.
     */
    val currentPriceOne : TTDecimal? get() {
        return if (isBuyOrderOne) symbol?.lastTick?.ask else symbol?.lastTick?.bid
    }

    val currentPriceTwo : TTDecimal? get() {
        return if (isBuyOrderTwo) symbol?.lastTick?.ask else symbol?.lastTick?.bid
    }

    val atPriceRateOne : TTDecimal? get() {
        return orderOne?.orderPrice
    }

    val atPriceRateTwo : TTDecimal? get() {
        return orderTwo?.orderPrice
    }

    fun setStrategyAndReports(strategy: Strategy?) {
        this.strategy = strategy
        storedOrderOne = strategyOrderAt(0)
        storedOrderTwo = strategyOrderAt(1)
        // The formatter becomes null when the strategy is null or has no first order.
        symbolFormatter = this.orderOne?.getSymbol()?.formatter
    }

    val isLimitPriceEnableOne get() = orderOne?.isStopLimit() ?: false
    val isLimitPriceEnableTwo get() = orderTwo?.isStopLimit() ?: false

    fun setData(strategy: Strategy?, exclusiveSubscriptions: Boolean, onBack: FragmentType) {
        setStrategyAndReports(strategy)
        isExclusiveSubscription = exclusiveSubscriptions
        onBackFragment = onBack
    }

    // Distance between the order price and the current market price, signed by side and order kind
    fun distance(ex: ExecutionReport) : TTDecimal? {
        // Example with ask 1.2000 and bid 1.2000: a buy stop at 1.2050 gives 1.2050 minus 1.2000,
        // which is 0.0050. A buy limit at 1.1950 gives 1.2000 minus 1.1950, also 0.0050. Sell
        // orders mirror this, so a pending order away from the market gives a positive value. The
        // result is null without a tick or a from-price, and a null to-price counts as zero.
        val last = symbol?.lastTick ?: return null

        val fromPrice = if (ex.isBuy) {
            if (ex.isStop) ex.orderPrice else last.ask
        } else {
            if (ex.isStop) last.bid else ex.orderPrice
        }

        val toPrice = if (ex.isBuy) {
            if (ex.isStop) last.ask else ex.orderPrice
        } else {
            if (ex.isStop) ex.orderPrice else last.bid
        }

        return fromPrice?.subtract(toPrice ?: TTDecimal.ZERO)
    }

    /**
     * Follows the same side and stop rules as distance, but puts userPrice in place of the order
     * price, so a candidate price is measured the same way as the stored one.
     */
    fun distanceWithPrice(ex: ExecutionReport, userPrice: TTDecimal) : TTDecimal? {
        val last = symbol?.lastTick ?: return null

        val fromPrice = if (ex.isBuy) {
            if (ex.isStop) userPrice else last.ask
        } else {
            if (ex.isStop) last.bid else userPrice
        }

        val toPrice = if (ex.isBuy) {
            if (ex.isStop) last.ask else userPrice
        } else {
            if (ex.isStop) userPrice else last.bid
        }

        return fromPrice?.subtract(toPrice ?: TTDecimal.ZERO)
    }

    fun hasStrategy(): Boolean {
        return if (strategy == null) {
            // With no strategy set, looks up a strategy in the connection's trade data by the id
            // of the stored first order. The result is false when the order or that data is
            // missing.
            connectionOData?.tradeData?.strategies?.strategyBy(storedOrderOne?.orderId) != null
        } else true
    }
}
