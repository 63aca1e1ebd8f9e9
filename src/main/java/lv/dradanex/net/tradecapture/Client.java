/*
 * Wraps a core client for the trade capture protocol and turns its connection events and received
 * messages into typed ClientListener callbacks. Each public send method first records the caller's
 * context under mutex_ and then passes the message to the core client. Login, logout, each
 * two-factor step, connect and disconnect each have one slot; requests with an id get an entry in
 * requests_. CoreListener gets the core events on the core's threads and takes and clears the
 * matching state under the lock. It calls the listener and contexts only after releasing it.
 * onMessage picks a branch by MessageInfo identity; onResponse finds the pending request and
 * decides whether it has ended.
 */
package lv.dradanex.net.tradecapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import lv.dradanex.net.core.ClientOptions;
import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.Reason;

/**
 * Trade capture client: a core Client speaking {@link Info#protocol}, whose received messages are
 * turned into the typed callbacks of {@link ClientListener}. Each reply gets the context object
 * passed with the request it answers (matched by request id). Contexts may be null, so every
 * pending entry also keeps the request kind. A request ends with its last reply or reject, and
 * its context then gets onComplete; on disconnect every pending context gets onDisconnect. A login
 * whose report asks for a second factor stays open until the two-factor exchange ends.
 */
public class Client {

    /**
     * Each public send method picks one and stores it in the Pending entry. onResponse switches on
     * it to choose the callback family and the context cast, because a Reject reply looks the same
     * whatever kind of request it answers.
     */
    enum Kind {
        TRADE_DOWNLOAD, TRADE_DOWNLOAD_CANCEL, TRADE_SUBSCRIBE, TRADE_UNSUBSCRIBE, ACCOUNT_DOWNLOAD,
        ACCOUNT_DOWNLOAD_CANCEL
    }

    /**
     * One outstanding request in requests_. Its fields are final, so it can be read after leaving
     * the lock. The context may be null, and target is null except for the two cancel kinds.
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

    /**
     * Core client that owns the connection: every outgoing message goes through its send, and its
     * events arrive in CoreListener.
     */
    final lv.dradanex.net.core.Client client_;
    /**
     * Guards requests_ and every flag and context field below. Each handler copies what it needs
     * inside the lock and calls the listener or contexts after leaving it, so listener code never
     * runs while the lock is held.
     */
    final Object mutex_ = new Object();
    /**
     * Volatile so a setListener on any thread is seen by the core's threads. Handlers read it once
     * into a local and use that copy for the whole event.
     */
    volatile ClientListener listener_;

    /**
     * Open requests keyed by request id. send adds an entry before the message leaves. It is
     * removed by the last reply for it, by a confirmed cancel that targets it, by a failed send,
     * or on disconnect.
     */
    final HashMap<String, Pending> requests_ = new HashMap<>();
    /**
     * Set by connect and cleared by the next connect or connect-error event. CoreListener uses it
     * to tell a connect started through this object, which gets the context overload, from one it
     * did not start.
     */
    boolean connecting_;
    ConnectClientContext connectContext_;
    /**
     * Set by disconnect; onDisconnected reads it to choose the onDisconnect overload that carries
     * disconnectContext_. connect resets it, so a later drop counts as unrequested.
     */
    boolean disconnecting_;
    DisconnectClientContext disconnectContext_;
    /**
     * True from sendLoginRequest until the login ends. That happens on a report without a second
     * factor, a login reject, a two-factor reject or success, a Logout, or a disconnect. While it
     * is true, an unrequested Logout is reported against the login context.
     */
    boolean login_;
    LoginRequestClientContext loginContext_;
    boolean logout_;
    LogoutClientContext logoutContext_;
    /**
     * One slot each, so a second response or resume sent before the server answers overwrites the
     * stored context.
     */
    TwoFactorLoginResponseClientContext twoFactorResponseContext_;
    TwoFactorLoginResumeClientContext twoFactorResumeContext_;

