// Stand-in for the broker's trading server: the trade capture protocol (login with an optional
// second factor, trade history download and subscription, account history).
package stubs.trading;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.tradecapture.AccountBalance;
import lv.dradanex.net.tradecapture.AccountDownloadBeginReport;
import lv.dradanex.net.tradecapture.AccountDownloadCancelReport;
import lv.dradanex.net.tradecapture.AccountDownloadEndReport;
import lv.dradanex.net.tradecapture.AccountDownloadReport;
import lv.dradanex.net.tradecapture.AccountFlags;
import lv.dradanex.net.tradecapture.AccountType;
import lv.dradanex.net.tradecapture.AuthenticationMethod;
import lv.dradanex.net.tradecapture.Info;
import lv.dradanex.net.tradecapture.LoginReject;
import lv.dradanex.net.tradecapture.LoginRejectReason;
import lv.dradanex.net.tradecapture.LoginReport;
import lv.dradanex.net.tradecapture.LoginRequest;
import lv.dradanex.net.tradecapture.Logout;
import lv.dradanex.net.tradecapture.LogoutReason;
import lv.dradanex.net.tradecapture.OrderSide;
import lv.dradanex.net.tradecapture.OrderType;
import lv.dradanex.net.tradecapture.PosType;
import lv.dradanex.net.tradecapture.Reject;
import lv.dradanex.net.tradecapture.RejectReason;
import lv.dradanex.net.tradecapture.Request;
import lv.dradanex.net.tradecapture.Trade;
import lv.dradanex.net.tradecapture.TradeBalance;
import lv.dradanex.net.tradecapture.TradeDownloadBeginReport;
import lv.dradanex.net.tradecapture.TradeDownloadCancelReport;
import lv.dradanex.net.tradecapture.TradeDownloadEndReport;
import lv.dradanex.net.tradecapture.TradeDownloadReport;
import lv.dradanex.net.tradecapture.TradeDownloadRequest;
import lv.dradanex.net.tradecapture.TradeHistoryDirection;
import lv.dradanex.net.tradecapture.TradeSubscribeBeginReport;
import lv.dradanex.net.tradecapture.TradeSubscribeEndReport;
import lv.dradanex.net.tradecapture.TradeSubscribeReport;
import lv.dradanex.net.tradecapture.TradeSubscribeRequest;
import lv.dradanex.net.tradecapture.TradeType;
import lv.dradanex.net.tradecapture.TradeUnsubscribeReport;
import lv.dradanex.net.tradecapture.TradeUpdateReport;
import lv.dradanex.net.tradecapture.TwoFactorLogin;
import lv.dradanex.net.tradecapture.TwoFactorReason;
import lv.dradanex.net.tradecapture.TwoFactorReject;

/**
 * The history is the account's deals: fills, closes and cancels. A subscription sends the deals
 * since its start time, then each new deal as it happens.
 */
class TradeCaptureSession extends Session {

    final Consumer<Account.Deal> sink = this::update;
    Account secondFactor;
    int wrongAnswers;

