/*
 * Wraps a core client so that callers send typed quote store requests and receive typed replies
 * through a ClientListener. Each send records its request under its id in requests_. That map,
 * together with the connect, disconnect, login and logout fields, is guarded by mutex_. The core
 * client's events arrive through CoreListener, and each reply is looked up by its request id to
 * choose the callback and the context. With no listener set, incoming messages are dropped
 * unparsed. On disconnect all of this state is cleared in one locked step before anyone is
 * notified.
 */
package lv.dradanex.net.quotestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import lv.dradanex.net.core.ClientOptions;
import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.Reason;

/**
 * Quote store client: a core Client speaking {@link Info#protocol}, whose received messages are
 * turned into the typed callbacks of {@link ClientListener}. Each reply gets the context object
 * passed with the request it answers (matched by request id). Contexts may be null, so every
 * pending entry also keeps the request kind. A request ends with its last reply or reject, and
 * its context then gets onComplete; on disconnect every pending context gets onDisconnect.
 */
public class Client {

    /**
     * onResponse switches on this value to pick the listener method and the cast applied to the
     * context. DOWNLOAD is the only kind whose entry is kept after its first reply.
     */
    enum Kind {
        SYMBOL_LIST, PERIODICITY_LIST, BAR_LIST, BAR_HISTORY, TICK_LIST, DOWNLOAD, DOWNLOAD_CANCEL
    }

    /**
     * One outstanding request. It stays in requests_ from send until its last reply, a matching
     * cancel report, or a disconnect.
     */
    static class Pending {
        final Kind kind;
        final ClientContext context;
        /** For a cancel: the id of the request it cancels. */
        final String target;

        Pending(Kind kind, ClientContext context, String target) {
            this.kind = kind;
            this.context = context;
            this.target = target;
        }
    }

    final lv.dradanex.net.core.Client client_;
    /**
     * Guards every mutable field below except listener_. Each user copies what it needs and
     * releases the lock before any listener or context is called, so callbacks never run while it
     * is held.
     */
    final Object mutex_ = new Object();
    /**
     * Volatile so the core client's threads see setListener without locking. Each event reads it
     * once into a local, so one event is handled by one listener even if the listener is replaced
     * meanwhile.
     */
    volatile ClientListener listener_;

    /**
     * Outstanding requests keyed by request id. A second send with an id already present replaces
     * the earlier entry, and that earlier context then gets neither onComplete nor onDisconnect.
     */
    final HashMap<String, Pending> requests_ = new HashMap<>();
    /**
     * True from connect until the core client reports connect or connect error. It tells
     * CoreListener whether to use the listener overload that carries a context.
     */
    boolean connecting_;
    ConnectClientContext connectContext_;
    /**
     * Set by disconnect and read when the core reports the drop, to choose the requested or the
     * unsolicited onDisconnect overload. connect clears it, so an old disconnect call cannot mark
     * a later drop as requested.
     */
    boolean disconnecting_;
    DisconnectClientContext disconnectContext_;
    LoginRequestClientContext loginContext_;
    /**
     * True between sendLogout and the server's Logout or a disconnect. It marks that Logout as the
     * answer to this client's own request.
     */
    boolean logout_;
    LogoutClientContext logoutContext_;

    public Client(String name, ClientOptions options) throws Exception {
        // The core client is built with this package's schema, and CoreListener is set as its
        // listener, so every incoming message passes through onMessage.
        client_ = new lv.dradanex.net.core.Client(name, Info.protocol, options);
        client_.setListener(new CoreListener());
    }

    public void setListener(ClientListener listener) {
        listener_ = listener;
    }

    public ClientListener getListener() {
        return listener_;
    }

    public String getName() {
        return client_.getName();
    }

    public UUID getGuid() {
        return client_.getGuid();
    }

    public int getServerMajorVersion() throws Exception {
        return client_.getServerMajorVersion();
    }

    public int getServerMinorVersion() throws Exception {
        return client_.getServerMinorVersion();
    }

    public boolean getLogMessages() {
        return client_.getLogMessages();
    }

    public void updateLogMessagesState(boolean messagesLogEnabled) {
        client_.updateLogMessagesState(messagesLogEnabled);
    }

    public void connect(ConnectClientContext context, String address) throws Exception {
        synchronized (mutex_) {
            // The state is recorded before connecting, so a connect event raised on another core
            // thread before connect returns still finds it.
            connecting_ = true;
            connectContext_ = context;
            disconnecting_ = false;
        }
        try {
            client_.connect(address);
        } catch (Exception exc) {
            // The state is rolled back so that a later unsolicited onConnect is not taken as the
            // answer to this failed call.
            synchronized (mutex_) {
                connecting_ = false;
                connectContext_ = null;
            }
            throw exc;
        }
    }

