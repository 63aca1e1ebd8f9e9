/*
 * Checks the quote store Client: setup connects and logs in before every test, so each test starts
 * on a logged-in session. Listener callbacks record tag, context and cloned report into Events,
 * and the test steps await those tags. The two onBarListReport overloads differ only in their
 * context type, and each records under its own tag, so the tag seen shows which request kind a
 * reply was routed to. One test cross-checks bars of two periodicities and ticks against each
 * other, which holds only if they come from the same price path.
 */
package lv.dradanex.net.quotestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import lv.dradanex.net.TradingStandIn;
import lv.dradanex.net.TradingStandIn.Events;
import lv.dradanex.net.core.Reason;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubs.trading.TradingServer;

/**
 * The quote store Client against the stand-in server: login, bar and tick history (one walk for
 * every periodicity), and the reply routing by request kind when the context is null.
 */
public class QuoteStoreClientTest {

    final Events events = new Events();
    Client client;

    @Before
    public void logIn() throws Exception {
        client = new Client("Quote Store Test", TradingStandIn.options(TradingServer.QUOTE_STORE));
        client.setListener(new ClientSession() {
            @Override
            public void onConnect(Client session, ConnectClientContext context) {
                events.add("connect", context, null);
            }

            @Override
            public void onLoginReport(Client session, LoginRequestClientContext context, LoginReport report) {
                events.add("login", context, report.clone());
            }

            // This overload receives replies to BarHistoryRequest and the next one replies to
            // BarListRequest, so "history" and "bars" never mix.
            @Override
            public void onBarListReport(Client session, BarHistoryRequestClientContext context, BarListReport report) {
                events.add("history", context, report.clone());
            }

            @Override
            public void onBarListReport(Client session, BarListRequestClientContext context, BarListReport report) {
                events.add("bars", context, report.clone());
            }

            @Override
            public void onBarListReject(Client session, BarListRequestClientContext context, Reject report) {
                events.add("bars reject", context, report.clone());
            }

            @Override
            public void onTickListReport(Client session, TickListRequestClientContext context, TickListReport report) {
                events.add("ticks", context, report.clone());
            }
        });
        client.connect(null, "localhost");
        events.await("connect");
        LoginRequest login = new LoginRequest();
        login.setUsername("100001");
        login.setPassword("gross-demo");
        LoginRequestClientContext context = new LoginRequestClientContext();
        client.sendLoginRequest(context, login);
        // The login must complete here, because the tests send history requests without logging in
        // themselves.
        assertSame(context, events.await("login")[1]);
    }

    @After
    public void disconnect() {
        client.disconnect(null, Reason.clientRequest("test end"));
        client.join();
        client.dispose();
    }

    @Test
    public void barsAndTicksFollowOneWalk() throws Exception {
        Date now = new Date();
        BarHistoryRequest history = new BarHistoryRequest();
        history.setId("history-1");
        history.symbols().resize(2);
        history.symbols().setItem(0, "EURUSD");
        history.symbols().setItem(1, "XAUUSD");
        history.setPeriodicity("M1");
        history.setPriceType(PriceType.BID);
        history.setFrom(now);
        // A negative count with from set to now; the bars come back in ascending time, as the loop
        // below checks.
        history.setCount(-20);
        BarHistoryRequestClientContext context = new BarHistoryRequestClientContext();
        client.sendBarHistoryRequest(context, history);
        Object[] event = events.await("history");
        assertSame(context, event[1]);
        BarArray bars = ((BarListReport) event[2]).bars();
        // Two symbols at 20 bars each give 40. Indices 0 to 19 are treated as one symbol's bars,
        // which the EURUSD check on item 5 supports.
        assertEquals(40, bars.length());
        for (int i = 1; i < 20; i++)
            assertEquals(60_000, bars.item(i).getTime().getTime() - bars.item(i - 1).getTime().getTime());
        Bar bar = bars.item(5);
        assertEquals("EURUSD", bar.getSymbolId());
        // High must be at least the larger of open and close, and low at most the smaller.
        assertTrue(bar.getHigh() >= Math.max(bar.getOpen(), bar.getClose()) && bar.getLow() <= Math.min(bar.getOpen(), bar.getClose()));

        // a null context: the reply still goes to the BarListRequest callback
        BarListRequest list = new BarListRequest();
        list.setId("bars-1");
        list.setSymbolId("EURUSD");
        list.setPeriodicity("M5");
        list.setPriceType(PriceType.BID);
        list.setFrom(now);
        list.setCount(-3);
        client.sendBarListRequest(null, list);
        event = events.await("bars");
        // The null context reaches the callback as null.
        assertNull(event[1]);
        Bar m5 = ((BarListReport) event[2]).bars().item(1);
        // Finds the M1 bar that starts with the second M5 bar; their opens must agree. If none
        // matches, m1 stays null and the comparison fails with a NullPointerException, not an
        // assertion message.
        Bar m1 = null;
        for (int i = 0; i < 20; i++)
            if (bars.item(i).getTime().equals(m5.getTime()))
                m1 = bars.item(i);
        assertEquals(m1.getOpen(), m5.getOpen(), 0);

        TickListRequest ticks = new TickListRequest();
        ticks.setId("ticks-1");
        ticks.setSymbolId("EURUSD");
        // Starts the ticks at the time of M1 bar 18, near the newest end of the history.
        ticks.setFrom(bars.item(18).getTime());
        ticks.setCount(5);
        client.sendTickListRequest(null, ticks);
        TickArray tickArray = ((TickListReport) events.await("ticks")[2]).ticks();
        assertEquals(5, tickArray.length());
        assertEquals(bars.item(18).getTime(), tickArray.item(0).getTime());
        // The history was asked in BID prices, so the first tick's top bid must equal that bar's
        // open.
        assertEquals(bars.item(18).getOpen(), tickArray.item(0).bids().item(0).getPrice(), 0);
    }

    @Test
    public void unknownSymbolIsRejectedToItsContext() throws Exception {
        BarListRequest list = new BarListRequest();
        list.setId("bars-2");
        list.setSymbolId("NOSUCH");
        list.setPeriodicity("H1");
        list.setPriceType(PriceType.ASK);
        list.setFrom(new Date());
        list.setCount(-5);
        BarListRequestClientContext context = new BarListRequestClientContext();
        client.sendBarListRequest(context, list);
        Object[] event = events.await("bars reject");
        assertSame(context, event[1]);
        // Besides reaching its own context, the reject names the request id it answers.
        assertEquals("bars-2", ((Reject) event[2]).getRequestId());
    }
}
