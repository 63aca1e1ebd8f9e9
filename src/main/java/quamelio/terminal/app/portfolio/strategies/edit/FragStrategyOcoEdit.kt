/*
 * Shows a pair of linked pending orders (fData.orderOne and fData.orderTwo) side by side and lets
 * the user modify them, delete them, or unlink them. onViewCreatedEx connects each input view to
 * refresh calls on fBinder. onStart registers trade-data message handlers that leave the screen
 * once the orders disappear. onResume and onPauseOk start and stop tick delivery, and each tick
 * goes to putTick. The Modify button leads to edit through an optional confirmation dialog, which
 * fillConfirmDlg fills in. edit then sends a separate replaceOrder for each order that changed.
 */
package quamelio.terminal.app.portfolio.strategies.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import fxopen.mobile.trader.R

import java.io.Serializable
import java.math.RoundingMode

import dradanex.quamelio.terminal.databinding.PortfolioStrategyOcoDetailsBinding

import quamelio.terminal.Application
import quamelio.terminal.app.mw.security.utils.MTextWatcher
import quamelio.terminal.app.trading.stop_limit.FragNewOrderLSBase
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.dialog.ConfirmationDialog
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.OnDoubleClickTrading
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Symbol.Companion.addSuffixToVolumeText
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.util.binding.viewBindingFragment

class FragStrategyOcoEdit : TTFragment<FDStrategyOcoEdit, FBStrategyOcoEdit>(), ConfirmationDialog.IFConfirmDlgFiller {
    /**
     * Binds the layout that onCreateView inflates, so views are only reachable between
     * onViewCreatedEx and view destruction.
     */
    val viewBinding by viewBindingFragment(PortfolioStrategyOcoDetailsBinding::bind)

    /**
     * Runs on each tick notification. It forwards the symbol's last tick to putTick only when
     * isCorrectData holds and the symbol's id is in the runnable's symbolsIDs, so ticks for other
     * symbols are ignored.
     */
    var tickRunnable: UpdateByTicksRunnable = object : UpdateByTicksRunnable()
    {
        override fun run() {
            if (isCorrectData() && symbolsIDs.contains(fData.symbol!!.id))
                putTick(fData.symbol!!.lastTick)
        }
    }

    /**
     * Wraps tickRunnable. It is registered with the connection in onResume and unregistered in
     * onPauseOk, so ticks only reach this screen while it is resumed.
     */
    var tickReceiver: UpdateByTicksReceiver? = UpdateByTicksReceiver(
            24, tickRunnable
    )

    /**
     * Tag used when showing the delete confirmation Alert, taken from FragNewOrderLSBase with
     * argument 2.
     */
    val tagTLF: String
        get() = FragNewOrderLSBase.getTagTLF(2)
	
    /**
     * The binder created here is the fBinder used throughout this class for refreshing controls,
     * slippage, iceberg and change tracking.
     */
    override fun createBinder(): FBStrategyOcoEdit {
        return FBStrategyOcoEdit(this)
    }

