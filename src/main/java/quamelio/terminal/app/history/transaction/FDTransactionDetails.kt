/*
 * Holds the data the transaction-details fragment works from: the trade report being shown, the
 * label and value rows it exports as text, and the close callback its host installs.
 */
package quamelio.terminal.app.history.transaction

import fxopen.mobile.trader.R
import quamelio.terminal.app.charts.colors.ColorPickerData
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ReportOrderDetail
import quamelio.terminal5.tts.data.history.TradeTReport

class FDTransactionDetails(connection: ConnectionObject?) : FragmentData(connection) {
    @JvmField
    var trd                 : TradeTReport?     = null
    var mReportTitleResId   : Int               = R.string.ui_unknown
    var arrayDetails        : ArrayList<ReportOrderDetail> = ArrayList()
    var bBalance            = false
    var bOrder              = false
    var bPosition           = false
    /**
     * Set by the host, which is the dialog or the tablet screen; it must be set before the close
     * button is tapped, since the fragment calls it through a non-null assertion.
     */
    var listener            : ColorPickerData.CloseListener? = null
}
