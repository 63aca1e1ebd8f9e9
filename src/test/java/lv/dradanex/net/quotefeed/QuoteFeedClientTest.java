/*
 * Runs the quote feed Client through its listener: each callback in the anonymous ClientSession
 * records a tag, the request context and a cloned message into the shared Events, and each test
 * step sends a request and then blocks on events.await for the tag its reply should produce. In
 * the array that await returns, index 1 is the context and index 2 the message, so assertSame can
 * check that a reply comes back with the very context object it was sent with. connect runs before
 * each test and returns only after the connect callback. disconnect closes and disposes the client
 * after each test.
 */
package lv.dradanex.net.quotefeed;

import static org.junit.Assert.assertEquals;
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
 * The quote feed Client against the stand-in server: login and its reject, symbols, and quotes
 * that keep moving after a subscription.
 */
public class QuoteFeedClientTest {

    /**
     * Written by the listener callbacks and read by the test steps through await; JUnit builds a
     * new test instance, and so a new Events, for each test.
     */
    final Events events = new Events();
    Client client;

    @Before
    public void connect() throws Exception {
        // TradingServer.QUOTE_FEED chooses which server the options point at. The listener is set
        // before connect, so the connect callback already has somewhere to record.
        client = new Client("Quote Feed Test", TradingStandIn.options(TradingServer.QUOTE_FEED));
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
            public void onLoginReject(Client session, LoginRequestClientContext context, LoginReject message) {
                events.add("login reject", context, message.clone());
            }

            @Override
            public void onSymbolListReport(Client session, SymbolListRequestClientContext context, SymbolListReport message) {
                events.add("symbols", context, message.clone());
            }

            @Override
            public void onMarketDataSubscribeReport(Client session, MarketDataSubscribeRequestClientContext context, MarketDataSubscribeReport message) {
                events.add("subscribed", context, message.clone());
            }

            @Override
            public void onMarketDataUpdate(Client session, MarketDataUpdate message) {
                // Updates answer no single request, so null takes the context's place in the
                // record.
                events.add("update", null, message.clone());
            }

            @Override
            public void onMarketDataReject(Client session, MarketDataRequestClientContext context, Reject message) {
                events.add("quote reject", context, message.clone());
            }
        });
        // With a null connect context the connect callback still arrives, which the await below
        // depends on.
        client.connect(null, "localhost");
        events.await("connect");
    }

    @After
    public void disconnect() {
        // Disconnect, join and dispose run in this order after every test, so the next test starts
        // from the new Client built in connect.
        client.disconnect(null, Reason.clientRequest("test end"));
        client.join();
        client.dispose();
    }

    /**
     * Sends a login for account 100002 with the given password and returns at once with its
     * context. The caller awaits "login" or "login reject" and compares the context that comes
     * back.
     */
    LoginRequestClientContext logIn(String password) throws Exception {
        LoginRequest login = new LoginRequest();
        login.setUsername("100002");
        login.setPassword(password);
        LoginRequestClientContext context = new LoginRequestClientContext();
        client.sendLoginRequest(context, login);
        return context;
    }

    @Test
    public void symbolsAndMovingQuotes() throws Exception {
        LoginRequestClientContext login = logIn("net-demo");
        assertSame(login, events.await("login")[1]);

        SymbolListRequest symbols = new SymbolListRequest();
        symbols.setId("symbols-1");
        SymbolListRequestClientContext context = new SymbolListRequestClientContext();
        client.sendSymbolListRequest(context, symbols);
        Object[] event = events.await("symbols");
        assertSame(context, event[1]);
        SymbolArray list = ((SymbolListReport) event[2]).symbols();
        assertEquals(8 + 2, list.length());   // the data file's symbols and the trades symbols of its two shares
        assertEquals("EURUSD", list.item(0).getId());
        assertEquals(5, list.item(0).getPrecision());
        assertEquals(100000, list.item(0).getRoundLot(), 0);

        MarketDataSubscribeRequest subscribe = new MarketDataSubscribeRequest();
        subscribe.setId("subscribe-1");
        // resize(1) gives the entry list its one slot before item(0) is filled in.
        subscribe.symbolEntries().resize(1);
        subscribe.symbolEntries().item(0).setId("BTCUSD");
        subscribe.symbolEntries().item(0).setMarketDepth((short) 1);
        // A null context is enough here because the report is found by its tag, and only its
        // snapshot is read.
        client.sendMarketDataSubscribeRequest(null, subscribe);
        MarketDataSnapshot snapshot = ((MarketDataSubscribeReport) events.await("subscribed")[2]).snapshots().item(0);
        // Entry 0 is read as the bid and entry 1 as the ask, so the check below needs a positive,
        // uncrossed quote.
        double bid = snapshot.entries().item(0).getPrice(), ask = snapshot.entries().item(1).getPrice();
        assertTrue(bid > 0 && ask > bid);

        // an update comes only when the quote changed
        MarketDataSnapshot update = ((MarketDataUpdate) events.await("update")[2]).snapshot();
        assertEquals("BTCUSD", update.getSymbolId());
        // Either side moving is enough: with bid 1.0 and ask 1.1, an update of 1.0/1.2 passes on
        // the second comparison.
        assertTrue(update.entries().item(0).getPrice() != bid || update.entries().item(1).getPrice() != ask);
    }

    @Test
    public void wrongPasswordAndUnknownSymbolAreRejected() throws Exception {
        LoginRequestClientContext login = logIn("wrong");
        Object[] event = events.await("login reject");
        assertSame(login, event[1]);
        assertEquals(LoginRejectReason.INCORRECT_CREDENTIALS, ((LoginReject) event[2]).getReason());

        // The rejected login leaves the session open, so a second login with the right password on
        // the same client succeeds.
        assertSame(logIn("net-demo"), events.await("login")[1]);
        MarketDataRequest quotes = new MarketDataRequest();
        quotes.setId("quotes-1");
        quotes.symbolEntries().resize(1);
        quotes.symbolEntries().item(0).setId("NOSUCH");
        MarketDataRequestClientContext context = new MarketDataRequestClientContext();
        // The reject for the unknown symbol arrives through onMarketDataReject with the context
        // sent here.
        client.sendMarketDataRequest(context, quotes);
        assertSame(context, events.await("quote reject")[1]);
    }
}
