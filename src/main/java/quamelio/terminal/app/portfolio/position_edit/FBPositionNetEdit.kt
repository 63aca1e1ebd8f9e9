/*
 * Binds the net-position edit window's data object to its fragment's views, keeping the side, P/L,
 * partial-close control and a table of strategies tied to the position's symbol up to date. init
 * first re-reads the live net position report, then fills the title, comment and controls. update
 * repeats the refresh but leaves the title and comment alone. An incoming position report replaces
 * the stored position only when its symbol matches, then triggers update. Rebuilding the table
 * keeps the filtered strategies in strategies and each row in listRowByStrategyId, and a row click
 * opens that strategy in the strategy edit screen.
 */
package quamelio.terminal.app.portfolio.position_edit

import android.os.Bundle
import android.view.View
import android.widget.TableLayout
import android.widget.TextView

import fxopen.mobile.trader.R

import java.util.TreeMap

import quamelio.terminal.Application
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.strategies.edit.FDStrategyOcoEdit
import quamelio.terminal.app.portfolio.ui.StrategyListRow
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.data.type.Strategy
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener

class FBPositionNetEdit(windowParent: FragPositionNetEdit) : WindowBinder<FragPositionNetEdit, FDPositionNetEdit>(windowParent) {

    /**
     * Rows put here by createRow, keyed by strategy id and iterated in ascending id order.
     */
    val listRowByStrategyId = TreeMap<Long, StrategyListRow>()

    /**
     * The filtered list from the most recent updateTable that got past the connection check.
     */
    var strategies: List<Strategy> = emptyList()

    override fun update() {
        fragment.updatePositionSide()
        fragment.updatePL()
        updatePartial()
        updateTable()
    }

    override fun init(savedInstanceState: Bundle?) {
        // Runs first so that the side, P/L, title and comment below all read the current report
        // and not a stale one.
        fData.renewPositionReport()

        fragment.updatePositionSide()
        fragment.updatePL()
        updateTitle()
        setText(fragment.comment, fData.positionReport?.encodedComment)
        updatePartial()
        updateTable()
    }

    fun setPartialClose() {
        val position = fData.positionReport ?: return
        // Nothing is prefilled unless the partial-close option is checked and the position has a
        // non-zero quantity.
        if (fragment.linePartialClose?.isChecked != true || position.qty.toDouble() == 0.0) {
            return
        }

        val symbol = fData.symbol
        val line = fragment.linePartialClose

        if (symbol == null || line == null) {
            return
        }

        // The quantity is turned into lots with precisionLot + 2 digits. For example, 250000
        // divided by 100000 gives 2.5. That lot value goes to the stored partial-close setting,
        // and the result is 0 when the connection, setting or value is missing.
        val partialLot = connection?.connectionSettings?.getPartialCloseValue(symbol.id, position.qty.divide(symbol.qty2LotDivider, symbol.precisionLot + 2).toFloat())?.value?.toFloat() ?: 0F
        line.setValue(TTDecimal.valueOf(partialLot))
    }

    fun handleActionAddReport(bundle: Bundle?) {
        bundle ?: return
        // The key is the PositionReport class's string form, and the stored value is cast to
        // PositionReport.
        bundle.getSerializable(PositionReport::class.java.toString())?.let {
            if (fData.symbol?.id == (it as PositionReport).symbolID) {
                fData.position = it
                update()
            }
        }
    }

    fun updatePartial() {
        val line = fragment.linePartialClose ?: return
        val symbol = fData.symbol ?: return

        val lot2QtyMult = symbol.getLot2QtyMult()
        val position = fData.positionReport

        // The minimum and the step are both tradeVolStepLot × lot2QtyMult. The maximum is the
        // position quantity in lots, or zero when there is no report.
        line.setLogTitle("position_edit_partial_close")
            .setPrecision(if (Application.isSetShowVolumeInLots()) symbol.precisionLot else symbol.precisionQty)
            .setVolumeParams(symbol, Application.isSetShowVolumeInLots())
            .setMinMax(symbol.tradeVolStepLot.multiply(lot2QtyMult), position?.qty.let { it?.divide(symbol.qty2LotDivider, symbol.precisionLot + 2) }
                ?: TTDecimal.ZERO, symbol.tradeVolStepLot.multiply(lot2QtyMult))
            .setActivity(activity)

        // Widens the field for large symbols: more than 100000 gives 10 digits, more than 10000
        // gives 9, and any other value leaves the digit count unchanged.
        if (symbol.maxTradeVolLot.toDouble() > 100000) {
            line.setDigits(10)
        } else if (symbol.maxTradeVolLot.toDouble() > 10000) {
            line.setDigits(9)
        }

        // The quantity must be strictly greater than the minimal volume × lotSize. With 0.01 and
        // 100000 the limit is 1000, so a 1000 quantity cannot be partly closed. The !! throws if
        // the minimal volume is null.
        val canClosePartially = (position?.qty != null) && position.qty > symbol.minimalTradeVolume!!.multiply(symbol.lotSize)

        if (!canClosePartially) {
            // The control is unchecked before it is hidden, so submitBtnEnableController does not
            // report partial close for a control the user cannot see.
            line.isChecked = false
            line.visibility = View.GONE
        } else {
            line.visibility = View.VISIBLE
        }

        line.isEnabled = canClosePartially
    }

