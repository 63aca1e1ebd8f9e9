/*
 * Shows a preview of a ladder of orders for one symbol and lets the user place or delete them
 * through fBinder. After the layout is inflated, onViewCreatedEx starts eight lifecycle-bound
 * observers, then sets up the order list and the two buttons. Trade-report events registered in
 * onStart feed fBinder with placed and removed orders, and updateCompletePlacedDialog compares a
 * count against the ladder size to pick the completion text. Both buttons pass the same gate
 * before the binder sends requests: a read-only check, a trading-enabled check, a check for an
 * additional trading session, and an optional confirmation. Handlers added in onStart and onResume
 * are removed in onStop and onPause.
 */
package quamelio.terminal.app.trading.strategy.ladder

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import quamelio.terminal5.util.binding.recycler.dsl.configure
import quamelio.terminal5.util.binding.recycler.dsl.itemDecoration
import dradanex.quamelio.terminal.databinding.FStrategyLadderDetailBinding
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.sub.SimpleListDivider
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.OnDoubleClickTrading
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theString
import quamelio.terminal5.util.binding.emptyVbCallback
import quamelio.terminal5.util.binding.viewBindingFragmentWithCallbacks

class FragNewStrategyLadderDetail : TTFragment<FDNewStrategyLadderDetail, FBNewStrategyLadderDetail>() {

    /**
     * Binds to requireView(), so this is usable only after onCreateView has returned the inflated
     * layout.
     */
    val viewBinding: FStrategyLadderDetailBinding by viewBindingFragmentWithCallbacks(
            { fragment: FragNewStrategyLadderDetail -> FStrategyLadderDetailBinding.bind(fragment.requireView()) },
            emptyVbCallback()
    )

    /**
     * Lazy, so the adapter is built on its first use in initUI and then kept by the fragment.
     */
    val bindingAdapter by lazy {
        MultiBindingAdapter(listLadderOrder {
        })
    }

    override val fragmentType: FragmentType get() {
        return FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL
    }

    /**
     * The root is not attached here (false) because the fragment manager attaches the returned
     * view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_strategy_ladder_detail, container, false)
    }

    override fun createBinder() = FBNewStrategyLadderDetail(this)
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the chart item never appears.
        setHasOptionsMenu(true)

        initObservers()
        initListeners()
        initUI()
    }

    private fun initObservers() {
        // Each observer collects while the view is started and restarts when it is started again.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeLadder() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeListOrders() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observePlacesResult() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeDeleteResult() } }
        // Each new STARTED cycle builds a fresh observer instance that gets this fragment.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { ConfirmModeObserver(this@FragNewStrategyLadderDetail).observe() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { CounterOrderObserver(this@FragNewStrategyLadderDetail).observe() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { ErrorsObserver(this@FragNewStrategyLadderDetail).observe() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { WarningsObserver(this@FragNewStrategyLadderDetail).observe() } }
    }

    /**
     * Built once when the fragment is constructed, with a count of 0 in its message;
     * updateCompletePlacedDialog replaces the text later. setCancel(false) blocks dismissal, so
     * the user leaves only through its button, which goes back.
     */
    private val alertCompletePartiallyDialog: Alert = Alert()
            .setOneButton()
            .setTitle(R.string.app_name)
            .setCancel(false)
            .setMessage(if (fData.isConfirmMode.value == true) theString(R.string.ui_ladder_place_partially, 0) else theString(R.string.ui_ladder_delete_partially, 0))
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun cancel() {
                    activity?.onBackPressed()
                }

