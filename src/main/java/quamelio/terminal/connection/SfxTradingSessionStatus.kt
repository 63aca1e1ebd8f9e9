/*
 * A session-status unit; requesting it calls sfx requestTradingSessionStatusRequest and returns
 * its result.
 */
package quamelio.terminal.connection

class SfxTradingSessionStatus : InfoUnit() {
    override fun requestAt(connectionO: ConnectionObject) = connectionO.sfx.requestTradingSessionStatusRequest()
}
