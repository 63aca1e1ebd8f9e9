/*
 * An account-info unit whose request asks sfx for account information.
 */
package quamelio.terminal.connection

class SfxAccountInfo : InfoUnit() {
    override fun requestAt(connectionO: ConnectionObject) = connectionO.sfx.requestAccountInfo()
}
