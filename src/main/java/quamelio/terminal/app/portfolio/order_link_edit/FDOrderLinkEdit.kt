/*
 * Holds a pair of linked orders' execution reports and derives from them the current prices,
 * order-to-market distances and margin factors that an edit fragment shows. Call setData or
 * setExecutionReport first, because every derived value reads the stored reports and the symbol
 * getter. That getter takes the symbol from the first report only, so both sides price against
 * that symbol's last tick. The margin factors read requestOne and requestTwo instead, which are
 * separate request objects kept alongside the reports.
 */
package quamelio.terminal.app.portfolio.order_link_edit

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.NumericFormatter

class FDOrderLinkEdit(connection: ConnectionObject) : FragmentData(connection) {
    var reportOne: ExecutionReport? = null
    var reportTwo: ExecutionReport? = null
    // Reads always return the matching report; the stored value is only written
    var orderOne: ExecutionReport? = null
        get() = reportOne
    /**
     * Like orderOne, reads return reportTwo, and the stored value is only written.
     */
    var orderTwo: ExecutionReport? = null
        get() = reportTwo
    /**
     * Private, so it is reached only through the explicit isExclusiveSubscription and
     * setExclusiveSubscription methods below.
     */
    private var isExclusiveSubscription = false
    @JvmField
    var symbolFormatter: NumericFormatter? = null
    /**
     * Reads only orderOne's symbol, so the side-two prices and distances also use this symbol's
     * tick.
     */
    val symbol: Symbol?
        get() = if (orderOne != null) orderOne!!.getSymbol() else null
    var requestOne = TradeOrderRequest()
    var requestTwo = TradeOrderRequest()


    fun isExclusiveSubscription(): Boolean {
        return isExclusiveSubscription
    }

    fun setExclusiveSubscription(isExclusiveSubscription: Boolean) {
        this.isExclusiveSubscription = isExclusiveSubscription
    }

    val isBuyOrderOne: Boolean
        get() = orderOne != null && orderOne!!.isBuy
    val isBuyOrderTwo: Boolean
        get() = orderTwo != null && orderTwo!!.isBuy

    /**
     * A buy order is priced at the ask and anything else at the bid, including a missing orderOne,
     * since isBuyOrderOne is then false; the result is null when there is no symbol or no last
     * tick.
     */
    fun getCurrentPriceOne(): TTDecimal? {
        return if (isBuyOrderOne) {
            if (symbol != null) if (symbol!!.lastTick != null) {
                symbol!!.lastTick!!.ask
            } else null else null
        } else {
            if (symbol != null) if (symbol!!.lastTick != null) {
                symbol!!.lastTick!!.bid
            } else null else null
        }
    }

    /**
     * Picks ask or bid by orderTwo's side, but from the tick of the symbol taken from orderOne.
     */
    fun getCurrentPriceTwo(): TTDecimal? {
        return if (isBuyOrderTwo) {
            if (symbol != null) if (symbol!!.lastTick != null) {
                symbol!!.lastTick!!.ask
            } else null else null
        } else {
            if (symbol != null) if (symbol!!.lastTick != null) {
                symbol!!.lastTick!!.bid
            } else null else null
        }
    }

    val atPriceRateOne: TTDecimal? get() {
        return if (orderOne != null) {
            orderOne!!.orderPrice
        } else null
    }

    val atPriceRateTwo: TTDecimal? get() {
        return if (orderTwo != null) {
            orderTwo!!.orderPrice
        } else null
    }

    /**
     * The orderOne and orderTwo writes only fill backing fields that the getters ignore; the
     * formatter becomes null when reportOne is null.
     */
    fun setExecutionReport(reportOne: ExecutionReport?, reportTwo: ExecutionReport?) {
        this.reportOne = reportOne
        this.reportTwo = reportTwo
        this.orderOne = reportOne
        orderTwo = reportTwo
        val symbol = orderOne?.getSymbol()
        symbolFormatter = symbol?.formatter
    }

