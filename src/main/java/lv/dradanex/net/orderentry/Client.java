/*
 * Wraps the core client's connection and turns its raw messages into typed request and reply
 * callbacks. Requests that carry an id are filed as Pending entries in requests_ before they are
 * sent. Connect, disconnect, login, logout and two-factor state live in single-slot fields
 * instead, all guarded by mutex_. CoreListener receives the core events, and onMessage routes each
 * message by its MessageInfo to a login branch, onResponse, onExecutionReport or onTwoFactorLogin.
 * State changes under the lock, while listener callbacks and onComplete run after it is released;
 * drop, release and complete together let each entry finish at most once.
 */
package lv.dradanex.net.orderentry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import lv.dradanex.net.core.ClientOptions;
import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.Reason;

/**
 * Order entry client: a core Client speaking {@link Info#protocol}, whose received messages are
 * turned into the typed callbacks of {@link ClientListener}. Each reply gets the context object
 * passed with the request it answers (matched by request id). Contexts may be null, so every
 * pending entry also keeps the request kind. A request ends with its last reply or reject, and
 * its context then gets onComplete; on disconnect every pending context gets onDisconnect. A login
 * whose report asks for a second factor stays open until the two-factor exchange ends. Orders are
 * matched by ClOrdId: their execution reports go to the callback that the request kind, the
 * execution type, the order type and flags, and the more-executions flag select; reports tied to no
 * pending order go to onExecutionReport.
 */
public class Client {

    /**
     * Chooses the branch in onResponse and onExecutionReport, and so the ClientContext subtype the
     * stored context is cast to. OPEN_OCO_ORDERS has no case in onResponse and the list kinds have
     * none in onExecutionReport, so those fall to the default branches.
     */
    enum Kind {
        TRADE_SERVER_INFO, ACCOUNT_INFO, TRADING_SESSION_STATUS, ORDER_MASS_STATUS, ORDER_MASS_STATUS_CANCEL,
        POSITION_LIST, SPLIT_LIST, DIVIDEND_LIST, MERGER_AND_ACQUISITION_LIST,
        NEW_ORDER_SINGLE, ORDER_CANCEL, ORDER_CANCEL_REPLACE, CLOSE_POSITION, CLOSE_POSITION_BY, OPEN_OCO_ORDERS
    }

    /**
     * One in-flight request. The same object is filed under every key in ids, so whichever key a
     * reply arrives under finds the same counter and context.
     */
    static class Pending {
        final Kind kind;
        final ClientContext context;
        /** The keys it is filed under: the request id or ClOrdId (an OCO request: also both orders'). */
        final String[] ids;
        /** For a cancel: the id of the request it cancels. */
        String target;
        /** For a close-by: the two positions. */
        Long orderId, byOrderId;
        /** Orders whose last report is still to come. */
        int open = 1;

        /**
         * open starts at 1 for every kind; only sendOpenOcoOrdersRequest raises it, to 2.
         */
        Pending(Kind kind, ClientContext context, String... ids) {
            this.kind = kind;
            this.context = context;
            this.ids = ids;
        }
    }

    /**
     * The underlying connection. Every send, connect and disconnect goes through it, and its
     * events arrive in CoreListener, which the constructor registers.
     */
    final lv.dradanex.net.core.Client client_;
    /**
     * Guards requests_, the connect, disconnect, login and logout flags, and the single-slot
     * contexts. No listener callback or onComplete is called while it is held.
     */
    final Object mutex_ = new Object();
    /**
     * Volatile so that setListener takes effect on other threads. Each event reads it once into a
     * local, so one dispatch uses one listener throughout; while it is null, received messages are
     * discarded.
     */
    volatile ClientListener listener_;

