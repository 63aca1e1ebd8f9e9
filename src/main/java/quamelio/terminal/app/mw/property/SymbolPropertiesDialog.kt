/*
 * Shows the symbol properties fragment inside a dialog using the ListDialog style. After the view
 * is created, it fetches that fragment from FragmentProvider and sets the fragment's close
 * listener to dismiss this dialog. It then places the fragment in containerSymbolProperty through
 * the child fragment manager. The shared enable flag reads false from show until dismissal and
 * true otherwise.
 */
package quamelio.terminal.app.mw.property

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.charts.colors.ColorPickerData
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType

class SymbolPropertiesDialog : RotatableDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        this.shouldRestore = false
        return Dialog(activity!!, R.style.ListDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.symbol_properties_dialog, container)
    }

    /**
     * Nothing is restored, and saveAllValues below stores nothing, so the dialog keeps no state of
     * its own.
     */
    override fun loadValues(inState: Bundle?) {}

    override fun saveAllValues(outState: Bundle) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(savedInstanceState)
        // The listener is set before the transaction commits, so the fragment's close button
        // dismisses this dialog.
        val properties = FragmentProvider.getFragment(FragmentType.FRAG_SYMBOL_PROPERTY) as FragSymbolProperties
        properties.fData.listener = object : ColorPickerData.CloseListener {
            override fun close() {
                this@SymbolPropertiesDialog.dismiss()
            }
        }
        childFragmentManager.beginTransaction().run {
            replace(R.id.containerSymbolProperty, properties)
            commit()
        }

    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadDialog(this.javaClass.simpleName, activity)
    }

    /**
     * Dismissal sets enable back to true, undoing the false set in show.
     */
    override fun onDismiss(d: DialogInterface) {
        super.onDismiss(d)
        enable = true
    }

    /**
     * enable becomes false only after super.show has run.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        enable = false
    }

    companion object {
        /**
         * Shared by every instance of this dialog, since it lives in the companion object.
         */
        var enable = true
    }
}