    public void disconnect(DisconnectClientContext context, Reason reason) {
        synchronized (mutex_) {
            // The flag is set before asking the core to disconnect, so the resulting onDisconnect
            // sees the drop as requested.
            disconnecting_ = true;
            disconnectContext_ = context;
        }
        client_.disconnect(reason);
    }

    public void join() {
        client_.join();
    }

    public void dispose() {
        client_.dispose();
    }

    //
    // Requests
    //

    public void sendLoginRequest(LoginRequestClientContext context, LoginRequest message) throws Exception {
        synchronized (mutex_) {
            // The context is stored before sending so a fast LoginReport or LoginReject finds it.
            // Only one login is tracked, so a second call replaces the first context.
            loginContext_ = context;
        }
        client_.send(message);
    }

    public void sendLogout(LogoutClientContext context, Logout message) throws Exception {
        synchronized (mutex_) {
            // Set before sending so the server's Logout is matched to this call. Both fields are
            // cleared again if send throws.
            logout_ = true;
            logoutContext_ = context;
        }
        try {
            client_.send(message);
        } catch (Exception exc) {
            synchronized (mutex_) {
                logout_ = false;
                logoutContext_ = null;
            }
            throw exc;
        }
    }

    public void sendSymbolListRequest(SymbolListRequestClientContext context, SymbolListRequest message) throws Exception {
        // Each request registers through send under the message's own id, and its replies carry
        // that id back as their RequestId.
        send(Kind.SYMBOL_LIST, context, message.getId(), message);
    }

    public void sendPeriodicityListRequest(PeriodicityListRequestClientContext context, PeriodicityListRequest message) throws Exception {
        send(Kind.PERIODICITY_LIST, context, message.getId(), message);
    }

    public void sendBarListRequest(BarListRequestClientContext context, BarListRequest message) throws Exception {
        send(Kind.BAR_LIST, context, message.getId(), message);
    }

    public void sendBarHistoryRequest(BarHistoryRequestClientContext context, BarHistoryRequest message) throws Exception {
        send(Kind.BAR_HISTORY, context, message.getId(), message);
    }

    public void sendTickListRequest(TickListRequestClientContext context, TickListRequest message) throws Exception {
        send(Kind.TICK_LIST, context, message.getId(), message);
    }

    /**
     * Also takes its subclasses BarDownloadRequest and TickDownloadRequest.
     */
    public void sendDownloadRequest(DownloadRequestClientContext context, DownloadRequest message) throws Exception {
        send(Kind.DOWNLOAD, context, message.getId(), message);
    }

    public void sendDownloadCancelRequest(DownloadCancelRequestClientContext context, DownloadCancelRequest message) throws Exception {
        // The cancel records both its own id and the id of the download it cancels, so a
        // DownloadCancelReport can also close that download's entry.
        send(Kind.DOWNLOAD_CANCEL, context, message.getId(), message.getRequestId(), message);
    }

    /**
     * The entry goes in before the message leaves, so a fast reply always finds it.
     */
    void send(Kind kind, ClientContext context, String id, Message message) throws Exception {
        send(kind, context, id, null, message);
    }

    void send(Kind kind, ClientContext context, String id, String target, Message message) throws Exception {
        synchronized (mutex_) {
            requests_.put(id, new Pending(kind, context, target));
        }
        try {
            client_.send(message);
        } catch (Exception exc) {
            synchronized (mutex_) {
                // The entry is removed on failure, so a request that never left leaves nothing for
                // a reply or a disconnect to report.
                requests_.remove(id);
            }
            throw exc;
        }
    }

    /**
     * Looks up the entry for a reply and returns null for an unknown id. A last reply removes the
     * entry, so any later reply with the same id finds nothing and goes to onReceive.
     */
    Pending pending(String requestId, boolean last) {
        synchronized (mutex_) {
            return last ? requests_.remove(requestId) : requests_.get(requestId);
        }
    }

    /**
     * Tolerates null because every send method accepts a null context.
     */
    static void complete(ClientContext context) {
        if (context != null)
            context.onComplete();
    }

    //
    // Dispatch
    //