    /**
     * Keyed by a request id or a ClOrdId, and an OCO entry sits under three keys. A new request
     * that reuses a key overwrites the older mapping, and drop then leaves that key to the newer
     * entry, because remove(id, pending) only removes a matching pair.
     */
    final HashMap<String, Pending> requests_ = new HashMap<>();
    /**
     * True from connect until onConnect or onConnectError. It decides whether the listener gets
     * the overload that carries connectContext_.
     */
    boolean connecting_;
    ConnectClientContext connectContext_;
    boolean disconnecting_;
    DisconnectClientContext disconnectContext_;
    /**
     * Login and logout keep one slot each rather than a requests_ entry, and their replies are
     * matched to these slots by message type alone.
     */
    boolean login_;
    LoginRequestClientContext loginContext_;
    boolean logout_;
    LogoutClientContext logoutContext_;
    /**
     * onTwoFactorLogin clears these according to the reason: the response slot on SERVER_SUCCESS
     * or SERVER_ERROR, the resume slot on SERVER_RESUME. A TwoFactorReject also clears the
     * response slot.
     */
    TwoFactorLoginResponseClientContext twoFactorResponseContext_;
    TwoFactorLoginResumeClientContext twoFactorResumeContext_;

    /**
     * Registers CoreListener right after creating the core client, before any connect can produce
     * events.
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
     * State is recorded before client_.connect, so an onConnect raised quickly on another thread
     * already sees connecting_ and the context. disconnecting_ is reset so that a flag left from
     * an earlier disconnect cannot mark a later drop as requested. If connect throws, the connect
     * state is rolled back and the context gets no callback.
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
     * The flag is set before client_.disconnect, so the resulting onDisconnect reports the
     * disconnect as requested and completes context.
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
        // Login state is stored before the send, so a LoginReport or LoginReject handled in
        // onMessage finds loginContext_.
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
        // A failed send rolls the logout state back and rethrows, so a later server Logout is
        // treated as unsolicited.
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
        // The context is stored before sending. SERVER_SUCCESS, SERVER_ERROR or a TwoFactorReject
        // later hands it to the listener and completes it.
        synchronized (mutex_) {
            twoFactorResponseContext_ = context;
        }
        client_.send(message);
    }

    /**
     * Asks the server to extend the two-factor session.
     */
    public void sendTwoFactorLoginResume(TwoFactorLoginResumeClientContext context, TwoFactorLogin message) throws Exception {
        // Only a SERVER_RESUME reply picks this context up and completes it.
        synchronized (mutex_) {
            twoFactorResumeContext_ = context;
        }
        client_.send(message);
    }

    public void sendTradeServerInfoRequest(TradeServerInfoRequestClientContext context, TradeServerInfoRequest message) throws Exception {
        // Non-order requests are filed under their message id, so onResponse finds them by the
        // reply's request id. The order requests further on use ClOrdId, because onExecutionReport
        // looks them up by that.
        send(new Pending(Kind.TRADE_SERVER_INFO, context, message.getId()), message);
    }

    public void sendAccountInfoRequest(AccountInfoRequestClientContext context, AccountInfoRequest message) throws Exception {
        send(new Pending(Kind.ACCOUNT_INFO, context, message.getId()), message);
    }

    public void sendTradingSessionStatusRequest(TradingSessionStatusRequestClientContext context, TradingSessionStatusRequest message) throws Exception {
        send(new Pending(Kind.TRADING_SESSION_STATUS, context, message.getId()), message);
    }

    public void sendOrderMassStatusRequest(OrderMassStatusRequestClientContext context, OrderMassStatusRequest message) throws Exception {
        send(new Pending(Kind.ORDER_MASS_STATUS, context, message.getId()), message);
    }

    public void sendOrderMassStatusCancelRequest(OrderMassStatusCancelRequestClientContext context, OrderMassStatusCancelRequest message) throws Exception {
        Pending pending = new Pending(Kind.ORDER_MASS_STATUS_CANCEL, context, message.getId());
        // Remembered so that when the cancel is reported, onResponse can end the cancelled mass
        // status request as well.
        pending.target = message.getRequestId();
        send(pending, message);
    }

    public void sendPositionListRequest(PositionListRequestClientContext context, PositionListRequest message) throws Exception {
        send(new Pending(Kind.POSITION_LIST, context, message.getId()), message);
    }

    public void sendSplitListRequest(SplitListRequestClientContext context, SplitListRequest message) throws Exception {
        send(new Pending(Kind.SPLIT_LIST, context, message.getId()), message);
    }

