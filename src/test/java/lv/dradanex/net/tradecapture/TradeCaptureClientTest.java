/*
 * Checks that a fill made through a second, order entry client shows up in the trade capture
 * client, both live and in history. Setup logs both clients in to the same account, and their
 * listeners share one Events, with the order entry tags prefixed "trading". The test subscribes
 * first, waits for the subscription's end report, and only then places a market order. So the fill
 * must arrive as a live update, and a backward download then has to begin with that same trade.
 */
package lv.dradanex.net.tradecapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import lv.dradanex.net.TradingStandIn;
import lv.dradanex.net.TradingStandIn.Events;
import lv.dradanex.net.core.Reason;
import lv.dradanex.net.orderentry.NewOrderSingle;
import lv.dradanex.net.orderentry.OrderSide;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubs.trading.TradingServer;

/**
 * The trade capture Client against the stand-in server: a subscription that reports a new fill
 * as it happens, and the download of the history that holds it.
 */
public class TradeCaptureClientTest {

    final Events events = new Events();
    Client client;
    /**
     * Fully qualified because both packages declare a Client; this one places the orders whose
     * fills the capture client reports.
     */
    lv.dradanex.net.orderentry.Client trading;

    @Before
    public void logIn() throws Exception {
        client = new Client("Trade Capture Test", TradingStandIn.options(TradingServer.TRADE_CAPTURE));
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
            public void onTradeSubscribeEndReport(Client session, TradeSubscribeRequestClientContext context, TradeSubscribeEndReport message) {
                events.add("subscribed", context, message.clone());
            }

            @Override
            public void onTradeUpdateReport(Client session, TradeUpdateReport message) {
                events.add("update", null, message.clone());
            }

            @Override
            public void onTradeDownloadReport(Client session, TradeDownloadRequestClientContext context, TradeDownloadReport message) {
                events.add("trade", context, message.clone());
            }

            @Override
            public void onTradeDownloadEndReport(Client session, TradeDownloadRequestClientContext context, TradeDownloadEndReport message) {
                events.add("downloaded", context, message.clone());
            }
        });
        client.connect(null, "localhost");
        events.await("connect");
        LoginRequest login = new LoginRequest();
        login.setUsername("100001");
        login.setPassword("gross-demo");
        LoginRequestClientContext context = new LoginRequestClientContext();
        client.sendLoginRequest(context, login);
        assertSame(context, events.await("login")[1]);

        trading = new lv.dradanex.net.orderentry.Client("Trading Test", TradingStandIn.options(TradingServer.ORDER_ENTRY));
        trading.setListener(new lv.dradanex.net.orderentry.ClientSession() {
            @Override
            public void onConnect(lv.dradanex.net.orderentry.Client session, lv.dradanex.net.orderentry.ConnectClientContext context) {
                events.add("trading connect", context, null);
            }

            @Override
            public void onLoginReport(lv.dradanex.net.orderentry.Client session, lv.dradanex.net.orderentry.LoginRequestClientContext context, lv.dradanex.net.orderentry.LoginReport message) {
                // Only the tag matters for the trading login, so no message is kept.
                events.add("trading login", context, null);
            }
        });
        trading.connect(null, "localhost");
        events.await("trading connect");
        lv.dradanex.net.orderentry.LoginRequest tradingLogin = new lv.dradanex.net.orderentry.LoginRequest();
        tradingLogin.setUsername("100001");
        tradingLogin.setPassword("gross-demo");
        trading.sendLoginRequest(null, tradingLogin);
        // The order is sent only after this login completes, so it is not sent unauthenticated.
        events.await("trading login");
    }

    @After
    public void disconnect() {
        client.disconnect(null, Reason.clientRequest("test end"));
        // Both sessions are closed before either is disposed.
        trading.disconnect(null, Reason.clientRequest("test end"));
        client.dispose();
        trading.dispose();
    }

    @Test
    public void fillsReachTheSubscriptionAndTheHistory() throws Exception {
        TradeSubscribeRequest subscribe = new TradeSubscribeRequest();
        subscribe.setId("subscribe-1");
        // The subscription starts from now, so the fill placed below falls inside it.
        subscribe.setFrom(new Date());
        TradeSubscribeRequestClientContext context = new TradeSubscribeRequestClientContext();
        client.sendTradeSubscribeRequest(context, subscribe);
        // Waiting for the end report puts the order after the subscription is in place, so the
        // fill is reported as an update.
        assertSame(context, events.await("subscribed")[1]);

        NewOrderSingle order = new NewOrderSingle();
        order.setClOrdId("capture-1");
        order.setSymbolId("USDJPY");
        order.setType(lv.dradanex.net.orderentry.OrderType.MARKET);
        order.setSide(OrderSide.SELL);
        order.setQty(3000);
        trading.sendNewOrderSingle(null, order);
        Trade update = ((TradeUpdateReport) events.await("update")[2]).trade();
        assertEquals(TradeType.ORDER_FILLED, update.getType());
        assertEquals("USDJPY", update.getSymbolId());
        // Quantity is compared as a double with zero tolerance, 3000 exactly.
        assertEquals(3000, update.getQty(), 0);
        assertEquals("capture-1", update.getClOrdId());

        TradeDownloadRequest download = new TradeDownloadRequest();
        download.setId("download-1");
        // Downloading backward, the first trade reported is the one just filled, so its id must
        // match the update's id.
        download.setDirection(TradeHistoryDirection.BACKWARD);
        download.setPageSize(5);
        TradeDownloadRequestClientContext downloadContext = new TradeDownloadRequestClientContext();
        client.sendTradeDownloadRequest(downloadContext, download);
        Object[] event = events.await("trade");
        assertSame(downloadContext, event[1]);
        assertEquals(update.getId(), ((TradeDownloadReport) event[2]).trade().getId());
        // The end report closes the download and names the last trade id it sent.
        assertTrue(((TradeDownloadEndReport) events.await("downloaded")[2]).getLastTradeId() != null);
    }
}
