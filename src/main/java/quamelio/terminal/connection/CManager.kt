/*
 * Runs a dedicated looper thread that carries out connection commands for a ConnectionObject one
 * at a time: callers post integer-coded messages through send, and the handler built in run passes
 * each one to the connection's sfx layer, history and symbol providers, logo manager or teardown
 * steps. Messages posted before run has created the handler wait in commandMessagesQ, guarded by
 * initMtx, and are flushed in order once the handler exists. Only a weak reference to the
 * connection is held, so commands that arrive after it has been collected are dropped. interrupt
 * quits the looper, discards pending work and then interrupts the thread.
 */
package quamelio.terminal.connection

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import fxopen.mobile.trader.R

import java.io.Serializable
import java.lang.ref.WeakReference
import java.net.UnknownHostException
import java.util.Vector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.VersionManager
import quamelio.terminal.connection.classes.HistoryDataRequestParam
import quamelio.terminal.connection.enums.ELogOutInReason
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theApp

/**
 * Runs inside the connection's thread group, so interrupting coThreadGroup also reaches this
 * thread.
 */
class CManager (connection: ConnectionObject) : Thread(connection.coThreadGroup, "ConnectMgr"),
    Serializable {

    companion object {

        /**
         * Each code below is a distinct Message.what value that the handler in run switches on.
         */
        const val INTERRUPT_THREADS = 888
        /**
         * Bundle key for the peer that CONNECT targets; if the key is missing, getInt falls back
         * to SFX_ALL_PEERS.
         */
        const val KEY_PEER_ID = "key_peer_id"

        const val CONNECT = 1
        const val DISCONNECT = 2
        const val CLEAR_CONNECT_STATE = 32
        const val HISTORY_DATA_REQUEST = 64
        const val HISTORY_DATA_REQUEST_SINGLE = 165
        const val TRADE_SERVER_INFO_REQUEST = 100
        const val CHECK_ASSETS_LOGO = 128

        /**
         * Maps a code to its name for log lines; for example 165 gives
         * "HISTORY_DATA_REQUEST_SINGLE" and 7 gives "unknown(7)".
         */
        fun whatToLog(what: Int) = when (what) {
            CONNECT -> {
                "CONNECT"
            }
            DISCONNECT -> {
                "DISCONNECT"
            }
            CLEAR_CONNECT_STATE -> {
                "CLEAR_CONNECT_STATE"
            }
            HISTORY_DATA_REQUEST -> {
                "HISTORY_DATA_REQUEST"
            }
            TRADE_SERVER_INFO_REQUEST -> {
                "TRADE_SERVER_INFO_REQUEST"
            }
            CHECK_ASSETS_LOGO -> {
                "CHECK_ASSETS_LOGO"
            }
            HISTORY_DATA_REQUEST_SINGLE -> {
                "HISTORY_DATA_REQUEST_SINGLE"
            }
            INTERRUPT_THREADS -> {
                "INTERRUPT_THREADS"
            }
            else -> {
                "unknown($what)"
            }
        }
    }

    private val connectionObj = WeakReference(connection)

    /**
     * Stays null until run assigns it and is never reset, so once send sees it non-null it stays
     * usable.
     */
    private var msgHandler: Handler? = null
    /**
     * Lock that makes the check-then-queue in send atomic with the create-then-flush in run.
     */
    private val initMtx = Object()

    // Messages sent before the handler is created; flushed once run() sets it up
    private val commandMessagesQ = Vector<Message>()

    fun send(what: Int, data: Bundle?) {
        debugInfo("CManager: send($what)")
        send(what, 0, data)
    }
    fun send(what: Int) = send(what, 0, null)
    fun send(what: Int, delay: Long) = send(what, delay, null)
    /**
     * A null data leaves the message's bundle unset; the handler then reads an empty bundle from
     * msg.data.
     */
    fun send(what: Int, delay: Long, data: Bundle?) {
        val commandMessage = Message()
        data?.let { commandMessage.data = it }
        commandMessage.what = what

        debugInfo("CManager: send($what) ==delay: $delay")
        send(commandMessage, delay)
    }

    fun send(commandMessage: Message) =
        send(commandMessage, 0)

    /**
     * Returns false when the message is queued because the thread has not started yet, and also
     * when the thread has terminated, in which case the message is dropped; otherwise returns the
     * Handler's own result.
     */
    fun send(commandMessage: Message, delay: Long): Boolean {
        synchronized(initMtx) {
            if (msgHandler == null || state == Thread.State.NEW) {
                debugWarn("CManager: addToCommandQueue ==delay: $delay")
                // Queued messages are flushed later by plain sendMessage, so any delay given here
                // does not apply to them.
                commandMessagesQ.add(commandMessage)
                return false
            }
            if (state == Thread.State.TERMINATED) {
                return false
            }
        }
        // msgHandler is read outside the lock; this is sound because it is written only once.
        return if (delay > 0) {
            msgHandler!!.sendMessageDelayed(commandMessage, delay)
        } else {
            msgHandler!!.sendMessage(commandMessage)
        }
    }

    @SuppressLint("HandlerLeak")
    override fun run() {
        debugWarn("CManager: #0")

        // A Handler built with no explicit looper binds to the current thread's looper, so one
        // must exist first.
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
        debugWarn("CManager: #1")
        super.run()
        debugWarn("CManager: #2")
        val t = this

        synchronized(initMtx) {
            debugWarn("CManager: #3")

            // Created on this thread, so every command runs on this thread in arrival order;
            // returning true marks a message as consumed.
            msgHandler = Handler { msg ->
                val co = t.connectionObj.get()

                if (co == null) {
                    debugErr("CManager: #4 MSG: ${whatToLog(msg.what)};  $co")
                } else {
                    debugInfo("CManager: #4 MSG: ${whatToLog(msg.what)};  $co")
                }

                // The weak reference has been cleared, so the command is swallowed instead of
                // acting on a collected connection.
                if (co == null)
                    return@Handler true

                when (msg.what) {
                    CHECK_ASSETS_LOGO -> {
                        debugWarn("CManager: #4 MSG: CHECK_ASSETS_LOGO")
                        co.cda.logoManager.checkLogoVersionAssets()
                        co.cda.logoManager.checkLogoVersionCountry()
                    }
                    TRADE_SERVER_INFO_REQUEST -> {
                        co.sfx.requestTradeServerInfo()
                    }
                    // Sends exactly one request, for the given side and daily flag, then drops the
                    // pending entry that is keyed by the parameter's toString.
                    HISTORY_DATA_REQUEST_SINGLE -> {
                        val p: HistoryDataRequestParam? = msg.data.getSerializable("HISTORY_DATA_REQUEST") as HistoryDataRequestParam?
                        co.sendHistoryDataRequest(p!!.symbolID, p.timeFrom, p.period, p.reqSize, p.ask, p.isDaily)
                        co.cd.historyProvider.removeHDRequest(p.toString())
                    }
                    // Sends up to four requests: the opposite side and then the requested side,
                    // first for the last symbol ID mapped from symbolID (if there is one) and then
                    // for symbolID itself; for example ask=true gives bid, then ask, for each
                    // symbol.
                    HISTORY_DATA_REQUEST -> {
                        val p: HistoryDataRequestParam? = msg.data.getSerializable("HISTORY_DATA_REQUEST") as HistoryDataRequestParam?
                        val c = co.cd.symbolsProvider.getLastSymbolIDByID(p!!.symbolID)
                        if (c != null) {
                            co.sendHistoryDataRequest(c, p.timeFrom, p.period, p.reqSize, !p.ask)
                            co.sendHistoryDataRequest(c, p.timeFrom, p.period, p.reqSize, p.ask)
                        }
                        co.sendHistoryDataRequest(p.symbolID, p.timeFrom, p.period, p.reqSize, !p.ask)
                        co.sendHistoryDataRequest(p.symbolID, p.timeFrom, p.period, p.reqSize, p.ask)
                        co.cd.historyProvider.removeHDRequest(p.toString())
                    }
                    CLEAR_CONNECT_STATE -> {
                        debugWarn("CManager: #4 MSG: CLEAR_CONNECT_STATE")
                        // Stops the peers and marks the session logged out without sending a
                        // logout, unlike DISCONNECT.
                        co.sfx.stopPeers()
                        co.isLoggedIn = false
                        co.refreshAppNotificationIcon()
                    }
                    CONNECT -> {
                        var pID = SfxHelper.SFX_ALL_PEERS
                        msg.data?.let{ pID = it.getInt(KEY_PEER_ID, SfxHelper.SFX_ALL_PEERS) }
                        debugWarn("CManager: #4 MSG: Connect: $pID")
                        connect(co, pID)
                    }
                    DISCONNECT -> {
                        debugWarn("CManager: #4 MSG: DISCONNECT: logout + stop")
                        co.sfx.logout()
                        co.sfx.stopPeers()
                    }
                    // Each step has its own try so that one failure does not skip the rest;
                    // interrupting this thread quits its looper, but the current message still
                    // finishes, so co.clear runs last.
                    INTERRUPT_THREADS -> {
                        debugWarn("CManager: #4 MSG: INTERRUPT_THREADS")

                        try {
                            co.sfx.sfxHelperGroup.interrupt()
                        } catch (e: Exception) {
                            e.printStackTraceDebug()
                        }

                        try {
                            co.interrupt()
                        } catch (e: Exception) {
                            e.printStackTraceDebug()
                        }

                        try {
                            co.coc.interruptMgr()
                        } catch (e: Exception) {
                            e.printStackTraceDebug()
                        }
                        try {
                            this@CManager.interrupt()
                        } catch (e: Exception) {
                            e.printStackTraceDebug()
                        }
                        try {
                            co.coThreadGroup.interrupt()
                        } catch (e: Exception) {
                            e.printStackTraceDebug()
                        }
                        co.clear()
                    }
                }

                true
            }

            // Flushing while initMtx is held makes any send that is waiting on the lock post after
            // these queued messages, which keeps the original order.
            if (commandMessagesQ.size > 0) {
                debugErr("CManager: process commandMessagesQ ==size: ${commandMessagesQ.size}")

                while (commandMessagesQ.size > 0) {
                    try {
                        msgHandler?.sendMessage(commandMessagesQ.removeAt(0))
                    } catch (e: Exception){
                        e.printStackTraceDebug()
                    }
                }
            }
        }

        // Blocks here, dispatching messages until interrupt quits the looper.
        Looper.loop()
    }

    override fun interrupt() {
        val looper = msgHandler?.looper

        // Only a looper that belongs to this thread is quit; the main looper is never stopped
        // here.
        if (looper != null && looper != Looper.getMainLooper()){
            looper.quit()
        }

        commandMessagesQ.clear()
        // A null token removes every pending message and callback posted to this handler.
        msgHandler?.removeCallbacksAndMessages(null)

        super.interrupt()
    }

    /**
     * Attempts the connection only if the app version allows it; any failure is reported to the
     * app as MSG_LOGOUT with the exception message, the peer, and the TT_OTHER reason code.
     */
    private fun connect(co: ConnectionObject, peer: Int) {

        debugInfo("CManager: connect($co) ==${SfxHelper.getPeerNameLog(peer)}")

        if (!VersionManager.versionAllowsToConnect()) {
            // With no PermissionActivity instance, only a toast is shown; otherwise, on the main
            // thread, wait alerts are closed and the version dialog is shown.
            if (PermissionActivity.currentInstance == null) {
                showToast(R.string.ui_please_update_app, 0)
            } else {
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        AlertManager.closeAllWaitAlert()
                        VersionManager.showDialogIfNeed(false)
                    }
                }
            }

            return
        }

        try {
            co.sfx.connect(peer)
        }
        catch (e: UnknownHostException) {
            e.printStackTraceDebug()
            val data = co.initBundle
            data.putString("quamelio.terminal.description", e.message)
            data.putInt("connection_peer_id", peer)
            data.putInt("quamelio.terminal.error_code", ELogOutInReason.TT_OTHER.id)
            theApp.sendMessageToApp(AppMessages.MSG_LOGOUT, data)
        } catch (e: Exception) {
            e.printStackTraceDebug()
            val data = co.initBundle
            data.putString("quamelio.terminal.description", e.message)
            data.putInt("connection_peer_id", peer)
            data.putInt("quamelio.terminal.error_code", ELogOutInReason.TT_OTHER.id)
            theApp.sendMessageToApp(AppMessages.MSG_LOGOUT, data)
        }
    }
}
