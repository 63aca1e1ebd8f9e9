package quamelio.terminal.app.history.transaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import quamelio.terminal.Application
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.enums.EReportType
import quamelio.terminal5.helper.deviceID
import quamelio.terminal5.helper.setOnSafeClickListener

open class FragTransactionDetails : TTFragment<FDTransactionDetails, FBTransactionDetails>() {

    private var close       : View? = null
    private var send        : View? = null
    var recyclerView        : RecyclerView? = null
    var title               : TextView? = null
    var repTitle            : TextView? = null

    // Order reports without a balance movement use the order layout; cash accounts always use the cash layout
    fun getLayoutId(): Int {

        // The position layout is the default when trd or its report type is null.
        var layout = R.layout.report_position_dlg

        val trd = fData.trd
        trd?.reportType?.let { reportType ->
            if (reportType == EReportType.ORDER_OPENED ||
                reportType == EReportType.ORDER_CANCELED ||
                reportType == EReportType.ORDER_EXPIRED ||
                reportType == EReportType.ORDER_FILLED ||
                reportType == EReportType.ORDER_ACTIVATED
            ) {

                layout = R.layout.report_order_dlg

                // A non-zero balance movement switches an order report back to the position
                // layout. For example, ORDER_FILLED with a movement of 0 uses report_order_dlg,
                // and with 12.5 it uses report_position_dlg. A null movement keeps the order
                // layout.
                trd.balanceMovement?.let {
                    if (TTDecimal.ZERO.compareTo(it) != 0)
                        layout = R.layout.report_position_dlg
                }
            } else {
                layout = R.layout.report_position_dlg
            }
        }

        // Needs a connection. A cash account always uses the cash layout, whatever the report
        // type.
        return connection!!.let {
            if (it.isCashAccountType) R.layout.report_order_cash_dlg
            else layout
        }
    }

    override fun getFragmentType() = FragmentType.FRAG_HISTORY_DETAILS

    override fun createBinder() = FBTransactionDetails(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        close?.setOnSafeClickListener {
            // Throws if no close listener was assigned.
            fData.listener!!.close()
        }
        send?.setOnSafeClickListener { sendMail() }
    }

    override fun initHolder(view: View) {
        // Some layouts may lack these views, so every one of them stays nullable.
        recyclerView = view.findViewById(R.id.recyclerListDetails)
        send = view.findViewById(R.id.button_sendto)
        close = view.findViewById(R.id.close)
        title = view.findViewById(android.R.id.title)
        repTitle = view.findViewById(R.id.trd_type)
    }

    fun sendMail() {
        val text = StringBuilder(getText(R.string.ui_trade_report)).apply {
            append("\n")
            buildString(this)
        }
        Application.sendReport(activity, getString(R.string.ui_trade_report), text.toString(), deviceID)
    }

    fun copyToClipboard() {
        val text = StringBuilder(getText(R.string.ui_trade_report)).apply {
            append("\n")
            buildString(this)
        }
        FxAppHelper.copyToClipboard(text.toString(), R.string.ui_copy_report_toast)
    }

    /**
     * Each detail becomes one "label<tab> value" line. An empty list leaves only the title line.
     */
    private fun buildString(text: StringBuilder) {
        fData.arrayDetails.forEach { reportDetail ->
            text.apply {
                append(reportDetail.label)
                append("\t ")
                append(reportDetail.value)
                append("\n")
            }
        }
    }

}
