/*
 * Builds the stop-limit pending-order screen on the shared pending-order base. onCreateEx wires a
 * tick receiver and the OrderConfirm click handler. OrderConfirm checks the account and trading
 * state, then either opens a ConfirmationDialog whose ConfirmProcessor places the order, or places
 * it at once. newOrderStopLimit reads the form lines, sends connection.newOrder with STOP_LIMIT
 * and logs analytics. getOrderType labels the order for the UI or for logs.
 */
package quamelio.terminal.app.trading.stop_limit

import android.os.Bundle
import android.view.View
import fxopen.mobile.trader.R
import java.io.Serializable
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.dialog.ConfirmationDialog
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.OnDoubleClickTrading
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal5.helper.logAnalyticsSelect

class FragNewOrderStopLimit : FragNewOrderLSBase<FBNewOrderStopLimit>() {
    companion object {
        const val TYPE_ID = 3
        private const val serialVersionUID: Long = -2882682827102796353L
    }

    override val typeID = TYPE_ID
    override val orderType = 85
    override val fragmentType: FragmentType get() = FragmentType.FRAG_NEW_ORDER_STOP_LIMIT
    override val headerId:Int = R.layout.new_order_pending_header_stop_limit


    override fun createBinder(): FBNewOrderStopLimit {
        return FBNewOrderStopLimit(this)
    }

    override fun onCreateEx(savedInstanceState: Bundle?) {
        // tickReceiver and orderConfirm are assigned before super.onCreateEx runs, so they already
        // exist during the base setup; OrderConfirm reads connection!! when it is built, so
        // connection must be non-null here.
        tickReceiver = UpdateByTicksReceiver(28, tickRunnable)
        orderConfirm = OrderConfirm(this)
        super.onCreateEx(savedInstanceState)
    }

    /**
     * Returns without sending when there is no current symbol or the symbol is close-only;
     * connection!! and checkIoCLimit!! throw if those are null.
     */
    private fun newOrderStopLimit() {
        val connection = connection!!
        fData.currentSymbol?.let { symbol ->
            if (symbol.closeOnly) return

            Vibrator.vibrateButton()

            // Form volume is scaled by qty2LotDivider, e.g. 0.5 with a divider of 100000 gives
            // 50000; that scaled value is also stored as the symbol's volume setting.
            val volume = lineVolume.value.multiply(symbol.qty2LotDivider)
            val atPrice = lineAtPrice.value
            val limitPrice = lineLimitPrice?.value
            connection.connectionSettings.getSymbolVolume(symbol.id).value = volume.toFloat()
            val sl = slPrice
            val tp = tpPrice
            // Visible (iceberg) volume is sent only when the order is not IoC and its line is
            // checked, scaled like the main volume; otherwise it is null.
            val icVol = if (isIoC || !lineVisibleVol.isChecked) null else lineVisibleVol.value.multiply(symbol.qty2LotDivider)
            val statement = connection.newOrder(
                symbol.id,
                if (mSellRadio.isChecked) EOperationSide.SELL else EOperationSide.BUY,
                EOrderType.STOP_LIMIT,
                atPrice,
                limitPrice,
                volume,
                sl,
                tp,
                icVol,
                lineExpiration.value,
                lineExpiration.type,
                checkIoCLimit!!.isChecked,
                null,
                null
            )

            AnalyticsTracker.startServerExecuteNewOrder(AnalyticsTracker.getFragmentName(this.javaClass.simpleName, activity), statement)
            logNewPendingOrderRequest(atPrice, limitPrice, volume, sl, tp, icVol)
            AnalyticsTracker.endEventTimeFragment(this.javaClass.simpleName, if (mSellRadio.isChecked) "Sell" else "Buy", activity)
        }
    }

    /**
     * log picks fixed English text and otherwise localized resources; full picks the long form;
     * the iceberg suffix is appended in every case.
     */
    override fun getOrderType(full: Boolean, log: Boolean) = (if (log) {
        if (full) "Stop Limit Order" else "STOP LIMIT"
    } else {
        getString(if (full) R.string.ui_stop_limit_order else R.string.ui_stop_limit)
    }) + FxAppHelper.getIcebergSuffix(true, lineVisibleVol.isChecked, lineVisibleVol.value)

    override val isIoC get() = checkIoCLimit?.isChecked == true

    inner class OrderConfirm(private val parent: FragNewOrderStopLimit) : OnDoubleClickTrading(), Serializable {
        /**
         * Captured once at construction; the private click re-checks trading with this object, not
         * with the fragment's current connection.
         */
        val co: ConnectionObject = this@FragNewOrderStopLimit.connection!!

        override fun click(v: View?) {
            val limit = this@FragNewOrderStopLimit
            val connection = limit.connection
            if (connection != null) {
                logAnalyticsSelect("advanced_new_order_stop_limit_submit")
                if (connection.isReadOnlyAcc) connection.showInvestorStateToast()
                else {
                    // The view is disabled only while the checks and the checkOrDo call run, and
                    // it is re-enabled as soon as checkOrDo returns.
                    v?.isEnabled = false
                    if (connection.isTradeEnabled(limit.activity)) {
                        AdditionalTradingSessionAlert.checkOrDo(limit.fData.currentSymbol, { click() }, null, connection, limit.fragMgr, limit.isAdded)
                    }
                    v?.isEnabled = true
                }
            }
        }

        private fun click() {
            if (!co.isTradeEnabled(activity)) return

            GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                // A confirmation dialog is shown when the preference requires it or
                // stop-loss/take-profit warnings apply; the title falls back to a placeholder when
                // no symbol is set. Otherwise the order goes out immediately.
                if (GlobalPreferenceManager.isShouldConfirm || hasWarnStopLoss() || hasWarnTakeProfit()) {
                    dlg = ConfirmationDialog.newInstance(parent, parent, fData.currentSymbol?.title ?: "<empty>", getOrderType(true, false), false, ConfirmProcessor())
                    checkPendingOrder(dlg!!)
                } else newOrderStopLimit()
            }
        }
    }

    private inner class ConfirmProcessor : ConfirmationDialog.IFConfirmProcessor {
        override fun onConfirm(v: View?) {
            newOrderStopLimit()
        }

        /**
         * Returning true closes the dialog after the confirm click.
         */
        override fun dismissAfterClick(): Boolean {
            return true
        }
    }
}
