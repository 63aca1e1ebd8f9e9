/*
 * Shows one price row of the market depth table, with four text columns, a sell and a buy
 * histogram, and a marker for the execution reports that sit at that row on each side. Every
 * per-side array uses index 0 for sell and 1 for buy. A row either inflates its own layout or
 * wraps a view that was already inflated, and init then collects the child views. Tapping a marked
 * side reads the app connection, fills that connection's fragment data for the target screen, sets
 * the return screen to the new order screen, and then activates the screen. The histogram
 * alignment and whether own orders are marked both come from global preferences.
 */
package quamelio.terminal.app.trading.utils

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.TableRow
import android.widget.TextView

import fxopen.mobile.trader.R

import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.portfolio.order_edit.FDOrderEdit
import quamelio.terminal.app.portfolio.position_edit.FDPositionEdit
import quamelio.terminal.app.portfolio.strategies.edit.FDStrategyOcoEdit
import quamelio.terminal.app.trading.strategy.ladder.FDNewStrategyLadderDetail
import quamelio.terminal.app.trading.strategy.ota.FDEditStrategyOta
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.TintableImageView
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theColorStateList

class MarketDepthRowView : TableRow {
    /**
     * Filled from label_1 to label_4 in init; an entry stays null when the layout has no view with
     * that id.
     */
    val mColumns: Array<TextView?>
    /**
     * The icons and tap areas (lines) both use index 0 for sell and 1 for buy, matching the index
     * that setReports picks from isSell.
     */
    val ics: Array<TintableImageView?>
    val lines: Array<View?>
    var sellContainer: View? = null
    var buyContainer: View? = null

    var sell: HistogramFill? = null
    var buy: HistogramFill? = null

    /**
     * The arrays must exist before init runs, because init writes into them. That is why each
     * constructor allocates them before its call.
     */
    constructor(context: Context) : super(context) {
        mColumns = arrayOfNulls(4)
        ics = arrayOfNulls(2)
        lines = arrayOfNulls(2)
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mColumns = arrayOfNulls(4)
        ics = arrayOfNulls(2)
        lines = arrayOfNulls(2)
        init(context)
    }

    /**
     * Wraps an already inflated view, so child views are looked up in item rather than in this
     * row, and nothing is inflated.
     */
    constructor(item: View) : super(item.context) {
        mColumns = arrayOfNulls(4)
        ics = arrayOfNulls(2)
        lines = arrayOfNulls(2)
        init(item)
    }

    private fun init(context: Context) {
        // With this row as the root, the layout is attached to the row and the row itself is
        // returned, so the second init searches the row's own children.
        val item = TableRow.inflate(context, R.layout.new_order_market_depth_item, this) as TableRow
        init(item)
    }

    private fun init(item: View) {
        mColumns[0] = item.findViewById(R.id.label_1)
        mColumns[1] = item.findViewById(R.id.label_2)
        mColumns[2] = item.findViewById(R.id.label_3)
        mColumns[3] = item.findViewById(R.id.label_4)

        ics[0] = item.findViewById(R.id.ic_sell)
        ics[1] = item.findViewById(R.id.ic_buy)
        lines[0] = item.findViewById(R.id.line_sell)
        lines[1] = item.findViewById(R.id.line_buy)
        buyContainer = item.findViewById(R.id.buyContainer)
        sellContainer = item.findViewById(R.id.sellContainer)

        sell = item.findViewById(R.id.sellHistogram)
        buy = item.findViewById(R.id.buyHistogram)
        // Runs last so the histograms pick up the current alignment preference as soon as they are
        // found.
        refreshReverse()
    }

    /**
     * @param isTraded - is mean trade by order
     */
    fun setSellTraded(isTraded: Boolean) {
        // Color 0 is fully transparent, so a traded side shows no background and an untraded side
        // gets tt10.
        val color = if (isTraded) 0 else theColor(R.color.tt10)
        sellContainer?.setBackgroundColor(color)
    }

    /**
     * @param isTraded - is mean trade by order
     */
    fun setBuyTraded(isTraded: Boolean) {
        val color = if (isTraded) 0 else theColor(R.color.tt10)
        buyContainer?.setBackgroundColor(color)
    }

    /**
     * Public so callers can apply a changed alignment. A value of "1" reverses only sell and "0"
     * reverses only buy; any other value leaves both as they are.
     */
    fun refreshReverse() {
        // alignment: 0 - left, 1 - right
        val alignment = LevelTwoGlobalPreferenceManager.l2HistogramAlignment.value
        sell?.setReverse(alignment == "1")
        buy?.setReverse(alignment == "0")
    }

