/*
 * A merger-and-acquisition unit; requesting it delegates to sfx requestMergerAndAcquisition and
 * returns its result.
 */
package quamelio.terminal.connection

class SfxMergeAndAcquisition : InfoUnit() {
    override fun requestAt(connectionO: ConnectionObject) = connectionO.sfx.requestMergerAndAcquisition()
}
