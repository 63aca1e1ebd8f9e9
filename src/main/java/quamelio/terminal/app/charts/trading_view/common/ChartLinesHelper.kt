/*
 * Draws trade lines for the selected symbol onto a chart in a WebView by running JavaScript built
 * by JSFunctions. There are four kinds of line: working orders, order SL/TP, positions and
 * position SL/TP. Each kind is redrawn by removing its lines and then, if the style enables it,
 * adding fresh JsonLine lists built from the connection's trade data. Because evaluateJavascript
 * is asynchronous, the steps are chained through result callbacks, and changeToState serializes
 * them. A request that arrives mid-chain is stored as the state, merged with later requests, and
 * replayed when the chain reports WAIT. All state changes run under one lock, which callers can
 * reach through getMutex.
 */
package quamelio.terminal.app.charts.trading_view.common

import android.webkit.WebView
import java.util.Locale
import quamelio.terminal.app.charts.trading_view.FragTvChartItem
import quamelio.terminal.app.charts.trading_view.js.JSFunctions
import quamelio.terminal.app.charts.trading_view.js.JsonLine
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.enums.EOrderStatus
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal5.helper.sum

class ChartLinesHelper(val frag: FragTvChartItem) {
    /**
     * WAIT is idle, IN_PROCESS means a redraw chain is running, and the MUST_UPDATE values record
     * a request still waiting to run.
     */
    enum class STATE {
        DISABLE,
        WAIT,
        IN_PROCESS,
        MUST_UPDATE_ORDERS,
        MUST_UPDATE_POSITIONS,
        MUST_UPDATE_ORDERS_AND_POSITIONS
    }

    /**
     * Guards every read and write of state in changeToState, stopStateLogic and startStateLogic.
     */
    private val mutex = Any()
    private var state = STATE.WAIT

    /**
     * These getters re-read the fragment on each access, so they follow its current view, symbol,
     * connection and style.
     */
    private val chartView: WebView? get() = frag.chartView
    private val selectedSymbol get() = frag.fData.selectedSymbol
    private val tradeData get() = frag.connection?.cd?.tradeData
    private val style get() = frag.style

    fun getMutex() = mutex

    fun changeToState(value: STATE) {
        synchronized(mutex) {
            when (state) {
                // Holds a pending positions redraw; any different update request widens it to the
                // combined update.
                STATE.MUST_UPDATE_POSITIONS -> {
                    if (value == STATE.WAIT) {
                        // Setting WAIT before the nested call sends the pending request through
                        // the WAIT branch, which starts its chain; the nested synchronized works
                        // because JVM monitors are reentrant.
                        val tmp = state
                        state = STATE.WAIT
                        changeToState(tmp)
                    } else if (value == STATE.IN_PROCESS) throw IllegalStateException("Wrong logic")
                    if (value != STATE.WAIT && value != STATE.MUST_UPDATE_POSITIONS) state = STATE.MUST_UPDATE_ORDERS_AND_POSITIONS
                }
                STATE.MUST_UPDATE_ORDERS -> {
                    if (value == STATE.WAIT) {
                        val tmp = state
                        state = STATE.WAIT
                        changeToState(tmp)
                    } else if (value == STATE.IN_PROCESS) throw IllegalStateException("Wrong logic")
                    if (value != STATE.WAIT && value != STATE.MUST_UPDATE_ORDERS) state = STATE.MUST_UPDATE_ORDERS_AND_POSITIONS
                }
                // The combined request already covers everything, so only the WAIT from a finished
                // chain matters here.
                STATE.MUST_UPDATE_ORDERS_AND_POSITIONS -> {
                    if (value == STATE.WAIT) {
                        val tmp = state
                        state = STATE.WAIT
                        changeToState(tmp)
                    } else if (value == STATE.IN_PROCESS) throw IllegalStateException("Wrong logic")
                }
                // Ignores every value, including the WAIT sent when a chain ends, so nothing runs
                // again until startStateLogic.
                STATE.DISABLE -> {}
                STATE.WAIT -> {
                    when (value) {
                        // From idle, a request marks IN_PROCESS and starts its chain, whose last
                        // callback sends WAIT. Example: orders start, a positions request arrives
                        // and becomes the state, then WAIT replays the positions redraw.
                        STATE.MUST_UPDATE_POSITIONS -> {
                            state = STATE.IN_PROCESS
                            makePositionsLogic { changeToState(STATE.WAIT) }
                        }
                        STATE.MUST_UPDATE_ORDERS -> {
                            state = STATE.IN_PROCESS
                            // An orders update also refreshes position SL/TP and order SL/TP
                            // first; each DISABLE check lets stopStateLogic end the chain between
                            // steps.
                            makeSLTPPositionsLogic { if (state != STATE.DISABLE) { makeSLTPOrdersLogic { if (state != STATE.DISABLE) { makeOrdersLogic { changeToState(STATE.WAIT) } } } } }
                        }
                        STATE.MUST_UPDATE_ORDERS_AND_POSITIONS -> {
                            state = STATE.IN_PROCESS
                            makeSLTPPositionsLogic { if (state != STATE.DISABLE) { makeSLTPOrdersLogic { if (state != STATE.DISABLE) { makePositionsLogic { if (state != STATE.DISABLE) { makeOrdersLogic { changeToState(STATE.WAIT) } } } } } } }
                        }
                        else -> state = value
                    }
                }
                // The newest request replaces the state so it is replayed at the end; a WAIT here
                // returns the helper to idle.
                STATE.IN_PROCESS -> {
                    state = value
                }
            }
        }
    }

