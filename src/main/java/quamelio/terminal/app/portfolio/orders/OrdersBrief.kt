/*
 * Shows the portfolio's brief orders table with a select-all checkbox, a button that deletes the
 * selected orders and a button that opens a bulk-close popup. The fragment only holds view
 * references: table data lives in fData and all table work is handed to fBinder. Views are looked
 * up in initHolder and must exist by onViewCreatedEx, where the `!!` listeners are attached. Each
 * onStart registers trade-data event handlers and then builds the table. Every deletion first goes
 * through AdditionalTradingSessionAlert.checkOrDo and a trade-enabled check, and runs only after
 * the user confirms an Alert.
 */
package quamelio.terminal.app.portfolio.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TableLayout
import fxopen.mobile.trader.R
import quamelio.terminal.app.portfolio.dialogs.CloseManyDialog
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.CheckBoxTriStates
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.helper.logAnalyticsSelect

class OrdersBrief : TTFragment<FDOrdersBrief, FBOrdersBrief>() {
    var briefTable: TableLayout? = null
    var checkAll: CheckBoxTriStates? = null
    var actionsSelected: Button? = null
    var deleteMany: Button? = null
    var summaryRow: View? = null
    var progressBar: View? = null

    override val fragmentType: FragmentType get() = FragmentType.FRAG_PORTFOLIO_ORDERS_BRIEF
    override fun createBinder(): FBOrdersBrief = FBOrdersBrief(this)

    override fun initHolder(root: View) {
        briefTable = root.findViewById(R.id.brief_table)
        summaryRow = root.findViewById(R.id.summary)
        checkAll = root.findViewById(R.id.check_all)
        actionsSelected = root.findViewById(R.id.actions_for_selected)
        deleteMany = root.findViewById(R.id.close_many_actions)
        progressBar = root.findViewById(R.id.progressRefresh)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.portfolio_brief_table, container, false)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        checkAll!!.setListener(object : CheckBoxTriStates.ChangeStateListener {
            override fun updateState(isChecked: Boolean) {
                // Rows follow the checkbox only while fData.checkAllActive is true. The analytics
                // event is logged either way and reads the checkbox's current state, not the
                // isChecked argument.
                if (fData.checkAllActive) fBinder.checkAllRows(isChecked)
                logAnalyticsSelect("portfolio_checkbox_brief_all_order", if (checkAll!!.isChecked()) "on" else "off")
            }
        })
        actionsSelected!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Without a connection the click does nothing.
                val co = connection ?: return
                // checkOrDo gets the selected symbol ids and is given action(co) as the callback
                // to run. Whether and when that callback runs is decided inside checkOrDo.
                AdditionalTradingSessionAlert.checkOrDo(fData.selectedSymbolIds, { action(co) }, null, co, fragMgr, isAdded, false)
            }
            private fun action(co: ConnectionObject) {
                // The event is logged and the confirmation below opens only when trading is
                // enabled.
                if(co.isTradeEnabled(activity)) {
                    logAnalyticsSelect("portfolio_delete_brief_orders")
                } else return

                // If SafeClickListener.isSafeClick with 750 rejects the click, no confirmation
                // appears.
                if (!SafeClickListener.isSafeClick(750)) return

                Alert()
                        .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                        .setTitle(R.string.ui_orders)
                        .setMessage(R.string.ui_delete_selected_orders)
                        .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                            override fun done() {
                                logAnalyticsSelect("portfolio_delete_brief_orders_confirm")
                                // Selected orders are deleted only after OK is pressed. Cancel
                                // does nothing.
                                fBinder.deleteSelectedOrders()
                            }

                            override fun cancel() {}
                        }).show(fragMgr)
            }
        })
        deleteMany!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val co = connection ?: return
                AdditionalTradingSessionAlert.checkOrDo(fData.selectedSymbolIds, { action(co, v) }, null, co, fragMgr, isAdded, false)
            }
            private fun action(co: ConnectionObject, v: View) {
                // When trading is disabled, no popup opens.
                if(co.isTradeEnabled(activity))
                    CloseManyDialog.openPopup(true, false, false, activity, v) { i: Int, s: String?, s1: String? ->
                        if (!SafeClickListener.isSafeClick(1000)) return@openPopup
                        // The popup must pass non-null log and message strings, because `!!`
                        // throws on null. A click rejected by isSafeClick with 1000 is dropped
                        // before the confirmation opens.
                        openConfirmDialog(i, s!!, s1!!)
                    }

            }
        })
    }

    /**
     * type and log come from the CloseManyDialog choice and go unchanged to deleteOrders. message
     * is only shown as the alert text.
     */
    private fun openConfirmDialog(type: Int, log: String, message: String) {
        Alert()
                .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                .setTitle(R.string.app_orders)
                .setMessage(message)
                .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                    override fun done() {
                        fBinder.deleteOrders(type, log)
                    }

                    override fun cancel() {}
                }).show(fragMgr)
    }

    override fun onStart() {
        super.onStart()
        // Handlers are registered on every start. Report add and remove events pass their bundle
        // to the binder. Obsolete-data removal and strategy changes recheck the whole table, and
        // account-state changes refresh the check-all state.
        handlerMgr4Frag!!.run {
            registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { b: Bundle? -> fBinder.handleActionAddReport(b) }
            registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) { b: Bundle? -> fBinder.handleActionRemoveReport(b) }
            registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE) { fBinder.checkTable() }
            registerEventHandler(AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED) { fBinder.checkTable() }
            registerEventHandler(AppMessages.MSG_ACCOUNT_STATE_CHANGED) { fBinder.refreshCheckAllState() } //При изменении коннекта
        }
        // The table is built after the handlers are registered.
        fBinder.createTable()
    }

    override fun onResume() {
        super.onResume()
        // connection is force-unwrapped here, so it must be non-null on resume. fData.showTotal
        // decides whether an equity update is requested.
        connection!!.requestEquityUpdateIfNeed(fData.showTotal)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        log("onHiddenChanged: $hidden")
        // The check-all state is recomputed whenever the fragment is shown or hidden.
        fBinder.refreshCheckAllState()
        super.onHiddenChanged(hidden)
    }

    override fun onStop() {
        super.onStop()
        // Any open wait alerts are closed when the fragment stops.
        AlertManager.closeAllWaitAlert()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun hasOptionsMenuCompat(): Boolean = true
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Sort items are handled by the binder only when super did not consume the selection.
        return super.onOptionsItemSelected(item) || fBinder.onOptionsSortItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Sort items are added by the binder before the base menu.
        fBinder.onCreateSortOptionsMenu(menu, inflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    companion object{
        fun getInstance() = OrdersBrief()
    }
}
