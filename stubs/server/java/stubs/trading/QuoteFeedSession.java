// Stand-in for the broker's trading server: the quote feed protocol (login, currencies, symbols,
// session status, quote snapshots and subscriptions with the market depth each asks for, and the
// trades of the shares' trades symbols).
package stubs.trading;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.quotefeed.AuthenticationMethod;
import lv.dradanex.net.quotefeed.CommissionType;
import lv.dradanex.net.quotefeed.Currency;
import lv.dradanex.net.quotefeed.CurrencyArray;
import lv.dradanex.net.quotefeed.CurrencyListReport;
import lv.dradanex.net.quotefeed.CurrencyListRequest;
import lv.dradanex.net.quotefeed.CurrencyType;
import lv.dradanex.net.quotefeed.CurrencyTypeInfoArray;
import lv.dradanex.net.quotefeed.CurrencyTypeListReport;
import lv.dradanex.net.quotefeed.CurrencyTypeListRequest;
import lv.dradanex.net.quotefeed.Info;
import lv.dradanex.net.quotefeed.LoginReject;
import lv.dradanex.net.quotefeed.LoginRejectReason;
import lv.dradanex.net.quotefeed.LoginReport;
import lv.dradanex.net.quotefeed.LoginRequest;
import lv.dradanex.net.quotefeed.Logout;
import lv.dradanex.net.quotefeed.LogoutReason;
import lv.dradanex.net.quotefeed.MarginCalcMode;
import lv.dradanex.net.quotefeed.MarketDataEntry;
import lv.dradanex.net.quotefeed.MarketDataEntryArray;
import lv.dradanex.net.quotefeed.MarketDataEntryType;
import lv.dradanex.net.quotefeed.MarketDataReport;
import lv.dradanex.net.quotefeed.MarketDataRequest;
import lv.dradanex.net.quotefeed.MarketDataSnapshot;
import lv.dradanex.net.quotefeed.MarketDataSnapshotArray;
import lv.dradanex.net.quotefeed.MarketDataSubscribeReport;
import lv.dradanex.net.quotefeed.MarketDataSubscribeRequest;
import lv.dradanex.net.quotefeed.MarketDataSymbolEntryArray;
import lv.dradanex.net.quotefeed.MarketDataUnsubscribeReport;
import lv.dradanex.net.quotefeed.MarketDataUnsubscribeRequest;
import lv.dradanex.net.quotefeed.MarketDataUpdate;
import lv.dradanex.net.quotefeed.ProfitCalcMode;
import lv.dradanex.net.quotefeed.Reject;
import lv.dradanex.net.quotefeed.RejectReason;
import lv.dradanex.net.quotefeed.Request;
import lv.dradanex.net.quotefeed.Symbol;
import lv.dradanex.net.quotefeed.SymbolArray;
import lv.dradanex.net.quotefeed.SymbolListReport;
import lv.dradanex.net.quotefeed.SymbolListRequest;
import lv.dradanex.net.quotefeed.TradingSessionStatus;
import lv.dradanex.net.quotefeed.TradingSessionStatusGroup;
import lv.dradanex.net.quotefeed.TradingSessionStatusGroupArray;
import lv.dradanex.net.quotefeed.TradingSessionStatusInfo;
import lv.dradanex.net.quotefeed.TradingSessionStatusReport;

/**
 * Quotes are top of book (one bid, one ask). Subscribed symbols get a MarketDataUpdate each time
 * their quote changes. A share's trades symbol (Market.TRADES) is listed after the symbols; its
 * quote is its last trade, one side only (bid for a sell, ask for a buy).
 */
class QuoteFeedSession extends Session {

    /** subscribed symbol to its last quote sent */
    final Map<String, double[]> subscribed = new ConcurrentHashMap<>();
    /** subscribed symbol to the market depth (levels a side) its subscription asked for */
    final Map<String, Integer> depths = new ConcurrentHashMap<>();

