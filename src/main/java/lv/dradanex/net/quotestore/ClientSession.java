/*
 * Supplies an empty body for each ClientListener callback, so a subclass can override just the
 * events it handles and every other event is silently dropped. Several callbacks are overloads
 * that differ only by context type. Java picks the overload from the static type of the context
 * argument, so a subclass must override the exact overload that matches the context it used, or
 * its code is never reached. Each callback takes the Client session as its first argument.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.Reason;

/**
 * Provides default implementations of {@link ClientListener} callback methods.
 */
public class ClientSession implements ClientListener
{
    /**
     * Handles bar list rejections that carry a BarHistoryRequestClientContext. This is separate
     * from the BarListRequestClientContext overload further down, so overriding one leaves the
     * other a no-op.
     */
    @Override
    public void onBarListReject(Client session, BarHistoryRequestClientContext context, Reject message) {

    }

    @Override
    public void onBarListReport(Client session, BarHistoryRequestClientContext context, BarListReport message) {

    }

    /**
     * Overload without a context. The next method receives the ConnectClientContext instead, so a
     * subclass that overrides only one of the pair leaves the other empty.
     */
    public void onConnect(Client session) {
    }

    public void onConnect(Client session, ConnectClientContext context) {
    }

    public void onConnectError(Client session, Reason reason) {
    }

    public void onConnectError(Client session, ConnectClientContext context, Reason reason) {
    }

    public void onDisconnect(Client session, Reason reason) {
    }

    public void onDisconnect(Client session, DisconnectClientContext context, Reason reason) {
    }

    public void onLoginReport(Client session, LoginRequestClientContext context, LoginReport report) {
    }

    public void onLoginReject(Client session, LoginRequestClientContext context, LoginReject report) {
    }

    public void onLogout(Client session, Logout report) {
    }

    public void onLogout(Client session, LogoutClientContext context, Logout report) {
    }

    /**
     * The size argument is the amount of data sent, given as an int; this default ignores it.
     */
    public void onSend(Client session, int size) {
    }

    public void onNotification(Client session, Notification message) {
    }

    /**
     * Receives messages of any type, and this default discards them without filtering or routing.
     */
    public void onReceive(Client session, Message message) {
    }

    public void onSymbolListReport(Client session, SymbolListRequestClientContext context, SymbolListReport report) {
    }

    public void onSymbolListReject(Client session, SymbolListRequestClientContext context, Reject report) {
    }

    public void onPeriodicityListReport(Client session, PeriodicityListRequestClientContext context, PeriodicityListReport report) {
    }

    public void onPeriodicityListReject(Client session, PeriodicityListRequestClientContext context, Reject report) {
    }

    @Override
    public void onBarListReport(Client session, BarListRequestClientContext context, BarListReport report) {
    }

    @Override
    public void onBarListReject(Client session, BarListRequestClientContext context, Reject report) {
    }

    @Override
    public void onTickListReport(Client session, TickListRequestClientContext context, TickListReport report) {
    }

    @Override
    public void onTickListReject(Client session, TickListRequestClientContext context, Reject report) {
    }

    /**
     * VWAP tick list results use the same TickListReport and Reject types as the plain tick list
     * callbacks above; only the context type tells the two apart.
     */
    @Override
    public void onTickListReport(Client session, VWAPTickListRequestClientContext context, TickListReport report) {
    }

    @Override
    public void onTickListReject(Client session, VWAPTickListRequestClientContext context, Reject report) {
    }

    @Override
    public void onStockEventQHModifierListReport(Client session, StockEventQHModifierListRequestClientContext context, StockEventQHModifierListReport report) {
    }

    @Override
    public void onStockEventQHModifierListReject(Client session, StockEventQHModifierListRequestClientContext context, Reject report) {
    }

    @Override
    public void onHistoryInfoReport(Client session, HistoryInfoRequestClientContext context, HistoryInfoReport report) {
    }

    @Override
    public void onHistoryInfoReject(Client session, HistoryInfoRequestClientContext context, Reject report) {
    }

    /**
     * VWAP history info results share HistoryInfoReport with the plain overload; only the
     * VWAPHistoryInfoRequestClientContext selects this one.
     */
    @Override
    public void onHistoryInfoReport(Client session, VWAPHistoryInfoRequestClientContext context, HistoryInfoReport report) {
    }

    @Override
    public void onHistoryInfoReject(Client session, VWAPHistoryInfoRequestClientContext context, Reject report) {
    }

    /**
     * The begin, reject, data and end callbacks all receive a DownloadRequestClientContext.
     * Overriding only the data callback leaves the end and reject events silently dropped.
     */
    public void onDownloadBeginReport(Client session, DownloadRequestClientContext context, DownloadBeginReport report) {
    }

    public void onDownloadReject(Client session, DownloadRequestClientContext context, Reject report) {
    }

    public void onDownloadDataReport(Client session, DownloadRequestClientContext context, DownloadDataReport report) {
    }

    public void onDownloadEndReport(Client session, DownloadRequestClientContext context, DownloadEndReport report) {
    }

    public void onDownloadCancelReport(Client session, DownloadCancelRequestClientContext context, DownloadCancelReport report) {
    }

    public void onDownloadCancelReject(Client session, DownloadCancelRequestClientContext context, Reject report) {
    }
}