    fun stopStateLogic() { synchronized(mutex) { state = STATE.DISABLE } }

    /**
     * Forces WAIT first so a full redraw starts even after DISABLE or an unfinished chain.
     */
    fun startStateLogic() {
        synchronized(mutex) { state = STATE.WAIT; changeToState(STATE.MUST_UPDATE_ORDERS_AND_POSITIONS) }
    }

    /**
     * Removes the order lines, adds them back only if orders are shown, and calls next from the
     * last script's callback; with no chartView neither the scripts nor next run.
     */
    private fun makeOrdersLogic(next: (() -> Unit)? = null) {
        chartView?.evaluateJavascript(JSFunctions.removeOrders(style.isShowLineLabel)) {
            if (style.isShowOrders.value) chartView?.evaluateJavascript(JSFunctions.addOrders(getOrdersList(), style.isShowLineLabel)) { next?.invoke() }
            else next?.invoke()
        }
    }

    private fun getOrdersList(): List<JsonLine> {
        val ordersList = mutableListOf<JsonLine>()
        tradeData?.getOrdersForCharts(selectedSymbol)?.let { orders ->
            val sorted = orders.sortedWith { o1, o2 ->
                // Order is reversed when both are sell limits or buy stops
                val mltp = if (
                    ((!o1.isBuy && o1.isLimit) || (o1.isBuy && (o1.isStop || o1.isStopLimit()))) &&
                    ((!o2.isBuy && o2.isLimit) || (o2.isBuy && (o2.isStop || o2.isStopLimit())))
                ) -1 else 1
                // Sorts by ascending price; if o1 has no price it sorts first, unless o2 also has
                // none.
                var res = o1.orderPrice?.compareTo(o2.orderPrice) ?: if (o2.orderPrice == null) 0 else -1
                // Ties are broken by limit, then stop, then side, with false ordered before true.
                if (res == 0) res = o1.isLimit.compareTo(o2.isLimit)
                if (res == 0) res = o1.isStop.compareTo(o2.isStop)
                if (res == 0) res = o1.isBuy.compareTo(o2.isBuy)
                // A multiplier of -1 flips the result when both orders are of the marked kinds, so
                // sell limits at 1.20 and 1.10 come out as 1.20 first.
                res * mltp
            }
            // Filtering after sorting keeps the sorted order, which the grouping below depends on.
            val operatedOrders = sorted.filter { it.ordStatus == EOrderStatus.CALCULATED && it.isOrder() && it.isActiveOrder }
            var index = 0
            // Collects each run of consecutive orders that isSame the run's first order. A run of
            // one gets its own line, and a longer run gets one combined line. Runs whose first
            // order has no price are dropped. Three buy limits at 1.10 with the same parent type
            // become one line.
            while (index < operatedOrders.size) {
                val sameOrders = arrayListOf<ExecutionReport>()
                sameOrders += operatedOrders[index]
                index++
                while (index < operatedOrders.size && sameOrders[0] isSame operatedOrders[index]) sameOrders += operatedOrders[index++]
                if (sameOrders.size == 1 && sameOrders[0].orderPrice != null) ordersList += getOrderJsonLine(sameOrders[0]) else if (sameOrders[0].orderPrice != null) ordersList += getOrderJsonLine(sameOrders)
            }
        }
        return ordersList
    }