    public void sendDividendListRequest(DividendListRequestClientContext context, DividendListRequest message) throws Exception {
        send(new Pending(Kind.DIVIDEND_LIST, context, message.getId()), message);
    }

    public void sendMergerAndAcquisitionListRequest(MergerAndAcquisitionListRequestClientContext context, MergerAndAcquisitionListRequest message) throws Exception {
        send(new Pending(Kind.MERGER_AND_ACQUISITION_LIST, context, message.getId()), message);
    }

    public void sendNewOrderSingle(NewOrderSingleClientContext context, NewOrderSingle message) throws Exception {
        send(new Pending(Kind.NEW_ORDER_SINGLE, context, message.getClOrdId()), message);
    }

    public void sendOrderCancelRequest(OrderCancelRequestClientContext context, OrderCancelRequest message) throws Exception {
        send(new Pending(Kind.ORDER_CANCEL, context, message.getClOrdId()), message);
    }

    public void sendOrderCancelReplaceRequest(OrderCancelReplaceRequestClientContext context, OrderCancelReplaceRequest message) throws Exception {
        send(new Pending(Kind.ORDER_CANCEL_REPLACE, context, message.getClOrdId()), message);
    }

    public void sendClosePositionRequest(ClosePositionRequestClientContext context, ClosePositionRequest message) throws Exception {
        send(new Pending(Kind.CLOSE_POSITION, context, message.getClOrdId()), message);
    }

    /**
     * A ClosePositionRequest with ByOrderId: the position OrderId is closed by the opposite one.
     */
    public void sendClosePositionByRequest(ClosePositionByRequestClientContext context, ClosePositionRequest message) throws Exception {
        Pending pending = new Pending(Kind.CLOSE_POSITION_BY, context, message.getClOrdId());
        // Both position ids are kept so that onExecutionReport can tell the reports of the closed
        // position from those of the position closing it.
        pending.orderId = message.getOrderId();
        pending.byOrderId = message.getByOrderId();
        send(pending, message);
    }

    /**
     * Filed under the request id (for a reject) and under both orders' ClOrdIds.
     */
    public void sendOpenOcoOrdersRequest(OpenOcoOrdersRequestClientContext context, OpenOcoOrdersRequest message) throws Exception {
        Pending pending = new Pending(Kind.OPEN_OCO_ORDERS, context, message.getId(),
            message.firstRequest().getClOrdId(), message.secondRequest().getClOrdId());
        // The entry finishes only after both orders have had a final report. Example: open is 2;
        // the first order's report with more executions false makes it 1, the second order's makes
        // it 0, and only then are all three keys dropped and onComplete called.
        pending.open = 2;
        send(pending, message);
    }

    /**
     * The entry goes in before the message leaves, so a fast reply always finds it.
     */
    void send(Pending pending, Message message) throws Exception {
        synchronized (mutex_) {
            for (String id : pending.ids)
                requests_.put(id, pending);
        }
        // If the send throws, the entry is removed again and the exception rethrown, and its
        // context gets no callback.
        try {
            client_.send(message);
        } catch (Exception exc) {
            drop(pending);
            throw exc;
        }
    }

    /**
     * A null id, as when a report has neither ClOrdId nor OrigClOrdId, finds nothing, so the
     * message goes to the generic callbacks.
     */
    Pending pending(String id) {
        synchronized (mutex_) {
            return id != null ? requests_.get(id) : null;
        }
    }

    /**
     * Removes every key of the entry; true if it was still filed.
     */
    boolean drop(Pending pending) {
        // All keys are removed in one locked pass, so when two threads finish the same entry only
        // the first sees true. Callers complete the context only on true, which limits onComplete
        // to at most one call.
        boolean filed = false;
        synchronized (mutex_) {
            for (String id : pending.ids)
                filed |= requests_.remove(id, pending);
        }
        return filed;
    }

    /**
     * One order of the entry has had its last report; the entry ends with its last order.
     */
    void release(Pending pending) {
        // Decremented under mutex_. Only the call that takes open to 0 tries to drop the entry,
        // and drop's result still decides whether onComplete runs.
        boolean last;
        synchronized (mutex_) {
            last = --pending.open == 0;
        }
        if (last && drop(pending))
            complete(pending.context);
    }

