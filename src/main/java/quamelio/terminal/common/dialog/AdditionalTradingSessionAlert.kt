/*
 * Decides whether an action on one or more symbols must first pass through a warning about their
 * additional trading session, and either shows that warning or runs the action at once. Each
 * checkOrDo overload builds a display string from the symbols the connection flags for the alert
 * and hands it to showOrDo. showOrDo checks the connection's alert setting, the fragment state and
 * whether a dialog with TAG is already shown. The dialog's listener runs onDone or onCancel on the
 * answer.
 */
package quamelio.terminal.common.dialog

import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import quamelio.terminal.common.alert.dialogs.AlertCheckBox
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.theString

/**
 * Shows a warning naming symbols that trade in an additional session; onDone and onCancel run when
 * the user answers. The defaults give the no-argument constructor the system recreates a fragment
 * with; the saved state then brings the message and the answer back.
 */
class AdditionalTradingSessionAlert(additionalSessionSymbols:String = "", onDone: Runnable? = null, onCancel: Runnable? = null): AlertCheckBox() {
    companion object {
        val TAG = "AdditionalTradingSessionAlert"

        fun checkOrDo(symbol:Symbol?, onDone: Runnable? = null, onCancel: Runnable? = null, co:ConnectionObject, fm:FragmentManager?, isAdded:Boolean, useTitle:Boolean = true):Boolean {
            // Returns true only when showOrDo does; a null symbol, or one the connection does not
            // flag, runs onDone at once and returns false.
            return if (symbol != null && co.showAdditionalTradingSessionAlert(symbol)) showOrDo(if (useTitle) symbol.title else symbol.id, onDone, onCancel, co, fm, isAdded)
            else {
                onDone?.run()
                false
            }
        }

        fun checkOrDo(symbol:Symbol?, onDone: Runnable? = null, onCancel: Runnable? = null, co:ConnectionObject, fm:FragmentManager?, isAdded:Boolean):Boolean =
            checkOrDo(symbol, onDone, onCancel, co, fm, isAdded, true)

        /**
         * The lookup result goes through the Symbol overload even when it is null, so an unknown
         * id just runs onDone.
         */
        fun checkOrDo(symbolId:String, onDone: Runnable? = null, onCancel: Runnable? = null, co:ConnectionObject, fm:FragmentManager?, isAdded:Boolean, useTitle:Boolean = true): Boolean = checkOrDo(co.cd.getSymbolByID(symbolId, false), onDone, onCancel, co, fm, isAdded, useTitle)

        fun checkOrDo(symbolIds:Collection<String>, onDone: Runnable? = null, onCancel: Runnable? = null, co:ConnectionObject, fm:FragmentManager?, isAdded:Boolean, useTitle:Boolean = false):Boolean {
            val symbols = StringBuilder()
            symbolIds.forEach {  symbolId ->
                val s = co.cd.getSymbolByID(symbolId, false)
                if (s != null && co.showAdditionalTradingSessionAlert(s))
                    // Joins only flagged symbols with ", ", adding the separator once the builder
                    // has text; for ids A, B, C with A and C flagged the message names "A, C".
                    // This overload uses ids by default, unlike the single-symbol ones.
                    symbols.apply { if (isNotBlank()) append(", "); append(if (useTitle) s.title else s.id) }
            }

            return if (symbols.isNotBlank())
                 showOrDo(symbols.toString(), onDone, onCancel, co, fm, isAdded)
            else {
                onDone?.run()
                false
            }
        }
        fun showOrDo(additionalTradingSessionSymbols:String, onDone: Runnable? = null, onCancel: Runnable? = null, co:ConnectionObject, fm:FragmentManager?, isAdded:Boolean):Boolean
        {
            // With the alert setting off or an empty name string, onDone runs and false is
            // returned.
            if (co.isShowAlertAdditionalTrading && additionalTradingSessionSymbols.isNotBlank()) {
                if (isAdded && fm != null) {
                    // show only if the alert is not already on screen
                    val dlg = fm.findFragmentByTag(TAG)
                    // When a dialog with TAG is already added, the new callbacks are not attached
                    // to it, yet true is still returned.
                    if (dlg == null || !dlg.isAdded)
                        AdditionalTradingSessionAlert(additionalTradingSessionSymbols, onDone, onCancel).show(fm, TAG)
                    return true
                }
                // If the alert is needed but there is no FragmentManager or the caller is not
                // added, false is returned and neither callback runs.
                return false
            }
            onDone?.run()
            return false
        }

    }

    init {
        setChecked(false).setCheckBoxText(R.string.ui_dont_ask_again).setMessage(theString(R.string.ui_additional_trading_session_alert, additionalSessionSymbols)).setTitle(R.string.ui_warning_title).setButtons(R.string.ui_no, R.string.ui_yes).setOnAlertClickListener(object : AlertCheckBox.OnAlertClickListenerCheckBox {
            override fun done(flag:Boolean) {
                // When flag is true, setShowAlertAdditionalTrading(false) is called before onDone
                // runs; cancel below does the same before onCancel.
                if (flag) {
                    FxAppHelper.setShowAlertAdditionalTrading(false)
                 }
                done()
            }

            override fun cancel(flag:Boolean) {
                if (flag) FxAppHelper.setShowAlertAdditionalTrading(false)
                cancel()
            }

            override fun cancel() {
                onCancel?.run()
            }

            override fun done() {
                onDone?.run()
            }
        })
    }
}
