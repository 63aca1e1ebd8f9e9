/*
 * Dialog that places the provider's transaction-details fragment in its container and marks itself
 * open by clearing the static enable flag. When its view is created, it points the fragment's
 * close listener at its own dismiss, so the fragment's close button closes the dialog. Both
 * dismiss and onDismiss set the flag back to true.
 */
package quamelio.terminal.app.history.transaction

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fxopen.mobile.trader.R
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.charts.colors.ColorPickerData
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType

class TransactionDialog : RotatableDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        load(savedInstanceState)

        // The cast throws if the provider returns a fragment of another type.
        val details = FragmentProvider.getFragment(FragmentType.FRAG_HISTORY_DETAILS) as FragTransactionDetails
        details.fData.listener = ColorPickerData.CloseListener { dismiss() }

        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.containerSymbolProperty, details)
        transaction.commit()
        // Clears the flag even when the dialog was shown without the manager, which already clears
        // it.
        enable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        shouldRestore = false
        return Dialog(activity!! as Context, R.style.ListDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.symbol_properties_dialog, container)
    }

    override fun loadValues(savedInstanceState: Bundle?) {}

    override fun saveAllValues(outState: Bundle) {}

    override fun dismiss() {
        super.dismiss()
        // Both dismiss paths reset enable, so that the manager can open the next dialog.
        enable = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        enable = true
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadDialog(this.javaClass.simpleName, activity)
    }

    companion object {
        /**
         * Shared by every dialog instance; it stays false from the moment a dialog opens until
         * that dialog is dismissed.
         */
        @JvmField
        var enable = true
    }

}
