/*
 * Shows a non-cancelable order confirmation dialog with the symbol, order type and either a
 * buy/sell side label or optional extra rows, then delegates table content to a caller-supplied
 * filler and the Yes action to a processor. The factories set fields directly on the instance.
 * saveAllValues and loadValues move the parent, filler, texts, SL/TP flag and processor through a
 * Bundle. onViewCreated restores state, binds texts and buttons, then runs the filler. onStart
 * either dismisses when no parent is held or runs the filler again.
 */
package quamelio.terminal.common.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import java.io.Serializable
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor

class ConfirmationDialog : RotatableDialogFragment(), Serializable {

    /**
     * Writes order details into the inflated view; it runs from onViewCreated and again from each
     * onStart, so it may be applied several times to the same view.
     */
    interface IFConfirmDlgFiller : Serializable {
        fun fillConfirmDlg(dialogView: View)
    }

    /**
     * Yes-button handler; dismissAfterClick is asked only after onConfirm returns, and its answer
     * decides whether the dialog closes itself.
     */
    interface IFConfirmProcessor : Serializable {
        fun dismissAfterClick(): Boolean
        fun onConfirm(v: View?)
    }

    companion object {
        const val TAG = "confirm_dlg"

        private const val VAR_PARENT = "CD_PARENT"
        private const val VAR_FILLER = "CD_FILLER"
        private const val VAR_SYMBOL_EXT = "CD_SYMBOL_NAME"
        private const val VAR_ORDER_TYPE = "CD_ORDER_TYPE"
        private const val VAR_SHOW_SLTP = "CD_SHOW_SLTP"
        private const val VAR_CONFIRM_PROCESSOR = "CD_CONFIRM_PROCESSOR"


        /**
         * Values go into fields rather than an arguments Bundle, so they reach a recreated dialog
         * only through saveAllValues.
         */
        fun newInstance(parent: TTFragment<*,*>, filler: IFConfirmDlgFiller, symbolNameExt: String?,
                        orderType: String?, showSL_TP_ET: Boolean,
                        confirmProcessor: IFConfirmProcessor?): ConfirmationDialog {
            val dialog = ConfirmationDialog()
            dialog.mParent = parent
            dialog.filler = filler
            dialog.mConfirmProcessor = confirmProcessor
            dialog.mSymbolNameExt = symbolNameExt
            dialog.mOrderType = orderType
            dialog.mShowSL_TP_ET = showSL_TP_ET
            dialog.shouldRestore = false
            return dialog
        }

        /**
         * Same as the base factory, plus hideExpiration, which removes the time-type row in
         * onViewCreated.
         */
        fun newInstance(parent: TTFragment<*,*>, filler: IFConfirmDlgFiller, symbolNameExt: String?,
                        orderType: String?, showSL_TP_ET: Boolean,
                        confirmProcessor: IFConfirmProcessor?,
                        hideExpiration : Boolean): ConfirmationDialog {
            val dialog = newInstance(parent, filler, symbolNameExt, orderType, showSL_TP_ET, confirmProcessor)
            dialog.hideExpiration = hideExpiration
            return dialog
        }

        @JvmStatic
        fun newInstance(parent: TTFragment<*,*>, filler: IFConfirmDlgFiller, symbolNameExt: String?,
                        orderType: String?, isBuy : Boolean, showSL_TP_ET: Boolean,
                        confirmProcessor: IFConfirmProcessor?,
                        hideExpiration : Boolean): ConfirmationDialog {
            val dialog = newInstance(parent, filler, symbolNameExt, orderType, showSL_TP_ET, confirmProcessor)
            dialog.hideExpiration = hideExpiration
            dialog.isBuy = isBuy
            return dialog
        }

    }

    private var mParent: TTFragment<*,*>? = null
    private var filler: IFConfirmDlgFiller? = null
    private var mConfirmProcessor: IFConfirmProcessor? = null
    private var mSymbolNameExt: String? = null
    private var mOrderType: String? = null
    private var mShowSL_TP_ET = false
    private var hideExpiration = false
    private var isBuy = false

    /**
     * Set when Yes is pressed; from then on saveAllValues writes nothing into the Bundle.
     */
    private var bDontStore = false


