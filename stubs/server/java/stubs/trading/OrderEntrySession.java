// Stand-in for the broker's trading server: the order entry protocol (login with an optional
// second factor, server and account info, session status, orders and positions, order requests,
// one-cancels-the-other pairs, the split, dividend and merger lists of the symbols it lists).
package stubs.trading;

import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.StringArray;
import lv.dradanex.net.orderentry.AccountInfoReport;
import lv.dradanex.net.orderentry.AuthenticationMethod;
import lv.dradanex.net.orderentry.ClosePositionRequest;
import lv.dradanex.net.orderentry.Dividend;
import lv.dradanex.net.orderentry.DividendArray;
import lv.dradanex.net.orderentry.DividendListReport;
import lv.dradanex.net.orderentry.Info;
import lv.dradanex.net.orderentry.LoginReject;
import lv.dradanex.net.orderentry.LoginRejectReason;
import lv.dradanex.net.orderentry.LoginReport;
import lv.dradanex.net.orderentry.LoginRequest;
import lv.dradanex.net.orderentry.Logout;
import lv.dradanex.net.orderentry.LogoutReason;
import lv.dradanex.net.orderentry.MergerAndAcquisition;
import lv.dradanex.net.orderentry.MergerAndAcquisitionArray;
import lv.dradanex.net.orderentry.MergerAndAcquisitionListReport;
import lv.dradanex.net.orderentry.NewOrderSingle;
import lv.dradanex.net.orderentry.OpenOcoOrdersRequest;
import lv.dradanex.net.orderentry.OrderCancelReplaceRequest;
import lv.dradanex.net.orderentry.OrderCancelRequest;
import lv.dradanex.net.orderentry.OrderMassStatusBeginReport;
import lv.dradanex.net.orderentry.OrderMassStatusCancelReport;
import lv.dradanex.net.orderentry.OrderMassStatusEndReport;
import lv.dradanex.net.orderentry.OrderMassStatusReport;
import lv.dradanex.net.orderentry.PositionArray;
import lv.dradanex.net.orderentry.PositionListReport;
import lv.dradanex.net.orderentry.PositionReportType;
import lv.dradanex.net.orderentry.PropertiesArray;
import lv.dradanex.net.orderentry.Reject;
import lv.dradanex.net.orderentry.RejectReason;
import lv.dradanex.net.orderentry.Request;
import lv.dradanex.net.orderentry.Split;
import lv.dradanex.net.orderentry.SplitArray;
import lv.dradanex.net.orderentry.SplitListReport;
import lv.dradanex.net.orderentry.TradeServerInfoReport;
import lv.dradanex.net.orderentry.TradeServerSfxApi;
import lv.dradanex.net.orderentry.TradingSessionStatus;
import lv.dradanex.net.orderentry.TradingSessionStatusGroup;
import lv.dradanex.net.orderentry.TradingSessionStatusGroupArray;
import lv.dradanex.net.orderentry.TradingSessionStatusInfo;
import lv.dradanex.net.orderentry.TradingSessionStatusReport;
import lv.dradanex.net.orderentry.TwoFactorLogin;
import lv.dradanex.net.orderentry.TwoFactorReason;
import lv.dradanex.net.orderentry.TwoFactorReject;

/**
 * Order requests go to the logged-in account, whose reports reach every order entry session of
 * that account. An account with a one-time password logs in in two steps: the login report says
 * a second factor follows, then the server asks for it; three wrong answers end the login.
 */
class OrderEntrySession extends Session {

    final Consumer<Message> sink = this::send;
    Account secondFactor;
    int wrongAnswers;

    OrderEntrySession(TradingServer server, Socket socket) throws Exception {
        super(server, socket, Info.protocol);
    }

