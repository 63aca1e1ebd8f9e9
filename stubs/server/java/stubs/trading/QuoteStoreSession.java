// Stand-in for the broker's trading server: the quote store protocol (login, symbols,
// periodicities, bar and tick history computed from the price walk, and the trades of the shares'
// trades symbols).
package stubs.trading;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.StringArray;
import lv.dradanex.net.core.UStringArray;
import lv.dradanex.net.quotestore.AuthenticationMethod;
import lv.dradanex.net.quotestore.BarArray;
import lv.dradanex.net.quotestore.BarHistoryRequest;
import lv.dradanex.net.quotestore.BarListReport;
import lv.dradanex.net.quotestore.BarListRequest;
import lv.dradanex.net.quotestore.Info;
import lv.dradanex.net.quotestore.LoginReject;
import lv.dradanex.net.quotestore.LoginRejectReason;
import lv.dradanex.net.quotestore.LoginReport;
import lv.dradanex.net.quotestore.LoginRequest;
import lv.dradanex.net.quotestore.Logout;
import lv.dradanex.net.quotestore.LogoutReason;
import lv.dradanex.net.quotestore.PeriodicityListReport;
import lv.dradanex.net.quotestore.PriceLevel;
import lv.dradanex.net.quotestore.PriceLevelArray;
import lv.dradanex.net.quotestore.PriceType;
import lv.dradanex.net.quotestore.Reject;
import lv.dradanex.net.quotestore.RejectReason;
import lv.dradanex.net.quotestore.Request;
import lv.dradanex.net.quotestore.SymbolListReport;
import lv.dradanex.net.quotestore.Tick;
import lv.dradanex.net.quotestore.TickArray;
import lv.dradanex.net.quotestore.TickListReport;
import lv.dradanex.net.quotestore.TickListRequest;

/**
 * Bars of any periodicity written as S, M, H, D, W or MN and a count (M1, H4, MN1, ...), and
 * ticks (one a second), both from the walk the live quotes follow.
 */
class QuoteStoreSession extends Session {

    static final List<String> PERIODICITIES = Arrays.asList("S1", "S10", "M1", "M5", "M15", "M30", "H1", "H4", "D1", "W1", "MN1");
    static final int MAX_BARS = 5000, MAX_TICKS = 5000;

    QuoteStoreSession(TradingServer server, Socket socket) throws Exception {
        super(server, socket, Info.protocol);
    }

    @Override
    void onMessage(MessageInfo info, MessageData data) throws Exception {
        if (info == Info.LoginRequest) {
            LoginRequest request = new LoginRequest(info, data);
            account = login(request.getUsername(), request.getPassword(),
                request.getAuthMethod() == AuthenticationMethod.ACCESS_TOKEN ? request.getAccessToken() : null);
            if (account != null) {
                send(new LoginReport());
            } else {
                LoginReject reject = new LoginReject();
                reject.setReason(LoginRejectReason.INCORRECT_CREDENTIALS);
                reject.setText("Invalid login or password");
                send(reject);
            }
        } else if (info == Info.Logout) {
            account = null;
            Logout logout = new Logout();
            logout.setReason(LogoutReason.CLIENT_LOGOUT);
            send(logout);
        } else if (!info.is(Info.Request)) {
            server.log(name + ": unexpected " + info.name);
        } else if (account == null) {
            reject(new Request(info, data).getId(), "Not logged in");
        } else if (info == Info.SymbolListRequest) {
            SymbolListReport report = new SymbolListReport();
            report.setRequestId(new Request(info, data).getId());
            strings(report.symbolIds(), symbolIds());
            send(report);
        } else if (info == Info.PeriodicityListRequest) {
            PeriodicityListReport report = new PeriodicityListReport();
            report.setRequestId(new Request(info, data).getId());
            strings(report.periodicities(), PERIODICITIES);
            send(report);
        } else if (info == Info.BarListRequest) {
            BarListRequest request = new BarListRequest(info, data);
            bars(request.getId(), Arrays.asList(request.getSymbolId()), request.getPeriodicity(),
                request.getPriceType() == PriceType.ASK, request.getFrom(), request.getCount());
        } else if (info == Info.BarHistoryRequest) {
            BarHistoryRequest request = new BarHistoryRequest(info, data);
            List<String> symbols = new ArrayList<>();
            UStringArray array = request.symbols();
            for (int i = 0; i < array.length(); i++)
                symbols.add(array.getItem(i));
            bars(request.getId(), symbols, request.getPeriodicity(), request.getPriceType() == PriceType.ASK,
                request.getFrom(), request.getCount());
        } else if (info == Info.TickListRequest) {
            ticks(new TickListRequest(info, data));
        } else {
            reject(new Request(info, data).getId(), info.name + " is not supported");
        }
    }

