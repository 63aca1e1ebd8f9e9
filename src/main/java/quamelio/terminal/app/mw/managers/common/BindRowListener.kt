/*
 * Callback handed the symbol of a row as it is bound, possibly null.
 */
package quamelio.terminal.app.mw.managers.common

import quamelio.terminal.data.type.Symbol

interface BindRowListener {
    fun onRowBind(symbol: Symbol?)
}