    override val fragmentType: FragmentType get() {
        return FragmentType.FRAG_EDIT_STRATEGY
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.portfolio_strategy_oco_details, container, false)
    }

    /**
     * Adds a symbol and both orders to the base check. tickRunnable relies on this, so putTick is
     * never called with a missing order pair or symbol.
     */
    override fun isCorrectData(): Boolean {
        return super.isCorrectData() && fData.symbol != null && fData.orderOne != null && fData.orderTwo != null
    }

    override fun initHolder(view: View) {}

    /**
     * Returns false when there is no fragment to return to; otherwise returns whatever
     * activateFragment reports.
     */
    override fun onBackPressed(): Boolean {
        return fData.onBackFragment != null && activateFragment(fData.onBackFragment!!, true)
    }

    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }

    /**
     * The unlink item is visible only when a connection exists and the account is not read-only. A
     * null connection gives null, which is not equal to false, so the item stays hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.order_position_edit, menu)
        menu.findItem(R.id.unlink_oco)?.isVisible = connection?.isReadOnlyAcc == false
    }

    /**
     * Returns true for the two handled items and defers any other id to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.unlink_oco -> {
                // Unlinking asks for confirmation only if trading is enabled for the activity and
                // isSafeClick accepts the click within its 1000 window, which filters repeated
                // taps.
                connection?.let { connection ->
                    if (connection.isTradeEnabled(activity) && SafeClickListener.isSafeClick(1000)) {
                        openActionsSelectedConfirmDialog()
                    }
                }
            }
            R.id.show_chart   -> {
                logAnalyticsSelect("order_edit_show_chart")
                // Opens the chart for the pair's symbol and passes this screen's type so the chart
                // knows where it came from.
                activateChartView(fData.symbol, FragmentType.FRAG_EDIT_STRATEGY)
            }
            else              -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    /**
     * Wires every editable view to fBinder. It assumes fBinder and fData are ready, since it reads
     * order ids, slippage flags and read-only state immediately.
     */
    override fun onViewCreatedEx(v: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(v, savedInstanceState)
        activity?.title = getString(R.string.ui_oco_details)

        // An order id is written as text, or left empty when that order is absent.
        viewBinding.tvIdOfOrderOne.text = if (fData.orderOne != null) "" + fData.orderOne!!.orderId else ""
        viewBinding.tvIdOfOrderTwo.text = if (fData.orderTwo != null) "" + fData.orderTwo!!.orderId else ""

        // Shared by both open-price views. Slippage for both orders is updated before distances
        // are recalculated, and dialogs, control access and the price text follow in that order.
        // The activity check skips all of it once the fragment has no activity.
        val onSlippageRefreshListener = Runnable {
            activity?.let {
                fBinder.updateSlippageOne()
                fBinder.updateSlippageTwo()
                fBinder.recalcDistanceWithChangePrice()
                fBinder.updateAllDialogs()
                fBinder.refreshControlsAccess()
                fBinder.updatePriceText()
            }
        }
        viewBinding.orderFirstOpenPrice.setOnRefreshListener(onSlippageRefreshListener)
        viewBinding.orderSecondOpenPrice.setOnRefreshListener(onSlippageRefreshListener)

        // A volume change can change whether an iceberg visible volume is still valid, so
        // checkIceberg runs between refreshing dialogs and control access.
        viewBinding.lineVolumeOne.setOnRefreshListener {
            fBinder.updateAllDialogs()
            fBinder.checkIceberg()
            fBinder.refreshControlsAccess()
        }
        viewBinding.lineVolumeTwo.setOnRefreshListener {
            fBinder.updateAllDialogs()
            fBinder.checkIceberg()
            fBinder.refreshControlsAccess()
        }

        viewBinding.orderFirstVisibleVolume.setOnRefreshListener(Runnable {
            fBinder.updateAllDialogs()
            fBinder.refreshControlsAccess()
        })
        viewBinding.orderSecondVisibleVolume.setOnRefreshListener(Runnable {
            fBinder.updateAllDialogs()
            fBinder.refreshControlsAccess()
        })
        // When the box is toggled, the binder gets the order's original maxVisibleQty if the order
        // is an iceberg, or -1 if not. Example: an iceberg order with maxVisibleQty 5 that is
        // unchecked calls setIcebergOne(5) and then refreshControlsAccess. A non-iceberg order
        // calls setIcebergOne(-1) and refreshes nothing.
        viewBinding.orderFirstVisibleVolume.setOnCheckedChangeListener { _, isChecked ->
            val orderIceberg: Boolean = fData.orderOne?.isIcebergType ?: false
            fBinder.setIcebergOne(if (orderIceberg) fData.orderOne!!.maxVisibleQty else TTDecimal.valueOf(-1))
            if (orderIceberg && !isChecked) {
                fBinder.refreshControlsAccess()
            }
        }
        // Same handling as for the first order, using orderTwo and setIcebergTwo.
        viewBinding.orderSecondVisibleVolume.setOnCheckedChangeListener { _, isChecked ->
            val orderIceberg = fData.orderTwo?.isIcebergType ?: false
            fBinder.setIcebergTwo(if (orderIceberg) fData.orderTwo!!.maxVisibleQty else TTDecimal.valueOf(-1))
            if (orderIceberg && !isChecked) {
                fBinder.refreshControlsAccess()
            }
        }
        // expireCheckerOne and expireCheckerTwo are property initializers at the end of the class.
        // They are already set when the view is created, so these listeners are never null here.
        viewBinding.orderFirstExpiration.setOnRefreshListener(expireCheckerOne)
        viewBinding.orderSecondExpiration.setOnRefreshListener(expireCheckerTwo)
        // A change of expiration type is logged with its short name, and control access is then
        // re-evaluated.
        viewBinding.orderFirstExpiration.setUpdateListener {
            logAnalyticsSelect(
                "order_edit_expiration",
                viewBinding.orderFirstExpiration.stringTypeShort
            )
            fBinder.refreshControlsAccess()
        }
        viewBinding.orderSecondExpiration.setUpdateListener {
            logAnalyticsSelect(
                "order_edit_expiration",
                viewBinding.orderSecondExpiration.stringTypeShort
            )
            fBinder.refreshControlsAccess()
        }
        // Works as an accordion: after any tap on either header, exactly one of the two detail
        // panels is visible. Tapping the header of the open panel closes it and opens the other.
        viewBinding.llOrderFirstInfo.setOnSafeClickListener {
            if (viewBinding.rlOrderFirstDetails.visibility == View.VISIBLE) {
                viewBinding.rlOrderFirstDetails.visibility = View.GONE
                viewBinding.rlOrderSecondDetails.visibility = View.VISIBLE
            } else {
                viewBinding.rlOrderSecondDetails.visibility = View.GONE
                viewBinding.rlOrderFirstDetails.visibility = View.VISIBLE
            }
        }
        viewBinding.llOrderSecondInfo.setOnSafeClickListener {
            if (viewBinding.rlOrderSecondDetails.visibility == View.VISIBLE) {
                viewBinding.rlOrderSecondDetails.visibility = View.GONE
                viewBinding.rlOrderFirstDetails.visibility = View.VISIBLE
            } else {
                viewBinding.rlOrderFirstDetails.visibility = View.GONE
                viewBinding.rlOrderSecondDetails.visibility = View.VISIBLE
            }
        }

        // The lot-volume info rows follow the global show-volume-in-lots setting.
        if (Application.isSetShowVolumeInLots()) {
            viewBinding.infoOrderFirstVolumeLot.visibility = View.VISIBLE
            viewBinding.infoOrderSecondVolumeLot.visibility = View.VISIBLE
        } else {
            viewBinding.infoOrderFirstVolumeLot.visibility = View.GONE
            viewBinding.infoOrderSecondVolumeLot.visibility = View.GONE
        }

        // Slippage and visible volume share a slot. When slippage applies to the first order, its
        // visible-volume control is hidden and never becomes checked, so edit sends no new visible
        // volume for that order.
        if (fBinder.isSlippageEnableOne()) {
            viewBinding.orderFirstSlippage.visibility = View.VISIBLE
            viewBinding.orderFirstVisibleVolume.visibility = View.GONE
            viewBinding.orderFirstSlippage.setOnRefreshListener(Runnable {
                fBinder.refreshControlsAccess()
                fBinder.updateAllDialogs()
            })
            // Toggling slippage recomputes the first order's slippage before control access is
            // re-evaluated.
            viewBinding.orderFirstSlippage.setOnCheckedChangeListener { _, isChecked ->
                fBinder.updateSlippageOne()
                fBinder.refreshControlsAccess()
            }
        }
        else {
            viewBinding.orderFirstSlippage.visibility = View.GONE
            viewBinding.orderFirstVisibleVolume.visibility = View.VISIBLE
        }
        // Mirrors the first order's slippage and visible-volume choice for the second order.
        if (fBinder.isSlippageEnableTwo()) {
            viewBinding.orderSecondSlippage.visibility = View.VISIBLE
            viewBinding.orderSecondVisibleVolume.visibility = View.GONE
            viewBinding.orderSecondSlippage.setOnRefreshListener(Runnable {
                fBinder.refreshControlsAccess()
                fBinder.updateAllDialogs()
            })
            viewBinding.orderSecondSlippage.setOnCheckedChangeListener { _, isChecked ->
                fBinder.updateSlippageTwo()
                fBinder.refreshControlsAccess()
            }
        } else {
            viewBinding.orderSecondSlippage.visibility = View.GONE
            viewBinding.orderSecondVisibleVolume.visibility = View.VISIBLE
        }

        // Every edit to the comment text re-evaluates control access, because a changed comment is
        // sent by edit only when isCommentChangedOne reports it.
        viewBinding.etOrderFirstCommentLine.addTextChangedListener(object : MTextWatcher(){
            override fun filter(text: String) {
                fBinder.refreshControlsAccess()
            }
        })
        viewBinding.etOrderFirstCommentLine.setOnSafeClickListener() { logAnalyticsSelect("order_edit_comment") }
        viewBinding.etOrderSecondCommentLine.addTextChangedListener(object : MTextWatcher(){
            override fun filter(text: String) {
                fBinder.refreshControlsAccess()
            }
        })
        viewBinding.etOrderSecondCommentLine.setOnSafeClickListener() { logAnalyticsSelect("order_edit_comment") }


        // Both buttons are disabled when there is no connection or the account is read-only. The
        // click handlers also check read-only again.
        viewBinding.btnDelete.isEnabled = connection?.isReadOnlyAcc == false
        viewBinding.btnDelete.setOnClickListener(DeleteConfirm())
        viewBinding.btnModify.isEnabled = connection?.isReadOnlyAcc == false
        viewBinding.btnModify.setOnClickListener(OrderConfirm(this))
    }

    /**
     * Registers six trade-data and account handlers. onStop unregisters exactly these six, so the
     * two lists must be kept in step.
     */
    override fun onStart() {
        super.onStart()
        // Leaves the screen only when both orders of the pair are gone.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED) {
            debugWarn("${fData.strategy}")
            if (fData.orderOne == null && fData.orderTwo == null)
            {
                goBack()
            }
        }
        // A missing first order always ends the screen. Bundle.getLong yields 0 when the id key is
        // absent, so only a real id plus the position key goes further. If the report for a
        // matching order is still an active strategy report and either order has changes, the
        // screen reloads from the strategy and stores the values. Otherwise it leaves.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { data ->
            if (fData.orderOne == null) {
                goBack()
                return@registerEventHandler
            }

            val id = data.getLong("quamelio.terminal.execution_report_id_long")
            if (id != 0L && data.containsKey("quamelio.terminal.execution_report_is_position"))
                if (fData.orderOne != null && fData.orderTwo != null && (id == fData.orderOne!!.orderId || id == fData.orderTwo!!.orderId)) {
                    val report = connection?.cd?.tradeData?.getAnyActiveReportById(id)
                    if (report != null && report.isStrategyReport()) {
                        if (fData.orderOne?.hasChanges == true || fData.orderTwo?.hasChanges == true)
                        {
                            fBinder.initFragmentByStrategy()
                            storeCellValues()
                        }
                    } else {
                        goBack()
                    }
                }
        }
        // Leaves when the removed report is the first order, or when there is no first order.
        // Account info is requested for any removal that carries an id.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) {bundle ->
            if (bundle != null && bundle.containsKey("quamelio.terminal.execution_report_id_long")) {
                val id = bundle.getLong("quamelio.terminal.execution_report_id_long")
                if (fData.orderOne != null) {
                    if (fData.orderOne!!.orderId == id)
                        goBack()
                } else {
                    goBack()
                }

                connection?.requestAccountInfo()
            }
        }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_STATE_CHANGED) {
            fBinder.refreshControlsAccess()
        }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) {
            fBinder.updateAllDialogs()
        }
        // A new TT report triggers an equity update request through the connection, passing true.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED) { connection?.requestEquityUpdateIfNeed(true) }
    }

    /**
     * Unregisters before super.onStop so that no handler runs on a stopped fragment.
     */
    override fun onStop() {
        handlerMgr4Frag?.let {
            it.unregisterEventHandler(AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED, false)
            it.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, false)
            it.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, false)
            it.unregisterEventHandler(AppMessages.MSG_ACCOUNT_STATE_CHANGED, false)
            it.unregisterEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED, false)
            it.unregisterEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED, false)
        }

        super.onStop()
    }

    /**
     * The exclusive-subscription flag decides whether this screen subscribes the symbol's ticks
     * itself. SUBSCRIPTION_SOURCE_ID identifies that subscription so onPauseOk can remove the same
     * one.
     */
    override fun onResume() {
        super.onResume()
        connection?.run {
            if (!fData.hasStrategy()) { goBack() }
            if (fData.isExclusiveSubscription && fData.symbol != null) {
                cd.tickDispatch.subscribe(fData.symbol!!.id, SUBSCRIPTION_SOURCE_ID)
            }
        }
        // Registration happens after the subscription, so the first ticks of the subscribed symbol
        // can reach tickRunnable.
        tickReceiver?.let { connection?.registerTickReceiver(it, true) }
    }

    /**
     * Reverses onResume: it unsubscribes with the same source id and unregisters the receiver
     * (false). It then saves the current cell values.
     */
    override fun onPauseOk() {
        if (fData.isExclusiveSubscription && fData.symbol != null) {
            connection!!.cd.tickDispatch.unsubscribe(fData.symbol!!.id, SUBSCRIPTION_SOURCE_ID)
        }
        tickReceiver?.let { connection!!.registerTickReceiver(it, false) }
        storeCellValues()
    }

    /**
     * Refreshes the current-price labels, their colors and the P/L from a tick. A null tick, or a
     * missing side price, returns without touching the views.
     */
    fun putTick(tick: Tick?) {
        if(null == tick) return

        // get current price
        val bid = if(fData.isBuyOrderOne) tick.ask else tick.bid
        val ask = if(fData.isBuyOrderTwo) tick.ask else tick.bid
        if(null==bid || null==ask) return

        // color current prices by their direction
        if (fData.currentPriceOne != null && fData.currentPriceOne!!.toDouble() != 0.0)
        {
            viewBinding.infoOrderFirstCurrentPrice.setTextColor(
                FxAppHelper.getRaiseColor(bid.compareTo(fData.currentPriceOne) > 0)
            )
            viewBinding.infoOrderSecondCurrentPrice.setTextColor(
                FxAppHelper.getRaiseColor(ask.compareTo(fData.currentPriceTwo) > 0)
            )
        }
        else if (fData.currentPriceTwo != null && fData.currentPriceTwo!!.toDouble() != 0.0)
        {
            viewBinding.infoOrderFirstCurrentPrice.setTextColor(
                FxAppHelper.getRaiseColor(bid.compareTo(fData.currentPriceOne) > 0)
            )
            viewBinding.infoOrderSecondCurrentPrice.setTextColor(
                FxAppHelper.getRaiseColor(ask.compareTo(fData.currentPriceTwo) > 0)
            )
        } else {
            viewBinding.infoOrderFirstCurrentPrice.setTextColor(theColor(R.color.tt3))
            viewBinding.infoOrderSecondCurrentPrice.setTextColor(theColor(R.color.tt3))
        }

        // Put current price on panel
        if (fData.symbolFormatter != null)
        {
            viewBinding.infoOrderFirstCurrentPrice.text = fData.symbolFormatter!!.formatMath(fData.currentPriceOne)
            viewBinding.infoOrderSecondCurrentPrice.text = fData.symbolFormatter!!.formatMath(fData.currentPriceTwo)
        }

        // Recalculate P/L of both orders
        val order1 = fData.orderOne
        val order2 = fData.orderTwo
        // P/L, distances and margin are recalculated only while both orders exist. Distances and
        // margin come after calcPL on both orders.
        if (order1 != null && order2 != null)
        {
            order1.calcPL()
            order2.calcPL()

            fBinder.recalcDistanceWithChangePrice()
            fBinder.updateOrderMarginUI()
        }
    }


    /**
     * Saves the edited values into the connection settings while holding settingsMutex. Nothing is
     * written unless both orders exist and the fragment registered for FRAG_EDIT_ORDER is this
     * instance. Where a setting is assigned twice in a row, the later value, from the second
     * order, is the one that remains.
     */
    fun storeCellValues() {
        synchronized(connection!!.settingsMutex) {
            val orderOne = fData.orderOne
            val orderTwo = fData.orderTwo
            if(orderOne !=null && orderTwo!=null) {
                if(FragmentProvider.getFragment(FragmentType.FRAG_EDIT_ORDER) === this) {
                    connection?.connectionSettings?.orderParams?.value = 1
                    connection?.connectionSettings?.orderId?.value = orderOne.orderId
                    connection?.connectionSettings?.orderId?.value = orderTwo.orderId
                    connection?.connectionSettings?.orderAtPrice?.value = viewBinding.orderFirstOpenPrice.value.toFloat()
                    connection?.connectionSettings?.orderAtPrice?.value = viewBinding.orderSecondOpenPrice.value.toFloat()
                    // A missing expiration date is stored as 0; otherwise its time value is
                    // stored.
                    connection?.connectionSettings?.orderExpire?.value = if (viewBinding.orderFirstExpiration.value == null) 0 else viewBinding.orderFirstExpiration.value.time
                    connection?.connectionSettings?.orderExpireType?.value = viewBinding.orderFirstExpiration.type.toUInt()
                    connection?.connectionSettings?.orderExpire?.value = if (viewBinding.orderSecondExpiration.value != null) viewBinding.orderSecondExpiration.value.time else 0
                    connection?.connectionSettings?.orderExpireType?.value = viewBinding.orderSecondExpiration.type.toUInt()
                    connection?.connectionSettings?.orderVolume?.value = TTDecimal.ZERO.toFloat()
                    connection?.connectionSettings?.orderVolume?.value = TTDecimal.ZERO.toFloat()
                    // -1 is stored when the visible-volume box is unchecked. Otherwise the visible
                    // volume is converted with the symbol's getLot2QtyMult before being stored as
                    // a float.
                    connection?.connectionSettings?.orderIceberg?.value = if (!viewBinding.orderFirstVisibleVolume.isChecked) TTDecimal.valueOf(-1).toFloat() else viewBinding.orderFirstVisibleVolume.value.multiply(fData.symbol!!.getLot2QtyMult()).toFloat()
                    connection?.connectionSettings?.orderIceberg?.value = if (!viewBinding.orderSecondVisibleVolume.isChecked) TTDecimal.valueOf(-1).toFloat() else viewBinding.orderSecondVisibleVolume.value.multiply(fData.symbol!!.getLot2QtyMult()).toFloat()
                }
            }
        }
    }

    /**
     * Always asks the companion to show the expiration alert when the expiration is invalid.
     */
    fun checkPendingOrder(confirmDlg: ConfirmationDialog): Boolean = Companion.checkPendingOrder(this, confirmDlg, true)


    /**
     * Delete handler. A read-only account only gets the investor toast; with trading enabled, the
     * action first goes through the post-login confirmation step.
     */
    inner class DeleteConfirm: OnDoubleClickTrading(), Serializable
    {
        override fun click(view: View?) {
            logAnalyticsSelect("order_edit_delete_order")

            connection?.let { connection ->
                if(connection.isReadOnlyAcc) { connection.showInvestorStateToast()
                }
                else if (connection.isTradeEnabled(activity))
                {
                    GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                        // When confirmations are on, an OK/Cancel alert tagged tagTLF guards the
                        // deletion; otherwise it runs at once. In both paths only orderOne is
                        // passed to deleteOrder, and nothing happens if orderOne is null.
                        if (GlobalPreferenceManager.isShouldConfirm) {
                            Alert()
                                .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                                .setTitle(R.string.app_oco)
                                .setMessage(R.string.msg_delete_orders_pair_confirmation)
                                .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                    override fun done() {
                                        Vibrator.vibrateButton()
                                        fData.orderOne?.let { order -> connection.deleteOrder(order) }
                                    }
                                    override fun cancel() {
                                    }
                                })
                                .show(fragMgr!!, tagTLF)
                        } else {
                            Vibrator.vibrateButton()
                            fData.orderOne?.let { order -> connection.deleteOrder(order) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Modify handler. It returns without doing anything unless both orders exist, and a read-only
     * account only gets the investor toast.
     */
    private inner class OrderConfirm(private val parent: FragStrategyOcoEdit) : OnDoubleClickTrading()
    {
        override fun click(view: View?) {
            connection?.let { connection ->
                if (fData.orderOne == null || fData.orderTwo == null) return@let
                if(connection.isReadOnlyAcc) {
                    connection.showInvestorStateToast()
                    return@let
                }
                logAnalyticsSelect("order_edit_send_order")
                // The clicked view is disabled while the trading-session check runs and is
                // re-enabled as soon as checkOrDo returns, whether or not the inner click ran.
                view?.isEnabled = false
                if (connection.isTradeEnabled(activity)) {
                    val symbol = fData.symbol!!
                    // checkOrDo decides, based on the symbol's trading session, whether to run the
                    // private click directly or after its own alert.
                    AdditionalTradingSessionAlert.checkOrDo(symbol, { click() }, null, connection, fragMgr, isAdded)
                }
                view?.isEnabled = true
            }
        }

        /**
         * Goes through the post-login confirmation step. If confirmations are on, it builds a
         * ConfirmationDialog that this fragment fills and checkPendingOrder validates. If they are
         * off, it calls edit directly, with log true only while the fragment is attached.
         */
        private fun click() {
            GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                if (GlobalPreferenceManager.isShouldConfirm) {
                    // parent is passed both as the dialog's owner and as its filler, so
                    // fillConfirmDlg fills the dialog body. The title line shows the first order's
                    // type plus its iceberg suffix.
                    checkPendingOrder(
                        ConfirmationDialog.newInstance(
                            parent, parent, fData.symbol!!.title,
                            fData.orderOne!!.getHumanType(true, false) + FxAppHelper.getIcebergSuffix(true, viewBinding.orderFirstVisibleVolume.isChecked, viewBinding.orderFirstVisibleVolume.value), false,
                            ConfirmProcessor()
                        )
                    )
                }
                else
                {
                    edit(isDetached.not())
                }
            }
        }
    }
    /**
     * Confirming in the dialog sends the edit, and the dialog then closes itself because
     * dismissAfterClick returns true.
     */
    private inner class ConfirmProcessor: ConfirmationDialog.IFConfirmProcessor {
        override fun onConfirm(v: View?){ edit(true) }
        override fun dismissAfterClick() = true
    }

    /**
     * Sends one replaceOrder per changed order. It returns before doing anything when the symbol
     * is null. Each order has its own try block, so an exception while building the first request
     * does not stop the second.
     */
    fun edit(log: Boolean)
    {
        Vibrator.vibrateButton()
        val fData = fData
        val symbol = fData.symbol ?: return

        //Avoiding errors if one of the orders can't be replaced
        try
        {
            val order = fData.orderOne
            val volume = symbol.getVolumeQty(viewBinding.lineVolumeOne.valueOrigin)
            val price = viewBinding.orderFirstOpenPrice.value
            // Slippage is set only if the order has slippage and slippage is enabled for it. In
            // pips mode, for a non-stop order, the slippage is divided by the symbol multiplier.
            // Otherwise it is a percentage of the price, rounded up to slippagePrecisionToCalc.
            // Example: price 1.2000 with 0.5 gives 1.2000 × 0.5 / 100 = 0.0060.
            val slippage: TTDecimal? = if (order!!.hasSlippage() && fBinder.isSlippageEnableOne())
                if (GlobalPreferenceManager.isSlippageInPips() && !fData.orderOne!!.isStop) {
                    viewBinding.orderFirstSlippage.value.divide(symbol.multiplier)
                } else {
                    price.multiply(viewBinding.orderFirstSlippage.value).divide(TTDecimal.D100, symbol.slippagePrecisionToCalc, RoundingMode.UP)
                }
            else null
            // stopPrice moves the price by the slippage against the order: a SELL subtracts it,
            // any other side adds it. Example: a buy at 1.2000 with slippage 0.0060 gives 1.2060.
            // It is null when there is no slippage.
            val stopPrice = slippage?.let { if (fData.orderOne!!.side == EOperationSide.SELL) price?.subtract(it) else price?.add(it) }
            // For non-stop orders, limitPrice is the open price when the limit price is enabled
            // and stopPrice otherwise. For stop orders it is null.
            val limitPrice = if (!fData.orderOne!!.isStop) (if (fData.isLimitPriceEnableOne) viewBinding.orderFirstOpenPrice.value else stopPrice) else null
            // A checked visible volume is multiplied by qty2LotDivider. An unchecked box sends -1
            // only if the iceberg setting changed, and null otherwise, meaning no change.
            val visibleVolume =  if (viewBinding.orderFirstVisibleVolume.isChecked) viewBinding.orderFirstVisibleVolume.value.multiply(symbol.qty2LotDivider) else {
                if (fBinder.isIcebergOneChanged()) TTDecimal.valueOf(-1.0) else null
            }
            // Nothing is sent for the first order unless the binder reports a change to it.
            if(fBinder.isChangedOrderOne())
            {
                // roundPositionVolume is true when the new volume is below one trading step.
                // Otherwise the volume change against leavesQtyOne is tested for being a whole
                // number of steps; a null difference also counts as not whole.
                val roundPositionVolume = symbol.tradeVolStepQty.compareTo(volume) > 0
                val volumeDiffOne = volume?.subtract(fBinder.leavesQtyOne)
                val isMultiplicity2Steps2 = volumeDiffOne?.compareTo(volumeDiffOne.divideDown(symbol.tradeVolStepQty, 0).multiply(symbol.tradeVolStepQty)) != 0
                // Example with a step of 1000 and 5000 remaining. New volume 7000 gives a
                // difference of 2000, a whole multiple, so 5000 is sent as the volume with a
                // partial fill of 2000. New volume 7500 gives 2500, not a multiple, so 7500 is
                // sent with a null partial fill. A below-step volume sends the remaining quantity
                // with a zero partial fill.
                val newVolume = if(!isMultiplicity2Steps2 || roundPositionVolume) fBinder.leavesQtyOne else volume
                val newPartialFill = if(isMultiplicity2Steps2) (if (roundPositionVolume) TTDecimal.ZERO else null) else volumeDiffOne
                // For stop orders, the slippage field is sent as a fraction (0.5 becomes 0.005),
                // rounded up to two places beyond slippagePrecisionToShow. The comment is trimmed
                // and sent only when it changed; null leaves it untouched.
                connection!!.replaceOrder(order.orderId, symbol.id, order.side, order.ordType, price,
                    limitPrice, if (!fData.orderOne!!.isStop) null else viewBinding.orderFirstSlippage.value.divide(TTDecimal.D100, symbol.slippagePrecisionToShow + 2, RoundingMode.UP), newVolume, fBinder.leavesQtyOne, newPartialFill, visibleVolume, null, null,
                    viewBinding.orderFirstExpiration.value, viewBinding.orderFirstExpiration.type, null, if (fBinder.isCommentChangedOne()) viewBinding.etOrderFirstCommentLine.text.toString().trim { it <= ' ' } else null, 0L)
            }
        }
        catch (ex: Exception) { ex.printStackTraceDebug() }

        //Avoiding errors if one of the orders can't be replaced
        try
        {
            // Repeats the first order's calculation for orderTwo, using the second row's views,
            // the two-suffixed binder checks and leavesQtyTwo.
            val order = fData.orderTwo
            val volume = symbol.getVolumeQty(viewBinding.lineVolumeTwo.valueOrigin)
            val price = viewBinding.orderSecondOpenPrice.value
            val slippage: TTDecimal? = if (order!!.hasSlippage() && fBinder.isSlippageEnableTwo())
                if (GlobalPreferenceManager.isSlippageInPips() && !fData.orderTwo!!.isStop) {
                    viewBinding.orderSecondSlippage.value.divide(symbol.multiplier)
                } else {
                    price.multiply(viewBinding.orderSecondSlippage.value).divide(TTDecimal.D100, symbol.slippagePrecisionToCalc, RoundingMode.UP)
                }
            else null

            val stopPrice = slippage?.let { if (fData.orderTwo!!.side == EOperationSide.SELL) price?.subtract(it) else price?.add(it) }
            val limitPrice = if (!fData.orderTwo!!.isStop) (if (fData.isLimitPriceEnableTwo) viewBinding.orderSecondOpenPrice.value else stopPrice) else null
            val visibleVolume =  if (viewBinding.orderSecondVisibleVolume.isChecked) viewBinding.orderSecondVisibleVolume.value.multiply(symbol.qty2LotDivider) else {
                if (fBinder.isIcebergTwoChanged()) TTDecimal.valueOf(-1.0) else null
            }
            if(fBinder.isChangedOrderTwo())
            {
                val roundPositionVolume = symbol.tradeVolStepQty.compareTo(volume) > 0
                val volumeDiffTwo = volume?.subtract(fBinder.leavesQtyTwo)
                val isMultiplicitySteps2 = volumeDiffTwo?.compareTo(volumeDiffTwo.divideDown(symbol.tradeVolStepQty, 0).multiply(symbol.tradeVolStepQty)) != 0
                val newVolume = if(!isMultiplicitySteps2 || roundPositionVolume) fBinder.leavesQtyTwo else volume
                val newPartialFill = if(isMultiplicitySteps2) (if (roundPositionVolume) TTDecimal.ZERO else null) else volumeDiffTwo
                // Same argument layout as the first order's replaceOrder, filled from the second
                // order's views and binder values.
                connection!!.replaceOrder(order.orderId, symbol.id, order.side, order.ordType, price,
                    limitPrice, if (!fData.orderTwo!!.isStop) null else viewBinding.orderSecondSlippage.value.divide(TTDecimal.D100, symbol.slippagePrecisionToShow + 2, RoundingMode.UP), newVolume, fBinder.leavesQtyTwo, newPartialFill, visibleVolume, null, null,
                    viewBinding.orderSecondExpiration.value, viewBinding.orderSecondExpiration.type, null, if (fBinder.isCommentChangedTwo()) viewBinding.etOrderSecondCommentLine.text.toString().trim { it <= ' ' } else null, 0L)
            }
        }
        catch (ex: Exception) { ex.printStackTraceDebug() }
    }

    /**
     * Detaches the price, visible-volume and expiration refresh listeners, and closes the price
     * and visible-volume dialogs before navigating. This keeps their callbacks from calling
     * fBinder while the screen is being left. It then dismisses any open confirmation dialog or
     * order alert and goes back.
     */
    private fun goBack() {
        viewBinding.run {
            orderFirstOpenPrice.setOnRefreshListener(null)
            orderFirstOpenPrice.closeDialog()
            orderFirstVisibleVolume.setOnRefreshListener(null)
            orderFirstVisibleVolume.closeDialog()
            orderFirstExpiration.setOnRefreshListener(null)
            orderSecondOpenPrice.setOnRefreshListener(null)
            orderSecondOpenPrice.closeDialog()
            orderSecondVisibleVolume.setOnRefreshListener(null)
            orderSecondVisibleVolume.closeDialog()
            orderSecondExpiration.setOnRefreshListener(null)
        }
        // Dialogs are looked up in fragMgr by the tag "confirm_dlg" and by the tag from
        // getAlertTag, and each one found is dismissed.
        fragMgr?.let { manager ->
            if (null!=(manager.findFragmentByTag("confirm_dlg"))) {
                (manager.findFragmentByTag("confirm_dlg") as ConfirmationDialog?)!!.let { it.dismiss() }
            }
            if (null!=(manager.findFragmentByTag(getAlertTag()))) {
                (manager.findFragmentByTag(getAlertTag()) as Alert?)!!.let { it.dismiss() }
            }
        }
        onBackPressed()
    }

    /**
     * The tag is "AlertDlg" followed by the first order's id, or nothing when that order is
     * absent. Example: order id 42 gives "AlertDlg42".
     */
    private fun getAlertTag(): String {
        return "AlertDlg" + if (fData.orderOne == null) "" else fData.orderOne!!.orderId
    }

    /**
     * Fills the confirmation dialog from the current inputs, choosing one of three layouts. When
     * both orders changed, the first- and second-order sections are both shown. When only the
     * first changed, only the first section is filled. When only the second changed, the
     * first-section views are filled with the second order's values.
     */
    override fun fillConfirmDlg(v: View) {
        val orderOne = fData.orderOne
        val orderTwo = fData.orderTwo
        if(null!=orderOne && null!=orderTwo && fBinder.isChangedOrderOne() && fBinder.isChangedOrderTwo()) {
            val import = v.findViewById<View>(R.id.et_import)
            val importTimeType = v.findViewById<View>(R.id.time_type_import)
            val importIceberg = v.findViewById<View>(R.id.iceberg_import)
            val messageContent = v.findViewById<View>(R.id.message_content)
            val importExpire = v.findViewById<View>(R.id.et_import01)
            val importTimeType2 = v.findViewById<View>(R.id.time_type_import01)
            val importIceberg2 = v.findViewById<View>(R.id.iceberg_import01)
            val message = v.findViewById<TextView>(org.koin.android.R.id.message)
            val subtitleOne: ConstraintLayout = v.findViewById(R.id.cl_title_order_first)
            val subtitleTwo: ConstraintLayout = v.findViewById(R.id.cl_title_order_second)
            val importTwo: LinearLayout = v.findViewById(R.id.ll_values_second_order)
            val orderTypeOne = v.findViewById<TextView>(R.id.order_type)
            val orderTypeTwo = v.findViewById<TextView>(R.id.order_type01)
            val symbol = v.findViewById<TextView>(R.id.symbol01)

            // Each iceberg notice is added as its own paragraph separated by a blank line. If any
            // was added, the warning text is appended at the end.
            val icebergMessage = StringBuilder()
            // The second-order title and value block are hidden by default and only made visible
            // in this both-changed case.
            subtitleOne.visibility = View.VISIBLE
            subtitleTwo.visibility = View.VISIBLE
            importTwo.visibility = View.VISIBLE

            // Fill sections with current parameters
            symbol?.text = fData.symbol!!.title
            if(orderOne!!.isStop) orderTypeOne?.setText(R.string.ui_stop_order)
            else orderTypeOne?.text = "${theString(R.string.ui_limit_order)}${
                FxAppHelper.getIcebergSuffix(true, viewBinding.orderFirstVisibleVolume.isChecked,
                    viewBinding.orderFirstVisibleVolume.value)}"

            if(orderTwo!!.isStop) orderTypeTwo?.setText(R.string.ui_stop_order)
            else orderTypeTwo?.text = "${theString(R.string.ui_limit_order)}${
                FxAppHelper.getIcebergSuffix(true, viewBinding.orderSecondVisibleVolume.isChecked,
                    viewBinding.orderSecondVisibleVolume.value)}"

            // The slippage row appears only when slippage is checked and differs from the default,
            // formatted with two-decimal formatting.
            if(viewBinding.orderFirstSlippage.isChecked().and(fBinder.isDefaultSlippageOne().not())) {
                v.findViewById<View>(R.id.slippage_import).visibility = View.VISIBLE
                (v.findViewById<View>(R.id.slippage_label) as TextView).text = FxAppHelper.getSlippageLabel(true, true, true)
                (v.findViewById<View>(R.id.slippage) as TextView).text = Formatters.get(2).nonformat((viewBinding.orderFirstSlippage.value))
            }

            // With a visible volume, the iceberg row and its notice are added; without one, both
            // the row and the message area are hidden.
            if(viewBinding.orderFirstVisibleVolume.isChecked) {
                importIceberg.visibility = View.VISIBLE
                (importIceberg.findViewById<View>(R.id.iceberg) as TextView).text = addSuffixToVolumeText(viewBinding.orderFirstVisibleVolume
                    .text)
                if(icebergMessage.isNotEmpty()) icebergMessage.append("\n\n")
                icebergMessage.append(getString(R.string.msg_confirm_iceberg,
                    FxAppHelper.getIcebergSuffix(false, true, viewBinding.orderFirstVisibleVolume.value)))
            } else {
                messageContent?.visibility = View.GONE
                importIceberg.visibility = View.GONE
            }
            importTimeType.visibility = View.VISIBLE
            (importTimeType.findViewById<View>(R.id.time_type) as TextView).text = viewBinding.orderFirstExpiration
                .stringType
            // The expiration date row is shown only for GOOD_TILL_DATE orders; other time-in-force
            // values show just the type.
            if(orderOne.timeInForce == ETimeInForce.GOOD_TILL_DATE) {
                import.visibility = View.VISIBLE
                (import.findViewById<View>(R.id.expire) as TextView).text = viewBinding.orderFirstExpiration.text
            } else {
                import.visibility = View.GONE
            }
            (v.findViewById<View>(R.id.volume) as TextView).text = addSuffixToVolumeText(viewBinding.lineVolumeOne
                .text)

            // The price and side rows are filled only with a symbol present. The side is colored
            // bid for buys and ask for sells.
            if(fData.symbol != null) {
                (v.findViewById<View>(R.id.open_price) as TextView).text = viewBinding.orderFirstOpenPrice.text
                (v.findViewById<View>(R.id.order_side) as TextView).text = v.resources.getText(if (orderOne.isBuy) R.string.ui_buy else R.string.ui_sell)
                (v.findViewById<View>(R.id.order_side) as TextView).setTextColor(theColor(if (orderOne.isBuy) R.color.bid else R.color.ask))
            }

            // Same slippage, iceberg, expiration and price rows as above, for the second order's
            // views with the 01 suffix.
            if(viewBinding.orderSecondSlippage.isChecked().and(fBinder.isDefaultSlippageTwo().not())) {
                v.findViewById<View>(R.id.slippage_import01).visibility = View.VISIBLE
                (v.findViewById<View>(R.id.slippage_label01) as TextView).text = FxAppHelper.getSlippageLabel(true, true, true)
                (v.findViewById<View>(R.id.slippage01) as TextView).text = Formatters.get(2).nonformat((viewBinding.orderSecondSlippage.value))
            }

            if(viewBinding.orderSecondVisibleVolume.isChecked) {
                importIceberg2.visibility = View.VISIBLE
                (importIceberg2.findViewById<View>(R.id.iceberg01) as TextView).text = addSuffixToVolumeText(viewBinding.orderSecondVisibleVolume
                    .text)
                if(icebergMessage.isNotEmpty()) icebergMessage.append("\n\n")
                icebergMessage.append(getString(R.string.msg_confirm_iceberg,
                    FxAppHelper.getIcebergSuffix(false, true, viewBinding.orderSecondVisibleVolume.value)))
            } else {
                messageContent?.visibility = View.GONE
                importIceberg2.visibility = View.GONE
            }
            importTimeType2.visibility = View.VISIBLE
            (importTimeType2.findViewById<View>(R.id.time_type01) as TextView).text = viewBinding.orderSecondExpiration
                .stringType
            if(orderTwo.timeInForce == ETimeInForce.GOOD_TILL_DATE) {
                importExpire.visibility = View.VISIBLE
                (importExpire.findViewById<View>(R.id.expire01) as TextView).text = viewBinding.orderSecondExpiration.text
            } else {
                importExpire.visibility = View.GONE
            }
            (v.findViewById<View>(R.id.volume01) as TextView).text = addSuffixToVolumeText(viewBinding.lineVolumeTwo
                .text)
            if(fData.symbol != null) {
                (v.findViewById<View>(R.id.open_price01) as TextView).text = viewBinding.orderSecondOpenPrice.text
                (v.findViewById<View>(R.id.order_side01) as TextView).text = v.resources.getText(if (orderTwo.isBuy) R.string.ui_buy else R.string.ui_sell)
                (v.findViewById<View>(R.id.order_side01) as TextView).setTextColor(theColor(if (orderTwo.isBuy) R.color.bid else R.color.ask))
            }

            // The message area ends visible only if some iceberg notice was collected, even if a
            // branch above hid it.
            if(icebergMessage.isNotEmpty())
            {
                messageContent.visibility = View.VISIBLE
                message.text = icebergMessage.append("\n\n").append(getString(R.string.msg_alert_warning_sl_tp)).toString()
            }
            else
            {
                messageContent.visibility = View.GONE
            }
        }
        else if(null != orderOne && fBinder.isChangedOrderOne()) {
            val import = v.findViewById<View>(R.id.et_import)
            val importTimeType = v.findViewById<View>(R.id.time_type_import)
            val importIceberg = v.findViewById<View>(R.id.iceberg_import)
            val messageContent = v.findViewById<View>(R.id.message_content)
            val orderTypeOne = v.findViewById<TextView>(R.id.order_type)
            val symbol = v.findViewById<TextView>(R.id.symbol01)
            val message = v.findViewById<TextView>(org.koin.android.R.id.message)
            val icebergMessage = StringBuilder()

            // Fill sections with current parameters

            symbol?.text = fData.symbol!!.title
            if(orderOne!!.isStop) orderTypeOne?.setText(R.string.ui_stop_order)
            else orderTypeOne?.text = "${theString(R.string.ui_limit_order)}${
                FxAppHelper.getIcebergSuffix(true, viewBinding.orderFirstVisibleVolume.isChecked,
                    viewBinding.orderFirstVisibleVolume.value)}"

            if(viewBinding.orderFirstSlippage.isChecked().and(fBinder.isDefaultSlippageOne().not())) {
                v.findViewById<View>(R.id.slippage_import).visibility = View.VISIBLE
                (v.findViewById<View>(R.id.slippage_label) as TextView).text = FxAppHelper.getSlippageLabel(true, true, true)
                (v.findViewById<View>(R.id.slippage) as TextView).text = Formatters.get(2).nonformat((viewBinding.orderFirstSlippage.value))
            }

            if(viewBinding.orderFirstVisibleVolume.isChecked) {
                importIceberg.visibility = View.VISIBLE
                (importIceberg.findViewById<View>(R.id.iceberg) as TextView).text = addSuffixToVolumeText(viewBinding.orderFirstVisibleVolume
                    .text)
                if(icebergMessage.isNotEmpty()) icebergMessage.append("\n\n")
                icebergMessage.append(getString(R.string.msg_confirm_iceberg,
                    FxAppHelper.getIcebergSuffix(false, true, viewBinding.orderFirstVisibleVolume.value)))
            } else {
                messageContent?.visibility = View.GONE
                importIceberg.visibility = View.GONE
            }
            importTimeType.visibility = View.VISIBLE
            (importTimeType.findViewById<View>(R.id.time_type) as TextView).text = viewBinding.orderFirstExpiration
                .stringType
            if(orderOne.timeInForce == ETimeInForce.GOOD_TILL_DATE) {
                import.visibility = View.VISIBLE
                (import.findViewById<View>(R.id.expire) as TextView).text = viewBinding.orderFirstExpiration.text
            }  else {
            import.visibility = View.GONE
            }
            (v.findViewById<View>(R.id.volume) as TextView).text = addSuffixToVolumeText(viewBinding.lineVolumeOne
                .text)
            if(fData.symbol != null) {
                v.findViewById<TextView>(R.id.open_price).text = viewBinding.orderFirstOpenPrice.text
                v.findViewById<TextView>(R.id.order_side).text = v.resources.getText(if (orderOne.isBuy) R.string.ui_buy else R.string.ui_sell)
                v.findViewById<TextView>(R.id.order_side).setTextColor(theColor(if (orderOne.isBuy) R.color.bid else R.color.ask))
            }

            if(icebergMessage.isNotEmpty())
            {
                messageContent.visibility = View.VISIBLE
                message.text = icebergMessage.append("\n\n").append(getString(R.string.msg_alert_warning_sl_tp)).toString()
            }
            else
            {
                messageContent.visibility = View.GONE
            }
        }
        else if(orderTwo!=null && fBinder.isChangedOrderTwo())
        {
            val import = v.findViewById<View>(R.id.et_import)
            val importTimeType = v.findViewById<View>(R.id.time_type_import)
            val importIceberg = v.findViewById<View>(R.id.iceberg_import)
            val messageContent = v.findViewById<View>(R.id.message_content)
            val orderTypeOne = v.findViewById<TextView>(R.id.order_type)
            val symbol = v.findViewById<TextView>(R.id.symbol)
            val message = v.findViewById<TextView>(org.koin.android.R.id.message)
            val icebergMessage = StringBuilder()

            // Fill sections with current parameters
            symbol?.text = fData.symbol!!.title
            // The order type line shows "stop order" for a stop order; otherwise it shows the
            // limit-order label with the second order's iceberg suffix.
            if(orderTwo.isStop) orderTypeOne?.setText(R.string.ui_stop_order)
            else orderTypeOne?.text = "${theString(R.string.ui_limit_order)}${
                FxAppHelper.getIcebergSuffix(
                    true, viewBinding.orderSecondVisibleVolume.isChecked,
                    viewBinding.orderSecondVisibleVolume.value
                )
            }"

            if(viewBinding.orderSecondSlippage.isChecked().and(fBinder.isDefaultSlippageTwo().not())) {
                v.findViewById<View>(R.id.slippage_import).visibility = View.VISIBLE
                (v.findViewById<View>(R.id.slippage_label) as TextView).text = FxAppHelper.getSlippageLabel(true, true, true)
                (v.findViewById<View>(R.id.slippage) as TextView).text = Formatters.get(2).nonformat((viewBinding.orderSecondSlippage.value))
            }

            if(viewBinding.orderSecondVisibleVolume.isChecked) {
                importIceberg.visibility = View.VISIBLE
                (importIceberg.findViewById<View>(R.id.iceberg) as TextView).text = addSuffixToVolumeText(viewBinding.orderSecondVisibleVolume
                    .text)
                if(icebergMessage.isNotEmpty()) icebergMessage.append("\n\n")
                icebergMessage.append(getString(R.string.msg_confirm_iceberg, FxAppHelper.getIcebergSuffix(false,
                    true, viewBinding.orderSecondVisibleVolume.value)))
            }
            else
            {
                messageContent?.visibility = View.GONE
                importIceberg.visibility = View.GONE
            }
            importTimeType.visibility = View.VISIBLE
            (importTimeType.findViewById<View>(R.id.time_type) as TextView).text = viewBinding.orderSecondExpiration
                .stringType
            if(orderTwo.timeInForce == ETimeInForce.GOOD_TILL_DATE) {
                import.visibility = View.VISIBLE
                (import.findViewById<View>(R.id.expire) as TextView).text = viewBinding.orderSecondExpiration.text
            } else {
                import.visibility = View.GONE
            }
            (v.findViewById<View>(R.id.volume) as TextView).text = addSuffixToVolumeText(viewBinding.lineVolumeTwo
                .text)

            if(fData.symbol != null) {
                v.findViewById<TextView>(R.id.open_price).text = viewBinding.orderSecondOpenPrice.text
                v.findViewById<TextView>(R.id.order_side).text = v.resources.getText(if (orderTwo.isBuy) R.string.ui_buy else R.string.ui_sell)
                v.findViewById<TextView>(R.id.order_side).setTextColor(theColor(if (orderTwo.isBuy) R.color.bid else R.color.ask))
            }

            // The message area is shown only when the second order's iceberg notice was added,
            // with the warning text appended.
            if(icebergMessage.isNotEmpty())
            {
                messageContent.visibility = View.VISIBLE
                message.text = icebergMessage.append("\n\n").append(getString(R.string.msg_alert_warning_sl_tp)).toString()
            }
            else
            {
                messageContent.visibility = View.GONE
            }
        }
    }

    /**
     * Asks for confirmation before unlinking. The message is the unlink prompt followed by each
     * order's dialog summary; a null summary is appended as text. OK calls fBinder.unpairOrder,
     * and Cancel does nothing.
     */
    private fun openActionsSelectedConfirmDialog() {
        Alert()
            .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
            .setTitle(R.string.ui_orders)
            .setMessage(StringBuilder().append(getString(R.string.msg_unlink_oco_orders_pair_confirmation)).append(fData.orderOne?.positionDialogSummary).append(fData.orderTwo?.positionDialogSummary).toString())
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() {
                    fBinder.unpairOrder()
                }
                override fun cancel() {
                }
            })
            .show(fragMgr)
    }

    /**
     * Holds the subscription source id and the pre-send expiration check.
     */
    companion object {
        /**
         * Passed to both subscribe and unsubscribe, so the pair refers to the same tick
         * subscription.
         */
        private const val SUBSCRIPTION_SOURCE_ID: Int = 1


        /**
         * Runs both expiration checkers first, which re-check the dates and refresh control
         * access, then tests both expiration views. With a bad expiration and showMessageDialog
         * true, a one-button alert is shown instead of the confirmation. In every other case the
         * confirmation dialog is shown under "confirm_dlg". The return value says whether both
         * expirations were valid.
         */
        fun checkPendingOrder(order: FragStrategyOcoEdit,
            confirmDlg: ConfirmationDialog,
            showMessageDialog: Boolean
        ): Boolean {
            order.expireCheckerOne.run()
            order.expireCheckerTwo.run()
            val expireOk = !order.viewBinding.orderFirstExpiration.isBadValue(false) &&
                !order.viewBinding.orderSecondExpiration.isBadValue(false)
            val messageExpire = if (expireOk) null else order.getString(R.string.msg_alert_expire)
            if (showMessageDialog && messageExpire != null) {
                Alert()
                    .setButtons(R.string.ui_cancel, R.string.ui_close_btn)
                    .setTitle(R.string.ui_order)
                    .setMessage(messageExpire)
                    .setOneButton()
                    .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                        override fun done() {
                        }
                        override fun cancel() {
                        }
                    })
                    .show(order.childFragmentManager)
            } else {
                confirmDlg.show(order.childFragmentManager, "confirm_dlg")
            }
            return expireOk
        }
    }
    /**
     * Re-checks the first expiration time and refreshes control access. It is used as that view's
     * refresh listener and before confirmation in checkPendingOrder.
     */
    var expireCheckerOne = Runnable {
        viewBinding.orderFirstExpiration.checkTime()
        fBinder.refreshControlsAccess()
    }
    /**
     * Same check for the second expiration view.
     */
    var expireCheckerTwo = Runnable {
        viewBinding.orderSecondExpiration.checkTime()
        fBinder.refreshControlsAccess()
    }
}