    /**
     * Contexts may be null, so every completion goes through this null check.
     */
    static void complete(ClientContext context) {
        if (context != null)
            context.onComplete();
    }

    //
    // Dispatch
    //

    void onMessage(ClientListener listener, Message message) throws Exception {
        // MessageInfo values are compared by identity. The specific types are tested first, then
        // info.is(Info.Response) catches the replies matched by id, and anything left is passed
        // raw to onReceive.
        MessageInfo info = message.getInfo();

        if (info == Info.LoginReport) {
            LoginReport report = new LoginReport(info, message.getData());
            // with a second factor to come, the login stays open
            boolean last = !report.getTwoFactorLogin();
            // The context is read before the slot is cleared, so the listener still receives it.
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
            // A reject always ends the login: the slot is cleared, and the context is completed
            // after the callback.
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
            // A two-factor reject ends both the login and the pending one-time password answer;
            // the response context completes before the login context.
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
            // Both flags and slots are cleared whichever case applies. Example: a Logout that
            // arrives while login_ is true and no logout was sent goes to onLogout with the login
            // context, and that login context is then completed. With neither flag set, it goes to
            // the overload without a context.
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
            // complete skips nulls, so both slots can be passed here whichever case applied.
            complete(context);
            complete(loginContext);
        } else if (info == Info.Notification) {
            // These updates answer no request, so they arrive without a context.
            listener.onNotification(this, new Notification(info, message.getData()));
        } else if (info == Info.AccountInfoUpdate) {
            listener.onAccountInfoUpdate(this, new AccountInfoUpdate(info, message.getData()));
        } else if (info == Info.BalanceUpdate) {
            listener.onBalanceUpdate(this, new BalanceUpdate(info, message.getData()));
        } else if (info == Info.PositionReport) {
            listener.onPositionReport(this, new PositionReport(info, message.getData()));
        } else if (info == Info.TradingSessionStatusUpdate) {
            listener.onTradingSessionStatusUpdate(this, new TradingSessionStatusUpdate(info, message.getData()));
        } else if (info == Info.ExecutionReport) {
            onExecutionReport(listener, new ExecutionReport(info, message.getData()));
        } else if (info.is(Info.Response)) {
            onResponse(listener, message, info);
        } else {
            listener.onReceive(this, message);
        }
    }

