// Stand-in for the broker's trading server: one trading account, with its balance, assets, orders,
// positions and deals kept in memory, and the order-entry messages each change sends.
package stubs.trading;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.orderentry.AccountFlags;
import lv.dradanex.net.orderentry.AccountInfo;
import lv.dradanex.net.orderentry.AccountInfoUpdate;
import lv.dradanex.net.orderentry.AccountType;
import lv.dradanex.net.orderentry.Asset;
import lv.dradanex.net.orderentry.AssetArray;
import lv.dradanex.net.orderentry.Balance;
import lv.dradanex.net.orderentry.BalanceUpdate;
import lv.dradanex.net.orderentry.ClosePositionRequest;
import lv.dradanex.net.orderentry.ContingentOrderTriggerType;
import lv.dradanex.net.orderentry.ExecutionRejectReason;
import lv.dradanex.net.orderentry.ExecutionReport;
import lv.dradanex.net.orderentry.ExecutionType;
import lv.dradanex.net.orderentry.NewOrderSingle;
import lv.dradanex.net.orderentry.NewOrderSingleGroup;
import lv.dradanex.net.orderentry.OpenOcoOrdersRequest;
import lv.dradanex.net.orderentry.OrderCancelReplaceRequest;
import lv.dradanex.net.orderentry.OrderCancelRequest;
import lv.dradanex.net.orderentry.OrderSide;
import lv.dradanex.net.orderentry.OrderStatus;
import lv.dradanex.net.orderentry.OrderTimeInForce;
import lv.dradanex.net.orderentry.OrderType;
import lv.dradanex.net.orderentry.PosType;
import lv.dradanex.net.orderentry.Position;
import lv.dradanex.net.orderentry.PositionReport;
import lv.dradanex.net.orderentry.PositionReportType;
import lv.dradanex.net.tradecapture.TradeReason;
import lv.dradanex.net.tradecapture.TradeType;

/**
 * Gross accounts hold each filled order as a position of its own (an order of type POSITION);
 * net accounts one position per symbol; cash accounts amounts of currencies. Market orders fill
 * at the current bid or ask; limit and stop orders wait until the price crosses them; a stop-limit
 * order becomes a limit order at its price when the price crosses its stop price; an order good
 * till a date expires then; a gross position closes by its stop loss or take profit. The orders of
 * a one-cancels-the-other pair cancel each other; a contingent order waits for its trigger (another
 * order's fill, or a time). Every change is sent as execution reports
 * (and position, balance and account info updates) to the account's order-entry sessions, and
 * every fill, close or cancel becomes a deal of the trade history.
 */
public class Account {

    static class Order {
        long id;
        String clOrdId;
        String symbol;
        OrderType type;
        OrderType reqType;
        OrderSide side;
        double qty, reqQty, leavesQty, cumQty, avgPrice;
        Double price, stopPrice, stopLoss, takeProfit, lastQty, lastPrice;
        String comment, tag;
        OrderTimeInForce timeInForce;
        OrderStatus status = OrderStatus.NEW;
        Date created, modified, filled, expireTime;
        /** the other order of a one-cancels-the-other pair */
        Long related;
        /** a contingent order waits, untradable, for its trigger: another order's fill or a time */
        ContingentOrderTriggerType triggerType;
        Long triggeredBy;
        Date triggerTime;
        boolean waiting;

        boolean buy() {
            return side == OrderSide.BUY;
        }
    }

    /** A net account's position in one symbol: qty > 0 long, < 0 short. */
    static class NetPosition {
        long id;
        String symbol;
        double qty, price;
        Date modified;
    }

    /** One entry of the trade history. */
    static class Deal {
        String id;
        TradeType type;
        TradeReason reason;
        Date time;
        Order order;
        String clOrdId;
        Long posById;
        double posOpenPrice, posClosePrice, closedQty, remainingQty;
        Date posOpened;
        double balanceMove, balance;
    }

    final Data.Account data;
    final Market market;
    final long id;
    final AccountType type;
    final Date registered = new Date();
    double balance;
    final Map<String, Double> assets = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<Long, Order> positions = new LinkedHashMap<>();
    final Map<String, NetPosition> netPositions = new LinkedHashMap<>();
    final List<Deal> deals = new ArrayList<>();
    long nextId;
    long nextReport;

