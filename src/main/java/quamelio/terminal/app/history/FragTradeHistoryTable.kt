/*
 * Shows the trade history as a table, with a period label that opens the range picker and a
 * details view for a tapped report. openRange hands the current range to the FDRangeSelect data
 * object along with a callback, then shows the picker. The callback saves the choice into fData
 * and the connection settings and restarts the history request.
 */
package quamelio.terminal.app.history

import android.os.Bundle
import android.view.View
import android.widget.TextView
import fxopen.mobile.trader.R
import quamelio.terminal.app.history.range.FDRangeSelect
import quamelio.terminal.app.history.transaction.FDTransactionDetails
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.tts.data.history.TradeTReport

class FragTradeHistoryTable : FragTradeHistory() {
    private var periodValue: TextView? = null

    override fun onViewCreatedEx(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(rootView, savedInstanceState);
        // periodValue is unset while the layout has no period label, and then gets no listener.
        periodValue?.setOnSafeClickListener { openRange() }
    }

    override fun updateFromTo(fromString: String, toString: String) {
        // A start of zero is shown as the whole-history label rather than as a date pair.
        if (fData.hstFrom == 0L)
            periodValue?.setText(R.string.ui_range_all)
        else
            periodValue?.setText((String.format("%s / %s", fromString, toString)))
    }

    /**
     * This table adds no total fragment, so the override is empty.
     */
    override fun addTotalFragment() {}

    override fun openRange() {
        val connection = connection!!
        (connection.getData(FragmentType.FRAG_HISTORY_PERIOD) as FDRangeSelect).setInfo(connection.connectionSettings.isHistorySkipCancel.value,
            fData.isLoadAtOnce,
            fData.type,
            fData.hstFrom,
            fData.hstTo) { newHstFrom, newHstTo, newType, loadAtOnce, skipCanceled ->
            connection.connectionSettings.isHistorySkipCancel.value = skipCanceled
            // The callback arguments are forced non-null, so a null start, end or loadAtOnce
            // throws here.
            fData!!.update(
                newHstFrom!!,
                newHstTo!!,
                newType
            )
            // Loading at once closes open wait alerts and shows a new progress dialog, then sets
            // its maximum. setMax does nothing if no dialog has reached fData through setMe.
            if (loadAtOnce!!) {
                fData.isLoadAtOnce = true
                AlertManager.closeAllWaitAlert()
                createAndShow()
                fData.setMax(9999)
            } else {
                fData.isLoadAtOnce = false
            }
            // Runs last, after the new range, type and load mode are stored in fData and the
            // settings.
            connection.cd.reportLoader.initHistoryRequest()
        }

        activateFragment(FragmentType.FRAG_HISTORY_PERIOD, false)
    }

    override fun showReport(tr: TradeTReport?) {
        if (tr != null) {
            // The previous details fragment is removed before the report is set and the fragment
            // is shown again.
            FragmentProvider.removeFragment(FragmentType.FRAG_HISTORY_DETAILS)
            val connection = connection!!
            (connection.getData(FragmentType.FRAG_HISTORY_DETAILS) as FDTransactionDetails).trd = tr
            activateFragment(FragmentType.FRAG_HISTORY_DETAILS, false)
        }
    }

    fun selectPeriodButton(select: Boolean) {
        // Has no effect while periodValue is null.
        periodValue?.isSelected = select
    }
}