    TradeCaptureSession(TradingServer server, Socket socket) throws Exception {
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
                account = found;
            }
        } else if (info == Info.TwoFactorLogin) {
            TwoFactorLogin message = new TwoFactorLogin(info, data);
            if (message.getReason() == TwoFactorReason.CLIENT_RESUME && account != null) {
                twoFactor(TwoFactorReason.SERVER_RESUME, null, 3_600_000);
            } else if (message.getReason() == TwoFactorReason.CLIENT_RESPONSE && secondFactor != null) {
                if (secondFactor.data.oneTimePassword.equals(message.getOneTimePassword())) {
                    twoFactor(TwoFactorReason.SERVER_SUCCESS, null, 3_600_000);
                    account = secondFactor;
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
            onClosed();
            account = null;
            Logout logout = new Logout();
            logout.setReason(LogoutReason.CLIENT_LOGOUT);
            send(logout);
        } else if (!info.is(Info.Request)) {
            server.log(name + ": unexpected " + info.name);
        } else if (account == null) {
            reject(new Request(info, data).getId(), "Not logged in");
        } else if (info == Info.TradeDownloadRequest) {
            download(new TradeDownloadRequest(info, data));
        } else if (info == Info.TradeSubscribeRequest) {
            subscribe(new TradeSubscribeRequest(info, data));
        } else if (info == Info.TradeUnsubscribeRequest) {
            account.tradeCapture.remove(sink);
            TradeUnsubscribeReport report = new TradeUnsubscribeReport();
            report.setRequestId(new Request(info, data).getId());
            send(report);
        } else if (info == Info.AccountDownloadRequest) {
            accounts(new Request(info, data).getId());
        } else if (info == Info.TradeDownloadCancelRequest) {
            // downloads are sent whole at once, so there is nothing left to cancel
            TradeDownloadCancelReport report = new TradeDownloadCancelReport();
            report.setRequestId(new Request(info, data).getId());
            send(report);
        } else if (info == Info.AccountDownloadCancelRequest) {
            AccountDownloadCancelReport report = new AccountDownloadCancelReport();
            report.setRequestId(new Request(info, data).getId());
            send(report);
        } else {
            reject(new Request(info, data).getId(), info.name + " is not supported");
        }
    }

    @Override
    void onClosed() {
        if (account != null)
            account.tradeCapture.remove(sink);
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
     * The deals between From and To, oldest or newest first, a page at a time after LastTradeId.
     */
    void download(TradeDownloadRequest request) throws Exception {
        List<Account.Deal> deals = new ArrayList<>();
        for (Account.Deal deal : account.deals()) {
            if ((request.getFrom() == null || !deal.time.before(request.getFrom()))
                    && (request.getTo() == null || !deal.time.after(request.getTo()))
                    && !(request.getSkipCancel() && deal.type == TradeType.ORDER_CANCELLED))
                deals.add(deal);
        }
        if (request.getDirection() == TradeHistoryDirection.BACKWARD)
            Collections.reverse(deals);
        if (request.getLastTradeId() != null) {
            for (int i = 0; i < deals.size(); i++) {
                if (deals.get(i).id.equals(request.getLastTradeId())) {
                    deals = deals.subList(i + 1, deals.size());
                    break;
                }
            }
        }
        Integer pageSize = request.getPageSize();
        boolean end = pageSize == null || deals.size() <= pageSize;
        if (!end)
            deals = deals.subList(0, pageSize);
        TradeDownloadBeginReport begin = new TradeDownloadBeginReport();
        begin.setRequestId(request.getId());
        begin.setTotalCount(deals.size());
        send(begin);
        for (Account.Deal deal : deals) {
            TradeDownloadReport report = new TradeDownloadReport();
            report.setRequestId(request.getId());
            trade(report.trade(), deal);
            send(report);
        }
        TradeDownloadEndReport report = new TradeDownloadEndReport();
        report.setRequestId(request.getId());
        report.setEndOfStream(end);
        report.setLastTradeId(deals.isEmpty() ? null : deals.get(deals.size() - 1).id);
        send(report);
    }

    void subscribe(TradeSubscribeRequest request) throws Exception {
        // under the account's lock no deal can slip in between the snapshot and the updates
        synchronized (account) {
            List<Account.Deal> deals = new ArrayList<>();
            for (Account.Deal deal : account.deals()) {
                if ((request.getFrom() == null || !deal.time.before(request.getFrom()))
                        && !(request.getSkipCancel() && deal.type == TradeType.ORDER_CANCELLED))
                    deals.add(deal);
            }
            TradeSubscribeBeginReport begin = new TradeSubscribeBeginReport();
            begin.setRequestId(request.getId());
            begin.setTotalCount(deals.size());
            send(begin);
            for (Account.Deal deal : deals) {
                TradeSubscribeReport report = new TradeSubscribeReport();
                report.setRequestId(request.getId());
                trade(report.trade(), deal);
                send(report);
            }
            TradeSubscribeEndReport end = new TradeSubscribeEndReport();
            end.setRequestId(request.getId());
            send(end);
            if (!account.tradeCapture.contains(sink))
                account.tradeCapture.add(sink);
        }
    }

    void update(Account.Deal deal) {
        try {
            TradeUpdateReport update = new TradeUpdateReport();
            trade(update.trade(), deal);
            send(update);
        } catch (Exception exc) {
            server.log(name + ": " + exc);
        }
    }

    /**
     * The account's state now, as one entry of its history.
     */
    void accounts(String requestId) throws Exception {
        AccountDownloadBeginReport begin = new AccountDownloadBeginReport();
        begin.setRequestId(requestId);
        begin.setTotalCount(1);
        send(begin);
        AccountDownloadReport report = new AccountDownloadReport();
        report.setRequestId(requestId);
        lv.dradanex.net.tradecapture.Account group = report.account();
        group.setId(account.id);
        group.setType(AccountType.valueOf(account.type.name()));
        group.setTransactTime(new Date());
        AccountFlags flags = new AccountFlags();
        flags.setValid(true);
        group.setFlags(flags);
        group.setLeverage(account.data.leverage);
        group.setMargin(account.margin());
        group.setEquity(account.equity());
        group.setReportCurrency(account.data.currency);
        AccountBalance balance = group.newBalance();
        balance.setCurrencyId(account.data.currency);
        balance.setTotal(account.balance);
        send(report);
        AccountDownloadEndReport end = new AccountDownloadEndReport();
        end.setRequestId(requestId);
        send(end);
    }

    void trade(Trade trade, Account.Deal deal) throws Exception {
        Account.Order order = deal.order;
        Data.Symbol symbol = server.data.symbol(order.symbol);
        trade.setId(deal.id);
        trade.setType(deal.type);
        trade.setReason(deal.reason);
        trade.setTransactTime(deal.time);
        trade.setOrderId(order.id);
        trade.setClOrdId(deal.clOrdId);
        trade.setOrderType(OrderType.valueOf(order.type.name()));
        trade.setSymbolId(order.symbol);
        trade.setPrecision(symbol.precision);
        trade.setMarginCurrencyId(symbol.margin);
        trade.setProfitCurrencyId(symbol.profit);
        trade.setOrderSide(OrderSide.valueOf(order.side.name()));
        trade.setQty(order.reqQty);
        trade.setPrice(order.price);
        trade.setStopPrice(order.stopPrice);
        trade.setStopLoss(order.stopLoss);
        trade.setTakeProfit(order.takeProfit);
        trade.setComment(order.comment);
        if (deal.type != TradeType.POSITION_CLOSED) {   // a close's fill travels in the position's fields below
            trade.setLastQty(order.lastQty);
            trade.setLastPrice(order.lastPrice);
        }
        trade.setCreated(order.created);
        trade.setModified(order.modified);
        trade.setCommissionCurrencyId(account.data.currency);
        trade.setCommission(0.0);
        if (deal.type != TradeType.ORDER_CANCELLED) {
            trade.setPosId(order.id);
            trade.setPosById(deal.posById);
            trade.setPosOpened(deal.posOpened);
            trade.setPosOpenPrice(deal.posOpenPrice);
            trade.setPosQty(deal.closedQty + deal.remainingQty);
            trade.setPosLeavesQty(deal.remainingQty);
            trade.setPosType(order.side == lv.dradanex.net.orderentry.OrderSide.BUY ? PosType.LONG : PosType.SHORT);
        }
        if (deal.type == TradeType.POSITION_CLOSED) {
            trade.setPosLastQty(deal.closedQty);
            trade.setPosClosePrice(deal.posClosePrice);
            trade.setPosClosed(deal.time);
        }
        if (deal.balanceMove != 0 || deal.type == TradeType.POSITION_CLOSED) {
            TradeBalance balance = trade.newBalance();
            balance.setCurrencyId(account.data.currency);
            balance.setMove(deal.balanceMove);
            balance.setTotal(deal.balance);
        }
    }
}
