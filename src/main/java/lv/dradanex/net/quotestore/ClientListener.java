package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.Reason;

/**
 * Provides a set of callback methods for processing client communication with server.
 */
public interface ClientListener
{
    /**
     * Callback for a case of successful connection.
     * @param session either invokes the method or not.
     */
    void onConnect(Client session);

    /**
     * Callback for a case of successful connection.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     */
    void onConnect(Client session, ConnectClientContext context);

    /**
     * Callback for a case of connection error.
     * @param session either invokes the method or not.
     * @param reason the reason of the error.
     */
    void onConnectError(Client session, Reason reason);

    /**
     * Callback for a case of connection error.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param reason the reason of the error.
     */
    void onConnectError(Client session, ConnectClientContext context, Reason reason);

    /**
     * Callback for connection termination cases.
     * <p>
     * Either the client or the server disconnects from each other.
     * @param session either invokes the method or not.
     * @param reason the reason of disconnection.
     */
    void onDisconnect(Client session, Reason reason);

    /**
     * Callback for connection termination cases.
     * <p>
     * Either the client or the server disconnects from each other.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param reason the reason of disconnection.
     */
    void onDisconnect(Client session, DisconnectClientContext context, Reason reason);

    /**
     * Callback for login operation results.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report login report message.
     */
    void onLoginReport(Client session, LoginRequestClientContext context, LoginReport report);

    /**
     * Callback for login operation results.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report rejection message.
     */
    void onLoginReject(Client session, LoginRequestClientContext context, LoginReject report);

    /**
     * Callback for logout operation (initialized by either the client or the server).
     * @param session either invokes the method or not.
     * @param report logout report message.
     */
    void onLogout(Client session, Logout report);

    /**
     * Callback for logout operation (initialized by either the client or the server).
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report logout report message.
     */
    void onLogout(Client session, LogoutClientContext context, Logout report);

    /**
     * Callback for data transmission (sending) by the {@link ClientSession}.
     * @param session either invokes the method or not.
     * @param size amount of transmitted data.
     */
    void onSend(Client session, int size);

    /**
     * Callback for notification messages received from the server.
     * @param session either invokes the method or not.
     * @param message received message.
     */
    void onNotification(Client session, Notification message);

    /**
     * Callback for all types of messages received by the {@link ClientSession}.
     * @param session either invokes the method or not.
     * @param message received message.
     */
    void onReceive(Client session, Message message);

    /**
     * Callback for symbol list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report symbol list report message.
     */
    void onSymbolListReport(Client session, SymbolListRequestClientContext context, SymbolListReport report);

    /**
     * Callback for symbol list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report rejection message.
     */
    void onSymbolListReject(Client session, SymbolListRequestClientContext context, Reject report);

    /**
     * Callback for periodicity list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report periodicity list report message.
     */
    void onPeriodicityListReport(Client session, PeriodicityListRequestClientContext context, PeriodicityListReport report);

    /**
     * Callback for periodicity list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report rejection message.
     */
    void onPeriodicityListReject(Client session, PeriodicityListRequestClientContext context, Reject report);

    /**
     * Callback for bar list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report bar list report message.
     */
    void onBarListReport(Client session, BarListRequestClientContext context, BarListReport report);

    /**
     * Callback for bar list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report bar rejection message.
     */
    void onBarListReject(Client session, BarListRequestClientContext context, Reject report);


    /**
     * Callback for bar list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report bar list report message.
     */
    void onBarListReport(Client session, BarHistoryRequestClientContext context, BarListReport report);

    /**
     * Callback for bar list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report bar rejection message.
     */
    void onBarListReject(Client session, BarHistoryRequestClientContext context, Reject report);


    /**
     * Callback for tick list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report tick list report message.
     */
    void onTickListReport(Client session, TickListRequestClientContext context, TickListReport report);

    /**
     * Callback for tick list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report rejection message.
     */
    void onTickListReject(Client session, TickListRequestClientContext context, Reject report);

    /**
     * Callback for tick list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report tick list report message.
     */
    void onTickListReport(Client session, VWAPTickListRequestClientContext context, TickListReport report);

    /**
     * Callback for tick list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report rejection message.
     */
    void onTickListReject(Client session, VWAPTickListRequestClientContext context, Reject report);

    /**
     * Callback for stock event QH modifier list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report stock event QH modifier list report message.
     */
    void onStockEventQHModifierListReport(Client session, StockEventQHModifierListRequestClientContext context, StockEventQHModifierListReport report);

    /**
     * Callback for stock event QH modifier list query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report rejection message.
     */
    void onStockEventQHModifierListReject(Client session, StockEventQHModifierListRequestClientContext context, Reject report);

    /**
     * Callback for history information query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report history information report message.
     */
    void onHistoryInfoReport(Client session, HistoryInfoRequestClientContext context, HistoryInfoReport report);

    /**
     * Callback for history information query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report rejection message.
     */
    void onHistoryInfoReject(Client session, HistoryInfoRequestClientContext context, Reject report);

    /**
     * Callback for history information query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report history information report message.
     */
    void onHistoryInfoReport(Client session, VWAPHistoryInfoRequestClientContext context, HistoryInfoReport report);

    /**
     * Callback for history information query operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report rejection message.
     */
    void onHistoryInfoReject(Client session, VWAPHistoryInfoRequestClientContext context, Reject report);


    /**
     * Callback for download begin operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report download begin report message.
     */
    void onDownloadBeginReport(Client session, DownloadRequestClientContext context, DownloadBeginReport report);

    /**
     * Callback for download begin operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report rejection message.
     */
    void onDownloadReject(Client session, DownloadRequestClientContext context, Reject report);

    /**
     * Callback for download data operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report download data report message.
     */
    void onDownloadDataReport(Client session, DownloadRequestClientContext context, DownloadDataReport report);
    /**
     * Callback for download data operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report download end report message.
     */
    void onDownloadEndReport(Client session, DownloadRequestClientContext context, DownloadEndReport report);

    /**
     * Callback for download cancel operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report download cancel report message.
     */
    void onDownloadCancelReport(Client session, DownloadCancelRequestClientContext context, DownloadCancelReport report);

    /**
     * Callback for download cancel operation.
     * @param session either invokes the method or not.
     * @param context a synchronous operation context.
     * @param report rejection message.
     */
    void onDownloadCancelReject(Client session, DownloadCancelRequestClientContext context, Reject report);
}