    @Override
    void onMessage(MessageInfo info, MessageData data) throws Exception {
        if (info == Info.LoginRequest) {
            LoginRequest request = new LoginRequest(info, data);
            Account found = login(request.getUsername(), request.getPassword(),
                request.getAuthMethod() == AuthenticationMethod.ACCESS_TOKEN ? request.getAccessToken() : null);
            if (found == null) {
                LoginReject reject = new LoginReject();
                reject.setReason(LoginRejectReason.INCORRECT_CREDENTIALS);
                reject.setText("Invalid login or password");
                send(reject);
                return;
            }
            LoginReport report = new LoginReport();
            report.setTwoFactorLogin(found.data.oneTimePassword != null);
            send(report);
            if (found.data.oneTimePassword != null) {
                secondFactor = found;
                wrongAnswers = 0;
                twoFactor(TwoFactorReason.SERVER_REQUEST, "Enter the one-time password", 300_000);
            } else {
                attach(found);
            }
        } else if (info == Info.TwoFactorLogin) {
            TwoFactorLogin message = new TwoFactorLogin(info, data);
            if (message.getReason() == TwoFactorReason.CLIENT_RESUME && account != null) {
                twoFactor(TwoFactorReason.SERVER_RESUME, null, 3_600_000);
            } else if (message.getReason() == TwoFactorReason.CLIENT_RESPONSE && secondFactor != null) {
                if (secondFactor.data.oneTimePassword.equals(message.getOneTimePassword())) {
                    twoFactor(TwoFactorReason.SERVER_SUCCESS, null, 3_600_000);
                    attach(secondFactor);
                    secondFactor = null;
                } else if (++wrongAnswers < 3) {
                    twoFactor(TwoFactorReason.SERVER_ERROR, "Wrong one-time password", 300_000);
                } else {
                    secondFactor = null;
                    TwoFactorReject reject = new TwoFactorReject();
                    reject.setText("Too many wrong one-time passwords");
                    send(reject);
                }
            }
        } else if (info == Info.Logout) {
            detach();
            Logout logout = new Logout();
            logout.setReason(LogoutReason.CLIENT_LOGOUT);
            send(logout);
        } else if (account == null) {
            if (info.is(Info.Request))
                reject(new Request(info, data).getId(), "Not logged in");
            else
                server.log(name + ": " + info.name + " before login");
        } else if (info == Info.NewOrderSingle) {
            account.newOrder(new NewOrderSingle(info, data));
        } else if (info == Info.OpenOcoOrdersRequest) {
            account.newOco(new OpenOcoOrdersRequest(info, data));
        } else if (info == Info.OrderCancelRequest) {
            account.cancel(new OrderCancelRequest(info, data));
        } else if (info == Info.OrderCancelReplaceRequest) {
            account.replace(new OrderCancelReplaceRequest(info, data));
        } else if (info == Info.ClosePositionRequest) {
            ClosePositionRequest request = new ClosePositionRequest(info, data);
            if (request.getByOrderId() != null)
                account.closeBy(request);
            else
                account.close(request);
        } else if (!info.is(Info.Request)) {
            server.log(name + ": unexpected " + info.name);
        } else {
            request(info, new Request(info, data).getId());
        }
    }

