/*
 * Runs a connection peer on its own looper thread and funnels login, stop and outgoing-message
 * work onto that thread through a Handler. Callers use doLogin, stopPeer and queueSendMessage.
 * These build Messages and pass them to send. Until the handler exists and the peer has left the
 * NONE or DISCONNECTED state, send parks them in commandMessagesQ, and run replays that queue
 * after startPeerCore. Outgoing payloads collect in sendQueue under sendQueueMtx and are flushed
 * in one batch per CMD_SEND_CLIENT_MSG. Subclasses supply connect, login, stop and the batch send,
 * and entering a login state through setPeerState triggers a flush.
 */
package quamelio.terminal.connection.sfx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import fxopen.mobile.trader.R;

import java.util.Collections;
import java.util.Vector;

import lv.dradanex.net.core.LogService;

import quamelio.terminal.common.provider.AppMessages;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.classes.PeerState;
import quamelio.terminal5.helper.CommonKt;

import timber.log.Timber;

abstract class SfxPeerCore extends Thread implements SfxPeer {

    /**
     * Guards msgHandler creation and commandMessagesQ; run holds it from handler creation through
     * replay, so a concurrent send blocks until setup ends.
     */
    final Object initThreadMtx = new Object();
    final Vector<Message> commandMessagesQ = new Vector<>();
    Handler msgHandler = null;
    final Object sendQueueMtx = new Object();
    final Vector sendQueue = new Vector();
    /**
     * Taken from the subclass override during construction; the two-argument constructor then
     * replaces it with the given port.
     */
    private int hostPort = getDefaultHostPort();
    final Object stateMutex = new Object();
    volatile PeerState peerState = PeerState.NONE;
    static final int CMD_LOGIN = 2;
    static final int CMD_STOP = 4;

    boolean started_;
    final SfxSession cfg;
    static final int CMD_SEND_CLIENT_MSG = 0x1001;
    static final int CMD_LOGOUT = 3;
    static final int CMD_RCV = 0x1002;

    final ConnectionObject connectionO;

    public SfxPeerCore(ConnectionObject connection) {
        // The thread joins the session's helper thread group, and the name given here is replaced
        // at once by setName with "SfxPeer:" plus the concrete subclass name.
        super(connection.sfx.getSfxHelperGroup(), "SfxPeerCore");
        setName("SfxPeer:" + this.getClass().getSimpleName());
        connectionO = connection;
        cfg = connection.sfx.sessionParam;
    }

    @Override
    public  boolean isThreadStarted()                      { return getState() == Thread.State.RUNNABLE; }
    @Override
    public Thread.State getPeerThreadState(){return getState();}

    public SfxPeerCore(ConnectionObject connection, int port) {
        this(connection);
        hostPort = port;
    }

    abstract boolean sendClientMessages(Object... msgs);

    private void commandSendClientMessages() {
        Message msg = new Message();
        msg.what = CMD_SEND_CLIENT_MSG;
        send(msg);
    }


