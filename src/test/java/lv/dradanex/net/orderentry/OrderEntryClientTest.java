/*
 * Each test connects a new order entry Client to the shared TradingStandIn server and logs in with
 * a demo account. The listener turns every callback into an Events entry of name, context and
 * message copy. Tests send requests with their own context objects, await callbacks by name, and
 * check with assertSame that the very same context comes back. connect waits for the connect
 * callback before any test sends, and disconnect tears the client down after each test in the
 * order disconnect, join, dispose.
 */
package lv.dradanex.net.orderentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import lv.dradanex.net.TradingStandIn;
import lv.dradanex.net.TradingStandIn.Events;
import lv.dradanex.net.core.Reason;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubs.trading.TradingServer;

/**
 * The order entry Client against the stand-in server: account info, a market order that fills
 * and shows as a position, a position close, a pending order and its cancel, the two-factor login,
 * and a reject and a disconnect reaching the contexts they belong to.
 */
public class OrderEntryClientTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty queue.
     */
    final Events events = new Events();
    Client client;

    @Before
    public void connect() throws Exception {
        // The server is started once and shared; only the client is new for each test.
        client = new Client("Order Entry Test", TradingStandIn.options(TradingServer.ORDER_ENTRY));
        // Every message is cloned before it is queued, since the test reads it after the callback
        // has returned.
        client.setListener(new ClientSession() {
            @Override
            public void onConnect(Client session, ConnectClientContext context) {
                events.add("connect", context, null);
            }

            @Override
            public void onLoginReport(Client session, LoginRequestClientContext context, LoginReport message) {
                events.add("login", context, message.clone());
            }

            @Override
            public void onTwoFactorLoginRequest(Client session, LoginRequestClientContext loginContext, TwoFactorLogin message) {
                events.add("2fa request", loginContext, message.clone());
            }

            @Override
            public void onTwoFactorLoginError(Client session, LoginRequestClientContext loginContext, TwoFactorLoginResponseClientContext context, TwoFactorLogin message) {
                // Here the response context goes at index 1 and the login context takes the
                // message's place, so a test can check both.
                events.add("2fa error", context, loginContext);
            }

            @Override
            public void onTwoFactorLoginSuccess(Client session, LoginRequestClientContext loginContext, TwoFactorLoginResponseClientContext context, TwoFactorLogin message) {
                events.add("2fa success", context, loginContext);
            }

            @Override
            public void onAccountInfoReport(Client session, AccountInfoRequestClientContext context, AccountInfoReport message) {
                events.add("account", context, message.clone());
            }

            @Override
            public void onAccountInfoReject(Client session, AccountInfoRequestClientContext context, Reject message) {
                events.add("account reject", context, message.clone());
            }

            @Override
            public void onNewOrderSingleMarketNewReport(Client session, NewOrderSingleClientContext context, ExecutionReport message) {
                events.add("market new", context, message.clone());
            }

            @Override
            public void onNewOrderSingleMarketFillReport(Client session, NewOrderSingleClientContext context, ExecutionReport message) {
                events.add("market fill", context, message.clone());
            }

            @Override
            public void onNewOrderSingleCalculatedLastReport(Client session, NewOrderSingleClientContext context, ExecutionReport message) {
                events.add("calculated", context, message.clone());
            }

            @Override
            public void onNewOrderSingleRejectReport(Client session, NewOrderSingleClientContext context, ExecutionReport message) {
                events.add("order reject", context, message.clone());
            }

            @Override
            public void onClosePositionPendingCloseReport(Client session, ClosePositionRequestClientContext context, ExecutionReport message) {
                events.add("pending close", context, message.clone());
            }

            @Override
            public void onClosePositionFillReport(Client session, ClosePositionRequestClientContext context, ExecutionReport message) {
                events.add("closed", context, message.clone());
            }

            @Override
            public void onOrderCancelCancelledLastReport(Client session, OrderCancelRequestClientContext context, ExecutionReport message) {
                events.add("cancelled", context, message.clone());
            }

            @Override
            public void onPositionReport(Client session, PositionReport message) {
                // Position and account updates carry no request context, so index 1 holds null.
                events.add("position", null, message.clone());
            }

            @Override
            public void onAccountInfoUpdate(Client session, AccountInfoUpdate message) {
                events.add("account update", null, message.clone());
            }

            @Override
            public void onDisconnect(Client session, DisconnectClientContext context, Reason reason) {
                // The disconnect reason takes the place of the message.
                events.add("disconnect", context, reason);
            }
        });
        // Awaiting connect here keeps every test from sending before the session is up.
        client.connect(null, "localhost");
        events.await("connect");
    }

    @After
    public void disconnect() {
        client.disconnect(null, Reason.clientRequest("test end"));
        client.join();
        client.dispose();
    }

    /**
     * Returns the caller's context so the test can assertSame it against the one the login
     * callback brings back.
     */
    LoginRequestClientContext logIn(String login, String password, LoginRequestClientContext context) throws Exception {
        LoginRequest request = new LoginRequest();
        request.setUsername(login);
        request.setPassword(password);
        client.sendLoginRequest(context, request);
        return context;
    }

    /**
     * price is a boxed Double so that market orders can pass null.
     */
    void order(String clOrdId, String symbol, OrderType type, OrderSide side, double qty, Double price, NewOrderSingleClientContext context) throws Exception {
        NewOrderSingle order = new NewOrderSingle();
        order.setClOrdId(clOrdId);
        order.setSymbolId(symbol);
        order.setType(type);
        order.setSide(side);
        order.setQty(qty);
        order.setPrice(price);
        client.sendNewOrderSingle(context, order);
    }

    /** The next report of that callback, which must carry the context. */
    ExecutionReport report(String event, Object context) throws Exception {
        // await skips callbacks with other names, so reports not asked for are dropped. The cast
        // fails if the callback's message is not an ExecutionReport.
        Object[] reply = events.await(event);
        assertSame(context, reply[1]);
        return (ExecutionReport) reply[2];
    }

    @Test
    public void marketOrderOpensAPositionThatCloses() throws Exception {
        // A gross account; the login callback must bring back the context just sent.
        assertSame(logIn("100001", "gross-demo", new LoginRequestClientContext()), events.await("login")[1]);
        AccountInfoRequest info = new AccountInfoRequest();
        info.setId("account-1");
        AccountInfoRequestClientContext infoContext = new AccountInfoRequestClientContext();
        client.sendAccountInfoRequest(infoContext, info);
        Object[] event = events.await("account");
        assertSame(infoContext, event[1]);
        AccountInfo account = ((AccountInfoReport) event[2]).accountInfo();
        assertEquals(AccountType.GROSS, account.getType());
        assertEquals(100, (int) account.getLeverage());
        assertTrue(account.getFlags().getValid());
        // Kept for the balance check after the close.
        double balance = account.balance().getTotal();

        NewOrderSingleClientContext context = new NewOrderSingleClientContext();
        // A market buy of 10000 with no price. Its new, fill and calculated reports must each
        // carry this context and arrive in that order, since await drops anything it passes over.
        order("buy-1", "EURUSD", OrderType.MARKET, OrderSide.BUY, 10000, null, context);
        report("market new", context);
        ExecutionReport fill = report("market fill", context);
        assertEquals(OrderStatus.FILLED, fill.getStatus());
        ExecutionReport position = report("calculated", context);
        assertEquals(OrderType.POSITION, position.getType());
        assertEquals(OrderStatus.CALCULATED, position.getStatus());
        // The resulting position opens at the fill's last price.
        assertEquals(fill.getLastPrice(), position.getPrice());
        assertTrue(((AccountInfoUpdate) events.await("account update")[2]).accountInfo().getMargin() > 0);

        ClosePositionRequest close = new ClosePositionRequest();
        close.setClOrdId("close-1");
        // The close names the position by the order id from its calculated report.
        close.setOrderId(position.getOrderId());
        ClosePositionRequestClientContext closeContext = new ClosePositionRequestClientContext();
        client.sendClosePositionRequest(closeContext, close);
        assertSame(closeContext, events.await("pending close")[1]);
        event = events.await("closed");
        assertSame(closeContext, event[1]);
        ExecutionReport closed = (ExecutionReport) event[2];
        assertEquals(OrderStatus.FILLED, closed.getStatus());
        // After the close, the total must equal the old balance plus the move, within 1e-6: a
        // balance of 10000 and a move of -3.5 need a total of 9996.5.
        assertEquals(balance + closed.balance().getMove(), closed.balance().getTotal(), 1e-6);
    }

    @Test
    public void pendingOrderWaitsUntilCancelled() throws Exception {
        // A net account, used for the pending order and for the one-position-per-symbol check.
        assertSame(logIn("100002", "net-demo", new LoginRequestClientContext()), events.await("login")[1]);
        NewOrderSingleClientContext context = new NewOrderSingleClientContext();
        order("limit-1", "EURUSD", OrderType.LIMIT, OrderSide.BUY, 1000, 0.5, context);
        // Only a calculated report is awaited for the limit order; no fill is expected before the
        // cancel.
        ExecutionReport order = report("calculated", context);
        assertEquals(OrderStatus.CALCULATED, order.getStatus());

        OrderCancelRequest cancel = new OrderCancelRequest();
        cancel.setClOrdId("cancel-1");
        cancel.setOrderId(order.getOrderId());
        OrderCancelRequestClientContext cancelContext = new OrderCancelRequestClientContext();
        // The cancel names the order by the id from its calculated report.
        client.sendOrderCancelRequest(cancelContext, cancel);
        Object[] event = events.await("cancelled");
        assertSame(cancelContext, event[1]);
        assertEquals(OrderStatus.CANCELLED, ((ExecutionReport) event[2]).getStatus());

        // a net account keeps one position per symbol
        order("sell-1", "GBPUSD", OrderType.MARKET, OrderSide.SELL, 2000, null, null);
        // The order was sent with a null context, so report() asserts that the fill arrives with
        // null too, and it must have no reject reason.
        assertNull(report("market fill", null).getRejectReason());
        Position position = ((PositionReport) events.await("position")[2]).position();
        assertEquals("GBPUSD", position.getSymbolId());
        assertEquals(PosType.SHORT, position.getType());
        // With a delta of 0, the short position's quantity must equal the 2000 sold exactly.
        assertEquals(2000, position.getQty(), 0);

        // Reuses the limit order's context; the reject must come back on it.
        order("bad-1", "NOSUCH", OrderType.MARKET, OrderSide.BUY, 1000, null, context);
        ExecutionReport rejected = report("order reject", context);
        assertEquals(ExecutionRejectReason.UNKNOWN_SYMBOL, rejected.getRejectReason());
    }

    @Test
    public void twoFactorLoginTakesTheOneTimePassword() throws Exception {
        // This account asks for a second factor: the login report flags it, and a two-factor
        // request follows on the same login context.
        LoginRequestClientContext login = logIn("100004", "twofactor-demo", new LoginRequestClientContext());
        assertTrue(((LoginReport) events.await("login")[2]).getTwoFactorLogin());
        assertSame(login, events.await("2fa request")[1]);

        TwoFactorLogin answer = new TwoFactorLogin();
        answer.setReason(TwoFactorReason.CLIENT_RESPONSE);
        answer.setOneTimePassword("000000");
        TwoFactorLoginResponseClientContext wrong = new TwoFactorLoginResponseClientContext();
        // The wrong password must produce an error that carries this response context and the
        // original login context.
        client.sendTwoFactorLoginResponse(wrong, answer);
        Object[] event = events.await("2fa error");
        assertSame(wrong, event[1]);
        assertSame(login, event[2]);

        // A new message and context for the second try, so assertSame can tell the two responses
        // apart.
        answer = new TwoFactorLogin();
        answer.setReason(TwoFactorReason.CLIENT_RESPONSE);
        answer.setOneTimePassword("246810");
        TwoFactorLoginResponseClientContext right = new TwoFactorLoginResponseClientContext();
        client.sendTwoFactorLoginResponse(right, answer);
        event = events.await("2fa success");
        assertSame(right, event[1]);
        assertSame(login, event[2]);
    }

    @Test
    public void rejectAndDisconnectReachTheirContexts() throws Exception {
        // the login stays open while the second factor is awaited
        LoginRequestClientContext login = logIn("100004", "twofactor-demo", new LoginRequestClientContext() {
            @Override
            public void onDisconnect(Reason reason) {
                events.add("login told", this, reason);
            }
        });
        assertSame(login, events.await("2fa request")[1]);

        AccountInfoRequest info = new AccountInfoRequest();
        info.setId("account-2");
        AccountInfoRequestClientContext context = new AccountInfoRequestClientContext();
        // Sent while the login still waits for its second factor; the server rejects it, and the
        // reject echoes the request id.
        client.sendAccountInfoRequest(context, info);
        Object[] event = events.await("account reject");
        assertSame(context, event[1]);
        assertEquals("account-2", ((Reject) event[2]).getRequestId());

        DisconnectClientContext disconnect = new DisconnectClientContext();
        // disconnect is awaited before login told, and await drops other names, so the client must
        // report them in that order or the second await fails.
        client.disconnect(disconnect, Reason.clientRequest("bye"));
        assertSame(disconnect, events.await("disconnect")[1]);
        assertSame(login, events.await("login told")[1]);
    }
}
