/*
 * Declares the callbacks a client reports to: connection lifecycle, raw received messages,
 * notifications, and typed replies for login, two-factor login, logout and the trade, trigger
 * history and account download or subscription requests. Most request replies also carry the
 * context of the request they answer, so a handler can tell which request a reply belongs to.
 * Several names are overloaded, with or without a context or with different context types, and an
 * implementation must handle each overload as a separate method.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.Reason;

public interface ClientListener {

    /**
     * Context-carrying variant; it differs from onConnect(Client) by argument count, so the two
     * never clash in overload resolution.
     */
    void onConnect(Client client, ConnectClientContext context);

    void onConnectError(Client client, ConnectClientContext context, Reason reason);

    /**
     * Receives only the sent message's size, not the message itself.
     */
    void onSend(Client client, int messageSize);

    void onDisconnect(Client client, DisconnectClientContext context, Reason reason);

    // generic connection events

    void onConnect(Client client);

    /**
     * Context-free counterparts of the first group; an implementation must override both forms to
     * cover calls made through either one.
     */
    void onConnectError(Client client, Reason reason);

    void onDisconnect(Client client, Reason reason);

    // data

    void onReceive(Client client, Message message);

    void onNotification(Client client, Notification notification);

    // specific response handlers

    void onTwoFactorLoginRequest(Client client, LoginRequestClientContext context, TwoFactorLogin response);

    void onTwoFactorLoginResume(Client client, TwoFactorLoginResumeClientContext context, TwoFactorLogin response);

    /**
     * Success, reject and error each receive two contexts: the original login request's and the
     * two-factor response's.
     */
    void onTwoFactorLoginSuccess(Client client, LoginRequestClientContext context1, TwoFactorLoginResponseClientContext context2, TwoFactorLogin response);

    /**
     * Unlike success and error, which carry a TwoFactorLogin, a reject carries the distinct
     * TwoFactorReject type.
     */
    void onTwoFactorLoginReject(Client client, LoginRequestClientContext context1, TwoFactorLoginResponseClientContext context2, TwoFactorReject response);

    void onTwoFactorLoginError(Client client, LoginRequestClientContext context1, TwoFactorLoginResponseClientContext context2, TwoFactorLogin response);

    void onLoginReport(Client client, LoginRequestClientContext context, LoginReport response);

    void onLoginReject(Client client, LoginRequestClientContext context, LoginReject response);

    /**
     * The three onLogout overloads take a logout request context, no context, or a login request
     * context; a call passing a bare null context is ambiguous between the first and third and
     * does not compile.
     */
    void onLogout(Client client, LogoutClientContext context, Logout response);

    void onLogout(Client client, Logout response);

    void onLogout(Client client, LoginRequestClientContext context, Logout response);

    void onTradeDownloadReport(Client client, TradeDownloadRequestClientContext context, TradeDownloadReport response);

    void onTradeDownloadEndReport(Client client, TradeDownloadRequestClientContext context, TradeDownloadEndReport response);

    /**
     * Every download, cancel, subscribe and unsubscribe reject shares the Reject type, so the
     * method called, not the payload, tells which request failed.
     */
    void onTradeDownloadReject(Client client, TradeDownloadRequestClientContext context, Reject response);

    void onTradeDownloadBeginReport(Client client, TradeDownloadRequestClientContext context, TradeDownloadBeginReport response);

    void onTradeDownloadCancelReport(Client client, TradeDownloadCancelRequestClientContext context, TradeDownloadCancelReport response);

    void onTradeDownloadCancelReject(Client client, TradeDownloadCancelRequestClientContext context, Reject response);

    void onTradeSubscribeReport(Client client, TradeSubscribeRequestClientContext context, TradeSubscribeReport response);

    void onTradeSubscribeEndReport(Client client, TradeSubscribeRequestClientContext context, TradeSubscribeEndReport response);

    void onTradeSubscribeReject(Client client, TradeSubscribeRequestClientContext context, Reject response);

    void onTradeSubscribeBeginReport(Client client, TradeSubscribeRequestClientContext context, TradeSubscribeBeginReport response);

    void onTradeUnsubscribeReport(Client client, TradeUnsubscribeRequestClientContext context, TradeUnsubscribeReport response);

    void onTradeUnsubscribeReject(Client client, TradeUnsubscribeRequestClientContext context, Reject response);

    /**
     * Takes no request context, unlike the subscribe replies, so this signature alone cannot tie
     * an update to a specific subscription.
     */
    void onTradeUpdateReport(Client client, TradeUpdateReport update);

    /**
     * onTriggerHistoryUpdateReport has three overloads: download context, subscribe context, and
     * none; the static type of the context argument picks one, and a null literal context would be
     * ambiguous.
     */
    void onTriggerHistoryUpdateReport(Client client, TriggerHistoryDownloadRequestClientContext context, TriggerHistoryUpdateReport response);

    void onTriggerHistoryDownloadEndReport(Client client, TriggerHistoryDownloadRequestClientContext context, TriggerHistoryDownloadEndReport response);

    void onTriggerHistoryDownloadReject(Client client, TriggerHistoryDownloadRequestClientContext context, Reject response);

    void onTriggerHistoryDownloadBeginReport(Client client, TriggerHistoryDownloadRequestClientContext context, TriggerHistoryDownloadBeginReport response);

    void onTriggerHistoryDownloadCancelReport(Client client, TriggerHistoryDownloadCancelRequestClientContext context, TriggerHistoryDownloadCancelReport response);

    void onTriggerHistoryDownloadCancelReject(Client client, TriggerHistoryDownloadCancelRequestClientContext context, Reject response);

    void onTriggerHistoryUpdateReport(Client client, TriggerHistorySubscribeRequestClientContext context, TriggerHistoryUpdateReport response);

    void onTriggerHistorySubscribeEndReport(Client client, TriggerHistorySubscribeRequestClientContext context, TriggerHistorySubscribeEndReport response);

    void onTriggerHistorySubscribeReject(Client client, TriggerHistorySubscribeRequestClientContext context, Reject response);

    void onTriggerHistorySubscribeBeginReport(Client client, TriggerHistorySubscribeRequestClientContext context, TriggerHistorySubscribeBeginReport response);

    void onTriggerHistoryUnsubscribeReport(Client client, TriggerHistoryUnsubscribeRequestClientContext context, TriggerHistoryUnsubscribeReport response);

    void onTriggerHistoryUnsubscribeReject(Client client, TriggerHistoryUnsubscribeRequestClientContext context, Reject response);

    void onTriggerHistoryUpdateReport(Client client, TriggerHistoryUpdateReport update);

    void onAccountDownloadReport(Client client, AccountDownloadRequestClientContext context, AccountDownloadReport response);

    void onAccountDownloadEndReport(Client client, AccountDownloadRequestClientContext context, AccountDownloadEndReport response);

    void onAccountDownloadReject(Client client, AccountDownloadRequestClientContext context, Reject response);

    void onAccountDownloadBeginReport(Client client, AccountDownloadRequestClientContext context, AccountDownloadBeginReport response);

    void onAccountDownloadCancelReport(Client client, AccountDownloadCancelRequestClientContext context, AccountDownloadCancelReport response);

    void onAccountDownloadCancelReject(Client client, AccountDownloadCancelRequestClientContext context, Reject response);
}
