/*
 * Presents an edit form for an existing OBD strategy order and forwards every user change to the
 * fragment's binder (`fBinder`), which holds the pending order state in `fData`. `onViewCreatedEx`
 * starts the flow collectors, then `initUI` wires each input widget so that refresh, check or text
 * events call a matching `fBinder` setter. The Apply and Delete buttons run the same gate:
 * read-only check, trade-enabled check, additional-session alert, then optional confirmation.
 * After that gate, Delete calls `fBinder.sendDeleteOrders` and Apply calls
 * `fBinder.sendChangeOrders` or opens the confirmation screen. Trading events are handled only
 * between `onStart` and `onStop`, where the same four handlers are registered and unregistered.
 */
package quamelio.terminal.app.trading.strategy.obd

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import dradanex.quamelio.terminal.databinding.FStrategyObdEditBinding
import quamelio.terminal.Application
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.DateTimeLineView
import quamelio.terminal.common.ui.OnDoubleClickTrading
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.getOrderForReplace
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.volumeToQty
import quamelio.terminal5.util.binding.viewBindingFragment
import java.util.Date

/**
 * Typed by its data holder (`FDEditStrategyObd`) and binder (`FBEditStrategyObd`); `createBinder`
 * passes this fragment to the binder so it can call back into the view helpers below.
 */
class FragEditStrategyObd: TTFragment<FDEditStrategyObd, FBEditStrategyObd>() {

    /**
     * Bound lazily to the view that `onCreateView` inflates, so it must not be touched before the
     * view exists or after it is destroyed.
     */
    val viewBinding by viewBindingFragment(FStrategyObdEditBinding::bind)

    /**
     * Inflates without attaching to `container`; the fragment machinery attaches it, and
     * `viewBinding` binds to this root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_strategy_obd_edit, container, false)
    }

    override val fragmentType: FragmentType get() = FragmentType.FRAG_EDIT_STRATEGY_OBD

    override fun createBinder(): FBEditStrategyObd = FBEditStrategyObd(this)

    /**
     * `setHasOptionsMenu` is what makes `onCreateOptionsMenu` and `onOptionsItemSelected` below
     * get called for this fragment.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        setHasOptionsMenu(true)
        initObservers()
        initUI()
    }

    private fun initObservers() {
        // Order params, place and delete results and the changed-orders state are collected only
        // while the view is resumed, and restart on each resume, so the latest order is reapplied
        // when returning to the screen.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { observeOrderParams() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { observePlacesResult() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { observeDeleteResult() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { observeChangedOrders() } }
        // Errors and dialog headers are collected from STARTED rather than RESUMED, so they still
        // update while the screen is visible but paused.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectErrorsMessages() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectDialogsHeaderState() } }
    }

    /**
     * Only the passed view's type is read; all changes go to `firstLineExpiration`. Type and value
     * are replaced together only when the time-in-force differs. With the same type, the shown
     * date stays and only `checkTime` runs.
     */
    internal fun setExpiration(expiration: DateTimeLineView, timeInForce: ETimeInForce, expireTime: Date?) {
        if (expiration.type != timeInForce) {
            viewBinding.firstLineExpiration.setType(timeInForce)
            viewBinding.firstLineExpiration.setValue(expireTime)
        }
        viewBinding.firstLineExpiration.checkTime()
    }

    /**
     * Styles a side label with the buy or sell text colour, background tint and caption; any other
     * side leaves the view unchanged.
     */
    internal fun setViewSide(side: EOperationSide, view: TextView) {
        when(side) {

            EOperationSide.BUY -> {
                view.setTextColor(ColorStateList.valueOf(theColor(R.color.label_buy_text)))
                view.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_buy_bg))
                view.text = theString(R.string.ui_buy)
            }