    /**
     * Any exception from showing, such as the IllegalStateException FragmentManager throws after
     * its state is saved, is passed to printStackTraceDebug instead of crashing the caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }
    }


    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadDialog(this.javaClass.simpleName, activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.sendWindowNameDialog(this.javaClass.simpleName, activity)
        // Back presses and outside touches do not close the dialog; only the close, No and Yes
        // controls do.
        isCancelable = false
    }

    override fun onStart() {
        // With no parent the dialog closes; otherwise the filler runs again on the existing view
        // before the dialog becomes visible.
        if (isParentNull()) dismiss()
        if (!isParentNull() && view != null) fillTheDialogView(view!!)
        super.onStart()
    }

    override fun saveAllValues(outState: Bundle) {
        if (!bDontStore) {
            outState.putSerializable(VAR_PARENT, mParent)
            outState.putSerializable(VAR_FILLER, filler)
            outState.putString(VAR_SYMBOL_EXT, mSymbolNameExt)
            outState.putString(VAR_ORDER_TYPE, mOrderType)
            outState.putBoolean(VAR_SHOW_SLTP, mShowSL_TP_ET)
            outState.putSerializable(VAR_CONFIRM_PROCESSOR, mConfirmProcessor)
        }
    }

    override fun loadValues(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // A missing key reads as null, so a Bundle saved after Yes was pressed leaves the
            // parent, filler and processor null.
            mParent = savedInstanceState.getSerializable(VAR_PARENT) as TTFragment<*,*>?
            filler = savedInstanceState.getSerializable(VAR_FILLER) as IFConfirmDlgFiller?

            mSymbolNameExt = savedInstanceState.getString(VAR_SYMBOL_EXT)
            mOrderType = savedInstanceState.getString(VAR_ORDER_TYPE)
            mShowSL_TP_ET = savedInstanceState.getBoolean(VAR_SHOW_SLTP)

            mConfirmProcessor = savedInstanceState.getSerializable(VAR_CONFIRM_PROCESSOR) as IFConfirmProcessor?
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached when the dialog is built.
        return Dialog(activity!!, R.style.AppTheme_Dialog_NoTitle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.confirm_sell_buy_dlg, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(savedInstanceState)

        val title: TextView = view.findViewById(android.R.id.title)
        title.setText(R.string.ui_please_confirm)

        val tvSymbol: TextView = view.findViewById(R.id.symbol)
        tvSymbol.text = mSymbolNameExt

        view.findViewById<View>(R.id.close).setOnSafeClickListener { v -> dismiss() }
        view.findViewById<Button>(R.id.btn_no).setOnSafeClickListener { v -> dismiss() }
        // The button is disabled before onConfirm, so a quick second tap cannot confirm twice;
        // mConfirmProcessor!! throws if no processor was given to newInstance.
        view.findViewById<Button>(R.id.btn_yes).setOnSafeClickListener { v ->
            v.isEnabled = false
            bDontStore = true // it is okay to close the dialog
            mConfirmProcessor!!.onConfirm(v)
            if (mConfirmProcessor!!.dismissAfterClick()) dismiss()
        }

        val tvOrderType: TextView = view.findViewById(R.id.order_type)
        tvOrderType.text = mOrderType

        // Simple mode shows the side, with the bid colour for buy and the ask colour for sell;
        // only outside simple mode does mShowSL_TP_ET reveal the TP, SL, iceberg and ET rows.
        if (GlobalPreferenceManager.isSimpleTradeMode) {
            val tvOrderSide: TextView = view.findViewById(R.id.order_side)
            tvOrderSide.text = view.resources.getText(if (isBuy) R.string.ui_buy else R.string.ui_sell)
            tvOrderSide.setTextColor(if (isBuy) theColor(R.color.bid) else theColor(R.color.ask))
        } else if (mShowSL_TP_ET) {
            // show the TP, SL, iceberg and ET rows
        view.findViewById<View>(R.id.tp_import).visibility = View.VISIBLE
        view.findViewById<View>(R.id.sl_import).visibility = View.VISIBLE
        view.findViewById<View>(R.id.iceberg_import).visibility = View.VISIBLE
        view.findViewById<View>(R.id.et_import).visibility = View.VISIBLE
        }
        // Applied in both modes, after the rows above are shown, so the time-type row stays hidden
        // even when the SL/TP group is visible.
        if(hideExpiration)
            view.findViewById<View>(R.id.time_type_import).visibility = View.GONE

        // The filler runs last, after texts and row visibility are set, so it sees the final
        // layout.
        fillTheDialogView(view)
    }

    private fun fillTheDialogView(dialogView: View) {
        // fill the table data
        filler?.fillConfirmDlg(dialogView)
    }

    private fun isParentNull(): Boolean {
        return mParent == null
    }

}