    final List<Consumer<Message>> orderEntry = new CopyOnWriteArrayList<>();
    final List<Consumer<Deal>> tradeCapture = new CopyOnWriteArrayList<>();

    Account(Data.Account data, Market market, long id) {
        this.data = data;
        this.market = market;
        this.id = id;
        this.type = AccountType.valueOf(data.accountingType.toUpperCase());
        this.balance = data.balance;
        if (data.assets != null)
            assets.putAll(data.assets);
        nextId = id * 1_000_000;
    }

    void emit(Message message) {
        for (Consumer<Message> session : orderEntry)
            session.accept(message);
    }

    //
    // New orders
    //

    synchronized void newOrder(NewOrderSingle request) throws Exception {
        Order order = order(request.getClOrdId(), request.getSymbolId(), request.getType(), request.getSide(), request.getQty(),
            request.getPrice(), request.getStopPrice(), request.getStopLoss(), request.getTakeProfit(), request.getComment());
        order.timeInForce = request.getTimeInForce();
        order.tag = request.getTag();
        order.expireTime = order.timeInForce == OrderTimeInForce.GOOD_TILL_DATE ? request.getExpireTime() : null;
        if (request.getFlags() != null && request.getFlags().getContingentOrder()) {
            order.triggerType = request.getTriggerType();
            order.triggeredBy = request.getOrderIdTriggeredBy();
            order.triggerTime = request.getTriggerTime();
            order.waiting = true;
        }

        ExecutionRejectReason reason = check(order);
        if (reason != null) {
            reject(order, order.clOrdId, reason);
            return;
        }
        Order other = request.getFlags() != null && request.getFlags().getOneCancelsTheOther() ? pair(order, request.getRelatedOrderId()) : null;
        emit(report(order, ExecutionType.NEW, order.clOrdId, true));
        if (order.type == OrderType.MARKET && !order.waiting) {
            double[] quote = market.quote(order.symbol);
            fill(order, order.buy() ? quote[1] : quote[0], order.clOrdId, TradeReason.CLIENT_REQUEST);
        } else {
            order.status = OrderStatus.CALCULATED;
            orders.put(order.id, order);
            emit(report(order, ExecutionType.CALCULATED, order.clOrdId, false));
        }
        if (other != null)
            emit(report(other, ExecutionType.CALCULATED, null, false));
    }

    /**
     * Makes the order and the pending order of the other id a one-cancels-the-other pair (a new
     * order placed with its related order, or an order replaced to link it); gives the other order,
     * or null when there is no such pending order.
     */
    Order pair(Order order, Long otherId) {
        Order other = otherId == null ? null : orders.get(otherId);
        if (other != null) {
            order.related = other.id;
            other.related = order.id;
        }
        return other;
    }

    /** A stop loss or take profit as sent: zero is none. */
    static Double level(Double price) {
        return price != null && price != 0 ? price : null;
    }

    /**
     * Two pending orders of one symbol linked as one-cancels-the-other: when either fills or is
     * cancelled, the other is cancelled. Both wait as pending orders; either failing its check
     * rejects the pair.
     */
    synchronized void newOco(OpenOcoOrdersRequest request) throws Exception {
        Order first = order(request.getSymbolId(), request.firstRequest());
        Order second = order(request.getSymbolId(), request.secondRequest());
        first.related = second.id;
        second.related = first.id;
        ExecutionRejectReason reason = check(first);
        if (reason == null)
            reason = check(second);
        if (reason == null && (first.type == OrderType.MARKET || second.type == OrderType.MARKET))
            reason = ExecutionRejectReason.UNSUPPORTED;
        if (reason != null) {
            reject(first, first.clOrdId, reason);
            reject(second, second.clOrdId, reason);
            return;
        }
        emit(report(first, ExecutionType.NEW, first.clOrdId, true));
        emit(report(second, ExecutionType.NEW, second.clOrdId, true));
        for (Order order : new Order[] {first, second}) {
            order.status = OrderStatus.CALCULATED;
            orders.put(order.id, order);
            emit(report(order, ExecutionType.CALCULATED, order.clOrdId, order == first));
        }
    }