                override fun done() {
                    activity?.onBackPressed()
                }
            })

    /**
     * Example: for a ladder of 5 orders in confirm mode, ordCount 3 gives the place-partially text
     * with 3, and ordCount 5 gives the success text. A false or null isConfirmMode selects the
     * delete texts.
     */
    internal fun updateCompletePlacedDialog(ordCount: Int) {
        if (ordCount != fData.ladder.value.size) {
            if (fData.isConfirmMode.value == true) {
                alertCompletePartiallyDialog.updateMessage(theString(R.string.ui_ladder_place_partially, ordCount))
            } else {
                alertCompletePartiallyDialog.updateMessage(theString(R.string.ui_ladder_delete_partially, ordCount))
            }
        } else {
            if (fData.isConfirmMode.value == true) {
                alertCompletePartiallyDialog.updateMessage(theString(R.string.ui_ladder_place_successfully))
            } else {
                alertCompletePartiallyDialog.updateMessage(theString(R.string.ui_ladder_delete_successfully))
            }
        }
    }

    private fun initUI() {

        // The !! throws if no connection exists yet. Read-only accounts see the delete button
        // disabled.
        viewBinding.btnDelete.isEnabled = !connection!!.isReadOnlyAcc

        viewBinding.recycler.configure(bindingAdapter) {
            itemDecoration(SimpleListDivider(viewBinding.recycler.context))
        }

        viewBinding.btnDelete.setOnClickListener(OrderDelete())
        viewBinding.btnConfirm.setOnClickListener(OrderConfirm())

        // The bold span covers only the label text. Its end is exclusive, so the space and the
        // warning appended after it stay in normal weight.
        viewBinding.tvMessageStaticWarning.text = SpannableStringBuilder().apply {
            val boldSpan = StyleSpan(Typeface.BOLD)
            append(theString(R.string.ui_warning_label), boldSpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append(" ")
            append(theString(R.string.ui_ladder_orders_preview_warning))
        }
    }

    override fun onResume() {
        super.onResume()
        // The account-info handler is live only while the fragment is resumed.
        registerReceiver()
    }

    override fun onPause() {
        unRegisterReceiver()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()

        // An added report carries no id, so the binder works out the placed orders itself.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) {
            fBinder.updatePlacedOrders()
        }

        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) {
            // Only a null bundle skips the update. A missing key yields 0L from Bundle.getLong and
            // is still passed on.
            val execId = it?.getLong("quamelio.terminal.execution_report_id_long")
            fBinder.updateRemovedOrders(execId ?: return@registerEventHandler)
        }

        // Execution reports take the same removed-orders path as removed trade reports.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED) {
            val execId = it?.getLong("quamelio.terminal.execution_report_id_long")
            fBinder.updateRemovedOrders(execId ?: return@registerEventHandler)
        }

    }

    override fun onStop() {
        // Removes each handler from onStart before super.onStop, so events stop reaching fBinder
        // while the fragment is stopped.
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED, false)
        super.onStop()
    }

    private fun registerReceiver() {
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) {
            // Any exception while reading the payload is swallowed, so a malformed bundle cannot
            // crash the handler.
            try {
                val serializable = it.getSerializable(AccountInfo::class.java.toString())
                if (serializable is AccountInfo) {
                    val accountInfo = serializable
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun unRegisterReceiver() {
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED, true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ladder_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The parent handles the item first, and its result is returned whatever happens below.
        // SafeClickListener drops selections that come too quickly after a previous one.
        val parentSelected = super.onOptionsItemSelected(item)
        if (SafeClickListener.isSafeClick()) {
            when (item.itemId) {
                R.id.show_chart -> {
                    logAnalyticsSelect("advanced_new_order_menu_view_ladder")
                    // Opens the chart for the ladder's symbol and passes this screen's type.
                    activateChartView(fData.symbol, FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL)
                }
            }
        }
        return parentSelected
    }

    private fun initListeners() {
    }

    override fun initHolder(view: View) {
    }

    /**
     * co is captured when initUI creates the listener, so a connection replaced later is not seen
     * by this instance.
     */
    inner class OrderConfirm : OnDoubleClickTrading() {
        val co = connection
        override fun click(view: View?) {
            if (co != null) {
                logAnalyticsSelect("advanced_new_order_limit_submit")
                // Read-only accounts get a toast and never reach the order request.
                if (co.isReadOnlyAcc) {
                    co.showInvestorStateToast()
                    return
                }
                // checkOrDo receives the private no-arg click as the action to run. A null symbol
                // throws on the !!.
                if (co.isTradeEnabled(activity)) {
                    AdditionalTradingSessionAlert.checkOrDo(fData.symbol!!, {
                        this.click()
                    }, null, co, fragMgr, isAdded)
                }
            }
        }
        /**
         * co is non-null here because only click(view) reaches this, after its null check. Trading
         * is checked again because this may run after the session alert.
         */
        private fun click() {
            val co = co!!
            if (co.isTradeEnabled(activity)) {
                // If confirmation is required, Yes sends the ladder and No does nothing. Otherwise
                // the request goes out directly.
                GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                    if (GlobalPreferenceManager.isShouldConfirm) {
                        Alert().setButtons(R.string.ui_no, R.string.ui_yes)
                                .setTitle(R.string.app_name)
                                .setMessage(R.string.ui_ladder_place_confirmation)
                                .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                    override fun cancel() {
                                    }

                                    override fun done() {
                                        fBinder.sendNewOrdersRequest()
                                    }
                                })
                                .show(childFragmentManager)
                    } else {
                        fBinder.sendNewOrdersRequest()
                    }
                }
            }
        }
    }

    /**
     * Follows the same gate as OrderConfirm, but ends in sendDeleteOrders and uses the delete
     * confirmation text.
     */
    inner class OrderDelete : OnDoubleClickTrading() {
        val co = connection
        override fun click(view: View?) {
            if (co != null) {
                logAnalyticsSelect("advanced_new_order_limit_submit")
                if (co.isReadOnlyAcc) {
                    co.showInvestorStateToast()
                    return
                }
                if (co.isTradeEnabled(activity)) {
                    AdditionalTradingSessionAlert.checkOrDo(fData.symbol!!, {
                        this.action()
                    }, null, co, fragMgr, isAdded)
                }
            }
        }
        /**
         * co is non-null here because action is reached only from click(view) after its null
         * check. The trading check repeats for the same reason as in OrderConfirm.
         */
        private fun action() {
            val co = co!!
            if (co.isTradeEnabled(activity)) {
                GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                    if (GlobalPreferenceManager.isShouldConfirm) {
                        Alert().setButtons(R.string.ui_no, R.string.ui_yes)
                                .setTitle(R.string.app_name)
                                .setMessage(R.string.ui_ladder_delete_confirmation)
                                .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                    override fun cancel() {
                                    }

                                    override fun done() {
                                        fBinder.sendDeleteOrders()
                                    }
                                })
                                .show(childFragmentManager)
                    } else {
                        fBinder.sendDeleteOrders()
                    }
                }
            }
        }
    }
}
