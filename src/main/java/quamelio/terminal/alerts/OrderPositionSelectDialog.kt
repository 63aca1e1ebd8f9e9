/*
 * A selectable list of position lines, shown as a dialog. A caller first passes the lines and two
 * callbacks through setListener. The list itself is only built in onViewCreated, from whatever map
 * holds at that point. A tap on a row arrives through one of the two adapter callback interfaces,
 * which this dialog implements itself. The dialog passes the report on to the caller's matching
 * listener and then closes.
 */
package quamelio.terminal.alerts

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import quamelio.terminal.alerts.create_alert_frag.OrderPositionAdapter
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.portfolio.dialogs.PositionLine
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.alert.dialogs.sub.AlertListDivider
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal5.helper.setOnSafeClickListener

class OrderPositionSelectDialog : RotatableDialogFragment(), OrderPositionAdapter.OnLineClickListener, OrderPositionAdapter.OnLineClickListenerNet {

    val TAG: String = "OrderPositionSelectDialog"

    /**
     * Lines to show; when this is still null in onViewCreated, the adapter gets an empty list
     * instead.
     */
    var map: ArrayList<PositionLine>? = null
    var adapter: OrderPositionAdapter? = null
    var listener: OrderPositionAdapter.OnLineClickListener? = null
    var listenerNet: OrderPositionAdapter.OnLineClickListenerNet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.sendWindowNameDialog(this.javaClass.simpleName, activity)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadDialog(this.javaClass.simpleName, activity)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds a plain Dialog with the ListDialog style rather than the default fragment dialog.
        return Dialog(requireActivity(), R.style.ListDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.reports_select_dlg, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the list is built, so anything load restores can still change map.
        load(savedInstanceState)

        view.findViewById<View>(R.id.button_cancel).setOnSafeClickListener { dismiss() }
        view.findViewById<View>(R.id.iv_close).setOnSafeClickListener { dismiss() }

        (view.findViewById<View>(R.id.list) as RecyclerView).run {
            layoutManager = LinearLayoutManager(activity)
            // Inside run, adapter means the RecyclerView's own property. The dialog is passed as
            // both click callbacks, so every tap comes back here first.
            adapter = OrderPositionAdapter(this@OrderPositionSelectDialog, this@OrderPositionSelectDialog, map ?: ArrayList())
            // Copies the RecyclerView's adapter into the dialog's field, which is only used for
            // the refresh below.
            this@OrderPositionSelectDialog.adapter = this.adapter as OrderPositionAdapter?
            addItemDecoration(AlertListDivider(activity))
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onLineClick(report: ExecutionReport?) {
        // With no listener set, the tap is dropped and the dialog still closes.
        listener?.onLineClick(report)
        dismiss()
    }

    override fun onLineClickNet(reportNet: PositionReport) {
        listenerNet?.onLineClickNet(reportNet)
        dismiss()
    }

    /**
     * Left empty, so no dialog state is read from the bundle.
     */
    override fun loadValues(b: Bundle?) {

    }

    override fun saveAllValues(b: Bundle) {

    }

    fun setListener(
            map: ArrayList<PositionLine>?,
            listener: OrderPositionAdapter.OnLineClickListener,
            listenerNet: OrderPositionAdapter.OnLineClickListenerNet): OrderPositionSelectDialog {
        // Returns this so the call can be chained when the dialog is set up. It must be called
        // before the view is created for the lines to appear. It also clears the inherited
        // shouldRestore flag.
        this.map = map
        this.listener = listener
        this.listenerNet = listenerNet
        shouldRestore = false
        return this
    }

    companion object {
        const val TAG = "ReportSelectDlg"
    }
}
