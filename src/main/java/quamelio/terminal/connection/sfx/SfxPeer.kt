/*
 * Common contract of the four peer types, through which SfxHelper creates, starts, logs in, stops
 * and queries each one without knowing its concrete class.
 */
package quamelio.terminal.connection.sfx

interface SfxPeer {
    val isStarted: Boolean
    fun isInactive(): Boolean
    fun isLoggedIn(): Boolean
    val isReady2Work: Boolean
    val isThreadStarted: Boolean
    val peerID: Int
    val isConnectingTo: Boolean
    @Throws(Exception::class)
    fun startPeer()
    fun stopPeer()
    fun doLogin()
    fun doLogout()
    fun doTwoFactorLoginRequest(pass: String?)
    fun doTwoFactorLoginResume()

    val peerThreadState: Thread.State?
}
