/*
 * Opens the transaction-details dialog for a trade report from a host fragment. At most one dialog
 * is kept open through a static reference and the dialog's enable flag. The report is stored in
 * the connection's shared details data before the dialog is shown.
 */
package quamelio.terminal.app.history.transaction

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.tts.data.history.TradeTReport
import java.io.Serializable

class TransactionDetailsManager(private val fragment: Fragment) : Serializable {

    fun dismissDetailsDialog() {
        try {
            if (detailsDlg != null && detailsDlg!!.isVisible) {
                detailsDlg!!.dismiss()
                detailsDlg = null
            }
        } catch (e: Exception) {
            AnalyticsTracker.logProcessedException(e, fragment.activity)
        }
    }

    fun showTransactionDetailsDlg(co: ConnectionObject, trd: TradeTReport?) {
        // Returns while a dialog is marked open, so repeated taps open only one dialog.
        if (fragment == null || !TransactionDialog.enable) return
        dismissDetailsDialog()
        TransactionDialog.enable  = false
        (co.getData(FragmentType.FRAG_HISTORY_DETAILS) as FDTransactionDetails).trd = trd
        val dlg = TransactionDialog()
        detailsDlg = dlg
        // The identity check keeps a newer dialog's reference if an older dialog is destroyed
        // later.
        dlg.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && detailsDlg === dlg) detailsDlg = null
        })
        dlg.show(fragment.childFragmentManager, "")
    }

    companion object {
        private var detailsDlg : TransactionDialog? = null
    }

}
