/*
 * A trade-server-info unit; requesting it delegates to sfx requestTradeServerInfo and returns its
 * result.
 */
package quamelio.terminal.connection

class SfxTradeServerInfo : InfoUnit() {
    override fun requestAt(connectionO: ConnectionObject) = connectionO.sfx.requestTradeServerInfo()
}
