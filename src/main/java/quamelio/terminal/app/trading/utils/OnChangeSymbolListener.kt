/*
 * Forwards spinner selections as Symbol values to an IChangeSymbolListener, always flagged as
 * spinner events. An optional Runnable runs just before each forwarded selection.
 */
package quamelio.terminal.app.trading.utils

import android.view.View
import android.widget.AdapterView

import quamelio.terminal.data.type.Symbol

class OnChangeSymbolListener : AdapterView.OnItemSelectedListener {

    private var listener: IChangeSymbolListener? = null
    private var extraAction: Runnable? = null

    interface IChangeSymbolListener {
        fun onChangeSymbol(newSymbol: Symbol?, isSymbolSpinnerEvent: Boolean)
    }

    constructor(lis: IChangeSymbolListener?) {
        listener = lis
    }

    constructor(lis: IChangeSymbolListener?, actionOnSelect: Runnable?) {
        listener = lis
        extraAction = actionOnSelect
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // onNothingSelected does nothing here, so a null item still runs the extra action and
        // reaches the listener with a null symbol.
        val sym = parent.getItemAtPosition(position) as Symbol?
        if (sym == null) {
            onNothingSelected(parent)
        }
        extraAction?.run()
        listener?.onChangeSymbol(sym, true)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
