/*
 * A symbol-list unit; requesting it calls sfx requestSecurityList and returns that result.
 */
package quamelio.terminal.connection

class SfxSymbolList : InfoUnit() {
    override fun requestAt(connectionO: ConnectionObject) = connectionO.sfx.requestSecurityList()
}