    /**
     * Needs a price on the receiver, so unpriced orders never join a run.
     */
    private infix fun ExecutionReport.isSame(exObj: ExecutionReport): Boolean = this.orderPrice != null && this.orderPrice!!.compareTo(exObj.orderPrice) == 0 && this.isBuy == exObj.isBuy && this.parentOrdType == exObj.parentOrdType

    private fun makeSLTPOrdersLogic(next: (() -> Unit)? = null) {
        chartView?.evaluateJavascript(JSFunctions.removeOrdersSLTP(style.isShowLineLabel)) {
            if (style.isShowOrdersSLTP(frag.connection?.isGrossAccountType == true)) chartView?.evaluateJavascript(JSFunctions.addOrdersSLTP(getOrdersSLTPList(), style.isShowLineLabel)) { next?.invoke() }
            else next?.invoke()
        }
    }

    private fun getOrdersSLTPList(): List<JsonLine> {
        // Collecting into a set adds equal JsonLine values only once, and mutableSetOf keeps the
        // insertion order.
        val ordersList = mutableSetOf<JsonLine>()
        tradeData?.getOrdersForCharts(selectedSymbol)?.filter { it.ordStatus == EOrderStatus.CALCULATED && it.isOrder() }?.forEach {
            if (it.stopLoss != null) ordersList += JsonLine(getStringOrEmpty("#%s %s %s".format(Locale.US, it.orderId, it.humanType, "SL")), it.stopLoss!!, getStringOrEmpty(it.getLeavesOrOrderQtyText(false)), "SL", style.colors[SchemeColorsUtils.ID_STOP_LOSS], style.isShowLineLabel)
            if (it.takeProfit != null) ordersList += JsonLine(getStringOrEmpty("#%s %s %s".format(Locale.US, it.orderId, it.humanType, "TP")), it.takeProfit!!, getStringOrEmpty(it.getLeavesOrOrderQtyText(false)), "TP", style.colors[SchemeColorsUtils.ID_TAKE_PROFIT], style.isShowLineLabel)
        }
        return ordersList.toList()
    }

    private fun makePositionsLogic(next: (() -> Unit)? = null) {
        chartView?.evaluateJavascript(JSFunctions.removePositions(style.isShowLineLabel)) {
            if (style.isShowPositions.value) chartView?.evaluateJavascript(JSFunctions.addPositions(getPositionsList(), style.isShowLineLabel)) { next?.invoke() }
            else next?.invoke()
        }
    }

    /**
     * Adds one line for each calculated position, then one net long and one net short line from
     * the net report when their quantity is above zero.
     */
    private fun getPositionsList(): List<JsonLine> {
        val positions = mutableListOf<JsonLine>()
        tradeData?.getPositions(selectedSymbol)?.values?.filter { it.ordStatus == EOrderStatus.CALCULATED && it.isPosition() }?.forEach { if (it.orderPrice != null) positions += getPositionJsonLine(it) }
        tradeData?.getNetPositionReport(selectedSymbol.id)?.run {
            if (longQty.toDouble() > 0) positions += JsonLine(getStringOrEmpty("#%s".format(Locale.US, "Buy")), longPrice, getStringOrEmpty(getLongQty(false)), "", style.colors[SchemeColorsUtils.ID_LINE_POSITION], style.isShowLineLabel)
            if (shortQty.toDouble() > 0) positions += JsonLine(getStringOrEmpty("#%s".format(Locale.US, "Sell")), shortPrice, getStringOrEmpty(getShortQty(false)), "", style.colors[SchemeColorsUtils.ID_LINE_POSITION], style.isShowLineLabel)
        }
        return positions
    }

