/*
 * Opens a connection for one refresh request and reacts to its logon messages. Construction builds
 * the handler first and then connects, which registers the handler on the connection and sends it
 * online unless there is no internet. Once the connection is logged in to all, a non-ANY request
 * is queued in RefreshManager and the connection is connected, while an ANY request only
 * unregisters the handler. Logon rejection, logout, second-factor logon and SSL errors remove the
 * connection.
 */
package quamelio.terminal.widget.manager

import android.os.Handler
import android.os.Message

import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.SslErrorManager
import quamelio.terminal5.helper.noInternetConnection

class RefreshConnector(private val refreshObject: RefreshObject) : SslErrorManager.SSLErrorListener {

    lateinit var mHandler: Handler

    companion object {
        private fun close(co: ConnectionObject?) {
            co?.run { MultiConnectionManager.removeConnection(this, true) }
        }
    }

    init {
        // Returning true marks the message as consumed; the second-factor branch closes the
        // connection but still returns false.
        mHandler = Handler { msg: Message ->
            val co = connection

            when(AppMessages.getById(msg.what)) {
                AppMessages.MSG_LOGON -> {
                    // Messages that arrive before the connection is logged in to every part are
                    // consumed without effect.
                    if (co != null && co.isLoggedInToAll) {
                        co.offlineProvider?.type = 3
                        co.offlineProvider?.setResultOffline(false)

                        if (!refreshObject.isANY) {
                            RefreshManager.add(refreshObject)
                            co.connectOrGet()
                        } else
                            co.unregisterHandler(mHandler)
                    }

                    return@Handler true
                }
                AppMessages.MSG_LOGON_REJECT, AppMessages.MSG_LOGOUT -> {
                    close(co)
                    return@Handler true
                }
                AppMessages.MSG_SECOND_FACTOR_LOGON -> {
                    close(co)
                }
                else -> {}
            }

            false
        }

        // Runs last in init so mHandler already exists when connect registers it.
        connect()
    }

    /**
     * Looked up anew on each access by the request's account and server, so it reflects whatever
     * MultiConnectionManager holds at that moment.
     */
    private val connection: ConnectionObject?
        get() = MultiConnectionManager.getConnection(refreshObject.account, refreshObject.server)

    private fun connect() {
        // Nothing is opened when the request yields no account info.
        refreshObject.getAccountInfo()?.run {
            val co = MultiConnectionManager.getConnection(login, serverInfo.address, pass, serverInfo.listableId)
            co.registerHandler(this@RefreshConnector.mHandler)
            co.sslErrorManager.listener = this@RefreshConnector

            if (noInternetConnection) {
                close(co)
            } else {
                co.gotoOnline()
            }
        }
    }

    override fun sslError() {
        close(connection)
    }

}
