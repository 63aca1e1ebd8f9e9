/*
 * A currency-list unit; requesting it calls sfx requestCurrencies and returns its result.
 */
package quamelio.terminal.connection

class SfxCurrencyList : InfoUnit() {
    override fun requestAt(connectionO: ConnectionObject) = connectionO.sfx.requestCurrencies()
}