    void onMessage(ClientListener listener, Message message) throws Exception {
        MessageInfo info = message.getInfo();

        // Login replies are matched through loginContext_ rather than requests_, because neither
        // LoginReport nor LoginReject has a RequestId field.
        if (info == Info.LoginReport || info == Info.LoginReject) {
            LoginRequestClientContext context;
            synchronized (mutex_) {
                context = loginContext_;
                loginContext_ = null;
            }
            if (info == Info.LoginReport)
                listener.onLoginReport(this, context, new LoginReport(info, message.getData()));
            else
                listener.onLoginReject(this, context, new LoginReject(info, message.getData()));
            // complete runs after the listener, so the context learns of completion only once its
            // reply was handled. If the listener throws, completion is skipped and
            // CoreListener.onReceive logs the exception; the same holds for every later complete
            // call.
            complete(context);
        } else if (info == Info.Logout) {
            boolean requested;
            LogoutClientContext context;
            LoginRequestClientContext loginContext;
            // A Logout takes and clears the logout context and any login still waiting in one
            // step. Pending entries in requests_ are left untouched.
            synchronized (mutex_) {
                requested = logout_;
                context = logoutContext_;
                loginContext = loginContext_;
                logout_ = false;
                logoutContext_ = null;
                loginContext_ = null;
            }
            Logout logout = new Logout(info, message.getData());
            // requested picks the overload, so a Logout with no sendLogout before it goes to the
            // context-free onLogout.
            if (requested)
                listener.onLogout(this, context, logout);
            else
                listener.onLogout(this, logout);
            complete(context);
            complete(loginContext);
        } else if (info == Info.Notification) {
            listener.onNotification(this, new Notification(info, message.getData()));
        } else if (info.is(Info.Response)) {
            onResponse(listener, message, info);
        } else {
            listener.onReceive(this, message);
        }
    }

