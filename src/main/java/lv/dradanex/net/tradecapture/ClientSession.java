/*
 * Implements every ClientListener callback with an empty body, so a subclass can override only the
 * events it needs and ignore the rest. The class keeps no state and does no dispatch of its own.
 * Because each overload is a separate method, overriding one form of onConnect, onConnectError,
 * onDisconnect, onLogout or onTriggerHistoryUpdateReport leaves the other forms empty. A method
 * added to ClientListener needs a matching override here, or this non-abstract class stops
 * compiling.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.Reason;

/**
 * Not abstract, so it can also be used directly as a listener that ignores every event.
 */
public class ClientSession implements ClientListener {
    /**
     * Overriding this does not catch context-free connects; those go to onConnect(Client) below.
     */
    @Override
    public void onConnect(Client client, ConnectClientContext context) {
    }

    @Override
    public void onConnectError(Client client, ConnectClientContext context, Reason reason) {
    }

    /**
     * Called with just a size; an override that totals sends must keep its own counter, as this
     * class holds no fields.
     */
    @Override
    public void onSend(Client client, int messageSize) {
    }

    @Override
    public void onDisconnect(Client client, DisconnectClientContext context, Reason reason) {
    }

    /**
     * Context-free connect, separate from the context form above, so a subclass wanting both must
     * override both.
     */
    @Override
    public void onConnect(Client client) {
    }

    @Override
    public void onConnectError(Client client, Reason reason) {
    }

    @Override
    public void onDisconnect(Client client, Reason reason) {
    }

    /**
     * Raw-message hook, independent of the typed report handlers below; overriding one changes
     * nothing in the others.
     */
    @Override
    public void onReceive(Client client, Message message) {
    }

    /**
     * Notifications arrive with no request context.
     */
    @Override
    public void onNotification(Client client, Notification notification) {
    }

    /**
     * Two-factor request and resume take one context each, while the three outcome callbacks below
     * take two.
     */
    @Override
    public void onTwoFactorLoginRequest(Client client, LoginRequestClientContext context, TwoFactorLogin response) {
    }

    @Override
    public void onTwoFactorLoginResume(Client client, TwoFactorLoginResumeClientContext context, TwoFactorLogin response) {
    }

    /**
     * Success and error take a TwoFactorLogin while reject takes TwoFactorReject, so a shared
     * handler for all three needs two payload types.
     */
    @Override
    public void onTwoFactorLoginSuccess(Client client, LoginRequestClientContext context1, TwoFactorLoginResponseClientContext context2, TwoFactorLogin response) {
    }

    @Override
    public void onTwoFactorLoginReject(Client client, LoginRequestClientContext context1, TwoFactorLoginResponseClientContext context2, TwoFactorReject response) {
    }

    @Override
    public void onTwoFactorLoginError(Client client, LoginRequestClientContext context1, TwoFactorLoginResponseClientContext context2, TwoFactorLogin response) {
    }

    @Override
    public void onLoginReport(Client client, LoginRequestClientContext context, LoginReport response) {
    }

    @Override
    public void onLoginReject(Client client, LoginRequestClientContext context, LoginReject response) {
    }

    /**
     * Three onLogout forms follow; overriding one leaves the other two empty, so a subclass that
     * must see every logout overrides all three.
     */
    @Override
    public void onLogout(Client client, LogoutClientContext context, Logout response) {
    }

    @Override
    public void onLogout(Client client, Logout response) {
    }

    @Override
    public void onLogout(Client client, LoginRequestClientContext context, Logout response) {
    }

    @Override
    public void onTradeDownloadReport(Client client, TradeDownloadRequestClientContext context, TradeDownloadReport response) {
    }

    @Override
    public void onTradeDownloadEndReport(Client client, TradeDownloadRequestClientContext context, TradeDownloadEndReport response) {
    }

    /**
     * Rejects arrive with the generic Reject type; the method, not the payload, says that a trade
     * download was refused.
     */
    @Override
    public void onTradeDownloadReject(Client client, TradeDownloadRequestClientContext context, Reject response) {
    }

    @Override
    public void onTradeDownloadBeginReport(Client client, TradeDownloadRequestClientContext context, TradeDownloadBeginReport response) {
    }

    @Override
    public void onTradeDownloadCancelReport(Client client, TradeDownloadCancelRequestClientContext context, TradeDownloadCancelReport response) {
    }

    @Override
    public void onTradeDownloadCancelReject(Client client, TradeDownloadCancelRequestClientContext context, Reject response) {
    }