    void request(MessageInfo info, String id) throws Exception {
        if (info == Info.TradeServerInfoRequest) {
            Data.Server about = server.data.server;
            TradeServerInfoReport report = new TradeServerInfoReport();
            report.setRequestId(id);
            report.setCompanyName(about.company);
            report.setCompanyFullName(about.companyFullName);
            report.setCompanyDescription(about.companyDescription);
            report.setCompanyAddress(about.companyAddress);
            report.setCompanyEmail(about.companyEmail);
            report.setCompanyPhone(about.companyPhone);
            report.setCompanyWebSite(server.fill(about.companyWebSite));
            report.setServerName(about.name);
            report.setServerFullName(about.fullName);
            report.setServerDescription(about.description);
            report.setGatewayAddress(about.host);
            TradeServerSfxApi sfx = report.sfxApi();
            sfx.setQuoteFeedPort((short) server.port(TradingServer.QUOTE_FEED));
            sfx.setQuoteStorePort((short) server.port(TradingServer.QUOTE_STORE));
            sfx.setOrderEntryPort((short) server.port(TradingServer.ORDER_ENTRY));
            sfx.setTradeCapturePort((short) server.port(TradingServer.TRADE_CAPTURE));
            // the web addresses go as properties, under the keys the protocol names for them
            Map<String, String> properties = new LinkedHashMap<>();
            properties.put("WebTerminalUrl", server.fill(about.webTerminal));
            properties.put("CabinetUrl", server.fill(about.webCabinet));
            properties.put("SupportCrmUrl", server.fill(about.supportCrm));
            properties.values().removeIf(java.util.Objects::isNull);
            writeProperties(report.properties(), properties);
            report.setMobileHubApiAddress(server.fill(about.mobileHub));
            report.setSecondaryQuoteHistoryStorageAddress(server.fill(about.secondaryQuoteHistoryStorage));
            send(report);
        } else if (info == Info.AccountInfoRequest) {
            AccountInfoReport report = new AccountInfoReport();
            report.setRequestId(id);
            account.accountInfo(report.accountInfo());
            send(report);
        } else if (info == Info.TradingSessionStatusRequest) {
            TradingSessionStatusReport report = new TradingSessionStatusReport();
            report.setRequestId(id);
            sessionStatus(report.statusInfo());
            send(report);
        } else if (info == Info.OrderMassStatusRequest) {
            List<Account.Order> orders = account.activeOrders();
            OrderMassStatusBeginReport begin = new OrderMassStatusBeginReport();
            begin.setRequestId(id);
            begin.setOrderCount(orders.size());
            send(begin);
            for (Account.Order order : orders)
                send(massStatus(id, order));
            OrderMassStatusEndReport end = new OrderMassStatusEndReport();
            end.setRequestId(id);
            send(end);
        } else if (info == Info.OrderMassStatusCancelRequest) {
            // the mass status is sent whole at once, so there is nothing left to cancel
            OrderMassStatusCancelReport report = new OrderMassStatusCancelReport();
            report.setRequestId(id);
            send(report);
        } else if (info == Info.PositionListRequest) {
            List<Account.NetPosition> positions = account.netPositions();
            PositionListReport report = new PositionListReport();
            report.setRequestId(id);
            report.setClearingBusinessDate(new Date());
            report.setType(PositionReportType.RESPONSE);
            PositionArray array = report.positions();
            array.resize(positions.size());
            for (int i = 0; i < positions.size(); i++)
                account.position(array.item(i), positions.get(i));
            send(report);
        } else if (info == Info.SplitListRequest) {
            SplitListReport report = new SplitListReport();
            report.setRequestId(id);
            splits(report.splitList());
            send(report);
        } else if (info == Info.DividendListRequest) {
            DividendListReport report = new DividendListReport();
            report.setRequestId(id);
            dividends(report.dividendList());
            send(report);
        } else if (info == Info.MergerAndAcquisitionListRequest) {
            MergerAndAcquisitionListReport report = new MergerAndAcquisitionListReport();
            report.setRequestId(id);
            mergers(report.mergerAndAcquisitionList());
            send(report);
        } else {
            reject(id, info.name + " is not supported");
        }
    }

    void attach(Account found) {
        account = found;
        found.orderEntry.add(sink);
    }

    void detach() {
        if (account != null)
            account.orderEntry.remove(sink);
        account = null;
        secondFactor = null;
    }

    @Override
    void onClosed() {
        detach();
    }

    void twoFactor(TwoFactorReason reason, String text, long expiresIn) throws Exception {
        TwoFactorLogin message = new TwoFactorLogin();
        message.setReason(reason);
        message.setExpireTime(new Date(System.currentTimeMillis() + expiresIn));
        message.setText(text);
        send(message);
    }

    void reject(String requestId, String text) throws Exception {
        Reject reject = new Reject();
        reject.setRequestId(requestId);
        reject.setReason(RejectReason.OTHER);
        reject.setText(text);
        send(reject);
    }

    /**
     * The splits of the symbols this server lists (the account's symbols), each with only those of
     * its symbols and currencies; a split of none of them is left out.
     */
    void splits(SplitArray array) throws Exception {
        write(server.data.splits, s -> s.symbols.stream().anyMatch(this::listed), array::resize,
            (i, s) -> split(array.item(i), s));
    }

    void split(Split split, Data.Split s) throws Exception {
        split.setId(s.id);
        split.setStartTime(day(s.day));
        split.setRatio(s.toFactor / s.fromFactor);
        split.setFromFactor(s.fromFactor);
        split.setToFactor(s.toFactor);
        strings(split.symbols(), s.symbols.stream().filter(this::listed).collect(Collectors.toList()));
        strings(split.currencies(), s.currencies.stream().filter(c -> server.data.currency(c) != null).collect(Collectors.toList()));
    }

    /** The dividends of the symbols this server lists. */
    void dividends(DividendArray array) throws Exception {
        write(server.data.dividends, d -> listed(d.symbol), array::resize, (i, d) -> dividend(array.item(i), d));
    }