    private fun makeSLTPPositionsLogic(next: (() -> Unit)? = null) {
        chartView?.evaluateJavascript(JSFunctions.removePositionsSLTP(style.isShowLineLabel)) {
            if (style.isShowPositionsSLTP(frag.connection?.isGrossAccountType == true)) chartView?.evaluateJavascript(JSFunctions.addPositionsSLTP(getPositionsSLTPList(), style.isShowLineLabel)) { next?.invoke() }
            else next?.invoke()
        }
    }

    private fun getPositionsSLTPList(): List<JsonLine> {
        val positions = mutableSetOf<JsonLine>()
        tradeData?.getPositions(selectedSymbol)?.values?.filter { it.ordStatus == EOrderStatus.CALCULATED && it.isPosition() }?.forEach {
            if (it.stopLoss != null) positions += JsonLine(getStringOrEmpty("#%s %s %s".format(Locale.US, it.orderId, it.humanType, "SL")), it.stopLoss!!, getStringOrEmpty(it.getLeavesOrOrderQtyText(false)), "SL", style.colors[SchemeColorsUtils.ID_STOP_LOSS], style.isShowLineLabel)
            if (it.takeProfit != null) positions += JsonLine(getStringOrEmpty("#%s %s %s".format(Locale.US, it.orderId, it.humanType, "TP")), it.takeProfit!!, getStringOrEmpty(it.getLeavesOrOrderQtyText(false)), "TP", style.colors[SchemeColorsUtils.ID_TAKE_PROFIT], style.isShowLineLabel)
        }
        return positions.toList()
    }

    /**
     * Labels the line "#id side humanType" and picks the colour slot by isLimit; the price must be
     * non-null, which getOrdersList checks.
     */
    private fun getOrderJsonLine(order: ExecutionReport): JsonLine = JsonLine(getStringOrEmpty("#%s %s %s".format(Locale.US, order.orderId, if (order.isBuy) "Buy" else "Sell", order.humanType)), order.orderPrice!!, getStringOrEmpty(order.getLeavesOrOrderQtyText(false)), "", style.colors[if (order.isLimit) 4 else 3], style.isShowLineLabel)

    /**
     * Labels the line "count: side humanType", for example "3: Buy ...", and shows the summed
     * quantities, with a missing value counted as zero.
     */
    private fun getOrderJsonLine(orders: ArrayList<ExecutionReport>): JsonLine = JsonLine(getStringOrEmpty("%s: %s %s".format(Locale.US, orders.size, if (orders[0].isBuy) "Buy" else "Sell", orders[0].humanType)), orders[0].orderPrice!!, getStringOrEmpty(orders.map { it.getLeavesOrOrderQtyValue() ?: TTDecimal.ZERO }.sum().toDouble().toString()), "", style.colors[if (orders[0].isLimit) 4 else 3], style.isShowLineLabel)

    private fun getPositionJsonLine(position: ExecutionReport): JsonLine = JsonLine(getStringOrEmpty("#%s %s".format(Locale.US, position.orderId, if (position.isBuy) "Buy" else "Sell")), position.orderPrice!!, getStringOrEmpty(position.getLeavesOrOrderQtyText(false)), "", style.colors[SchemeColorsUtils.ID_LINE_POSITION], style.isShowLineLabel)

    /**
     * When an id is given, adds the new line only after removal of the old one completes, so the
     * two scripts can't interleave.
     */
    fun addSubPriceLine(subLineID: String?) {
        if (subLineID != null && chartView != null) chartView?.evaluateJavascript(JSFunctions.removeReversePriceLine(subLineID)) { addLine() }
        else addLine()
    }

    /**
     * Uses the bid when isAsk is set and the ask otherwise, passing -1.0 when that side of the
     * last tick is null.
     */
    private fun addLine() { if (chartView != null) { chartView?.evaluateJavascript(JSFunctions.addReversePriceLine(style.subLineType, (if (style.isAsk.value) selectedSymbol.lastTick.bid else selectedSymbol.lastTick.ask) ?: TTDecimal.valueOf(-1.0))) { } } }
    /**
     * All label text passes through here, so turning labels off blanks every label and quantity.
     */
    private fun getStringOrEmpty(text: String?): String = if (text != null && style.isShowLineLabel) text else ""
}