    @Override
    public void onTradeSubscribeReport(Client client, TradeSubscribeRequestClientContext context, TradeSubscribeReport response) {
    }

    @Override
    public void onTradeSubscribeEndReport(Client client, TradeSubscribeRequestClientContext context, TradeSubscribeEndReport response) {
    }

    @Override
    public void onTradeSubscribeReject(Client client, TradeSubscribeRequestClientContext context, Reject response) {
    }

    @Override
    public void onTradeSubscribeBeginReport(Client client, TradeSubscribeRequestClientContext context, TradeSubscribeBeginReport response) {
    }

    @Override
    public void onTradeUnsubscribeReport(Client client, TradeUnsubscribeRequestClientContext context, TradeUnsubscribeReport response) {
    }

    @Override
    public void onTradeUnsubscribeReject(Client client, TradeUnsubscribeRequestClientContext context, Reject response) {
    }

    /**
     * Pushed trade updates carry no request context, so an override cannot match them to a
     * subscribe request by argument alone.
     */
    @Override
    public void onTradeUpdateReport(Client client, TradeUpdateReport update) {
    }

    /**
     * First of three onTriggerHistoryUpdateReport forms, chosen by context type: download here,
     * then subscribe, then none.
     */
    @Override
    public void onTriggerHistoryUpdateReport(Client client, TriggerHistoryDownloadRequestClientContext context, TriggerHistoryUpdateReport response) {
    }

    @Override
    public void onTriggerHistoryDownloadEndReport(Client client, TriggerHistoryDownloadRequestClientContext context, TriggerHistoryDownloadEndReport response) {
    }

    @Override
    public void onTriggerHistoryDownloadReject(Client client, TriggerHistoryDownloadRequestClientContext context, Reject response) {
    }

    @Override
    public void onTriggerHistoryDownloadBeginReport(Client client, TriggerHistoryDownloadRequestClientContext context, TriggerHistoryDownloadBeginReport response) {
    }

    @Override
    public void onTriggerHistoryDownloadCancelReport(Client client, TriggerHistoryDownloadCancelRequestClientContext context, TriggerHistoryDownloadCancelReport response) {
    }

    @Override
    public void onTriggerHistoryDownloadCancelReject(Client client, TriggerHistoryDownloadCancelRequestClientContext context, Reject response) {
    }

    /**
     * Same update type as the download form above, but chosen when the context is a subscribe
     * context.
     */
    @Override
    public void onTriggerHistoryUpdateReport(Client client, TriggerHistorySubscribeRequestClientContext context, TriggerHistoryUpdateReport response) {
    }

    @Override
    public void onTriggerHistorySubscribeEndReport(Client client, TriggerHistorySubscribeRequestClientContext context, TriggerHistorySubscribeEndReport response) {
    }

    @Override
    public void onTriggerHistorySubscribeReject(Client client, TriggerHistorySubscribeRequestClientContext context, Reject response) {
    }

    @Override
    public void onTriggerHistorySubscribeBeginReport(Client client, TriggerHistorySubscribeRequestClientContext context, TriggerHistorySubscribeBeginReport response) {
    }

    @Override
    public void onTriggerHistoryUnsubscribeReport(Client client, TriggerHistoryUnsubscribeRequestClientContext context, TriggerHistoryUnsubscribeReport response) {
    }

    @Override
    public void onTriggerHistoryUnsubscribeReject(Client client, TriggerHistoryUnsubscribeRequestClientContext context, Reject response) {
    }

    /**
     * Context-free trigger history update; a subclass handling updates from all three forms must
     * override each.
     */
    @Override
    public void onTriggerHistoryUpdateReport(Client client, TriggerHistoryUpdateReport update) {
    }

    @Override
    public void onAccountDownloadReport(Client client, AccountDownloadRequestClientContext context, AccountDownloadReport response) {
    }

    @Override
    public void onAccountDownloadEndReport(Client client, AccountDownloadRequestClientContext context, AccountDownloadEndReport response) {
    }

    @Override
    public void onAccountDownloadReject(Client client, AccountDownloadRequestClientContext context, Reject response) {
    }

    @Override
    public void onAccountDownloadBeginReport(Client client, AccountDownloadRequestClientContext context, AccountDownloadBeginReport response) {
    }

    @Override
    public void onAccountDownloadCancelReport(Client client, AccountDownloadCancelRequestClientContext context, AccountDownloadCancelReport response) {
    }

    @Override
    public void onAccountDownloadCancelReject(Client client, AccountDownloadCancelRequestClientContext context, Reject response) {
    }
}