    fun subscribe() {
        // The arguments here must match unsubscribe so that the same subscription is released.
        connection?.cd?.tickDispatch?.subscribeSymbolID(fData.symbol?.id, 1, true)
    }

    fun unsubscribe() {
        connection?.cd?.tickDispatch?.unsubscribeSymbolID(fData.symbol?.id, 1, true)
    }

    fun updateTitle() {
        fData.positionReport?.let {
            fragment.setTitle(getString(R.string.ui_position_details) + " (ID: ${it.id})")
        }
    }

    /**
     * Shows or hides the view's parent container, not the view itself. The parent is cast to View,
     * and a null or empty text hides it.
     */
    private fun setText(view: TextView?, text: String?) {
        if (view != null) {
            if (text.isNullOrEmpty()) {
                (view.parent as View).visibility = View.GONE
            } else {
                (view.parent as View).visibility = View.VISIBLE
                view.text = text
            }
        }
    }

    /**
     * Returns whether partial close is selected. The button text is written only when it differs
     * from the wanted label.
     */
    fun submitBtnEnableController() : Boolean {
        val isPartialClose = fragment.linePartialClose?.isChecked == true

        val btnLabel = if (isPartialClose) getString(R.string.ui_partial_close_camel_case) else getString(R.string.ui_close_position)
        if (btnLabel != fragment.btnClosePosition?.text) {
            fragment.btnClosePosition?.text = btnLabel
        }

        return isPartialClose
    }

    fun updateTable() {
        // Cleared before the connection check, so with no connection the table stays empty and
        // strategies keeps its old list.
        fragment.table?.removeAllViews()

        val connection = connection ?: return

        val strategies = connection.cd.tradeData.strategies
        val listStrategy = strategies
            .strategiesBy(fData.symbol?.id).filter {
                // A strategy stays only if the current position accepts it as a TP/SL strategy.
                // With no position, nothing is kept.
                fData.position?.isValidTpSlStrategy(it) ?: false
            }
        for(strategy in listStrategy){
            fragment.table?.addView(createRow(connection, strategy))
        }
        this.strategies = listStrategy
    }

    private fun createRow(connection: ConnectionObject, strategy: Strategy): StrategyListRow {
        // The layout's root must be a StrategyListRow, or this cast throws.
        val row = android.view.View.inflate(fragment.context, getRowResId(), null) as StrategyListRow
        row.initRow(connection, fragment.scroll, strategy)

        listRowByStrategyId[strategy.id] = row
        row.setOnSafeClickListener {
            onRowClick(strategy)
            logAnalyticsSelect("portfolio_strategy_details")
        }

        return row
    }

    /**
     * Stored order parameters are reset before the empty check, so even an empty strategy clears
     * them.
     */
    private fun onRowClick(strategy: Strategy) {
        connection?.also { connection ->
            connection.resetStoredOrderParams()

            if (strategy.isEmpty()) {
                return
            }

            // On tablets any existing strategy edit fragment is removed before it is filled and
            // activated again.
            if (FxAppHelper.isTablet()) {
                FragmentProvider.removeFragment(FragmentType.FRAG_EDIT_STRATEGY)
            }
            // The edit screen's back target is set to this net-position window.
            connection.getData(FragmentType.FRAG_EDIT_STRATEGY).let {
                (it as FDStrategyOcoEdit).setData(strategy, true, FragmentType.FRAG_EDIT_POSITION_NET)
            }
            TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY, !FxAppHelper.isTablet())
        }
    }

    private fun getRowResId(): Int {
        return R.layout.portfolio_net_strategies_item
    }
}