    /**
     * The core listener is attached here, before connect can be called, so no core event can
     * arrive without a handler.
     */
    public Client(String name, ClientOptions options) throws Exception {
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

    /**
     * The flags are set before the core connect because onConnect may arrive on a core thread
     * before connect returns. If the core throws, they are cleared so a later connect event isn't
     * reported against this context; the exception still reaches the caller.
     */
    public void connect(ConnectClientContext context, String address) throws Exception {
        synchronized (mutex_) {
            connecting_ = true;
            connectContext_ = context;
            disconnecting_ = false;
        }
        try {
            client_.connect(address);
        } catch (Exception exc) {
            synchronized (mutex_) {
                connecting_ = false;
                connectContext_ = null;
            }
            throw exc;
        }
    }

    /**
     * disconnecting_ is set before the core call so the disconnect event, which may come on
     * another thread, is seen as requested and this context gets onComplete.
     */
    public void disconnect(DisconnectClientContext context, Reason reason) {
        synchronized (mutex_) {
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
        // The login is recorded before sending because its report can arrive on a core thread
        // before send returns.
        synchronized (mutex_) {
            login_ = true;
            loginContext_ = context;
        }
        client_.send(message);
    }

    public void sendLogout(LogoutClientContext context, Logout message) throws Exception {
        synchronized (mutex_) {
            logout_ = true;
            logoutContext_ = context;
        }
        // If sending fails the logout state is undone, so a later unrequested Logout isn't
        // reported against this context.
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

    /**
     * The one-time password answering the server's two-factor request.
     */
    public void sendTwoFactorLoginResponse(TwoFactorLoginResponseClientContext context, TwoFactorLogin message) throws Exception {
        synchronized (mutex_) {
            twoFactorResponseContext_ = context;
        }
        client_.send(message);
    }

    /**
     * Asks the server to extend the two-factor session.
     */
    public void sendTwoFactorLoginResume(TwoFactorLoginResumeClientContext context, TwoFactorLogin message) throws Exception {
        synchronized (mutex_) {
            twoFactorResumeContext_ = context;
        }
        client_.send(message);
    }

    /**
     * Downloads, subscriptions and unsubscriptions are keyed by the message's own id, which every
     * reply to them carries back as RequestId.
     */
    public void sendTradeDownloadRequest(TradeDownloadRequestClientContext context, TradeDownloadRequest message) throws Exception {
        send(Kind.TRADE_DOWNLOAD, context, message.getId(), message);
    }

    public void sendTradeDownloadCancelRequest(TradeDownloadCancelRequestClientContext context, TradeDownloadCancelRequest message) throws Exception {
        // A cancel is keyed by its own id for its own reply, and passes the cancelled download's
        // id as target so onResponse can end that download when the cancel is confirmed.
        send(Kind.TRADE_DOWNLOAD_CANCEL, context, message.getId(), message.getRequestId(), message);
    }

    public void sendTradeSubscribeRequest(TradeSubscribeRequestClientContext context, TradeSubscribeRequest message) throws Exception {
        send(Kind.TRADE_SUBSCRIBE, context, message.getId(), message);
    }

    public void sendTradeUnsubscribeRequest(TradeUnsubscribeRequestClientContext context, TradeUnsubscribeRequest message) throws Exception {
        send(Kind.TRADE_UNSUBSCRIBE, context, message.getId(), message);
    }

    public void sendAccountDownloadRequest(AccountDownloadRequestClientContext context, AccountDownloadRequest message) throws Exception {
        send(Kind.ACCOUNT_DOWNLOAD, context, message.getId(), message);
    }

    public void sendAccountDownloadCancelRequest(AccountDownloadCancelRequestClientContext context, AccountDownloadCancelRequest message) throws Exception {
        send(Kind.ACCOUNT_DOWNLOAD_CANCEL, context, message.getId(), message.getRequestId(), message);
    }

    /**
     * The entry goes in before the message leaves, so a fast reply always finds it.
     */
    void send(Kind kind, ClientContext context, String id, Message message) throws Exception {
        send(kind, context, id, null, message);
    }

    /**
     * A request whose id is still in requests_ replaces the earlier entry, so later replies for
     * that id reach the newer context. If client_.send throws, the entry is removed again and the
     * exception passes to the caller.
     */
    void send(Kind kind, ClientContext context, String id, String target, Message message) throws Exception {
        synchronized (mutex_) {
            requests_.put(id, new Pending(kind, context, target));
        }
        try {
            client_.send(message);
        } catch (Exception exc) {
            synchronized (mutex_) {
                requests_.remove(id);
            }
            throw exc;
        }
    }

    /**
     * For a last reply the entry is removed and returned in one step under the lock, so a repeated
     * final reply finds nothing and ends up in onReceive. For other replies the entry stays for
     * the ones still to come. Returns null for an unknown id.
     */
    Pending pending(String requestId, boolean last) {
        synchronized (mutex_) {
            return last ? requests_.remove(requestId) : requests_.get(requestId);
        }
    }

    /**
     * Contexts are optional, so every completion goes through this null check.
     */
    static void complete(ClientContext context) {
        if (context != null)
            context.onComplete();
    }

    //
    // Dispatch
    //

    void onMessage(ClientListener listener, Message message) throws Exception {
        // Branches compare MessageInfo by identity with the constants in Info. The session and
        // unsolicited messages are tested before the generic Response check, and anything matching
        // no branch goes to onReceive as a raw message.
        MessageInfo info = message.getInfo();

        // Example: with TwoFactorLogin true, login_ and loginContext_ are kept so onTwoFactorLogin
        // can pass the same context to the request and success callbacks. With false, the login
        // ends here and its context gets onComplete after the callback.
        if (info == Info.LoginReport) {
            LoginReport report = new LoginReport(info, message.getData());
            // with a second factor to come, the login stays open
            boolean last = !report.getTwoFactorLogin();
            LoginRequestClientContext context;
            synchronized (mutex_) {
                context = loginContext_;
                if (last) {
                    login_ = false;
                    loginContext_ = null;
                }
            }
            listener.onLoginReport(this, context, report);
            if (last)
                complete(context);
        } else if (info == Info.LoginReject) {
            LoginRequestClientContext context;
            synchronized (mutex_) {
                context = loginContext_;
                login_ = false;
                loginContext_ = null;
            }
            listener.onLoginReject(this, context, new LoginReject(info, message.getData()));
            complete(context);
        } else if (info == Info.TwoFactorLogin) {
            onTwoFactorLogin(listener, new TwoFactorLogin(info, message.getData()));
        } else if (info == Info.TwoFactorReject) {
            // Ends both the outstanding two-factor response and the whole login. The response
            // context completes before the login context.
            LoginRequestClientContext context;
            TwoFactorLoginResponseClientContext responseContext;
            synchronized (mutex_) {
                context = loginContext_;
                responseContext = twoFactorResponseContext_;
                login_ = false;
                loginContext_ = null;
                twoFactorResponseContext_ = null;
            }
            listener.onTwoFactorLoginReject(this, context, responseContext, new TwoFactorReject(info, message.getData()));
            complete(responseContext);
            complete(context);
        } else if (info == Info.Logout) {
            // The flags are read and cleared together. A logout this client sent is reported with
            // its logout context; otherwise a logout during an open login gets the login context;
            // otherwise the context-less overload is used. Both contexts are then completed, and
            // either may be null.
            boolean requested, loggingIn;
            LogoutClientContext context;
            LoginRequestClientContext loginContext;
            synchronized (mutex_) {
                requested = logout_;
                loggingIn = login_;
                context = logoutContext_;
                loginContext = loginContext_;
                logout_ = login_ = false;
                logoutContext_ = null;
                loginContext_ = null;
            }
            Logout logout = new Logout(info, message.getData());
            if (requested)
                listener.onLogout(this, context, logout);
            else if (loggingIn)
                listener.onLogout(this, loginContext, logout);
            else
                listener.onLogout(this, logout);
            complete(context);
            complete(loginContext);
        } else if (info == Info.Notification) {
            // Notifications and update reports belong to no request, so no pending entry is looked
            // up.
            listener.onNotification(this, new Notification(info, message.getData()));
        } else if (info == Info.TradeUpdateReport) {
            listener.onTradeUpdateReport(this, new TradeUpdateReport(info, message.getData()));
        } else if (info == Info.TriggerHistoryUpdateReport) {
            listener.onTriggerHistoryUpdateReport(this, new TriggerHistoryUpdateReport(info, message.getData()));
        } else if (info.is(Info.Response)) {
            // Reject and the reports declared in Info with Response as parent all carry RequestId
            // at offset 8, which is what onResponse matches on.
            onResponse(listener, message, info);
        } else {
            listener.onReceive(this, message);
        }
    }

    void onResponse(ClientListener listener, Message message, MessageInfo info) throws Exception {
        // Parsed through the base Response only to read RequestId, which Reject and every Response
        // subtype keep at offset 8.
        Response response = new Response(info, message.getData());
        String requestId = response.getRequestId();
        boolean reject = info == Info.Reject;
        // Downloads and subscriptions stay open until their end reports.
        boolean last = reject || !(info == Info.TradeDownloadBeginReport || info == Info.TradeDownloadReport
            || info == Info.TradeSubscribeBeginReport || info == Info.TradeSubscribeReport
            || info == Info.AccountDownloadBeginReport || info == Info.AccountDownloadReport);
        // Example: for a TradeDownloadRequest with id "d1", the begin report and each
        // TradeDownloadReport give last false and only read the entry. The end report gives last
        // true, removes the entry, and completes the context after the callback.
        Pending pending = pending(requestId, last);
        // The id is unknown or its request has already ended, so the reply is handed on as a raw
        // message and no context is touched.
        if (pending == null) {
            listener.onReceive(this, message);
            return;
        }
        ClientContext context = pending.context;
        // Within each streaming kind, any reply that is neither a Reject, a begin report nor a
        // data report is treated as the end report.
        switch (pending.kind) {
            case TRADE_DOWNLOAD:
                if (reject)
                    listener.onTradeDownloadReject(this, (TradeDownloadRequestClientContext) context, new Reject(info, message.getData()));
                else if (info == Info.TradeDownloadBeginReport)
                    listener.onTradeDownloadBeginReport(this, (TradeDownloadRequestClientContext) context, new TradeDownloadBeginReport(info, message.getData()));
                else if (info == Info.TradeDownloadReport)
                    listener.onTradeDownloadReport(this, (TradeDownloadRequestClientContext) context, new TradeDownloadReport(info, message.getData()));
                else
                    listener.onTradeDownloadEndReport(this, (TradeDownloadRequestClientContext) context, new TradeDownloadEndReport(info, message.getData()));
                break;
            case TRADE_SUBSCRIBE:
                if (reject)
                    listener.onTradeSubscribeReject(this, (TradeSubscribeRequestClientContext) context, new Reject(info, message.getData()));
                else if (info == Info.TradeSubscribeBeginReport)
                    listener.onTradeSubscribeBeginReport(this, (TradeSubscribeRequestClientContext) context, new TradeSubscribeBeginReport(info, message.getData()));
                else if (info == Info.TradeSubscribeReport)
                    listener.onTradeSubscribeReport(this, (TradeSubscribeRequestClientContext) context, new TradeSubscribeReport(info, message.getData()));
                else
                    listener.onTradeSubscribeEndReport(this, (TradeSubscribeRequestClientContext) context, new TradeSubscribeEndReport(info, message.getData()));
                break;
            case TRADE_UNSUBSCRIBE:
                if (reject)
                    listener.onTradeUnsubscribeReject(this, (TradeUnsubscribeRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onTradeUnsubscribeReport(this, (TradeUnsubscribeRequestClientContext) context, new TradeUnsubscribeReport(info, message.getData()));
                break;
            case ACCOUNT_DOWNLOAD:
                if (reject)
                    listener.onAccountDownloadReject(this, (AccountDownloadRequestClientContext) context, new Reject(info, message.getData()));
                else if (info == Info.AccountDownloadBeginReport)
                    listener.onAccountDownloadBeginReport(this, (AccountDownloadRequestClientContext) context, new AccountDownloadBeginReport(info, message.getData()));
                else if (info == Info.AccountDownloadReport)
                    listener.onAccountDownloadReport(this, (AccountDownloadRequestClientContext) context, new AccountDownloadReport(info, message.getData()));
                else
                    listener.onAccountDownloadEndReport(this, (AccountDownloadRequestClientContext) context, new AccountDownloadEndReport(info, message.getData()));
                break;
            case TRADE_DOWNLOAD_CANCEL:
            case ACCOUNT_DOWNLOAD_CANCEL:
                // Both cancel kinds share this branch; pending.kind picks the trade or account
                // callbacks.
                if (pending.kind == Kind.TRADE_DOWNLOAD_CANCEL && reject)
                    listener.onTradeDownloadCancelReject(this, (TradeDownloadCancelRequestClientContext) context, new Reject(info, message.getData()));
                else if (pending.kind == Kind.TRADE_DOWNLOAD_CANCEL)
                    listener.onTradeDownloadCancelReport(this, (TradeDownloadCancelRequestClientContext) context, new TradeDownloadCancelReport(info, message.getData()));
                else if (reject)
                    listener.onAccountDownloadCancelReject(this, (AccountDownloadCancelRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onAccountDownloadCancelReport(this, (AccountDownloadCancelRequestClientContext) context, new AccountDownloadCancelReport(info, message.getData()));
                // Example: cancel "c1" targets download "d1". On the cancel report, the "d1" entry
                // is removed and its context completed, so reports for "d1" still in flight go to
                // onReceive. A rejected cancel leaves the download open.
                if (!reject) {
                    // the cancelled download ends here
                    Pending download = pending(pending.target, true);
                    if (download != null)
                        complete(download.context);
                }
                break;
        }
        // Runs after the callbacks, so a context hears its last reply before onComplete; for a
        // confirmed cancel the download's context completes before the cancel's own.
        if (last)
            complete(context);
    }

    /**
     * The lock block decides from the reason which stored contexts end. Success ends the login and
     * the response, error ends only the response, resume ends only the resume, and a server
     * request ends nothing.
     */
    void onTwoFactorLogin(ClientListener listener, TwoFactorLogin message) throws Exception {
        LoginRequestClientContext context;
        TwoFactorLoginResponseClientContext responseContext;
        TwoFactorLoginResumeClientContext resumeContext;
        TwoFactorReason reason = message.getReason();
        synchronized (mutex_) {
            context = loginContext_;
            responseContext = twoFactorResponseContext_;
            resumeContext = twoFactorResumeContext_;
            if (reason == TwoFactorReason.SERVER_SUCCESS) {
                login_ = false;
                loginContext_ = null;
            }
            if (reason == TwoFactorReason.SERVER_SUCCESS || reason == TwoFactorReason.SERVER_ERROR)
                twoFactorResponseContext_ = null;
            if (reason == TwoFactorReason.SERVER_RESUME)
                twoFactorResumeContext_ = null;
        }
        // Any reason other than the four server ones goes to onReceive and changes no state.
        switch (reason) {
            case SERVER_REQUEST:
                listener.onTwoFactorLoginRequest(this, context, message);
                break;
            case SERVER_SUCCESS:
                listener.onTwoFactorLoginSuccess(this, context, responseContext, message);
                complete(responseContext);
                complete(context);
                break;
            case SERVER_ERROR:
                // a wrong one-time password: the login waits for another
                listener.onTwoFactorLoginError(this, context, responseContext, message);
                complete(responseContext);
                break;
            case SERVER_RESUME:
                listener.onTwoFactorLoginResume(this, resumeContext, message);
                complete(resumeContext);
                break;
            default:
                listener.onReceive(this, message);
                break;
        }
    }

    /**
     * All pending state is copied and cleared under the lock, so requests sent from inside the
     * callbacks below start clean. The listener hears the disconnect first, then each pending
     * context gets onDisconnect, with nulls from unused slots skipped. Only the disconnect context
     * gets onComplete, and contexts are told even when no listener is set.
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
            contexts.add(loginContext_);
            contexts.add(logoutContext_);
            contexts.add(twoFactorResponseContext_);
            contexts.add(twoFactorResumeContext_);
            login_ = logout_ = false;
            loginContext_ = null;
            logoutContext_ = null;
            twoFactorResponseContext_ = null;
            twoFactorResumeContext_ = null;
        }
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
        complete(context);
    }

    /**
     * Receives the core client's events on its threads and hands them on.
     */
    class CoreListener implements lv.dradanex.net.core.ClientListener {

        /**
         * Takes and clears the connect state. If connect was not called through this object, the
         * context-less overload is used and complete sees null.
         */
        @Override
        public void onConnect(lv.dradanex.net.core.Client sender) {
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
                    listener.onConnect(Client.this, context);
                else
                    listener.onConnect(Client.this);
            }
            complete(context);
        }

        /**
         * A failed connect ends its context with onDisconnect and the reason rather than
         * onComplete.
         */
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
            if (context != null)
                context.onDisconnect(reason);
        }

        /**
         * Only the requested flag is read here; onDisconnected clears it along with the rest of
         * the state.
         */
        @Override
        public void onDisconnect(lv.dradanex.net.core.Client sender, Reason reason) {
            boolean requested;
            synchronized (mutex_) {
                requested = disconnecting_;
            }
            onDisconnected(listener_, reason, requested);
        }

        /**
         * With no listener the message is dropped and pending entries stay as they are. An
         * exception from parsing or from listener code is logged with the message name and not
         * thrown back into the core thread.
         */
        @Override
        public void onReceive(lv.dradanex.net.core.Client sender, Message message) {
            ClientListener listener = listener_;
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
            if (listener != null)
                listener.onSend(Client.this, size);
        }
    }
}