    Order order(String symbol, NewOrderSingleGroup request) throws Exception {
        return order(request.getClOrdId(), symbol, request.getType(), request.getSide(), request.getQty(),
            request.getPrice(), request.getStopPrice(), request.getStopLoss(), request.getTakeProfit(), request.getComment());
    }

    /** A new order as requested, under the account's next order id. */
    Order order(String clOrdId, String symbol, OrderType type, OrderSide side, double qty, Double price, Double stopPrice,
            Double stopLoss, Double takeProfit, String comment) {
        Order order = new Order();
        order.id = ++nextId;
        order.clOrdId = clOrdId;
        order.symbol = symbol;
        order.type = order.reqType = type;
        order.side = side;
        order.qty = order.reqQty = order.leavesQty = qty;
        order.price = price;
        order.stopPrice = stopPrice;
        order.stopLoss = level(stopLoss);
        order.takeProfit = level(takeProfit);
        order.comment = comment;
        order.created = order.modified = new Date();
        return order;
    }

    /**
     * Cancels the other order of a pair whose order has filled or been cancelled.
     */
    void cancelRelated(Order order, String clOrdId) throws Exception {
        Order other = order.related == null ? null : orders.get(order.related);
        if (other != null)
            cancelled(other, clOrdId);
    }

    /**
     * Cancels an order that goes with another: the other order of a pair, or a contingent order
     * whose trigger order was cancelled.
     */
    void cancelled(Order other, String clOrdId) throws Exception {
        orders.remove(other.id);
        other.status = OrderStatus.CANCELLED;
        other.modified = new Date();
        emit(report(other, ExecutionType.CANCELLED, clOrdId, false));
        record(deal(TradeType.ORDER_CANCELLED, TradeReason.CLIENT_REQUEST, other, clOrdId));
    }

    /**
     * A contingent order's trigger has come: it trades from now on, a market order at once.
     */
    void activate(Order order) throws Exception {
        order.waiting = false;
        order.modified = new Date();
        if (order.type == OrderType.MARKET) {
            double[] quote = market.quote(order.symbol);
            fill(order, order.buy() ? quote[1] : quote[0], null, TradeReason.ORDER_ACTIVATED);
        } else {
            emit(report(order, ExecutionType.CALCULATED, null, false));
        }
    }

    ExecutionRejectReason check(Order order) {
        Data.Symbol symbol = market.data.symbol(order.symbol);
        if (symbol == null)
            return ExecutionRejectReason.UNKNOWN_SYMBOL;
        double steps = order.qty / symbol.volumeStep;
        if (order.qty < symbol.minVolume || order.qty > symbol.maxVolume || Math.abs(steps - Math.round(steps)) > 1e-6)
            return ExecutionRejectReason.INCORRECT_QTY;
        boolean stopLimit = order.type == OrderType.STOP_LIMIT;
        if ((order.type == OrderType.LIMIT || stopLimit) && (order.price == null || order.price <= 0)
                || (order.type == OrderType.STOP || stopLimit) && (order.stopPrice == null || order.stopPrice <= 0)
                || order.type != OrderType.MARKET && order.type != OrderType.LIMIT && order.type != OrderType.STOP && !stopLimit)
            return order.type == OrderType.LIMIT || order.type == OrderType.STOP || stopLimit ? ExecutionRejectReason.INCORRECT_PRICE : ExecutionRejectReason.UNSUPPORTED;
        if (order.expireTime != null && !order.expireTime.after(new Date()))
            return ExecutionRejectReason.INCORRECT_EXPIRATION;
        if (type != AccountType.CASH && margin() + margin(order.symbol, order.qty) > equity())
            return ExecutionRejectReason.OTHER;
        return null;
    }

    void reject(Order order, String clOrdId, ExecutionRejectReason reason) throws Exception {
        order.status = OrderStatus.REJECTED;
        ExecutionReport report = report(order, ExecutionType.REJECTED, clOrdId, false);
        report.setRejectReason(reason);
        report.setText(reason == ExecutionRejectReason.OTHER ? "Not enough money" : reason.name());
        emit(report);
    }

