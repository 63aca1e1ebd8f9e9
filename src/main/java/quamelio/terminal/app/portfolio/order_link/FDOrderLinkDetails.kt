/*
 * Builds a pair of linked trade order requests from one execution report and supplies the prices
 * and margin factors shown for them. Setting report rebuilds both requests, so setData must run
 * before the requests are edited, and the second request points back to the report's order.
 * distance and distanceReport measure an order's gap to the symbol's last tick, and the locked
 * factors pick margin reductions from the symbol.
 */
package quamelio.terminal.app.portfolio.order_link

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol

class FDOrderLinkDetails : FragmentData {

    var report: ExecutionReport? = null
        get() = field
        set(value) {
            // Assigning an equal report does nothing, so edits to the requests survive a repeated
            // setData with the same report. A null report keeps the old requests.
            if (!(field == value)) {
                field = value
                if (field != null) {
                    symbol = field!!.getSymbol()
                    // requestOne is copied from the report, while requestTwo starts empty and gets
                    // only the symbol and the link to the report's order.
                    requestOne = TradeOrderRequest(field!!)
                    requestTwo = TradeOrderRequest()
                    requestTwo.symbolId = field!!.getSymbol().id
                    requestTwo.relatedOrderId = field!!.orderId
                }
                // Blank comments get a default label, so both requests of the pair carry one.
                if (requestOne.comment == null || (requestOne.comment as String).isBlank()) {
                    requestOne.comment = "OCO-strategy: order-1"
                }
                if (requestTwo.comment == null || (requestTwo.comment as String).isBlank()) {
                    requestTwo.comment = "OCO-strategy: order-2"
                }
            }
        }

    var symbol: Symbol? = null
        get() {
            // Falls back to the report's symbol when nothing is cached yet.
            if (field == null) field = report?.getSymbol(); return field
        }

    var requestOne = TradeOrderRequest()
    var requestTwo = TradeOrderRequest()

    val currentPriceOne: TTDecimal?
        get() {
            return if (report?.isBuy == true) symbol?.lastTick?.ask else symbol?.lastTick?.bid
        }

    var isExclusiveSubscription = false

    fun setData(
        executionReport: ExecutionReport?,
        exclusiveSubscriptions: Boolean,
        onBack: FragmentType
    ) {
        report = executionReport
        isExclusiveSubscription = exclusiveSubscriptions
        onBackFragment = onBack
    }

    fun distance(request: TradeOrderRequest?): TTDecimal? {
        if (null != request) {
            val tick = report?.getSymbol()?.lastTick
            if (null != tick) {
                // Buy stop at 1.2050 with ask 1.2000 gives 1.2050 − 1.2000 = 0.0050, and buy limit
                // at 1.1950 gives 1.2000 − 1.1950 = 0.0050. A positive result therefore means the
                // price has not reached the order. Sells use the bid with the operands swapped the
                // same way.
                val reqPrice =
                    if (request.isBuy) (if (request.isStop) request.price else tick.ask) //stop_up
                    else (if (request.isStop) tick.bid else request.price) //stop_down
                val execPrice =
                    if (request.isBuy) (if (request.isStop) tick.ask else request.price) //stop_up
                    else (if (request.isStop) request.price else tick.bid) //stop_down
                // A missing request-side price yields null, while a missing price on the other
                // side counts as zero.
                return reqPrice?.subtract(
                    execPrice
                        ?: TTDecimal.ZERO
                )
            }
        }
        return null
    }

    fun distanceReport(ex: ExecutionReport): TTDecimal? {
        // Uses the tick of this object's report symbol, not of ex, so the result only fits an ex
        // on that symbol.
        val tick = report?.getSymbol()?.lastTick ?: return null
        val reqPrice =
            if (ex.isBuy) (if (ex.isStop) ex.price else tick.ask) //stop_up
            else (if (ex.isStop) tick.bid else ex.price) //stop_down
        val execPrice =
            if (ex.isBuy) (if (ex.isStop) tick.ask else ex.price) //stop_up
            else (if (ex.isStop) ex.price else tick.bid) //stop_down
        return reqPrice?.subtract(execPrice ?: TTDecimal.ZERO)
    }

    private fun getLockedFactor(request: TradeOrderRequest): TTDecimal {
        val factor: TTDecimal
        // Non-hidden limit orders use factor one. Hidden limits and every non-limit request take
        // the symbol's reduction, or one when the symbol or the value is missing.
        if (request.isLimit) {
            factor =
                if (request.isHidden()) symbol?.hiddenLimitOrderMarginReduction ?: TTDecimal.ONE
                else TTDecimal.ONE
        } else {
            factor = symbol?.stopOrderMarginReduction ?: TTDecimal.ONE
        }
        return factor
    }

    val lockedFactorOne: TTDecimal
        get() = getLockedFactor(requestOne)

    val lockedFactorTwo: TTDecimal
        get() = getLockedFactor(requestTwo)

    constructor(connection: ConnectionObject) : super(connection)

}
