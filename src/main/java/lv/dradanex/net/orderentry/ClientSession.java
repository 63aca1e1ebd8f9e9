/*
 * Gives every ClientListener callback an empty body, so a subclass overrides only the events it
 * needs and every other event does nothing. Replies to a request take the Client sender, the
 * context object of that request and the decoded message. Callbacks such as onExecutionReport,
 * onBalanceUpdate and onTradingSessionStatusUpdate take only the sender and the message. Several
 * names are overloaded on the context or payload type, so an override whose parameter types differ
 * adds a new overload instead of replacing the method here. No state is kept, and no method
 * touches its arguments.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.Reason;

public class ClientSession implements ClientListener
{
    /**
     * There are two onConnect overloads. Overriding this one does not cover the variant that also
     * receives a ConnectClientContext, and overriding that one does not cover this.
     */
    public void onConnect(Client sender)
    {}

    /**
     * The overload that also takes a DisconnectClientContext is a separate method and stays empty
     * unless it is overridden too.
     */
    public void onDisconnect(Client sender, Reason reason)
    {}

    /**
     * Like onConnect, this has a second overload that adds the ConnectClientContext, and each must
     * be overridden on its own.
     */
    public void onConnectError(Client sender, Reason reason)
    {}

    public void onConnect(Client sender, ConnectClientContext connectContext)
    {}

    /**
     * This is one of three onLogout overloads: message only, with a LogoutClientContext, or with a
     * LoginRequestClientContext. A handler for all logouts has to override all three.
     */
    public void onLogout(Client sender, Logout message)
    {}

    public void onNotification(Client sender, Notification message)
    {}

    /**
     * Receives the base core Message instead of a concrete message class, so an override has to
     * tell message kinds apart itself.
     */
    public void onReceive(Client sender, Message message)
    {}

    /**
     * bytesSent arrives as a plain int, and the default body discards it.
     */
    public void onSend(Client sender, int bytesSent)
    {}

    public void onDisconnect(Client sender, DisconnectClientContext disconnectContext, Reason reason)
    {}

    public void onConnectError(Client sender, ConnectClientContext connectContext, Reason reason)
    {}

    public void onLogout(Client sender, LogoutClientContext logoutContext, Logout message)
    {}

    /**
     * The two-factor callbacks share the LoginRequestClientContext of their login. Error, reject
     * and success also get a TwoFactorLoginResponseClientContext, and reject carries a
     * TwoFactorReject instead of a TwoFactorLogin.
     */
    public void onTwoFactorLoginRequest(Client sender, LoginRequestClientContext loginRequestContext, TwoFactorLogin message)
    {}

    public void onTwoFactorLoginError(Client sender, LoginRequestClientContext loginRequestContext, TwoFactorLoginResponseClientContext twoFactorLoginResponseContext, TwoFactorLogin message)
    {}

    public void onTwoFactorLoginReject(Client sender, LoginRequestClientContext loginRequestContext, TwoFactorLoginResponseClientContext twoFactorLoginResponseContext, TwoFactorReject message)
    {}

    public void onTwoFactorLoginSuccess(Client sender, LoginRequestClientContext loginRequestContext, TwoFactorLoginResponseClientContext twoFactorLoginResponseContext, TwoFactorLogin message)
    {}

    /**
     * Resume takes its own TwoFactorLoginResumeClientContext instead of the login request context.
     */
    public void onTwoFactorLoginResume(Client sender, TwoFactorLoginResumeClientContext twoFactorLoginResumeContext, TwoFactorLogin message)
    {}

    /**
     * Unlike the ExecutionReport callbacks further down, this one gets no request context.
     */
    public void onExecutionReport(Client sender, ExecutionReport message)
    {}

    public void onPositionReport(Client sender, PositionReport message)
    {}

    /**
     * This onLogout overload takes the LoginRequestClientContext, the same context that the login
     * report, login reject and two-factor callbacks receive.
     */
    public void onLogout(Client sender, LoginRequestClientContext loginContext, Logout message)
    {}

    /**
     * The list-style requests all follow one pattern: a Report callback gets the typed report, a
     * Reject callback gets the generic Reject, and both receive the same request context class.
     * These requests are split list, trading session status, merger and acquisition list, trade
     * server info, account info, position list, order mass status, mass status cancel and dividend
     * list.
     */
    public void onSplitListReport(Client sender, SplitListRequestClientContext splitListRequestContext, SplitListReport message)
    {}

    public void onSplitListReject(Client sender, SplitListRequestClientContext splitListRequestContext, Reject message)
    {}

    public void onTradingSessionStatusReport(Client sender, TradingSessionStatusRequestClientContext tradingSessionStatusRequestContext, TradingSessionStatusReport message)
    {}

    /**
     * Update callbacks such as this one, onAccountInfoUpdate and onBalanceUpdate take no request
     * context, unlike the matching Report and Reject pair.
     */
    public void onTradingSessionStatusUpdate(Client sender, TradingSessionStatusUpdate message)
    {}

    public void onTradingSessionStatusReject(Client sender, TradingSessionStatusRequestClientContext tradingSessionStatusRequestContext, Reject message)
    {}

    public void onMergerAndAcquisitionListReport(Client sender, MergerAndAcquisitionListRequestClientContext mergerAndAcquisitionListRequestContext, MergerAndAcquisitionListReport message)
    {}

    public void onMergerAndAcquisitionListReject(Client sender, MergerAndAcquisitionListRequestClientContext mergerAndAcquisitionListRequestContext, Reject message)
    {}

    public void onTradeServerInfoReport(Client sender, TradeServerInfoRequestClientContext tradeServerInfoRequestContext, TradeServerInfoReport message)
    {}

    public void onTradeServerInfoReject(Client sender, TradeServerInfoRequestClientContext tradeServerInfoRequestContext, Reject message)
    {}

    public void onAccountInfoReport(Client sender, AccountInfoRequestClientContext accountInfoRequestContext, AccountInfoReport message)
    {}

    public void onAccountInfoUpdate(Client sender, AccountInfoUpdate message)
    {}

    public void onAccountInfoReject(Client sender, AccountInfoRequestClientContext accountInfoRequestContext, Reject message)
    {}

    public void onBalanceUpdate(Client sender, BalanceUpdate message)
    {}

    public void onPositionListReport(Client sender, PositionListRequestClientContext positionListRequestContext, PositionListReport message)
    {}

    public void onPositionListReject(Client sender, PositionListRequestClientContext positionListRequestContext, Reject message)
    {}

    /**
     * Order mass status results come through this callback and through separate begin and end
     * report callbacks, all with the same OrderMassStatusRequestClientContext.
     */
    public void onOrderMassStatusReport(Client sender, OrderMassStatusRequestClientContext orderMassStatusRequestContext, OrderMassStatusReport message)
    {}

    public void onOrderMassStatusReject(Client sender, OrderMassStatusRequestClientContext orderMassStatusRequestContext, Reject message)
    {}

    public void onOrderMassStatusCancelReport(Client sender, OrderMassStatusCancelRequestClientContext orderMassStatusCancelRequestClientContext, OrderMassStatusCancelReport message)
    {}

    public void onOrderMassStatusCancelReject(Client sender, OrderMassStatusCancelRequestClientContext orderMassStatusCancelRequestClientContext, Reject message)
    {}

    /**
     * Login replies use the dedicated LoginReject type, not the generic Reject that the list
     * requests get.
     */
    public void onLoginReport(Client sender, LoginRequestClientContext loginRequestContext, LoginReport message)
    {}

    public void onLoginReject(Client sender, LoginRequestClientContext loginRequestContext, LoginReject message)
    {}

    /**
     * Many order callbacks share a name and the ExecutionReport payload but differ in context.
     * This one takes a NewOrderSingleClientContext, while another onNewOrderSingleMarketFillReport
     * takes a ClosePositionRequestClientContext.
     */
    public void onNewOrderSingleMarketFillReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onNewOrderSingleReplacedReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onNewOrderSingleLimitIocNewReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onNewOrderSingleLimitIocPartialFillReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onNewOrderSingleMarketNewReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onNewOrderSingleLimitIocFillReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    /**
     * onNewOrderSingleRejectReport gets an ExecutionReport and has a
     * ClosePositionRequestClientContext overload. onNewOrderSingleReject is a separate callback
     * that gets a Reject.
     */
    public void onNewOrderSingleRejectReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onNewOrderSingleNewReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onClosePositionRejectReport(Client sender, ClosePositionRequestClientContext closePositionContext, ExecutionReport message)
    {}

    public void onClosePositionFillReport(Client sender, ClosePositionRequestClientContext closePositionContext, ExecutionReport message)
    {}

    public void onNewOrderSingleLimitIocCalculatedReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onNewOrderSingleLimitIocCancelledReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onClosePositionPendingCloseReport(Client sender, ClosePositionRequestClientContext closePositionContext, ExecutionReport message)
    {}

    /**
     * This is the ClosePositionRequestClientContext overload. The same pairing exists for
     * MarketNew, MarketPartialFill and RejectReport, so handling those events for both context
     * types needs both overloads.
     */
    public void onNewOrderSingleMarketFillReport(Client sender, ClosePositionRequestClientContext closePositionContext, ExecutionReport message)
    {}

    public void onNewOrderSingleMarketNewReport(Client sender, ClosePositionRequestClientContext closePositionContext, ExecutionReport message)
    {}

    public void onNewOrderSingleMarketPartialFillReport(Client sender, ClosePositionRequestClientContext closePositionContext, ExecutionReport message)
    {}

    public void onNewOrderSingleRejectReport(Client sender, ClosePositionRequestClientContext closePositionContext, ExecutionReport message)
    {}

    /**
     * The cancel callbacks with an ExecutionReport get an OrderCancelRequestClientContext, and
     * onOrderCancelReject gets a Reject with that same context.
     */
    public void onOrderCancelRejectReport(Client sender, OrderCancelRequestClientContext orderCancelRequestContext, ExecutionReport message)
    {}

    public void onOrderCancelCancelledLastReport(Client sender, OrderCancelRequestClientContext orderCancelRequestContext, ExecutionReport message)
    {}

    /**
     * The close-by callbacks are this Reject variant plus ExecutionReport variants named
     * RejectReport, RejectReport1, RejectReport2, FillReport1 and FillReport2. Each is a distinct
     * method to override.
     */
    public void onClosePositionByReject(Client sender, ClosePositionByRequestClientContext closePositionByContext, Reject message)
    {}

    /**
     * Some cancel-replace callbacks name their parameter orderCancelRequestContext, but its type
     * is OrderCancelReplaceRequestClientContext.
     */
    public void onOrderCancelReplaceCancelledLastReport(Client sender, OrderCancelReplaceRequestClientContext orderCancelRequestContext, ExecutionReport message)
    {}

    public void onOrderCancelReplaceRejectReport(Client sender, OrderCancelReplaceRequestClientContext orderCancelReplaceRequestContext, ExecutionReport message)
    {}

    public void onNewOrderSingleCalculatedMoreReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onNewOrderSingleCalculatedLastReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onNewOrderSingleMarketPartialFillReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onNewOrderSingleReject(Client sender, NewOrderSingleClientContext newOrderSingleContext, Reject message)
    {}

    public void onClosePositionByRejectReport2(Client sender, ClosePositionByRequestClientContext closePositionByContext, ExecutionReport message)
    {}

    public void onClosePositionByRejectReport1(Client sender, ClosePositionByRequestClientContext closePositionByContext, ExecutionReport message)
    {}

    public void onOrderCancelReplaceCancelledMoreReport(Client sender, OrderCancelReplaceRequestClientContext orderCancelRequestContext, ExecutionReport message)
    {}

    public void onOrderCancelReject(Client sender, OrderCancelRequestClientContext orderCancelRequestContext, Reject message)
    {}

    public void onClosePositionReject(Client sender, ClosePositionRequestClientContext closePositionContext, Reject message)
    {}

    public void onOrderCancelCancelledMoreReport(Client sender, OrderCancelRequestClientContext orderCancelRequestContext, ExecutionReport message)
    {}

    public void onOrderCancelPendingCancelReport(Client sender, OrderCancelRequestClientContext orderCancelRequestContext, ExecutionReport message)
    {}

    public void onNewOrderSingleLimitIocExecutingReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    /**
     * All OCO callbacks take an OpenOcoOrdersRequestClientContext with an ExecutionReport. The
     * stop and limit legs each have New, Reject and Calculated methods, the stop leg also has
     * Replace and Cancelled, and onOpenOcoOrdersRejectReport names no leg.
     */
    public void onOpenOcoOrdersRequestStopRejectReport(Client sender, OpenOcoOrdersRequestClientContext openOcoOrdersRequestContext, ExecutionReport message)
    {}

    public void onNewOrderSingleContingentMarketReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onOrderCancelReplacePendingReplaceReport(Client sender, OrderCancelReplaceRequestClientContext orderCancelReplaceRequestContext, ExecutionReport message)
    {}

    public void onOrderCancelReplaceReject(Client sender, OrderCancelReplaceRequestClientContext orderCancelReplaceRequestContext, Reject message)
    {}

    public void onOrderCancelReplaceReplacedLastReport(Client sender, OrderCancelReplaceRequestClientContext orderCancelRequestContext, ExecutionReport message)
    {}

    public void onOrderCancelReplaceReplacedMoreReport(Client sender, OrderCancelReplaceRequestClientContext orderCancelRequestContext, ExecutionReport message)
    {}

    public void onClosePositionByRejectReport(Client sender, ClosePositionByRequestClientContext closePositionByContext, ExecutionReport message)
    {}

    public void onClosePositionByFillReport1(Client sender, ClosePositionByRequestClientContext closePositionByContext, ExecutionReport message)
    {}

    public void onClosePositionByFillReport2(Client sender, ClosePositionByRequestClientContext closePositionByContext, ExecutionReport message)
    {}

    /**
     * Begin and end reports use their own message types, OrderMassStatusBeginReport and
     * OrderMassStatusEndReport, not ExecutionReport.
     */
    public void onOrderMassStatusBeginReport(Client sender, OrderMassStatusRequestClientContext orderMassStatusRequestContext, OrderMassStatusBeginReport message)
    {}

    public void onOrderMassStatusEndReport(Client sender, OrderMassStatusRequestClientContext orderMassStatusRequestContext, OrderMassStatusEndReport message)
    {}

    public void onNewOrderSingleLimitIocRejectReport(Client sender, NewOrderSingleClientContext newOrderSingleContext, ExecutionReport message)
    {}

    public void onOpenOcoOrdersRejectReport(Client sender, OpenOcoOrdersRequestClientContext openOcoOrdersRequestContext, ExecutionReport message)
    {}

    public void onOpenOcoOrdersRequestStopNewReport(Client sender, OpenOcoOrdersRequestClientContext openOcoOrdersRequestContext, ExecutionReport message)
    {}

    public void onOpenOcoOrdersRequestLimitNewReport(Client sender, OpenOcoOrdersRequestClientContext openOcoOrdersRequestContext, ExecutionReport message)
    {}

    public void onOpenOcoOrdersRequestStopReplaceReport(Client sender, OpenOcoOrdersRequestClientContext openOcoOrdersRequestContext, ExecutionReport message)
    {}

    public void onOpenOcoOrdersRequestStopCancelledReport(Client sender, OpenOcoOrdersRequestClientContext openOcoOrdersRequestContext, ExecutionReport message)
    {}

    public void onOpenOcoOrdersRequestLimitRejectReport(Client sender, OpenOcoOrdersRequestClientContext openOcoOrdersRequestContext, ExecutionReport message)
    {}

    public void onOpenOcoOrdersRequestLimitCalculatedReport(Client sender, OpenOcoOrdersRequestClientContext openOcoOrdersRequestContext, ExecutionReport message)
    {}

    public void onDividendListReport(Client sender, DividendListRequestClientContext dividendListRequestContext, DividendListReport message)
    {}

    public void onDividendListReject(Client sender, DividendListRequestClientContext dividendListRequestContext, Reject message)
    {}

    /**
     * Like every other callback here, this does nothing until a subclass overrides it.
     */
    public void onOpenOcoOrdersRequestStopCalculatedReport(Client sender, OpenOcoOrdersRequestClientContext openOcoOrdersRequestContext, ExecutionReport message)
    {}
}