    /**
     * Fills an order at the price and applies it to the account: a gross position opens, a net
     * position grows or shrinks, cash changes hands.
     */
    void fill(Order order, double price, String clOrdId, TradeReason reason) throws Exception {
        Data.Symbol symbol = market.data.symbol(order.symbol);
        Date now = new Date();
        if (type == AccountType.CASH) {
            String pay = order.buy() ? symbol.profit : symbol.margin;
            double cost = order.buy() ? order.qty * price : order.qty;
            if (assets.getOrDefault(pay, 0.0) < cost) {
                orders.remove(order.id);
                if (order.status == OrderStatus.CALCULATED) {
                    order.status = OrderStatus.CANCELLED;
                    emit(report(order, ExecutionType.CANCELLED, clOrdId, false));
                } else {
                    reject(order, clOrdId, ExecutionRejectReason.OTHER);
                }
                return;
            }
        }
        orders.remove(order.id);
        cancelRelated(order, clOrdId);
        order.status = OrderStatus.FILLED;
        order.cumQty = order.qty;
        order.leavesQty = 0;
        order.lastQty = order.qty;
        order.lastPrice = price;
        order.avgPrice = price;
        order.filled = order.modified = now;
        ExecutionReport report = report(order, ExecutionType.FILL, clOrdId, type == AccountType.GROSS);
        Deal deal = deal(TradeType.ORDER_FILLED, reason, order, clOrdId);
        deal.posOpenPrice = price;
        deal.posOpened = now;
        deal.remainingQty = order.qty;

        if (type == AccountType.CASH) {
            double base = assets.getOrDefault(symbol.margin, 0.0) + (order.buy() ? order.qty : -order.qty);
            double quote = assets.getOrDefault(symbol.profit, 0.0) + (order.buy() ? -order.qty * price : order.qty * price);
            assets.put(symbol.margin, base);
            assets.put(symbol.profit, quote);
            asset(report.newAsset1(), symbol.margin, order.buy() ? order.qty : -order.qty);
            asset(report.newAsset2(), symbol.profit, order.buy() ? -order.qty * price : order.qty * price);
            emit(report);
        } else if (type == AccountType.GROSS) {
            emit(report);
            Order position = new Order();
            position.id = order.id;
            position.clOrdId = order.clOrdId;
            position.symbol = order.symbol;
            position.type = OrderType.POSITION;
            position.reqType = order.reqType;
            position.side = order.side;
            position.qty = position.reqQty = position.leavesQty = order.qty;
            position.price = price;
            position.avgPrice = price;
            position.stopLoss = order.stopLoss;
            position.takeProfit = order.takeProfit;
            position.comment = order.comment;
            position.status = OrderStatus.CALCULATED;
            position.created = position.modified = now;
            positions.put(position.id, position);
            emit(report(position, ExecutionType.CALCULATED, clOrdId, false));
        } else {
            emit(report);
            double profit = net(order, price);
            if (profit != 0) {
                balanceUpdate(profit);
                deal.balanceMove = profit;
                deal.balance = balance;
            }
        }
        record(deal);
        accountInfoUpdate();
        for (Order contingent : new ArrayList<>(orders.values()))
            if (contingent.waiting && Long.valueOf(order.id).equals(contingent.triggeredBy))
                activate(contingent);
    }

    /**
     * Adds a fill to the symbol's net position; returns the profit it realises.
     */
    double net(Order order, double price) throws Exception {
        NetPosition position = netPositions.get(order.symbol);
        if (position == null) {
            position = new NetPosition();
            position.id = ++nextId;
            position.symbol = order.symbol;
            netPositions.put(order.symbol, position);
        }
        double signed = order.buy() ? order.qty : -order.qty;
        double profit = 0;
        if (position.qty == 0 || Math.signum(position.qty) == Math.signum(signed)) {
            position.price = (Math.abs(position.qty) * position.price + order.qty * price) / (Math.abs(position.qty) + order.qty);
            position.qty += signed;
        } else {
            double closed = Math.min(Math.abs(position.qty), order.qty);
            profit = (price - position.price) * closed * Math.signum(position.qty) * profitRate(order.symbol);
            position.qty += signed;
            if (Math.abs(position.qty) < 1e-9)
                position.qty = 0;
            else if (Math.signum(position.qty) == Math.signum(signed))
                position.price = price;
        }
        position.modified = new Date();
        PositionReport report = new PositionReport();
        report.setId(String.valueOf(++nextReport));
        report.setType(position.qty == 0 ? PositionReportType.CLOSE : PositionReportType.MODIFY);
        report.setClearingBusinessDate(position.modified);
        position(report.position(), position);
        emit(report);
        if (position.qty == 0)
            netPositions.remove(order.symbol);
        return profit;
    }