    void reject(String requestId, String text) throws Exception {
        Reject reject = new Reject();
        reject.setRequestId(requestId);
        reject.setReason(RejectReason.OTHER);
        reject.setText(text);
        send(reject);
    }

    List<String> symbolIds() {
        List<String> ids = new ArrayList<>();
        for (Data.Symbol symbol : server.data.symbols)
            ids.add(symbol.id);
        return ids;
    }

    static void strings(StringArray array, List<String> values) throws Exception {
        array.resize(values.size());
        for (int i = 0; i < values.size(); i++)
            array.setItem(i, values.get(i));
    }

    void bars(String requestId, List<String> symbols, String periodicity, boolean ask, Date from, int count) throws Exception {
        for (String symbol : symbols) {
            if (!server.market.has(symbol)) {
                reject(requestId, "Unknown symbol " + symbol);
                return;
            }
        }
        if (!Market.validPeriodicity(periodicity)) {
            reject(requestId, "Unknown periodicity " + periodicity);
            return;
        }
        count = Math.max(-MAX_BARS, Math.min(MAX_BARS, count));
        List<String> ids = new ArrayList<>();
        List<Market.Bar> bars = new ArrayList<>();
        for (String symbol : symbols) {
            for (Market.Bar bar : server.market.bars(symbol, periodicity, ask, from.getTime(), count)) {
                ids.add(symbol);
                bars.add(bar);
            }
        }
        BarListReport report = new BarListReport();
        report.setRequestId(requestId);
        BarArray array = report.bars();
        array.resize(bars.size());
        for (int i = 0; i < bars.size(); i++) {
            Market.Bar bar = bars.get(i);
            lv.dradanex.net.quotestore.Bar item = array.item(i);
            item.setTime(new Date(bar.time));
            item.setOpen(bar.open);
            item.setHigh(bar.high);
            item.setLow(bar.low);
            item.setClose(bar.close);
            item.setVolume(bar.volume);
            item.setSymbolId(ids.get(i));
        }
        send(report);
    }

    /**
     * Ticks of a symbol (its bid and ask, each of size 1,000,000), or the trades of a trades
     * symbol as ticks of one side: a sell at the bid, a buy at the ask, with the trade's size.
     */
    void ticks(TickListRequest request) throws Exception {
        boolean trades = server.market.traded(request.getSymbolId()) != null;
        if (!trades && !server.market.has(request.getSymbolId())) {
            reject(request.getId(), "Unknown symbol " + request.getSymbolId());
            return;
        }
        int count = Math.max(-MAX_TICKS, Math.min(MAX_TICKS, request.getCount()));
        long from = request.getFrom().getTime();
        List<double[]> ticks = trades ? server.market.trades(request.getSymbolId(), from, count) : server.market.ticks(request.getSymbolId(), from, count);
        TickListReport report = new TickListReport();
        report.setRequestId(request.getId());
        TickArray array = report.ticks();
        array.resize(ticks.size());
        for (int i = 0; i < ticks.size(); i++) {
            double[] t = ticks.get(i);
            Tick tick = array.item(i);
            tick.setTime(new Date((long) t[0]));
            if (trades) {
                level(t[3] == 1 ? tick.asks() : tick.bids(), t[1], t[2]);
            } else {
                level(tick.bids(), t[1], 1_000_000);
                level(tick.asks(), t[2], 1_000_000);
            }
        }
        send(report);
    }

    static void level(PriceLevelArray side, double price, double size) throws Exception {
        side.resize(1);
        PriceLevel level = side.item(0);
        level.setPrice(price);
        level.setSize(size);
    }
}
