/*
 * A dividends unit; requesting it delegates to sfx requestDividends and reports the outcome.
 */
package quamelio.terminal.connection

class SfxDividends : InfoUnit() {
    override fun requestAt(connectionO: ConnectionObject) = connectionO.sfx.requestDividends()
}