    void position(Position group, NetPosition position) throws Exception {
        double[] quote = market.quote(position.symbol);
        group.setSymbolId(position.symbol);
        group.setCurrencyId(data.currency);
        group.setType(position.qty >= 0 ? PosType.LONG : PosType.SHORT);
        group.setQty(Math.abs(position.qty));
        group.setPrice(position.price);
        group.setSettltPrice(position.qty >= 0 ? quote[0] : quote[1]);
        group.setCommissionCurrencyId(data.currency);
        group.setAgentCommissionCurrencyId(data.currency);
        group.setId(position.id);
        group.setModified(position.modified);
    }

    static void asset(Asset group, String currency, double move) throws Exception {
        group.setCurrencyId(currency);
        group.setMove(move);
    }

    //
    // Cancel, replace, close
    //

    Order find(Long orderId, String origClOrdId, Map<Long, Order> in) {
        if (orderId != null)
            return in.get(orderId);
        for (Order order : in.values())
            if (order.clOrdId != null && order.clOrdId.equals(origClOrdId))
                return order;
        return null;
    }

    /**
     * A report of a request for an order that does not exist.
     */
    void unknown(String clOrdId, Long orderId, OrderType orderType) throws Exception {
        Order order = new Order();
        order.id = orderId != null ? orderId : 0;
        order.symbol = "";
        order.type = order.reqType = orderType;
        order.side = OrderSide.BUY;
        reject(order, clOrdId, ExecutionRejectReason.UNKNOWN_ORDER);
    }

    synchronized void cancel(OrderCancelRequest request) throws Exception {
        Order order = find(request.getOrderId(), request.getOrigClOrdId(), orders);
        if (order == null) {
            unknown(request.getClOrdId(), request.getOrderId(), OrderType.LIMIT);
            return;
        }
        order.status = OrderStatus.PENDING_CANCEL;
        emit(report(order, ExecutionType.PENDING_CANCEL, request.getClOrdId(), true));
        orders.remove(order.id);
        order.status = OrderStatus.CANCELLED;
        order.modified = new Date();
        emit(report(order, ExecutionType.CANCELLED, request.getClOrdId(), order.related != null && orders.containsKey(order.related)));
        record(deal(TradeType.ORDER_CANCELLED, TradeReason.CLIENT_REQUEST, order, request.getClOrdId()));
        cancelRelated(order, request.getClOrdId());
        for (Order contingent : new ArrayList<>(orders.values()))
            if (contingent.waiting && Long.valueOf(order.id).equals(contingent.triggeredBy))
                cancelled(contingent, request.getClOrdId());
    }