    @Override
    public void run() {
        // A looper already attached to this thread is reused; a failed prepare is only logged.
        if (Looper.myLooper() == null)
            try {
                Looper.prepare();
            } catch (Throwable e) {
                Timber.e(e);
            }

        synchronized (initThreadMtx) {
            // Created on this thread after Looper.prepare, so the handler binds to this thread's
            // looper and every command runs here, one at a time.
            msgHandler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case CMD_LOGIN:
                            try {
                                // Login failures are swallowed; the stack trace is printed only
                                // when debug logging is on.
                                loginPeerCore();
                            } catch (Exception e) {
                                if (isDebugLogEnabled())
                                    e.printStackTrace();
                            }
                            break;
                        case CMD_STOP:
                            stopPeerCore();
                            // The notification icon is refreshed after a stop except while the
                            // whole connection is terminating.
                            if (!connectionO.isTerminating())
                                connectionO.refreshAppNotificationIcon();
                            break;
                        case CMD_SEND_CLIENT_MSG:
                            // Drains every payload queued so far in one call; because each
                            // queueSendMessage posts its own command, a later command can find the
                            // queue already emptied and pass an empty array.
                            synchronized (sendQueueMtx) {
                                sendClientMessages(sendQueue.toArray());
                                sendQueue.clear();
                            }
                            break;
                    }
                }
            };

            try {
                // Connects only while started_ is false; exceptions are swallowed the same way as
                // for login.
                startPeerCore();
            } catch (Exception e) {
                if (isDebugLogEnabled())
                    e.printStackTrace();
            }

            // Queued commands are replayed once setup is done. They go straight to the handler
            // rather than through send(), so they are not queued again.
            while (commandMessagesQ.size() > 0) {
                try {
                    Message msg = commandMessagesQ.remove(0);
                    // Replays parked commands in arrival order; any exception while posting one is
                    // ignored and the loop moves on.
                    msgHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
            // Wakes any thread waiting on initThreadMtx for setup to finish.
            initThreadMtx.notifyAll();
        }

        // Processes messages until interrupt quits this looper.
        Looper.loop();
    }

    /**
     * Mutates the caller's bundle by adding the error code, the description or the localized
     * disconnect text when it is null, and this peer's ID, then posts a logon-reject message to
     * the app.
     */
    public void sendAppLoginRejectMessage(Bundle bundle, String description, int errorCode) {
        bundle.putInt("quamelio.terminal.error_code", errorCode);
        if (description != null)
            bundle.putString("quamelio.terminal.description", description);
        else {
            String str = CommonKt.theString(R.string.ui_session_disconnect);
            bundle.putString("quamelio.terminal.description", str);
        }
        bundle.putInt("connection_peer_id", getPeerID());
        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_LOGON_REJECT.INSTANCE, bundle);
    }

    /**
     * Fills the bundle the same way as sendAppLoginRejectMessage but posts a logout message.
     */
    public void sendAppLogoutMessage(Bundle bundle, String description, int errorCode) {
        bundle.putInt("quamelio.terminal.error_code", errorCode);
        if (description != null)
            bundle.putString("quamelio.terminal.description", description);
        else {
            String str = CommonKt.theString(R.string.ui_session_disconnect);
            bundle.putString("quamelio.terminal.description", str);
        }
        bundle.putInt("connection_peer_id", getPeerID());
        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_LOGOUT.INSTANCE, bundle);
    }

    @Override
    public void interrupt() {
        // Clears started_, discards pending commands and quits this thread's looper so run
        // returns; the main looper is never quit.
        started_ = false;
        Handler handler = msgHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if ((handler != null) && (handler.getLooper() != Looper.getMainLooper()))
            handler.getLooper().quit();
        super.interrupt();
    }

    /**
     * Payloads are added under sendQueueMtx before the flush command is posted. If send parks that
     * command, they stay in sendQueue until a later flush, such as the one setPeerState posts on
     * entering a login state.
     */
    void queueSendMessage(Object...msgs){
        synchronized (sendQueueMtx) {
            Collections.addAll(this.sendQueue, msgs);
        }
        commandSendClientMessages();
    }


    public  boolean send(Message msg) {
        synchronized (initThreadMtx) {
            // The message is parked and false returned when the handler is not built, the thread
            // has not started, or the peer is NONE or DISCONNECTED; only run replays parked
            // messages. Otherwise it is posted outside the lock.
            if ((msgHandler == null) || (this.getState() == Thread.State.NEW) || peerState == PeerState.DISCONNECTED || peerState == PeerState.NONE) {
                commandMessagesQ.add(msg);
                return false;
            }
        }
        return msgHandler.sendMessage(msg);
    }

    protected void setPeerState(PeerState newState) {
        synchronized (stateMutex) {
            this.peerState = newState;
            // Entering either login state posts a flush so payloads queued before login go out;
            // the state is set first, so send no longer parks the flush for NONE or DISCONNECTED.
            if (newState == PeerState.LOGGING_IN || newState == PeerState.LOGGING_IN_2FA) {
                commandSendClientMessages();
            }
        }
    }

    public int getHostPort() {
        return hostPort;
    }

    @Override
    public  boolean isStarted() {
        return started_;
    }

    @Override
    public void startPeer() throws Exception {
        // Starts the thread only from NEW; later calls do nothing, since a Thread cannot be
        // restarted.
        if (this.getState() == Thread.State.NEW)
            start();
    }

    void startPeerCore() throws Exception {
        if (!started_) {
            connectPeerCore();
        }
    }

    abstract void connectPeerCore() throws Exception;

    @Override
    public boolean isConnectingTo() {
        synchronized (stateMutex) {
            return peerState == PeerState.CONNECTING || peerState == PeerState.LOGGING_IN || peerState == PeerState.LOGGING_IN_2FA;
        }
    }

    @Override
    public void stopPeer() {
        // Goes through send like any command, so a stop requested before setup is parked and runs
        // after startPeerCore.
        print("queue Stop msg");
        Message msg = new Message();
        msg.what = CMD_STOP;
        send(msg);
    }

    abstract void stopPeerCore();

    @Override
    public boolean isInactive() {
        synchronized (stateMutex) {
            // The peer counts as inactive once the thread has terminated, whatever peerState says.
            return peerState == PeerState.STOPPING
                    || peerState == PeerState.DISCONNECTING
                    || peerState == PeerState.DISCONNECTED
                    || getPeerThreadState() == Thread.State.TERMINATED;
        }
    }

    @Override
    public void doLogin() {
        print("queue Login msg");
        Message msg = new Message();
        msg.what = CMD_LOGIN;
        send(msg);
    }

    abstract void loginPeerCore() throws Exception;

    @Override
    public boolean isLoggedIn() {
        synchronized (stateMutex) {
            return peerState == PeerState.LOGGED_IN;
        }
    }

    @Override
    public boolean isReady2Work() {
        synchronized (stateMutex) {
            // Same test as isLoggedIn: ready only in LOGGED_IN.
            return peerState == PeerState.LOGGED_IN;
        }
    }

    void print(String msg) {
        // Prints the subclass simple name, a colon and the message, for example "SfxPeerImpl:
        // queue Login msg".
        if (isDebugLogEnabled())   // turn on/off logging
            LogService.print(String.format("%s: %s\n", getClass().getSimpleName(), msg));
    }

    @Override
    public abstract void doLogout();

    @Override
    public abstract void doTwoFactorLoginRequest(String code);

    @Override
    public abstract void doTwoFactorLoginResume();

    public abstract int getDefaultHostPort();

    @Override
    public abstract int getPeerID();

    public abstract boolean isDebugLogEnabled();

}