    /**
     * Replies are matched by their request id. A reply whose request is unknown or already
     * finished goes to onReceive unchanged.
     */
    void onResponse(ClientListener listener, Message message, MessageInfo info) throws Exception {
        Response response = new Response(info, message.getData());
        Pending pending = pending(response.getRequestId());
        if (pending == null) {
            listener.onReceive(this, message);
            return;
        }
        // Example: an OrderMassStatusReport gives last false and keeps the entry, while an
        // OrderMassStatusEndReport or any Reject gives last true.
        boolean reject = info == Info.Reject;
        // An order mass status stays open until its end report.
        boolean last = reject || info != Info.OrderMassStatusBeginReport && info != Info.OrderMassStatusReport;
        // If drop finds the entry already gone, another thread has finished this request, so the
        // reply is dropped with no callback and no second onComplete.
        if (last && !drop(pending))
            return;
        ClientContext context = pending.context;
        // For the info and list kinds, every non-reject reply is wrapped as that kind's report
        // type.
        switch (pending.kind) {
            case TRADE_SERVER_INFO:
                if (reject)
                    listener.onTradeServerInfoReject(this, (TradeServerInfoRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onTradeServerInfoReport(this, (TradeServerInfoRequestClientContext) context, new TradeServerInfoReport(info, message.getData()));
                break;
            case ACCOUNT_INFO:
                if (reject)
                    listener.onAccountInfoReject(this, (AccountInfoRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onAccountInfoReport(this, (AccountInfoRequestClientContext) context, new AccountInfoReport(info, message.getData()));
                break;
            case TRADING_SESSION_STATUS:
                if (reject)
                    listener.onTradingSessionStatusReject(this, (TradingSessionStatusRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onTradingSessionStatusReport(this, (TradingSessionStatusRequestClientContext) context, new TradingSessionStatusReport(info, message.getData()));
                break;
            case ORDER_MASS_STATUS:
                if (reject)
                    listener.onOrderMassStatusReject(this, (OrderMassStatusRequestClientContext) context, new Reject(info, message.getData()));
                else if (info == Info.OrderMassStatusBeginReport)
                    listener.onOrderMassStatusBeginReport(this, (OrderMassStatusRequestClientContext) context, new OrderMassStatusBeginReport(info, message.getData()));
                else if (info == Info.OrderMassStatusReport)
                    listener.onOrderMassStatusReport(this, (OrderMassStatusRequestClientContext) context, new OrderMassStatusReport(info, message.getData()));
                else
                    listener.onOrderMassStatusEndReport(this, (OrderMassStatusRequestClientContext) context, new OrderMassStatusEndReport(info, message.getData()));
                break;
            case ORDER_MASS_STATUS_CANCEL:
                if (reject) {
                    listener.onOrderMassStatusCancelReject(this, (OrderMassStatusCancelRequestClientContext) context, new Reject(info, message.getData()));
                } else {
                    listener.onOrderMassStatusCancelReport(this, (OrderMassStatusCancelRequestClientContext) context, new OrderMassStatusCancelReport(info, message.getData()));
                    // the cancelled request ends here
                    Pending cancelled = pending(pending.target);
                    // drop fails if the cancelled request has already ended; otherwise its context
                    // is completed without any end-report callback.
                    if (cancelled != null && drop(cancelled))
                        complete(cancelled.context);
                }
                break;
            case POSITION_LIST:
                if (reject)
                    listener.onPositionListReject(this, (PositionListRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onPositionListReport(this, (PositionListRequestClientContext) context, new PositionListReport(info, message.getData()));
                break;
            case SPLIT_LIST:
                if (reject)
                    listener.onSplitListReject(this, (SplitListRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onSplitListReport(this, (SplitListRequestClientContext) context, new SplitListReport(info, message.getData()));
                break;
            case DIVIDEND_LIST:
                if (reject)
                    listener.onDividendListReject(this, (DividendListRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onDividendListReport(this, (DividendListRequestClientContext) context, new DividendListReport(info, message.getData()));
                break;
            case MERGER_AND_ACQUISITION_LIST:
                if (reject)
                    listener.onMergerAndAcquisitionListReject(this, (MergerAndAcquisitionListRequestClientContext) context, new Reject(info, message.getData()));
                else
                    listener.onMergerAndAcquisitionListReport(this, (MergerAndAcquisitionListRequestClientContext) context, new MergerAndAcquisitionListReport(info, message.getData()));
                break;
            // For order kinds, any reply that reaches here is handed over as a Reject. Because
            // last is true the entry is already dropped, so later execution reports for that
            // ClOrdId go to the generic onExecutionReport.
            case NEW_ORDER_SINGLE:
                listener.onNewOrderSingleReject(this, (NewOrderSingleClientContext) context, new Reject(info, message.getData()));
                break;
            case ORDER_CANCEL:
                listener.onOrderCancelReject(this, (OrderCancelRequestClientContext) context, new Reject(info, message.getData()));
                break;
            case ORDER_CANCEL_REPLACE:
                listener.onOrderCancelReplaceReject(this, (OrderCancelReplaceRequestClientContext) context, new Reject(info, message.getData()));
                break;
            case CLOSE_POSITION:
                listener.onClosePositionReject(this, (ClosePositionRequestClientContext) context, new Reject(info, message.getData()));
                break;
            case CLOSE_POSITION_BY:
                listener.onClosePositionByReject(this, (ClosePositionByRequestClientContext) context, new Reject(info, message.getData()));
                break;
            default:
                // an OCO request has no reject callback of its own
                listener.onReceive(this, message);
                break;
        }
        // onComplete follows the callback, so the listener sees the final reply before the context
        // is told the request has ended.
        if (last)
            complete(context);
    }

    /**
     * Reports are matched by ClOrdId, or by OrigClOrdId when the report has no ClOrdId, against
     * the order requests filed in requests_.
     */
    void onExecutionReport(ClientListener listener, ExecutionReport report) throws Exception {
        String clOrdId = report.getClOrdId();
        Pending pending = pending(clOrdId != null ? clOrdId : report.getOrigClOrdId());
        if (pending == null) {
            listener.onExecutionReport(this, report);
            return;
        }
        ExecutionType execType = report.getExecType();
        OrderType type = report.getType();
        boolean more = report.getMoreExecutions();
        // market and ioc never both hold: ioc needs a LIMIT order with the immediate-or-cancel
        // flag, so a MARKET report never takes an IOC branch.
        boolean market = type == OrderType.MARKET;
        boolean ioc = type == OrderType.LIMIT && report.getImmediateOrCancelFlag();
        ClientContext context = pending.context;
        switch (pending.kind) {
            case NEW_ORDER_SINGLE:
                NewOrderSingleClientContext order = (NewOrderSingleClientContext) context;
                switch (execType) {
                    case REJECTED:
                        if (ioc)
                            listener.onNewOrderSingleLimitIocRejectReport(this, order, report);
                        else
                            listener.onNewOrderSingleRejectReport(this, order, report);
                        break;
                    // The tests run in order: market, IOC still executing, IOC, contingent flag,
                    // plain new. Example: a LIMIT report with the IOC flag and status EXECUTING
                    // goes to onNewOrderSingleLimitIocExecutingReport.
                    case NEW:
                        if (market)
                            listener.onNewOrderSingleMarketNewReport(this, order, report);
                        else if (ioc && report.getStatus() == OrderStatus.EXECUTING)
                            listener.onNewOrderSingleLimitIocExecutingReport(this, order, report);
                        else if (ioc)
                            listener.onNewOrderSingleLimitIocNewReport(this, order, report);
                        else if (report.getContingentOrderFlag())
                            listener.onNewOrderSingleContingentMarketReport(this, order, report);
                        else
                            listener.onNewOrderSingleNewReport(this, order, report);
                        break;
                    // For orders other than IOC, the more-executions flag separates intermediate
                    // calculated reports from the last one.
                    case CALCULATED:
                        if (ioc)
                            listener.onNewOrderSingleLimitIocCalculatedReport(this, order, report);
                        else if (more)
                            listener.onNewOrderSingleCalculatedMoreReport(this, order, report);
                        else
                            listener.onNewOrderSingleCalculatedLastReport(this, order, report);
                        break;
                    // Fills, partial fills and cancels of a plain limit order have no dedicated
                    // callback here and go to onExecutionReport.
                    case FILL:
                        if (market)
                            listener.onNewOrderSingleMarketFillReport(this, order, report);
                        else if (ioc)
                            listener.onNewOrderSingleLimitIocFillReport(this, order, report);
                        else
                            listener.onExecutionReport(this, report);
                        break;
                    case PARTIAL_FILL:
                        if (market)
                            listener.onNewOrderSingleMarketPartialFillReport(this, order, report);
                        else if (ioc)
                            listener.onNewOrderSingleLimitIocPartialFillReport(this, order, report);
                        else
                            listener.onExecutionReport(this, report);
                        break;
                    case CANCELLED:
                        if (ioc)
                            listener.onNewOrderSingleLimitIocCancelledReport(this, order, report);
                        else
                            listener.onExecutionReport(this, report);
                        break;
                    case REPLACED:
                        // A replace report for a new order goes to its own callback whatever the
                        // order type.
                        listener.onNewOrderSingleReplacedReport(this, order, report);
                        break;
                    default:
                        listener.onExecutionReport(this, report);
                        break;
                }
                break;
            case CLOSE_POSITION:
                // the position's own reports, and those of the market order that closes it
                ClosePositionRequestClientContext close = (ClosePositionRequestClientContext) context;
                // Rejects are split by whether the report is for the position itself. Among the
                // rest, a FILL for the position goes to the close callback, and a FILL of any
                // other type goes to the market fill callback. Example: a MARKET FILL report goes
                // to onNewOrderSingleMarketFillReport.
                boolean position = type == OrderType.POSITION;
                if (execType == ExecutionType.REJECTED && position)
                    listener.onClosePositionRejectReport(this, close, report);
                else if (execType == ExecutionType.REJECTED)
                    listener.onNewOrderSingleRejectReport(this, close, report);
                else if (execType == ExecutionType.PENDING_CLOSE)
                    listener.onClosePositionPendingCloseReport(this, close, report);
                else if (execType == ExecutionType.FILL && position)
                    listener.onClosePositionFillReport(this, close, report);
                else if (execType == ExecutionType.NEW && !position)
                    listener.onNewOrderSingleMarketNewReport(this, close, report);
                else if (execType == ExecutionType.FILL)
                    listener.onNewOrderSingleMarketFillReport(this, close, report);
                else if (execType == ExecutionType.PARTIAL_FILL && !position)
                    listener.onNewOrderSingleMarketPartialFillReport(this, close, report);
                else
                    listener.onExecutionReport(this, report);
                break;
            case CLOSE_POSITION_BY:
                // 1: the position closed, 2: the one it is closed by
                ClosePositionByRequestClientContext closeBy = (ClosePositionByRequestClientContext) context;
                // A report without an order id, or with one that matches neither stored position,
                // sets neither flag and takes the generic reject branch or onExecutionReport.
                Long orderId = report.getOrderId();
                boolean first = orderId != null && orderId.equals(pending.orderId);
                boolean second = orderId != null && orderId.equals(pending.byOrderId);
                if (execType == ExecutionType.REJECTED && first)
                    listener.onClosePositionByRejectReport1(this, closeBy, report);
                else if (execType == ExecutionType.REJECTED && second)
                    listener.onClosePositionByRejectReport2(this, closeBy, report);
                else if (execType == ExecutionType.REJECTED)
                    listener.onClosePositionByRejectReport(this, closeBy, report);
                else if (execType == ExecutionType.FILL && first)
                    listener.onClosePositionByFillReport1(this, closeBy, report);
                else if (execType == ExecutionType.FILL && second)
                    listener.onClosePositionByFillReport2(this, closeBy, report);
                else
                    listener.onExecutionReport(this, report);
                break;
            case ORDER_CANCEL:
                OrderCancelRequestClientContext cancel = (OrderCancelRequestClientContext) context;
                // The more flag separates a cancellation report that still has further reports to
                // come from the last one.
                if (execType == ExecutionType.REJECTED)
                    listener.onOrderCancelRejectReport(this, cancel, report);
                else if (execType == ExecutionType.PENDING_CANCEL)
                    listener.onOrderCancelPendingCancelReport(this, cancel, report);
                else if (execType == ExecutionType.CANCELLED && more)
                    listener.onOrderCancelCancelledMoreReport(this, cancel, report);
                else if (execType == ExecutionType.CANCELLED)
                    listener.onOrderCancelCancelledLastReport(this, cancel, report);
                else
                    listener.onExecutionReport(this, report);
                break;
            case ORDER_CANCEL_REPLACE:
                OrderCancelReplaceRequestClientContext replace = (OrderCancelReplaceRequestClientContext) context;
                // REPLACED and CANCELLED reports are each split by the more flag, giving separate
                // callbacks for intermediate and final reports.
                if (execType == ExecutionType.REJECTED)
                    listener.onOrderCancelReplaceRejectReport(this, replace, report);
                else if (execType == ExecutionType.PENDING_REPLACE)
                    listener.onOrderCancelReplacePendingReplaceReport(this, replace, report);
                else if (execType == ExecutionType.REPLACED && more)
                    listener.onOrderCancelReplaceReplacedMoreReport(this, replace, report);
                else if (execType == ExecutionType.REPLACED)
                    listener.onOrderCancelReplaceReplacedLastReport(this, replace, report);
                else if (execType == ExecutionType.CANCELLED && more)
                    listener.onOrderCancelReplaceCancelledMoreReport(this, replace, report);
                else if (execType == ExecutionType.CANCELLED)
                    listener.onOrderCancelReplaceCancelledLastReport(this, replace, report);
                else
                    listener.onExecutionReport(this, report);
                break;
            case OPEN_OCO_ORDERS:
                OpenOcoOrdersRequestClientContext oco = (OpenOcoOrdersRequestClientContext) context;
                // The order type tells the limit leg from the stop leg. Only the stop leg has
                // cancelled and replaced callbacks, so a limit leg's cancel or replace goes to
                // onExecutionReport.
                boolean limit = type == OrderType.LIMIT;
                boolean stop = type == OrderType.STOP;
                if (execType == ExecutionType.REJECTED && limit)
                    listener.onOpenOcoOrdersRequestLimitRejectReport(this, oco, report);
                else if (execType == ExecutionType.REJECTED && stop)
                    listener.onOpenOcoOrdersRequestStopRejectReport(this, oco, report);
                else if (execType == ExecutionType.REJECTED)
                    listener.onOpenOcoOrdersRejectReport(this, oco, report);
                else if (execType == ExecutionType.NEW && limit)
                    listener.onOpenOcoOrdersRequestLimitNewReport(this, oco, report);
                else if (execType == ExecutionType.NEW && stop)
                    listener.onOpenOcoOrdersRequestStopNewReport(this, oco, report);
                else if (execType == ExecutionType.CALCULATED && limit)
                    listener.onOpenOcoOrdersRequestLimitCalculatedReport(this, oco, report);
                else if (execType == ExecutionType.CALCULATED && stop)
                    listener.onOpenOcoOrdersRequestStopCalculatedReport(this, oco, report);
                else if (execType == ExecutionType.CANCELLED && stop)
                    listener.onOpenOcoOrdersRequestStopCancelledReport(this, oco, report);
                else if (execType == ExecutionType.REPLACED && stop)
                    listener.onOpenOcoOrdersRequestStopReplaceReport(this, oco, report);
                else
                    listener.onExecutionReport(this, report);
                break;
            default:
                listener.onExecutionReport(this, report);
                break;
        }
        // A reject, or a report with no more executions, ends one order of the entry. Example: a
        // report with more true keeps the entry, and the next report with more false releases it
        // and completes the context.
        if (execType == ExecutionType.REJECTED || !more)
            release(pending);
    }

    /**
     * Slots are cleared per reason under the lock before any callback runs. SERVER_REQUEST clears
     * nothing, so the login and its context stay open for the answer.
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
        switch (reason) {
            case SERVER_REQUEST:
                listener.onTwoFactorLoginRequest(this, context, message);
                break;
            // Success ends both the answer and the login; the response context completes before
            // the login context.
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
            // An unknown reason is passed raw to onReceive, and it cleared no slot above.
            default:
                listener.onReceive(this, message);
                break;
        }
    }

    /**
     * Collects every open context under the lock and empties all pending state. After releasing
     * the lock it notifies the listener first, then each collected context with onDisconnect, and
     * last the disconnect context with onComplete. The contexts are notified even when the
     * listener is null.
     */
    void onDisconnected(ClientListener listener, Reason reason, boolean requested) {
        DisconnectClientContext context;
        ArrayList<ClientContext> contexts = new ArrayList<>();
        synchronized (mutex_) {
            context = disconnectContext_;
            disconnecting_ = false;
            disconnectContext_ = null;
            // An entry filed under several keys, such as an OCO request, appears only once here,
            // so its context gets a single onDisconnect.
            for (Pending pending : new java.util.HashSet<>(requests_.values()))
                contexts.add(pending.context);
            requests_.clear();
            // Empty slots add null entries, which the notify loop skips.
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
         * For a connect this client asked for, the listener gets the context and the context is
         * completed; otherwise the overload without a context is used.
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
         * A failed requested connect ends its context with onDisconnect, not onComplete.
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
         * The flag is read here and reset inside onDisconnected.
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
         * Exceptions from building a typed message or from the listener are logged through the
         * core client with the message name and do not propagate.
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

        /**
         * Passes the sent size on; no pending state changes here.
         */
        @Override
        public void onSend(lv.dradanex.net.core.Client sender, int size) {
            ClientListener listener = listener_;
            if (listener != null)
                listener.onSend(Client.this, size);
        }
    }
}