    fun isLimitPriceEnableOne(): Boolean {
        return orderOne != null && orderOne!!.isStopLimit()
    }

    fun isLimitPriceEnableTwo(): Boolean {
        return orderTwo != null && orderTwo!!.isStopLimit()
    }

    /**
     * The reports are stored before the flag and onBackFragment are set.
     */
    fun setData(reportOne: ExecutionReport?, reportTwo: ExecutionReport?, exclusiveSubscriptions: Boolean, onBack: FragmentType) {
        setExecutionReport(reportOne, reportTwo)
        this.isExclusiveSubscription = exclusiveSubscriptions
        onBackFragment = onBack
    }


    /**
     * The result is positive while the market has not yet reached the order, e.g. a buy stop at
     * 1.2050 with ask 1.2000 gives 1.2050 - 1.2000 = 0.0050, and a sell limit at 1.2050 with bid
     * 1.2000 also gives 0.0050. A null subtrahend counts as zero, while a null minuend gives null.
     */
    fun distance(ex: ExecutionReport): TTDecimal? {
        if (symbol == null) return null
        if (symbol!!.lastTick == null) return null
        val tick = symbol!!.lastTick
        val buyPrice = if (ex.isBuy) {
            if (ex.isStop) ex.orderPrice else tick.ask
        } else {
            if (ex.isStop) tick.bid else ex.orderPrice
        }
        val sellPrice = if (ex.isBuy) {
            if (ex.isStop) tick.ask else ex.orderPrice
        } else {
            if (ex.isStop) ex.orderPrice else tick.bid
        }
        return buyPrice?.subtract(sellPrice ?: TTDecimal.ZERO)

    }

    /**
     * Same cases as distance, but with userPrice in place of the order's price, so a price being
     * edited can be measured against the market before it is sent.
     */
    fun distanceWithPrice(ex: ExecutionReport, userPrice: TTDecimal): TTDecimal? {
        if (symbol == null) return null
        if (symbol!!.lastTick == null) return null
        val tick = symbol!!.lastTick
        val buyPrice1 = if (ex.isBuy) {
            if (ex.isStop) userPrice else tick.ask
        } else {
            if (ex.isStop) tick.bid else userPrice
        }
        val sellPrice1 = if (ex.isBuy) {
            if (ex.isStop) tick.ask else userPrice
        } else {
            if (ex.isStop) userPrice else tick.bid
        }
        return buyPrice1?.subtract(sellPrice1 ?: TTDecimal.ZERO)

    }

    /**
     * Returns true whenever reportOne is set; otherwise returns whether strategyBy finds a
     * strategy for orderOne's id, passing null when there is no first order.
     */
    fun hasStrategy(): Boolean {

        val one = orderOne
        return if (reportOne != null) {
            true
        } else {
            connectionOData?.tradeData?.strategies?.strategyBy(
                    if (one == null) {
                        null
                    } else {
                        one.orderId
                    }
            ) != null
        }
    }

    /**
     * Never null: a hidden limit uses the symbol's hidden-limit reduction, a visible limit uses
     * ONE, and a non-limit request uses the stop reduction, with ONE whenever the symbol or value
     * is missing.
     */
    fun getLockedFactorOne(): TTDecimal {
        return if (requestOne.isLimit) {
            val hidden = if (requestOne.isHidden()) symbol?.hiddenLimitOrderMarginReduction else TTDecimal.ONE
            (hidden ?: TTDecimal.ONE)
        } else {
            symbol?.stopOrderMarginReduction ?: TTDecimal.ONE
        }
    }

    /**
     * Same rules as getLockedFactorOne, applied to requestTwo.
     */
    fun getLockedFactorTwo(): TTDecimal {
        return if (requestTwo.isLimit) {
            (if (requestTwo.isHidden()) symbol?.hiddenLimitOrderMarginReduction else TTDecimal.ONE) ?: TTDecimal.ONE
        } else {
            symbol?.stopOrderMarginReduction ?: TTDecimal.ONE
        }
    }


}
