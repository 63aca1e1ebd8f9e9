/*
 * Routes connection commands to a CManager worker thread, creating it on demand and replacing it
 * once it has terminated. Every send path reaches the manager through getCManager under mutexMgr,
 * so creating, replacing and interrupting the thread cannot interleave with posting a message.
 * startConnect posts one connect message per peer with staggered delays. disconnect and terminate
 * post teardown commands to the same thread, and when no manager is active terminate clears the
 * connection object directly.
 */
package quamelio.terminal5.tts

import android.os.Bundle
import android.os.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import quamelio.terminal.connection.CManager
import quamelio.terminal.connection.ConnectionHandlers
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.handleCoroutineExceptionPrint

class ConnectionController(connection: ConnectionObject) : ParentConnectionO(connection) {

    /**
     * Lock that guards mgrThread and ccJob, and also the lazy start in the connectionHandlers
     * getter.
     */
    private val mutexMgr = Object()


    /**
     * Each read starts the handler thread if it is still in state NEW, then waits 100 ms; later
     * reads return the same thread unchanged.
     */
    var connectionHandlers: ConnectionHandlers = ConnectionHandlers(this)
    get() {
        synchronized(mutexMgr) {
            runBlocking {

                if (field.state == Thread.State.NEW) {
                    field.start()
                    delay(100L)
                }

            }
        }

        return field
    }


    val coThreadGroup = ThreadGroup("Connection Obj")

    /**
     * Coroutine that starts the current manager; it is cancelled when an active manager is
     * replaced.
     */
    private var ccJob: Job? = null



    internal var mgrThread: CManager? = null
    /**
     * Builds a new manager when none is held or the old thread has terminated, interrupting any
     * manager still referenced. Returns null when connectionO is null. The start runs
     * asynchronously, so the returned manager may not be running yet.
     */
    private fun getCManager(): CManager? {
        synchronized(mutexMgr) {
            if (mgrThread == null || mgrThread!!.state == Thread.State.TERMINATED) {
                if (isMgrActive()) {
                    interruptMgr()
                    ccJob?.cancel()
                    ccJob = null
                }
                val newMgr = connectionO?.let { CManager(it) } ?: return null
                mgrThread = newMgr
                ccJob = GlobalScope.launch(handleCoroutineExceptionPrint) {
                    supervisorScope {
                        launch(handleCoroutineExceptionPrint) {
                            runBlocking {
                                withContext(Dispatchers.Default) {
                                    // The identity check stops a stale job from starting a manager
                                    // that has since been replaced.
                                    if (mgrThread === newMgr && newMgr.state == Thread.State.NEW) {
                                        newMgr.start()
                                        delay(100L)
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        return mgrThread

    }


    /**
     * Checks only that a manager reference and the connection object exist, not that the thread is
     * alive.
     */
    private fun isMgrActive() = mgrThread != null && connectionO != null


    /**
     * The reference is cleared before the interrupt, so the next getCManager call builds a fresh
     * manager.
     */
    fun interruptMgr() {
        synchronized(mutexMgr) {
            val bufM = mgrThread
            mgrThread = null
            if (bufM != null && !bufM.isInterrupted) {
                bufM.interrupt()
            }
        }
    }

    /**
     * Posts only while a manager is active, so this call never creates one.
     */
    fun disposeConnection(delay: Long) {
        synchronized(mutexMgr) {
            if (isMgrActive()) {
                // 888: dispose command
                mgrThread?.send(CManager.INTERRUPT_THREADS, delay)
            }
        }
    }


    /**
     * Each overload goes through getCManager, so sending may create and start a manager.
     */
    fun sendCmdMsg(what: Int, data: Bundle?) {
        synchronized(mutexMgr) {
            getCManager()?.send(what, data)
        }
    }

    fun sendCmdMsg(what: Int, delay: Long = 0L, data: Bundle? = null) {
        synchronized(mutexMgr) {
            getCManager()?.send(what, delay, data)
        }
    }

    fun sendCmdMsg(commandMessage: Message, delay : Long = 0L) {
        synchronized(mutexMgr) {
            getCManager()?.send(commandMessage, delay)
        }
    }


    private fun startConnect() {
        startConnect(0L)
    }

    /**
     * With delay 0, the four peers are requested at 0, 69, 111 and 166 ms; nothing is sent while
     * the target is offline.
     */
    fun startConnect(delay: Long) {
        debugErr("startConnect(): " + (connectionO?.serverAddress ?: "to null"))

        if (connectionO?.isTargetOnline == true) {

            startConnect(SfxHelper.SFX_TRADING, delay)

            startConnect(SfxHelper.SFX_QUOTE_FEED, delay + 69L)
            startConnect(SfxHelper.SFX_QUOTE_STORE, delay + 111L)
            startConnect(SfxHelper.SFX_TRADE_HISTORY, delay + 166L)

        }
    }

    private fun startConnect(peerId: Int, delay: Long) {
        debugInfo(SfxHelper.getPeerNameLog(peerId))
        val b = Bundle()
        b.putInt("key_peer_id", peerId)
        // 1: connect command
        getCManager()?.send(1, delay, b)
    }


    /**
     * Local login state changes at once, while the disconnect itself runs later on the manager
     * thread.
     */
    fun disconnect() {
        debugWarn("~~~~~~~~~~ ~~~~~~~~~~ ~~~~~~~~~~ ~~~~~~~~~~ ")
        connectionOData?.cdc?.needAll()
        connectionO?.isLoggedIn = false
        // 2: disconnect command
        getCManager()?.send(2)
    }


    fun clearConnectionState() {
        synchronized(mutexMgr){
            // 32: clear connection state command
            getCManager()?.send(32)
        }
    }

    /**
     * The clear command is posted with a 100 ms delay, after the disconnect command.
     */
    fun disconnectAndClearConnectionState() {
        disconnect()
        synchronized(mutexMgr) {
            getCManager()?.send(32, 100L)
        }
    }


    /**
     * With no active manager, only the connection object is cleared.
     */
    fun terminate() {
        if (isMgrActive()) {
            disconnect()
            disposeConnection(300)
        } else {
            connectionO?.clear()
        }
    }

    fun clear() {
    }

}