    void dividend(Dividend dividend, Data.Dividend d) throws Exception {
        dividend.setId(d.id);
        dividend.setTime(day(d.day));
        dividend.setSymbol(d.symbol);
        dividend.setGrossRate(d.grossRate);
        dividend.setFee(d.fee);
        dividend.setCurrency(server.data.symbol(d.symbol).profit);
    }

    /**
     * The mergers and acquisitions whose acquirer or target is a symbol this server lists, with
     * their date and announcement date as properties.
     */
    void mergers(MergerAndAcquisitionArray array) throws Exception {
        write(server.data.mergers, m -> listed(m.properties.get("acquirerSymbol")) || listed(m.properties.get("targetSymbol")),
            array::resize, (i, m) -> merger(array.item(i), m));
    }

    void merger(MergerAndAcquisition merger, Data.Merger m) throws Exception {
        merger.setId(m.id);
        Map<String, String> properties = new LinkedHashMap<>(m.properties);
        properties.put("date", utc(day(m.day)));
        properties.put("announceDate", utc(day(m.announceDay)));
        writeProperties(merger.properties(), properties);
    }

    /** Properties as key and value items of a properties array. */
    static void writeProperties(PropertiesArray list, Map<String, String> properties) throws Exception {
        list.resize(properties.size());
        int p = 0;
        for (Map.Entry<String, String> e : properties.entrySet()) {
            list.item(p).setPropertyKey(e.getKey());
            list.item(p++).setPropertyValue(e.getValue());
        }
    }

    interface Resize { void to(int size) throws Exception; }

    interface Write<T> { void item(int index, T entry) throws Exception; }

    /** The entries that are sent, written into the items of an array resized to their number. */
    static <T> void write(List<T> entries, Predicate<T> sent, Resize resize, Write<T> write) throws Exception {
        List<T> list = entries.stream().filter(sent).collect(Collectors.toList());
        resize.to(list.size());
        for (int i = 0; i < list.size(); i++)
            write.item(i, list.get(i));
    }

    /** Whether this server lists the symbol. */
    boolean listed(String symbol) {
        return server.data.symbol(symbol) != null;
    }

    static void strings(StringArray array, List<String> values) throws Exception {
        array.resize(values.size());
        for (int i = 0; i < values.size(); i++)
            array.setItem(i, values.get(i));
    }

    /** Noon UTC of the day that many days from today. */
    static Date day(int days) {
        return new Date(today().getTime() + days * Market.DAY + Market.DAY / 2);
    }

    /** The time format of the server's properties: 2024-05-01T12:00:00.000Z. */
    static String utc(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    /**
     * One trading session per day, open all day, for the account and every symbol group.
     */
    void sessionStatus(TradingSessionStatusInfo info) throws Exception {
        Date start = today();
        Date end = new Date(start.getTime() + Market.DAY);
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

    OrderMassStatusReport massStatus(String requestId, Account.Order order) throws Exception {
        OrderMassStatusReport report = new OrderMassStatusReport();
        report.setRequestId(requestId);
        report.setOrigClOrdId(order.clOrdId);
        report.setOrderId(order.id);
        report.setSymbolId(order.symbol);
        report.setType(order.type);
        report.setReqType(order.reqType);
        report.setSide(order.side);
        report.setQty(order.qty);
        report.setReqQty(order.reqQty);
        report.setPrice(order.price);
        report.setStopPrice(order.stopPrice);
        report.setStopLoss(order.stopLoss);
        report.setTakeProfit(order.takeProfit);
        report.setComment(order.comment);
        report.setTag(order.tag);
        report.setTimeInForce(order.timeInForce);
        report.setExpireTime(order.expireTime);
        report.setStatus(order.status);
        report.setCumQty(order.cumQty);
        report.setLeavesQty(order.leavesQty);
        report.setAvgPrice(order.avgPrice);
        report.setCreated(order.created);
        report.setModified(order.modified);
        report.setCommissionCurrencyId(account.data.currency);
        report.setAgentCommissionCurrencyId(account.data.currency);
        report.setOneCancelsTheOtherFlag(order.related != null);
        report.setRelatedOrderId(order.related);
        report.setContingentOrderFlag(order.triggerType != null);
        report.setTriggerType(order.triggerType);
        report.setOrderIdTriggeredBy(order.triggeredBy);
        report.setTriggerTime(order.triggerTime);
        return report;
    }
}
