/*
 * An orders-and-positions unit that, unlike the sfx-backed units, requests through cd.tradeData.
 */
package quamelio.terminal.connection

class SfxOrdersAndPositions : InfoUnit() {
    override fun requestAt(connectionO: ConnectionObject) = connectionO.cd.tradeData.requestOrdersAndPositions()
}