            EOperationSide.SELL -> {
                view.setTextColor(ColorStateList.valueOf(theColor(R.color.label_sell_text)))
                view.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_sell_bg))
                view.text = theString(R.string.ui_sell)
            }

        }
    }

    /**
     * Only STOP, LIMIT and MARKET are styled; any other order type leaves the label's current
     * colours and text untouched.
     */
    internal fun setViewType(type: EOrderType, view: TextView) {
        when(type) {

            EOrderType.STOP -> {
                view.setTextColor(ColorStateList.valueOf(theColor(R.color.label_stop_text)))
                view.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_stop_bg))
                view.text = theString(R.string.ui_stop)
            }

            EOrderType.LIMIT -> {
                view.setTextColor(ColorStateList.valueOf(theColor(R.color.label_limit_text)))
                view.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_limit_bg))
                view.text = theString(R.string.ui_limit)
            }

            EOrderType.MARKET -> {
                view.setTextColor(ColorStateList.valueOf(theColor(R.color.label_market_text)))
                view.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_market_bg))
                view.text = theString(R.string.ui_market)
            }

            else -> {}
        }
    }

    /**
     * Visible volume applies only to LIMIT, and slippage control only to STOP and MARKET. Other
     * types keep whatever visibility the two rows already had.
     */
    internal fun setVisibilitySlippageVisibleVolume(type: EOrderType) {
        when(type) {

            EOrderType.STOP -> {
                viewBinding.firstLineVisibleVolume.makeGone()
                viewBinding.firstLineSlippageControl.makeVisible()
            }

            EOrderType.LIMIT -> {
                viewBinding.firstLineVisibleVolume.makeVisible()
                viewBinding.firstLineSlippageControl.makeGone()
            }

            EOrderType.MARKET -> {
                viewBinding.firstLineVisibleVolume.makeGone()
                viewBinding.firstLineSlippageControl.makeVisible()
            }
            else -> {}
        }
    }

    /**
     * `co` is read from `connection` once, when `initUI` creates this listener, so later
     * connection changes are not seen by it.
     */
    inner class OrderDelete: OnDoubleClickTrading() {

        val co: ConnectionObject? = connection

        /**
         * A read-only account only gets a toast. Otherwise, when trading is enabled, `action` is
         * handed to the additional-session check as a callback; `fData.symbol!!` throws if no
         * symbol is set.
         */
        override fun click(view: View?) {
            co?.let { co ->
                logAnalyticsSelect("advanced_new_order_limit_submit")
                if (co.isReadOnlyAcc)
                    co.showInvestorStateToast()
                else
                    if (co.isTradeEnabled(activity))
                        AdditionalTradingSessionAlert.checkOrDo(fData.symbol!!, ::action, null, co, fragMgr, isAdded)
            }
        }

        /**
         * Trading permission is checked again because this runs as a callback rather than inline
         * with the tap. With confirmation on, the delete is sent only from the alert's `done()`;
         * otherwise it is sent at once.
         */
        private fun action() {
            val co = this.co!!
            if (co.isTradeEnabled(activity)) {
                GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                    if (GlobalPreferenceManager.isShouldConfirm)
                        Alert().setButtons(R.string.ui_no, R.string.ui_yes)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.ui_obd_are_you_sure_you_want_to_delete_obd_orders)
                            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                override fun done() {
                                    fBinder.sendDeleteOrders()
                                }
                            })
                            .show(childFragmentManager)
                    else
                        fBinder.sendDeleteOrders()
                }
            }
        }
    }

    /**
     * Same snapshot of `connection` as in `OrderDelete`; the no-argument private `click()` is a
     * separate overload from the `click(view)` override.
     */
    inner class OrderChange: OnDoubleClickTrading() {

        val co: ConnectionObject? = connection

        /**
         * `{ click() }` resolves to the private no-argument overload, not this override, so the
         * tap flow does not re-enter itself.
         */
        override fun click(view: View?) {
            co?.let { co ->
                logAnalyticsSelect("advanced_new_strategy_ota")
                if (co.isReadOnlyAcc)
                    co.showInvestorStateToast()
                else
                    if (co.isTradeEnabled(activity))
                        AdditionalTradingSessionAlert.checkOrDo(fData.symbol, { click() }, null, co, fragMgr, isAdded)
            }
        }

        /**
         * With confirmation enabled, this opens the confirmation screen via `showConfirm` instead
         * of an inline alert; otherwise the change is sent directly.
         */
        private fun click() {
            val co = this.co!!
            if (co.isTradeEnabled(activity)) {
                GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                    if (GlobalPreferenceManager.isShouldConfirm)
                        showConfirm()
                    else
                        fBinder.sendChangeOrders()
                }
            }
        }
    }

    /**
     * Each widget reports edits back through `fBinder`, so the binder rather than the views holds
     * the values that are later sent.
     */
    private fun initUI() {
        viewBinding.btnDelete.setOnClickListener(OrderDelete())
        viewBinding.btnApply.setOnClickListener(OrderChange())
        viewBinding.datetime.setFragmentManager(fragmentManager)
        viewBinding.datetime.setOnRefreshListener { fBinder.setOpenDate(viewBinding.datetime.value) }

        // Symbol limits are stored as quantities and converted to display volume. Each bound is
        // null when the symbol or that limit is absent.
        val minVolume = fData.symbol?.minTradeVolQty?.let { it.qtyToVolume(fData.symbol) }
        val maxVolume = fData.symbol?.maxTradeVolQty?.let { it.qtyToVolume(fData.symbol) }
        // The edited value is converted back from volume to quantity before reaching the binder.
        // `getTitleAmountDialog` reads the view's min and max, so it is evaluated after
        // `setMinMax` in this chain.
        viewBinding.firstLineVolume
            .setVolumeParams(fData.symbol, Application.isSetShowVolumeInLots())
            .setMinMax(minVolume, maxVolume)
            .setAdditionalChar(if(Application.isSetShowVolumeInLots()) theString(R.string.ui_lot) else "")
            .setActivity(activity as AppCompatActivity?)
            .setOnRefreshListener { fBinder.setOrdersVolume(viewBinding.firstLineVolume.value.volumeToQty(fData.symbol)) }
            .setTitle(getString(R.string.ui_volume), getTitleAmountDialog())


        // The default step is divided by the symbol multiplier, keeping two more decimal places
        // than the symbol precision; for example, precision 3 gives a step with scale 5.
        // `precision!!` throws if the symbol is null.
        val stepTmp =  FxAppHelper.DEF_TRADE_PRICE_STEP.divide(fData.symbol?.multiplier, fData.symbol?.precision!! + 2)
        // Price is bounded below by zero, has no upper bound, and moves in the step computed
        // above.
        viewBinding.firstLineOrderPrice
            .setPrecision(fData.symbol?.precision!!)
            .setMinMax(TTDecimal.ZERO, null as TTDecimal?, stepTmp)
            .setActivity(activity as AppCompatActivity?)
            .setOnRefreshListener { fBinder.setOrdersPrice(viewBinding.firstLineOrderPrice.value) }
            .setTitle(getString(R.string.ui_price), getString(R.string.ui_enter_order_price))

        // IOC is not offered as a choice here. Both the update and the refresh listener send the
        // current type and value, and `type!!` assumes a type has already been set.
        viewBinding.firstLineExpiration.setEnableIOC(false)
        viewBinding.firstLineExpiration.setActivity(activity as AppCompatActivity?)
            .setUpdateListener { fBinder.setOrderExpiration(viewBinding.firstLineExpiration.type!!, viewBinding.firstLineExpiration.value) }
            .setOnRefreshListener { fBinder.setOrderExpiration(viewBinding.firstLineExpiration.type!!, viewBinding.firstLineExpiration.value) }

        // Every keystroke sends the whole current comment text to the binder.
        viewBinding.firstComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                fBinder.changeComment(s.toString())
            }
        })

        // Slippage and visible-volume rows are configured only when a symbol exists; inside
        // `apply`, unqualified members resolve against the symbol first.
        fData.symbol?.apply {
            // Bounds run from 0 up to the symbol's default slippage percent at the old order's
            // price, with the edit-specific minimum constant as the third argument. The checkbox
            // and the value refresh both send the current checked state together with the value.
            viewBinding.firstLineSlippageControl
                    .setPrecision(slippagePrecisionToShow)
                    .setLogTitle("order_edit_slippage")
                    .setMinMax(TTDecimal.valueOf(0), getDefaultSlippagePercent(fData.oldOrder.price), Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT)
                    .setAdditionalChar("%")
                    .setActivity(activity as AppCompatActivity?)
                    .setOnRefreshListener { fBinder.setSlippage(viewBinding.firstLineSlippageControl.isChecked, viewBinding.firstLineSlippageControl.value) }
                    .setOnCheckedChangeListener { _, isChecked -> fBinder.setSlippage(isChecked, viewBinding.firstLineSlippageControl.value) }
                    .setDigits(slippagePrecisionToShow + 4)

            // The prompt's unit is the configured slippage unit for non-stop orders and a percent
            // sign for stop orders.
            viewBinding.firstLineSlippageControl.setTitle(theString(R.string.ui_slippage_control_camel_case), theString(R.string.ui_enter_slippage, if(!fData.oldOrder.isStop) FxAppHelper.getSlippageUnit(true) else "%"))

            // The symbol itself is passed for the iceberg limits. Toggling the checkbox only
            // enables or disables the visible volume, while a value refresh sends both the checked
            // state and the value.
            viewBinding.firstLineVisibleVolume
                    .setIcebergParams(this, Application.isSetShowVolumeInLots())
                    .setAdditionalChar(if(Application.isSetShowVolumeInLots()) theString(R.string.ui_lot) else "")
                    .setActivity(activity as AppCompatActivity?)
                    .setOnCheckedChangeListener { _, isChecked -> fBinder.setVisibleVolumeIsEnabled(isChecked) }
                    .setOnRefreshListener { fBinder.setVisibleVolume(viewBinding.firstLineVisibleVolume.isChecked, viewBinding.firstLineVisibleVolume.value) }
                    .setTitle(getString(R.string.ui_visible_volume_camel_case), getString(R.string.ui_enter_visible_volume))
        }
    }

    override fun initHolder(view: View) {

    }

    /**
     * Builds a two-line prompt such as "<enter volume>\n0.01 - 100 lot", where the range comes
     * from the volume view and " lot" is added only in lots mode.
     */
    private fun getTitleAmountDialog(): String {
        return getString(R.string.ui_enter_order_volume) + "\n" +
                "${viewBinding.firstLineVolume.minValue} - ${viewBinding.firstLineVolume.maxValue}" +
                if (Application.isSetShowVolumeInLots()) " " + getString(R.string.ui_lot) else ""
    }

    /**
     * Handlers live only while started and are paired one-for-one with the removals in `onStop`.
     */
    override fun onStart() {
        super.onStart()
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) { fBinder.updateDialogs() }
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { fBinder.updateStrategies() }
        // Leaves the screen only when the removed report's id equals the edited order's id; a null
        // bundle is ignored.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) { kv ->
            kv?.let { if (kv.getLong("quamelio.terminal.execution_report_id_long") == fData.oldOrder.orderId) onBackPressed() }
        }
        // The id is read but not compared, so strategies are refreshed for every non-null
        // execution report.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED) { kv ->
            kv?.let { kv.getLong("quamelio.terminal.execution_report_id_long"); fBinder.updateStrategies() }
        }
    }

    /**
     * Handlers are removed before `super.onStop` so no event reaches the fragment once it is
     * stopping.
     */
    override fun onStop() {
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED, false)
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ladder_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The superclass result is always returned. Chart navigation is skipped when `isSafeClick`
     * rejects the tap, as it does for rapid repeats.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = super.onOptionsItemSelected(item)
        if (!SafeClickListener.isSafeClick()) return result
        if (item.itemId == R.id.show_chart) {
            logAnalyticsSelect("advanced_new_order_menu_view_ladder")
            activateChartView(fData.symbol, fragmentType)
        }
        return result
    }

    /**
     * An unchanged order gives a null `editOrder`. Otherwise a replacement is built from
     * `newOrder` against `oldOrder` and given the old order's id, so it targets the existing
     * order.
     */
    private fun showConfirm() {
        val editOrder = if (!fBinder.isSameOrder()) fData.newOrder?.let { it.getOrderForReplace(fData.oldOrder) } else null
        editOrder?.orderId = fData.oldOrder.orderId
        (connection?.getData(FragmentType.FRAG_CONFIRMATION_STRATEGY_OBD) as FDConfirmStrategyObd).setConfirmEditOrderData(editOrder, fData.symbol!!, fragmentType)
        // The confirmation data is set on its holder before the fragment is activated, so the
        // screen reads it on open; the second argument is true only on non-tablets.
        TTerminal.instance?.activateFragment(FragmentType.FRAG_CONFIRMATION_STRATEGY_OBD, !FxAppHelper.isTablet())
    }

}
