/*
 * Implements every ClientListener callback with an empty body, so a subclass can override only the
 * events it cares about and leave the rest as no-ops. The class has no fields, so an instance
 * carries no state between calls unless a subclass adds some. Messages, rejects and disconnect
 * reasons passed to methods that are not overridden are dropped. A subclass that must react to
 * failures therefore has to override the reject, connect-error and disconnect methods itself.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.Reason;

/**
 *  Client Session Listener.
 */
public class ClientSession implements ClientListener {
    /**
     * These defaults ignore raw traffic; override onReceive or onSend to observe each received
     * Message or sent size.
     */
    public void onReceive(Client session, Message message) {
    }

    public void onSend(Client session, int size) {
    }

    /**
     * Overriding one onConnect overload leaves the other as a no-op. The same holds for the paired
     * onDisconnect, onConnectError and onLogout overloads.
     */
    public void onConnect(Client session, ConnectClientContext context) {
    }

    public void onConnect(Client session) {
    }

    public void onDisconnect(Client session, DisconnectClientContext context, Reason reason) {
    }

    public void onDisconnect(Client session, Reason reason) {
    }

    /**
     * Connect errors and their Reason are discarded here unless a subclass overrides this method.
     */
    public void onConnectError(Client session, ConnectClientContext context, Reason reason) {
    }

    public void onConnectError(Client session, Reason reason) {
    }

    public void onNotification(Client session, Notification message) {
    }

    /**
     * The parameter is named report here and connectContext in the interface; Java matches
     * overrides by type only, so the names have no effect.
     */
    public void onLoginReport(Client session, LoginRequestClientContext context, LoginReport report) {
    }

    public void onLoginReject(Client session, LoginRequestClientContext context, LoginReject report) {
    }

    public void onLogout(Client session, LogoutClientContext context, Logout message) {
    }

    public void onLogout(Client session, Logout message) {
    }

    public void onTradingSessionStatusReport(Client session, TradingSessionStatusRequestClientContext context, TradingSessionStatusReport message) {
    }

    /**
     * Rejects go to methods separate from their reports. Overriding only a report callback leaves
     * the matching reject silently ignored.
     */
    public void onTradingSessionStatusReject(Client session, TradingSessionStatusRequestClientContext context, Reject message) {
    }

    public void onTradingSessionStatusUpdate(Client session, TradingSessionStatusUpdate message) {
    }

    public void onCurrencyListReport(Client session, CurrencyListRequestClientContext context, CurrencyListReport message) {
    }

    public void onCurrencyListReject(Client session, CurrencyListRequestClientContext context, Reject message) {
    }

    public void onBriefSymbolListReport(Client session, BriefSymbolListRequestClientContext context, BriefSymbolListReport message) {
    }

    public void onBriefSymbolListReject(Client session, BriefSymbolListRequestClientContext context, Reject message) {
    }

    public void onSymbolListReport(Client session, SymbolListRequestClientContext context, SymbolListReport message) {
    }

    public void onSymbolListReject(Client session, SymbolListRequestClientContext context, Reject message) {
    }

    public void onMarketDataReport(Client session, MarketDataRequestClientContext context, MarketDataReport message) {
    }

    public void onMarketDataReject(Client session, MarketDataRequestClientContext context, Reject message) {
    }

    public void onMarketDataSubscribeReport(Client session, MarketDataSubscribeRequestClientContext context, MarketDataSubscribeReport message) {
    }

    public void onMarketDataSubscribeReject(Client session, MarketDataSubscribeRequestClientContext context, Reject message) {
    }

    public void onMarketDataUnsubscribeReport(Client session, MarketDataUnsubscribeRequestClientContext context, MarketDataUnsubscribeReport message) {
    }

    public void onMarketDataUnsubscribeReject(Client session, MarketDataUnsubscribeRequestClientContext context, Reject message) {
    }

    public void onMarketDataUpdate(Client session, MarketDataUpdate message) {
    }

    /**
     * The compressed block is ignored by default, and nothing in this class expands it.
     */
    public void onMarketDataUpdateCompressedBlock(Client session, MarketDataUpdateCompressedBlock message) {
    }

    @Override
    public void onCurrencyTypeListReport(Client session, CurrencyTypeListRequestClientContext context, CurrencyTypeListReport message) {
    }

    @Override
    public void onCurrencyTypeListReject(Client session, CurrencyTypeListRequestClientContext context, Reject message) {
    }

    @Override
    public void onBarSubscribeReport(Client session, BarSubscribeRequestClientContext context, BarSubscribeReport message) {
    }

    @Override
    public void onBarSubscribeReject(Client session, BarSubscribeRequestClientContext context, Reject message) {
    }

    @Override
    public void onBarUnsubscribeReport(Client session, BarUnsubscribeRequestClientContext context, BarUnsubscribeReport message) {
    }

    @Override
    public void onBarUnsubscribeReject(Client session, BarUnsubscribeRequestClientContext context, Reject message) {
    }

    /**
     * Bar updates are dropped by default, like market data updates.
     */
    @Override
    public void onBarUpdate(Client session, BarUpdate message) {
    }

    @Override
    public void onOffTimePeriodListReport(Client session, OffTimePeriodListRequestClientContext context, OffTimePeriodListReport message) {
    }

    @Override
    public void onOffTimePeriodListReject(Client session, OffTimePeriodListRequestClientContext context, Reject message) {
    }

    /**
     * The symbol download callbacks share SymbolListRequestClientContext with the symbol list
     * ones. A subclass handling a download reads the same context type across the begin, download,
     * end and reject methods.
     */
    @Override
    public void onSymbolDownloadBeginReport(Client session, SymbolListRequestClientContext context, SymbolDownloadBeginReport message) {
    }

    @Override
    public void onSymbolDownloadReport(Client session, SymbolListRequestClientContext context, SymbolDownloadReport message) {
    }

    @Override
    public void onSymbolDownloadEndReport(Client session, SymbolListRequestClientContext context, SymbolDownloadEndReport message) {
    }

    @Override
    public void onSymbolDownloadReject(Client session, SymbolListRequestClientContext context, Reject message) {
    }

    @Override
    public void onSecurityListReport(Client session, SecurityListRequestClientContext context, SecurityListReport message) {
    }

    /**
     * Security list rejects are dropped by default, like every other callback in this class.
     */
    @Override
    public void onSecurityListReject(Client session, SecurityListRequestClientContext context, Reject message) {
    }
}