    /**
     * An empty list clears the tap handler and hides that side's icon. Otherwise the handler keeps
     * this same list object, which is why it checks again for an empty list at tap time.
     */
    fun setReports(isSell: Boolean, executionReports: ArrayList<ExecutionReport>) {
        if (executionReports.isEmpty()) {
            lines[if (isSell) 0 else 1]?.setOnClickListener(null)
            ics[if (isSell) 0 else 1]?.visibility = View.INVISIBLE
        } else {
            lines[if (isSell) 0 else 1]?.setOnSafeClickListener {
                val conn = MultiConnectionManager.getAppConnection()
                val app = TTerminal.instance
                if (conn != null && app != null && !executionReports.isEmpty()) {
                    // Only the first report decides where a tap leads. The list size only chooses
                    // between a single-item editor and the portfolio.
                    val tappedReport = executionReports[0]
                    if (tappedReport.isPosition()) {
                        // One position opens the position editor directly. Several reports open
                        // the portfolio on the positions tab for the first report's symbol.
                        if (executionReports.size == 1) {
                            val fd = conn.getData(FragmentType.FRAG_EDIT_POSITION) as FDPositionEdit
                            fd.setData(tappedReport, true, FragmentType.FRAG_NEW_ORDER)
                            app.activateFragment(FragmentType.FRAG_EDIT_POSITION, false)
                        } else {
                            val fd = conn.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio
                            fd.activeSymbol = tappedReport.getSymbol()
                            // positions tab mask
                            fd.setActFragID(2)
                            fd.onBackFragment = FragmentType.FRAG_NEW_ORDER
                            app.activateFragment(FragmentType.FRAG_PORTFOLIO, true)
                        }
                    } else {
                        // Strategy flags are checked in order OTA, OCO, ladder, so a report with
                        // more than one flag goes to the first match. If strategyBy finds nothing
                        // for the orderId, the tap opens nothing.
                        when {
                            executionReports.size == 1 -> {
                                when {
                                    tappedReport.isOTA -> {
                                        val strategy = conn.cd.tradeData.strategies.strategyBy(tappedReport.orderId)
                                        strategy?.also { strat -> showOtaEditStrategy(strat.id) }
                                    }
                                    tappedReport.isOCO -> {
                                        val strategy = conn.cd.tradeData.strategies.strategyBy(tappedReport.orderId)
                                        strategy?.also { strat -> showOcoEditOrder(strat.id) }
                                    }
                                    tappedReport.isLadder() -> {
                                        val strategy = conn.cd.tradeData.strategies.strategyBy(tappedReport.orderId)
                                        strategy?.also { strat -> showLadderOrder(strat.id) }
                                    }
                                    else -> {
                                    // A report with none of the strategy flags is treated as a
                                    // plain order and opens the order editor.
                                    val fd = conn.getData(FragmentType.FRAG_EDIT_ORDER) as FDOrderEdit
                                    fd.setData(tappedReport, true, FragmentType.FRAG_NEW_ORDER)
                                    app.activateFragment(FragmentType.FRAG_EDIT_ORDER, false)
                                }
                                }
                            }
                            else -> {
                                // Several reports open the portfolio filtered to the first
                                // report's symbol. The tab is picked from the first report alone:
                                // 32 when it is a strategy report, otherwise 8.
                                val fd = conn.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio
                                fd.activeSymbol = tappedReport.getSymbol()
                                // strategies tab mask or orders tab mask
                                fd.setActFragID(if (tappedReport.isStrategyReport()) 32 else  8)
                                fd.onBackFragment = FragmentType.FRAG_NEW_ORDER
                                app.activateFragment(FragmentType.FRAG_PORTFOLIO, true)
                            }
                        }
                    }
                }
            }
            // The tap handler stays in place even when marking is off; only the icon is hidden.
            if (LevelTwoGlobalPreferenceManager.l2MarkOwnOrders.value) {
                ics[if (isSell) 0 else 1]?.visibility = View.VISIBLE
                ics[if (isSell) 0 else 1]?.setTint(getColorTint(executionReports))
            } else {
                ics[if (isSell) 0 else 1]?.visibility = View.INVISIBLE
            }
        }
    }

    private fun showLadderOrder(orderID: Long) {
        // Each show helper stores the strategy id and the new order screen as the return target,
        // then activates its screen, passing true only when the device is not a tablet.
        val fd = MultiConnectionManager.getAppConnection()?.getData(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL) as FDNewStrategyLadderDetail
        fd.setEditData(orderID, FragmentType.FRAG_NEW_ORDER)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL, !FxAppHelper.isTablet())
    }

    private fun showOcoEditOrder(orderID: Long) {
        // Unlike the OTA and ladder helpers, the OCO editor gets the strategy object from this
        // second lookup instead of the id.
        val strategy = MultiConnectionManager.getAppConnection()?.cd?.tradeData?.strategies?.strategyBy(orderID)
        val fd = MultiConnectionManager.getAppConnection()?.getData(FragmentType.FRAG_EDIT_STRATEGY) as FDStrategyOcoEdit
        fd.setData(strategy, true, FragmentType.FRAG_NEW_ORDER)

        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY, !FxAppHelper.isTablet())
    }

    private fun showOtaEditStrategy(orderID: Long) {
        val fd = MultiConnectionManager.getAppConnection()?.getData(FragmentType.FRAG_EDIT_STRATEGY_OTA) as FDEditStrategyOta
        fd.setEditData(orderID, FragmentType.FRAG_NEW_ORDER)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY_OTA, !FxAppHelper.isTablet())
    }

    /**
     * red -> yellow -> green
     */
    private fun getColorTint(orders: ArrayList<ExecutionReport>): ColorStateList {
        // Keeps the highest priority over all reports, starting from 0, so an empty list yields
        // green. For example, a position (0) plus an iceberg order (1) gives 1, which is yellow.
        // Any value outside 0 to 2 also falls back to green.
        var priority = 0
        orders.forEach { order ->
            if (convertToPriority(order) > priority) priority = convertToPriority(order)
        }
        return when (priority) {
            0 -> theColorStateList(R.color.tint_btn_l2_green)
            1 -> theColorStateList(R.color.tint_btn_l2_yellow)
            2 -> theColorStateList(R.color.tint_btn_l2_red)
            else -> theColorStateList(R.color.tint_btn_l2_green)
        }
    }

    /**
     * Positions are always 0. For orders, a hidden type is checked first and gives 2. An iceberg
     * order, or an order whose commOpenReducedFlag is false, gives 1. Any other order gives 0.
     */
    private fun convertToPriority(order: ExecutionReport): Int {
        return if (order.isPosition()) {
            0
        } else {
            if (order.isHiddenType()) {
                2
            } else if (order.isIcebergType || !order.commOpenReducedFlag) {
                1
            } else {
                0
            }
        }
    }
}