    /**
     * A pending order takes the new price, stop price, volume, stop loss and take profit, and with
     * the one-cancels-the-other flag becomes a pair with the related order; a gross position takes
     * only the stop loss and take profit.
     */
    synchronized void replace(OrderCancelReplaceRequest request) throws Exception {
        Order order = find(request.getOrderId(), request.getOrigClOrdId(), orders);
        boolean position = order == null;
        if (position)
            order = find(request.getOrderId(), request.getOrigClOrdId(), positions);
        if (order == null) {
            unknown(request.getClOrdId(), request.getOrderId(), request.getType());
            return;
        }
        OrderStatus status = order.status;
        order.status = OrderStatus.PENDING_REPLACE;
        emit(report(order, ExecutionType.PENDING_REPLACE, request.getClOrdId(), true));
        Order other = !position && Boolean.TRUE.equals(request.getOneCancelsTheOtherFlag()) ? pair(order, request.getRelatedOrderId()) : null;
        if (!position) {
            if (request.getPrice() != null)
                order.price = request.getPrice();
            if (request.getStopPrice() != null)
                order.stopPrice = request.getStopPrice();
            if (request.getTimeInForce() != null) {
                order.timeInForce = request.getTimeInForce();
                order.expireTime = order.timeInForce == OrderTimeInForce.GOOD_TILL_DATE ? request.getExpireTime() : null;
            }
            if (request.getQty() > 0)
                order.qty = order.reqQty = order.leavesQty = request.getQty();
        }
        order.stopLoss = level(request.getStopLoss());
        order.takeProfit = level(request.getTakeProfit());
        if (request.getComment() != null)
            order.comment = request.getComment();
        order.status = status;
        order.modified = new Date();
        emit(report(order, ExecutionType.REPLACED, request.getClOrdId(), false));
        if (other != null)
            emit(report(other, ExecutionType.CALCULATED, null, false));
    }

    synchronized void close(ClosePositionRequest request) throws Exception {
        Order position = type == AccountType.GROSS ? positions.get(request.getOrderId()) : null;
        if (position == null) {
            unknown(request.getClOrdId(), request.getOrderId(), OrderType.POSITION);
            return;
        }
        Double qty = request.getQty();
        double closed = qty == null || qty <= 0 || qty > position.qty ? position.qty : qty;
        position.status = OrderStatus.PENDING_CLOSE;
        emit(report(position, ExecutionType.PENDING_CLOSE, request.getClOrdId(), true));
        double[] quote = market.quote(position.symbol);
        closePosition(position, closed, position.buy() ? quote[0] : quote[1], null, request.getClOrdId(), TradeReason.CLIENT_REQUEST, false);
    }

    /**
     * Closes two opposite positions of a symbol against each other, for the smaller volume: the
     * first at the second's open price, the second at its own, so the difference of the two open
     * prices is realised once.
     */
    synchronized void closeBy(ClosePositionRequest request) throws Exception {
        Order first = type == AccountType.GROSS ? positions.get(request.getOrderId()) : null;
        Order second = type == AccountType.GROSS ? positions.get(request.getByOrderId()) : null;
        if (first == null || second == null) {
            unknown(request.getClOrdId(), first == null ? request.getOrderId() : request.getByOrderId(), OrderType.POSITION);
            return;
        }
        ExecutionRejectReason reason = !first.symbol.equals(second.symbol) ? ExecutionRejectReason.INCORRECT_CLOSE_BY_SYMBOL
            : first.side == second.side ? ExecutionRejectReason.INCORRECT_CLOSE_BY_SIDE : null;
        if (reason != null) {
            reject(first, request.getClOrdId(), reason);
            first.status = OrderStatus.CALCULATED;
            return;
        }
        double qty = Math.min(first.qty, second.qty);
        closePosition(first, qty, second.price, second.id, request.getClOrdId(), TradeReason.CLIENT_REQUEST, true);
        closePosition(second, qty, second.price, first.id, request.getClOrdId(), TradeReason.CLIENT_REQUEST, false);
    }

    void closePosition(Order position, double qty, double price, Long byId, String clOrdId, TradeReason reason, boolean more) throws Exception {
        Date now = new Date();
        double profit = (price - position.price) * qty * (position.buy() ? 1 : -1) * profitRate(position.symbol);
        position.qty -= qty;
        position.leavesQty = position.qty;
        position.cumQty += qty;
        position.lastQty = qty;
        position.lastPrice = price;
        position.modified = now;
        boolean all = position.qty < 1e-9;
        position.status = all ? OrderStatus.FILLED : OrderStatus.CALCULATED;
        if (all) {
            position.filled = now;
            positions.remove(position.id);
        }
        balance += profit;
        ExecutionReport report = report(position, ExecutionType.FILL, clOrdId, more);
        Balance group = report.newBalance();
        group.setCurrencyId(data.currency);
        group.setMove(profit);
        group.setTotal(balance);
        emit(report);
        Deal deal = deal(TradeType.POSITION_CLOSED, reason, position, clOrdId);
        deal.posById = byId;
        deal.posOpenPrice = position.price;
        deal.posOpened = position.created;
        deal.posClosePrice = price;
        deal.closedQty = qty;
        deal.remainingQty = position.qty;
        deal.balanceMove = profit;
        deal.balance = balance;
        record(deal);
        balanceUpdate(0);
        accountInfoUpdate();
    }