    /**
     * Parses the common Response layout to read the request id, decides whether this reply ends
     * the request, then routes it by the stored kind.
     */
    void onResponse(ClientListener listener, Message message, MessageInfo info) throws Exception {
        Response response = new Response(info, message.getData());
        String requestId = response.getRequestId();
        boolean reject = info == Info.Reject;
        // Only a download stays open after its first reply: until its end report.
        boolean last = reject || info != Info.DownloadBeginReport && info != Info.DownloadDataReport;
        // For example, a DownloadDataReport gives last=false and only reads the entry. The
        // DownloadEndReport that follows gives last=true and removes it, and a Reject at any point
        // also removes it.
        Pending pending = pending(requestId, last);
        // No entry means the id is unknown, already finished, or cleared by a disconnect. The raw
        // message goes to onReceive instead.
        if (pending == null) {
            listener.onReceive(this, message);
            return;
        }
        // May be null. Casting null to a context type is allowed, so the listener then receives
        // null.
        ClientContext context = pending.context;
        switch (pending.kind) {
            case SYMBOL_LIST:
                if (reject)
                    listener.onSymbolListReject(this, (SymbolListRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onSymbolListReport(this, (SymbolListRequestClientContext) context, new SymbolListReport(info, message.getData()));
                break;
            case PERIODICITY_LIST:
                if (reject)
                    listener.onPeriodicityListReject(this, (PeriodicityListRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onPeriodicityListReport(this, (PeriodicityListRequestClientContext) context, new PeriodicityListReport(info, message.getData()));
                break;
            case BAR_LIST:
                if (reject)
                    listener.onBarListReject(this, (BarListRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onBarListReport(this, (BarListRequestClientContext) context, new BarListReport(info, message.getData()));
                break;
            case BAR_HISTORY:
                // Bar history replies reuse the bar list callbacks and BarListReport parsing, with
                // the context cast to the history context type.
                if (reject)
                    listener.onBarListReject(this, (BarHistoryRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onBarListReport(this, (BarHistoryRequestClientContext) context, new BarListReport(info, message.getData()));
                break;
            case TICK_LIST:
                if (reject)
                    listener.onTickListReject(this, (TickListRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onTickListReport(this, (TickListRequestClientContext) context, new TickListReport(info, message.getData()));
                break;
            case DOWNLOAD:
                // Begin and data reports keep the entry open. Any other reply that is not a reject
                // is parsed as the end report.
                if (reject)
                    listener.onDownloadReject(this, (DownloadRequestClientContext) context, new Reject(info, message.getData()));
                else if (info == Info.DownloadBeginReport)
                    listener.onDownloadBeginReport(this, (DownloadRequestClientContext) context, new DownloadBeginReport(info, message.getData()));
                else if (info == Info.DownloadDataReport)
                    listener.onDownloadDataReport(this, (DownloadRequestClientContext) context, new DownloadDataReport(info, message.getData()));
                else
                    listener.onDownloadEndReport(this, (DownloadRequestClientContext) context, new DownloadEndReport(info, message.getData()));
                break;
            case DOWNLOAD_CANCEL:
                // A reject of the cancel leaves the target download's entry in place, so that
                // download keeps receiving its reports.
                if (reject) {
                    listener.onDownloadCancelReject(this, (DownloadCancelRequestClientContext) context, new Reject(info, message.getData()));
                } else {
                    listener.onDownloadCancelReport(this, (DownloadCancelRequestClientContext) context, new DownloadCancelReport(info, message.getData()));
                    // the cancelled download ends here
                    Pending download = pending(pending.target, true);
                    // Null if the download had already ended or was never registered. An end
                    // report arriving later for the cancelled id then goes to onReceive.
                    if (download != null)
                        complete(download.context);
                }
                break;
        }
        // Skipped for begin and data reports; every other reply completes its context after the
        // listener has seen it.
        if (last)
            complete(context);
    }

    /**
     * Takes a snapshot and clears all request, login and logout state in one locked step, then
     * notifies outside the lock. Waiting contexts get onDisconnect, while the disconnect context
     * gets onComplete.
     */
    void onDisconnected(ClientListener listener, Reason reason, boolean requested) {
        DisconnectClientContext context;
        ArrayList<ClientContext> contexts = new ArrayList<>();
        synchronized (mutex_) {
            context = disconnectContext_;
            disconnecting_ = false;
            disconnectContext_ = null;
            for (Pending pending : requests_.values())
                contexts.add(pending.context);
            requests_.clear();
            // The login and logout contexts are added even when null; the loop below skips nulls.
            contexts.add(loginContext_);
            contexts.add(logoutContext_);
            logout_ = false;
            loginContext_ = null;
            logoutContext_ = null;
        }
        // The listener may be null here, yet waiting contexts are still told, whereas onReceive
        // drops everything when there is no listener.
        if (listener != null) {
            if (requested)
                listener.onDisconnect(this, context, reason);
            else
                listener.onDisconnect(this, reason);
        }
        for (ClientContext pendingContext : contexts) {
            if (pendingContext != null)
                pendingContext.onDisconnect(reason);
        }
        // Null when disconnect was not called or was called with a null context, and complete
        // ignores null.
        complete(context);
    }

    /**
     * Receives the core client's events on its threads and hands them on.
     */
    class CoreListener implements lv.dradanex.net.core.ClientListener {

        @Override
        public void onConnect(lv.dradanex.net.core.Client sender) {
            boolean requested;
            ConnectClientContext context;
            // connecting_ is read and cleared together, so a later onConnect without a new connect
            // call uses the context-free overload.
            synchronized (mutex_) {
                requested = connecting_;
                context = connectContext_;
                connecting_ = false;
                connectContext_ = null;
            }
            ClientListener listener = listener_;
            if (listener != null) {
                if (requested)
                    listener.onConnect(Client.this, context);
                else
                    listener.onConnect(Client.this);
            }
            complete(context);
        }

        @Override
        public void onConnectError(lv.dradanex.net.core.Client sender, Reason reason) {
            boolean requested;
            ConnectClientContext context;
            synchronized (mutex_) {
                requested = connecting_;
                context = connectContext_;
                connecting_ = false;
                connectContext_ = null;
            }
            ClientListener listener = listener_;
            if (listener != null) {
                if (requested)
                    listener.onConnectError(Client.this, context, reason);
                else
                    listener.onConnectError(Client.this, reason);
            }
            // A failed connect gives its context onDisconnect, not onComplete, just as unfinished
            // requests are told on a disconnect.
            if (context != null)
                context.onDisconnect(reason);
        }

        @Override
        public void onDisconnect(lv.dradanex.net.core.Client sender, Reason reason) {
            boolean requested;
            synchronized (mutex_) {
                // Only read here, because onDisconnected clears it together with the rest of the
                // state.
                requested = disconnecting_;
            }
            onDisconnected(listener_, reason, requested);
        }

        @Override
        public void onReceive(lv.dradanex.net.core.Client sender, Message message) {
            ClientListener listener = listener_;
            // Without a listener the message is dropped unparsed, so no entry is advanced or
            // removed, and entries stay until a disconnect.
            if (listener == null)
                return;
            try {
                onMessage(listener, message);
            } catch (Exception exc) {
                sender.logError("%1$s : %2$s", message.getInfo().name, exc.getMessage());
            }
        }

        @Override
        public void onSend(lv.dradanex.net.core.Client sender, int size) {
            ClientListener listener = listener_;
            // Forwards the size of each sent message; no request state is involved.
            if (listener != null)
                listener.onSend(Client.this, size);
        }
    }
}