    QuoteFeedSession(TradingServer server, Socket socket) throws Exception {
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
            subscribed.clear();
            depths.clear();
            Logout logout = new Logout();
            logout.setReason(LogoutReason.CLIENT_LOGOUT);
            send(logout);
        } else if (!info.is(Info.Request)) {
            server.log(name + ": unexpected " + info.name);
        } else if (account == null) {
            reject(new Request(info, data).getId(), "Not logged in");
        } else if (info == Info.CurrencyListRequest) {
            currencies(new CurrencyListRequest(info, data));
        } else if (info == Info.CurrencyTypeListRequest) {
            currencyTypes(new CurrencyTypeListRequest(info, data));
        } else if (info == Info.SymbolListRequest) {
            symbols(new SymbolListRequest(info, data));
        } else if (info == Info.TradingSessionStatusRequest) {
            TradingSessionStatusReport report = new TradingSessionStatusReport();
            report.setRequestId(new Request(info, data).getId());
            sessionStatus(report.statusInfo());
            send(report);
        } else if (info == Info.MarketDataRequest) {
            MarketDataRequest request = new MarketDataRequest(info, data);
            Set<String> symbols = symbols(request.symbolEntries());
            if (symbols == null) {
                reject(request.getId(), "Unknown symbol");
                return;
            }
            MarketDataReport report = new MarketDataReport();
            report.setRequestId(request.getId());
            snapshots(report.snapshots(), symbols);
            send(report);
        } else if (info == Info.MarketDataSubscribeRequest) {
            MarketDataSubscribeRequest request = new MarketDataSubscribeRequest(info, data);
            Set<String> symbols = symbols(request.symbolEntries());
            if (symbols == null) {
                reject(request.getId(), "Unknown symbol");
                return;
            }
            for (int i = 0; i < request.symbolEntries().length(); i++)
                depths.put(request.symbolEntries().item(i).getId(), Math.max(1, (int) request.symbolEntries().item(i).getMarketDepth()));
            MarketDataSubscribeReport report = new MarketDataSubscribeReport();
            report.setRequestId(request.getId());
            snapshots(report.snapshots(), symbols);
            for (String symbol : symbols)
                subscribed.put(symbol, last(symbol));
            send(report);
        } else if (info == Info.MarketDataUnsubscribeRequest) {
            MarketDataUnsubscribeRequest request = new MarketDataUnsubscribeRequest(info, data);
            for (int i = 0; i < request.symbolIds().length(); i++) {
                subscribed.remove(request.symbolIds().getItem(i));
                depths.remove(request.symbolIds().getItem(i));
            }
            MarketDataUnsubscribeReport report = new MarketDataUnsubscribeReport();
            report.setRequestId(request.getId());
            send(report);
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

    void currencies(CurrencyListRequest request) throws Exception {
        CurrencyListReport report = new CurrencyListReport();
        report.setRequestId(request.getId());
        CurrencyArray array = report.currencies();
        array.resize(server.data.currencies.size());
        int i = 0;
        for (Data.Currency c : server.data.currencies) {
            Currency currency = array.item(i);
            currency.setId(c.id);
            currency.setDescription(c.description);
            currency.setPrecision(c.precision);
            currency.setSortOrder(i++);
            currency.setType(CurrencyType.valueOf(c.type.toUpperCase()));
            currency.setTypeId(c.type);
        }
        send(report);
    }

    void currencyTypes(CurrencyTypeListRequest request) throws Exception {
        Set<String> types = new LinkedHashSet<>();
        for (Data.Currency c : server.data.currencies)
            types.add(c.type);
        CurrencyTypeListReport report = new CurrencyTypeListReport();
        report.setRequestId(request.getId());
        CurrencyTypeInfoArray array = report.currencyTypes();
        array.resize(types.size());
        int i = 0;
        for (String type : types) {
            array.item(i).setId(type);
            array.item(i++).setDescription(type);
        }
        send(report);
    }

    void symbols(SymbolListRequest request) throws Exception {
        SymbolListReport report = new SymbolListReport();
        report.setRequestId(request.getId());
        List<String> ids = new ArrayList<>();
        List<Data.Symbol> listed = new ArrayList<>();
        for (Data.Symbol s : server.data.symbols) {
            ids.add(s.id);
            listed.add(s);
        }
        for (Data.Symbol s : server.data.symbols) {
            if (server.market.tradesOf(s.id) != null) {
                ids.add(server.market.tradesOf(s.id));
                listed.add(s);
            }
        }
        SymbolArray array = report.symbols();
        array.resize(listed.size());
        int i = 0;
        for (Data.Symbol s : listed) {
            String id = ids.get(i);
            Data.Currency margin = server.data.currency(s.margin);
            Data.Currency profit = server.data.currency(s.profit);
            Symbol symbol = array.item(i);
            symbol.setId(id);
            symbol.setDescription(s.description);
            symbol.setExtendedName(id);
            symbol.setPrecision(s.precision);
            symbol.setContractMultiplier(1);
            symbol.setRoundLot(s.contractSize);
            symbol.setMinTradeVol(s.minVolume);
            symbol.setMaxTradeVol(s.maxVolume);
            symbol.setTradeVolStep(s.volumeStep);
            symbol.setTradeEnabled(true);
            symbol.setSortOrder(i++);
            symbol.setColor(0xFFFFFF);
            symbol.setSecurityId(s.group);
            symbol.setSecurityDescription(s.group);
            symbol.setStatusGroupId(s.group);
            symbol.setMarginCurrencyId(s.margin);
            symbol.setMarginCurrencyPrecision(margin.precision);
            symbol.setMarginCurrencySortOrder(server.data.currencies.indexOf(margin));
            symbol.setProfitCurrencyId(s.profit);
            symbol.setProfitCurrencyPrecision(profit.precision);
            symbol.setProfitCurrencySortOrder(server.data.currencies.indexOf(profit));
            boolean forex = "fiat".equalsIgnoreCase(margin.type) && "fiat".equalsIgnoreCase(profit.type);
            symbol.setMarginCalcMode(forex ? MarginCalcMode.FOREX : MarginCalcMode.CFD);
            symbol.setProfitCalcMode(forex ? ProfitCalcMode.FOREX : ProfitCalcMode.CFD);
            symbol.setMarginHedge(0.5);
            symbol.setMarginFactor(1);
            symbol.setStopOrderMarginReduction(1);
            symbol.setHiddenLimitOrderMarginReduction(1);
            symbol.setCommissionType(CommissionType.MONEY);
            symbol.setMinCommissionCurrencyId(s.profit);
        }
        send(report);
    }

    /**
     * One trading session per day, open all day, for the account and every symbol group.
     */
    void sessionStatus(TradingSessionStatusInfo info) throws Exception {
        Date start = today();
        Date end = new Date(start.getTime() + Market.DAY);
        info.setSessionId(String.valueOf(start.getTime()));
        info.setStatus(TradingSessionStatus.OPEN);
        info.setStartTime(start);
        info.setEndTime(end);
        info.setOpenTime(start);
        info.setCloseTime(end);
        Set<String> groups = new LinkedHashSet<>();
        for (Data.Symbol s : server.data.symbols)
            groups.add(s.group);
        TradingSessionStatusGroupArray array = info.groups();
        array.resize(groups.size());
        int i = 0;
        for (String id : groups) {
            TradingSessionStatusGroup group = array.item(i++);
            group.setId(id);
            group.setStatus(TradingSessionStatus.OPEN);
            group.setStartTime(start);
            group.setEndTime(end);
            group.setOpenTime(start);
            group.setCloseTime(end);
        }
    }

    /**
     * The requested symbols, or null if one is unknown.
     */
    Set<String> symbols(MarketDataSymbolEntryArray entries) throws Exception {
        Set<String> symbols = new LinkedHashSet<>();
        for (int i = 0; i < entries.length(); i++) {
            String id = entries.item(i).getId();
            if (!server.market.has(id) && server.market.traded(id) == null)
                return null;
            symbols.add(id);
        }
        return symbols;
    }

    void snapshots(MarketDataSnapshotArray array, Set<String> symbols) throws Exception {
        array.resize(symbols.size());
        int i = 0;
        for (String symbol : symbols)
            snapshot(array.item(i++), symbol, last(symbol), depths.getOrDefault(symbol, 1));
    }

    /** A symbol's quote now, or a trades symbol's last trade. */
    double[] last(String symbol) {
        return server.market.traded(symbol) != null ? server.market.trade(symbol, System.currentTimeMillis()) : server.market.quote(symbol);
    }

    /**
     * Bids then asks, depth levels a side: level k is k spreads away from the best price and holds
     * k + 1 times the best level's size.
     */
    void snapshot(MarketDataSnapshot snapshot, String symbol, double[] quote, int depth) throws Exception {
        snapshot.setSymbolId(symbol);
        snapshot.setOrigTime(new Date(System.currentTimeMillis() / 1000 * 1000));
        if (server.market.traded(symbol) != null) {
            // the trade: {time, price, size, buy}
            boolean buy = quote[3] == 1;
            snapshot.setOrigTime(new Date((long) quote[0]));
            snapshot.setBidCount((short) (buy ? 0 : 1));
            snapshot.setAskCount((short) (buy ? 1 : 0));
            snapshot.entries().resize(1);
            MarketDataEntry entry = snapshot.entries().item(0);
            entry.setType(buy ? MarketDataEntryType.ASK : MarketDataEntryType.BID);
            entry.setPrice(quote[1]);
            entry.setSize(quote[2]);
            return;
        }
        snapshot.setBidCount((short) depth);
        snapshot.setAskCount((short) depth);
        MarketDataEntryArray entries = snapshot.entries();
        entries.resize(2 * depth);
        double spread = quote[1] - quote[0];
        double scale = Math.pow(10, server.data.symbol(symbol).precision);
        for (int k = 0; k < depth; k++) {
            MarketDataEntry bid = entries.item(k);
            bid.setType(MarketDataEntryType.BID);
            bid.setPrice(Math.round((quote[0] - k * spread) * scale) / scale);
            bid.setSize(1_000_000 * (k + 1));
            MarketDataEntry ask = entries.item(depth + k);
            ask.setType(MarketDataEntryType.ASK);
            ask.setPrice(Math.round((quote[1] + k * spread) * scale) / scale);
            ask.setSize(1_000_000 * (k + 1));
        }
    }

    @Override
    void onPrices() throws Exception {
        for (Map.Entry<String, double[]> entry : subscribed.entrySet()) {
            double[] quote = last(entry.getKey());
            if (quote[0] != entry.getValue()[0] || quote[1] != entry.getValue()[1]) {
                entry.setValue(quote);
                MarketDataUpdate update = new MarketDataUpdate();
                snapshot(update.snapshot(), entry.getKey(), quote, depths.getOrDefault(entry.getKey(), 1));
                send(update);
            }
        }
    }
}