    //
    // Prices
    //

    /**
     * Called as prices move: expires the orders good till a past date, activates the stop-limit
     * orders whose stop price the price has crossed, fills the pending orders the price has
     * crossed and closes gross positions at their stop loss or take profit.
     */
    synchronized void onPrices() throws Exception {
        Date now = new Date();
        for (Order order : new ArrayList<>(orders.values())) {
            if (order.waiting && order.triggerTime != null && !order.triggerTime.after(new Date()))
                activate(order);
            if (order.waiting || !orders.containsKey(order.id))
                continue;
            double[] quote = market.quote(order.symbol);
            double price = order.buy() ? quote[1] : quote[0];
            if (order.expireTime != null && !order.expireTime.after(now)) {
                orders.remove(order.id);
                order.status = OrderStatus.EXPIRED;
                order.modified = now;
                emit(report(order, ExecutionType.EXPIRED, null, false));
                record(deal(TradeType.ORDER_EXPIRED, TradeReason.ORDER_EXPIRED, order, null));
                continue;
            }
            if (order.type == OrderType.STOP_LIMIT && (order.buy() ? price >= order.stopPrice : price <= order.stopPrice)) {
                order.type = OrderType.LIMIT;
                order.modified = now;
                emit(report(order, ExecutionType.CALCULATED, null, false));
                record(deal(TradeType.ORDER_ACTIVATED, TradeReason.ORDER_ACTIVATED, order, null));
            }
            boolean limit = order.type == OrderType.LIMIT && (order.buy() ? price <= order.price : price >= order.price);
            boolean stop = order.type == OrderType.STOP && (order.buy() ? price >= order.stopPrice : price <= order.stopPrice);
            // a limit fills at its price or better
            if (limit || stop)
                fill(order, limit ? (order.buy() ? Math.min(price, order.price) : Math.max(price, order.price)) : price, null, TradeReason.ORDER_ACTIVATED);
        }
        for (Order position : new ArrayList<>(positions.values())) {
            double[] quote = market.quote(position.symbol);
            double price = position.buy() ? quote[0] : quote[1];
            int direction = position.buy() ? 1 : -1;
            if (position.takeProfit != null && (price - position.takeProfit) * direction >= 0)
                closePosition(position, position.qty, price, null, null, TradeReason.TAKE_PROFIT_ACTIVATED, false);
            else if (position.stopLoss != null && (position.stopLoss - price) * direction >= 0)
                closePosition(position, position.qty, price, null, null, TradeReason.STOP_LOSS_ACTIVATED, false);
        }
    }

    //
    // Account figures
    //

    double profitRate(String symbol) {
        return market.rate(market.data.symbol(symbol).profit, data.currency);
    }

    double margin(String symbol, double qty) {
        return qty * market.rate(market.data.symbol(symbol).margin, data.currency) / data.leverage;
    }

    synchronized double margin() {
        double margin = 0;
        for (Order position : positions.values())
            margin += margin(position.symbol, position.qty);
        for (NetPosition position : netPositions.values())
            margin += margin(position.symbol, Math.abs(position.qty));
        return margin;
    }

    synchronized double equity() {
        double equity = balance;
        for (Order position : positions.values()) {
            double[] quote = market.quote(position.symbol);
            double price = position.buy() ? quote[0] : quote[1];
            equity += (price - position.price) * position.qty * (position.buy() ? 1 : -1) * profitRate(position.symbol);
        }
        for (NetPosition position : netPositions.values()) {
            double[] quote = market.quote(position.symbol);
            double price = position.qty > 0 ? quote[0] : quote[1];
            equity += (price - position.price) * position.qty * profitRate(position.symbol);
        }
        return equity;
    }

