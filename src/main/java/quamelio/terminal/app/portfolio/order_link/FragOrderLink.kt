/*
 * Drives the order-link screen for the execution report held in FDOrderLink, with FBOrderLink
 * building the table and showing the data. While started, it listens for trade-data messages and
 * has the binder refresh order state when a message concerns the report's symbol. While resumed,
 * it receives ticks for that symbol and passes the symbol's last tick to the binder. Pausing
 * undoes the tick subscription and cancels the binder's tasks. The create button hands the report
 * to FDOrderLinkDetails and opens the details screen.
 */
package quamelio.terminal.app.portfolio.order_link

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import dradanex.quamelio.terminal.databinding.FragOrderLinkBinding

import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.dialog.ConfirmationDialog
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal5.helper.setOnSafeClickListener

class FragOrderLink: TTFragment<FDOrderLink, FBOrderLink>(), ConfirmationDialog.IFConfirmDlgFiller {

    val vb: FragOrderLinkBinding get() = _vb as FragOrderLinkBinding

    override val fragmentType = FragmentType.FRAG_LINK_ORDER
    override fun createBinder(): FBOrderLink {
        return FBOrderLink(this)
    }

    var tickRunnable: UpdateByTicksRunnable = (object : UpdateByTicksRunnable() {
        override fun run() {
            // Forwards only while the data has a symbol listed in symbolsIDs. The tick sent is
            // read from the symbol itself, not received as an argument.
            if(isCorrectData() && symbolsIDs.contains(fData.symbol!!.id)){
                fBinder.putTick(fData.symbol!!.lastTick)
            }
        }
    })

    var tickReceiver: UpdateByTicksReceiver? = UpdateByTicksReceiver(
            38, tickRunnable)

    /**
     * The symbol comes from the report, so data without a report is incorrect, and the tick
     * subscription steps are then skipped.
     */
    override fun isCorrectData() = super.isCorrectData() && fData.symbol != null

    override fun initHolder(fragView: View) {
        vb.scrollView.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        // All three trade-data messages lead to the same refresh, and onStop removes exactly these
        // three handlers.
        handlerMgr4Frag?.let {
            it.registerEventHandler(
                AppMessages.MSG_TRADEDATA_REPORT_ADDED
            ) { data ->
                updateOrders(data)
            }
            it.registerEventHandler(
                AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE
            ) { data ->
                updateOrders(data)
            }
            it.registerEventHandler(
                AppMessages.MSG_TRADEDATA_REPORT_REMOVED
            ) { data ->
                updateOrders(data)
            }
        }
    }

    private fun updateOrders(data: Bundle?) {
        data?.let {
            if (it.containsKey("quamelio.terminal.symbol_name")) {
                val symbolName = it.getString("quamelio.terminal.symbol_name")
                // Compares the bundle's symbol name with the report's symbolId, so messages about
                // other symbols trigger no refresh.
                if (fData.executionReport?.symbolId == symbolName) {
                    fBinder.updateOrdersStateInformation()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        handlerMgr4Frag?.let {
            it.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, false)
            it.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE, false)
            it.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isCorrectData()) {
            // onPauseOk undoes these two steps under the same isCorrectData guard.
            connection!!.let { conn ->
                tickReceiver?.let { conn.registerTickReceiver(it, true) }
                conn.cd.tickDispatch.subscribe(fData.symbol!!.id, 1)
            }
        }
    }

    override fun onPauseOk() {
        if (isCorrectData()) {
            connection!!.let { conn ->
                tickReceiver?.let { conn.registerTickReceiver(it, false) }
                conn.cd.tickDispatch.unsubscribe(fData.symbol!!.id, 1)
            }
        }
        // Binder tasks are cancelled even when the data is incorrect and no unsubscribe took
        // place.
        fBinder.cancelTasks()
    }

    override fun fillConfirmDlg(dialogView: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = FragOrderLinkBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        vb.btnCreateNewOne.setOnSafeClickListener {
            // Fills the details data only when a report exists, with exclusive subscription on and
            // this screen as the back target. The details screen opens either way.
            if (fData.executionReport != null) {
                val data =
                    connection!!.getData(FragmentType.FRAG_LINK_ORDER_DETAILS) as FDOrderLinkDetails
                data.setData(fData.executionReport, true, FragmentType.FRAG_LINK_ORDER)
            }
            TTerminal.instance!!.activateFragment(
                FragmentType.FRAG_LINK_ORDER_DETAILS,
                !FxAppHelper.isTablet()
            )
        }

        fBinder.createTable()
    }

    override fun onBackPressed(): Boolean {
        // Throws if onBackFragment was never set, which is the case when setData was not called.
        return activateFragment(fData.onBackFragment!!, true)
    }
}
