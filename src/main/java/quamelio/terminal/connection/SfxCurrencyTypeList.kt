/*
 * A currency-type unit; requesting it calls sfx requestCurrenciesTypes and returns its result.
 */
package quamelio.terminal.connection

class SfxCurrencyTypeList : InfoUnit() {
    override fun requestAt(connectionO: ConnectionObject) = connectionO.sfx.requestCurrenciesTypes()
}
