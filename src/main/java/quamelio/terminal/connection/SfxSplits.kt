/*
 * A splits unit; requesting it delegates to sfx requestSplits and returns its result.
 */
package quamelio.terminal.connection

class SfxSplits : InfoUnit() {
    override fun requestAt(connectionO: ConnectionObject) = connectionO.sfx.requestSplits()
}