    synchronized void accountInfo(AccountInfo info) throws Exception {
        info.setId(id);
        info.setType(type);
        info.setName(data.login);
        info.setRegistDate(registered);
        AccountFlags flags = new AccountFlags();
        flags.setValid(true);
        info.setFlags(flags);
        info.setModifyTime(new Date());
        info.setReportCurrency(data.currency);
        if (type == AccountType.CASH) {
            AssetArray array = info.assets();
            array.resize(assets.size());
            int i = 0;
            for (Map.Entry<String, Double> entry : assets.entrySet()) {
                Asset asset = array.item(i++);
                asset.setCurrencyId(entry.getKey());
                asset.setTotal(entry.getValue());
            }
        } else {
            info.setLeverage(data.leverage);
            info.setMargin(margin());
            info.setEquity(equity());
            info.setMarginCallLevel(0.5);
            info.setStopOutLevel(0.3);
            Balance group = info.newBalance();
            group.setCurrencyId(data.currency);
            group.setTotal(balance);
        }
    }

    void accountInfoUpdate() throws Exception {
        AccountInfoUpdate update = new AccountInfoUpdate();
        accountInfo(update.accountInfo());
        emit(update);
    }

    void balanceUpdate(double change) throws Exception {
        balance += change;
        BalanceUpdate update = new BalanceUpdate();
        Balance group = update.balance();
        group.setCurrencyId(data.currency);
        group.setTotal(balance);
        emit(update);
    }

    //
    // Reports and deals
    //

    ExecutionReport report(Order order, ExecutionType execType, String clOrdId, boolean more) throws Exception {
        ExecutionReport report = new ExecutionReport();
        report.setId(String.valueOf(++nextReport));
        report.setExecType(execType);
        report.setTransactTime(new Date());
        report.setClOrdId(clOrdId);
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
        report.setLastQty(order.lastQty);
        report.setLastPrice(order.lastPrice);
        report.setCreated(order.created);
        report.setModified(order.modified);
        report.setFilled(order.filled);
        report.setCommissionCurrencyId(data.currency);
        report.setAgentCommissionCurrencyId(data.currency);
        report.setMoreExecutions(more);
        report.setOneCancelsTheOtherFlag(order.related != null);
        report.setRelatedOrderId(order.related);
        report.setContingentOrderFlag(order.triggerType != null);
        report.setTriggerType(order.triggerType);
        report.setOrderIdTriggeredBy(order.triggeredBy);
        report.setTriggerTime(order.triggerTime);
        return report;
    }

    Deal deal(TradeType type, TradeReason reason, Order order, String clOrdId) {
        Deal deal = new Deal();
        deal.id = id + "-" + (deals.size() + 1);
        deal.type = type;
        deal.reason = reason;
        deal.time = new Date();
        deal.order = new Order();
        copy(order, deal.order);
        deal.clOrdId = clOrdId;
        deal.balance = balance;
        return deal;
    }

    static void copy(Order from, Order to) {
        to.id = from.id;
        to.clOrdId = from.clOrdId;
        to.symbol = from.symbol;
        to.type = from.type;
        to.reqType = from.reqType;
        to.side = from.side;
        to.qty = from.qty;
        to.reqQty = from.reqQty;
        to.price = from.price;
        to.stopPrice = from.stopPrice;
        to.stopLoss = from.stopLoss;
        to.takeProfit = from.takeProfit;
        to.lastQty = from.lastQty;
        to.lastPrice = from.lastPrice;
        to.comment = from.comment;
        to.tag = from.tag;
        to.timeInForce = from.timeInForce;
        to.expireTime = from.expireTime;
        to.created = from.created;
        to.modified = from.modified;
    }

    void record(Deal deal) {
        deals.add(deal);
        for (Consumer<Deal> session : tradeCapture)
            session.accept(deal);
    }

    synchronized List<Deal> deals() {
        return new ArrayList<>(deals);
    }

    synchronized List<Order> activeOrders() {
        List<Order> list = new ArrayList<>(orders.values());
        list.addAll(positions.values());
        return list;
    }

    synchronized List<NetPosition> netPositions() {
        return new ArrayList<>(netPositions.values());
    }
}
