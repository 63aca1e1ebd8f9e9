/*
 * Refresh hooks: one for every symbol, one for a single symbol id.
 */
package quamelio.terminal.app.mw.managers.common

interface NotifyUpdateListener {
    fun notifyAllSymbols()
    fun notifySymbol(symbolID: String)
}
