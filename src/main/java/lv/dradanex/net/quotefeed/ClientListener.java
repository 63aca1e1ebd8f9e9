/*
 * Declares callbacks for a quote-feed client: raw receive and send events, connection lifecycle
 * events, and one method per reply, reject or update kind. Every method gets the Client session
 * first. Replies and rejects also get the matching RequestClientContext, while updates,
 * notifications and the context-free overloads get none. Apart from login, every reject arrives as
 * the generic Reject type, so the method name and its context tell which request failed. There are
 * no default methods, so any implementer must define all of them; ClientSession supplies empty
 * bodies.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.Reason;

/**
 *  Client Listener.
 */
public interface ClientListener {
    void onReceive(Client session, Message message);
    void onSend(Client session, int size);

    /**
     * Connect, disconnect and connect-error each come in two overloads, one with a context object
     * and one without, and logout is split the same way. An implementer has to handle both forms.
     */
    void onConnect(Client session, ConnectClientContext connectContext);
    void onConnect(Client session);
    void onDisconnect(Client session, DisconnectClientContext disconnectContext, Reason reason);
    void onDisconnect(Client session, Reason reason);
    void onConnectError(Client session, ConnectClientContext connectContext, Reason reason);
    void onConnectError(Client session, Reason reason);

    void onNotification(Client session, Notification message);
    void onLoginReport(Client session, LoginRequestClientContext context, LoginReport message);
    /**
     * Login rejection uses its own LoginReject type, unlike the rejects below that all share the
     * generic Reject.
     */
    void onLoginReject(Client session, LoginRequestClientContext context, LoginReject message);
    void onLogout(Client session, LogoutClientContext context, Logout message);
    void onLogout(Client session, Logout message);
    void onTradingSessionStatusReport(Client session, TradingSessionStatusRequestClientContext context, TradingSessionStatusReport message);
    /**
     * Each request kind has a Report callback and a separate Reject callback taking the same
     * context type, so one context object can be matched to either outcome.
     */
    void onTradingSessionStatusReject(Client session, TradingSessionStatusRequestClientContext context, Reject message);
    void onTradingSessionStatusUpdate(Client session, TradingSessionStatusUpdate message);
    void onCurrencyListReport(Client session, CurrencyListRequestClientContext context, CurrencyListReport message);
    void onCurrencyListReject(Client session, CurrencyListRequestClientContext context, Reject message);
    void onBriefSymbolListReport(Client session, BriefSymbolListRequestClientContext context, BriefSymbolListReport message);
    void onBriefSymbolListReject(Client session, BriefSymbolListRequestClientContext context, Reject message);
    void onSymbolListReport(Client session, SymbolListRequestClientContext context, SymbolListReport message);
    void onSymbolListReject(Client session, SymbolListRequestClientContext context, Reject message);

    void onMarketDataReport(Client session, MarketDataRequestClientContext context, MarketDataReport message);
    void onMarketDataReject(Client session, MarketDataRequestClientContext context, Reject message);
    void onMarketDataSubscribeReport(Client session, MarketDataSubscribeRequestClientContext context, MarketDataSubscribeReport message);
    void onMarketDataSubscribeReject(Client session, MarketDataSubscribeRequestClientContext context, Reject message);
    void onMarketDataUnsubscribeReport(Client session, MarketDataUnsubscribeRequestClientContext context, MarketDataUnsubscribeReport message);
    void onMarketDataUnsubscribeReject(Client session, MarketDataUnsubscribeRequestClientContext context, Reject message);
    /**
     * Plain and compressed market data updates are separate callbacks, and neither carries a
     * request context.
     */
    void onMarketDataUpdate(Client session, MarketDataUpdate message);
    void onMarketDataUpdateCompressedBlock(Client session, MarketDataUpdateCompressedBlock message);

    void onCurrencyTypeListReport(Client session, CurrencyTypeListRequestClientContext context, CurrencyTypeListReport message);
    void onCurrencyTypeListReject(Client session, CurrencyTypeListRequestClientContext context, Reject message);

    void onBarSubscribeReport(Client session, BarSubscribeRequestClientContext context, BarSubscribeReport message);
    void onBarSubscribeReject(Client session, BarSubscribeRequestClientContext context, Reject message);
    void onBarUnsubscribeReport(Client session, BarUnsubscribeRequestClientContext context, BarUnsubscribeReport message);
    void onBarUnsubscribeReject(Client session, BarUnsubscribeRequestClientContext context, Reject message);
    void onBarUpdate(Client session, BarUpdate message);
    void onOffTimePeriodListReport(Client session, OffTimePeriodListRequestClientContext context, OffTimePeriodListReport message);
    void onOffTimePeriodListReject(Client session, OffTimePeriodListRequestClientContext context, Reject message);

    /**
     * The symbol download callbacks reuse SymbolListRequestClientContext, the same context type as
     * onSymbolListReport. Begin, download and end reports, and their reject, therefore all carry
     * that symbol-list context.
     */
    void onSymbolDownloadBeginReport(Client session, SymbolListRequestClientContext context, SymbolDownloadBeginReport message);
    void onSymbolDownloadReport(Client session, SymbolListRequestClientContext context, SymbolDownloadReport message);
    void onSymbolDownloadEndReport(Client session, SymbolListRequestClientContext context, SymbolDownloadEndReport message);
    void onSymbolDownloadReject(Client session, SymbolListRequestClientContext context, Reject message);

    /**
     * Security list replies get their own context type, separate from the symbol list and brief
     * symbol list ones.
     */
    void onSecurityListReport(Client session, SecurityListRequestClientContext context, SecurityListReport message);
    void onSecurityListReject(Client session, SecurityListRequestClientContext context, Reject message);
}
