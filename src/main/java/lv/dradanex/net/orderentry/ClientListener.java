/*
 * Declares callbacks that take the Client they concern as first argument and report traffic,
 * connection changes, login and two-factor steps, and the outcome of each request. Replies to a
 * request pair an already-typed message with the context object of the originating call, so an
 * implementation can match them up. Updates, notifications, position reports and plain execution
 * reports arrive without a context. Outcomes take three forms: a dedicated report type, a generic
 * Reject, or an ExecutionReport whose callback name tells the case. As a plain interface without
 * default methods, any concrete implementing class must provide all methods, even for events it
 * ignores.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.Reason;

public interface ClientListener
{
	/**
	 * Only a size is passed, not the sent message, so this callback can track outgoing volume but
	 * not content.
	 */
	void onSend(Client client, int size);
	/**
	 * The untyped Message arrives here; the Cast factories can turn it into a specific type.
	 */
	void onReceive(Client client, Message message);
	/**
	 * Connect, connect-error and disconnect each have a context-free and a context-bearing
	 * overload; which one fires depends on the caller, so both need handling.
	 */
	void onConnect(Client client);
	void onConnect(Client client, ConnectClientContext context);
	void onConnectError(Client client, Reason reason);
	void onConnectError(Client client, ConnectClientContext context, Reason reason);
	void onDisconnect(Client client, Reason reason);
	void onDisconnect(Client client, DisconnectClientContext context, Reason reason);
	/**
	 * Login outcomes are tied to the LoginRequestClientContext of the request, whether accepted as
	 * LoginReport or refused as LoginReject.
	 */
	void onLoginReport(Client client, LoginRequestClientContext context, LoginReport message);
	void onLoginReject(Client client, LoginRequestClientContext context, LoginReject message);
	/**
	 * The three logout overloads separate a logout with no context, one with a
	 * LogoutClientContext, and one linked to a login request's LoginRequestClientContext.
	 */
	void onLogout(Client client, Logout message);
	void onLogout(Client client, LogoutClientContext context, Logout message);
	void onLogout(Client client, LoginRequestClientContext context, Logout message);
	/**
	 * Two-factor callbacks keep the original login context, and success, error and reject also
	 * carry a TwoFactorLoginResponseClientContext. Reject uses TwoFactorReject rather than
	 * TwoFactorLogin. Resume has its own context and no login context.
	 */
	void onTwoFactorLoginRequest(Client client, LoginRequestClientContext loginContext, TwoFactorLogin message);
	void onTwoFactorLoginResume(Client client, TwoFactorLoginResumeClientContext context, TwoFactorLogin message);
	void onTwoFactorLoginSuccess(Client client, LoginRequestClientContext loginContext, TwoFactorLoginResponseClientContext context, TwoFactorLogin message);
	void onTwoFactorLoginError(Client client, LoginRequestClientContext loginContext, TwoFactorLoginResponseClientContext context, TwoFactorLogin message);
	void onTwoFactorLoginReject(Client client, LoginRequestClientContext loginContext, TwoFactorLoginResponseClientContext context, TwoFactorReject message);
	/**
	 * Info requests follow one shape: a typed report on success or a generic Reject, both with the
	 * context of the request.
	 */
	void onAccountInfoReport(Client client, AccountInfoRequestClientContext context, AccountInfoReport message);
	void onAccountInfoReject(Client client, AccountInfoRequestClientContext context, Reject message);
	void onTradeServerInfoReport(Client client, TradeServerInfoRequestClientContext context, TradeServerInfoReport message);
	void onTradeServerInfoReject(Client client, TradeServerInfoRequestClientContext context, Reject message);
	/**
	 * AccountInfoUpdate has no context, unlike AccountInfoReport.
	 */
	void onAccountInfoUpdate(Client client, AccountInfoUpdate message);
	void onTradingSessionStatusReport(Client client, TradingSessionStatusRequestClientContext context, TradingSessionStatusReport message);
	void onTradingSessionStatusReject(Client client, TradingSessionStatusRequestClientContext context, Reject message);
	/**
	 * The begin, per-order and end reports of one mass status query all receive the same context
	 * type, so an implementation can group them under one request.
	 */
	void onOrderMassStatusBeginReport(Client client, OrderMassStatusRequestClientContext context, OrderMassStatusBeginReport message);
	void onOrderMassStatusReport(Client client, OrderMassStatusRequestClientContext context, OrderMassStatusReport message);
	void onOrderMassStatusEndReport(Client client, OrderMassStatusRequestClientContext context, OrderMassStatusEndReport message);
	void onOrderMassStatusReject(Client client, OrderMassStatusRequestClientContext context, Reject message);
	void onOrderMassStatusCancelReport(Client client, OrderMassStatusCancelRequestClientContext context, OrderMassStatusCancelReport message);
	void onOrderMassStatusCancelReject(Client client, OrderMassStatusCancelRequestClientContext context, Reject message);
	void onPositionListReport(Client client, PositionListRequestClientContext context, PositionListReport message);
	void onPositionListReject(Client client, PositionListRequestClientContext context, Reject message);
	void onPositionReport(Client client, PositionReport message);
	/**
	 * A new order can be refused two ways: here with a Reject, or at onNewOrderSingleRejectReport
	 * with an ExecutionReport.
	 */
	void onNewOrderSingleNewReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	void onNewOrderSingleReject(Client client, NewOrderSingleClientContext context, Reject message);
	/**
	 * Close-position-by and close-position rejects use distinct context types.
	 */
	void onClosePositionByReject(Client client, ClosePositionByRequestClientContext context, Reject message);
	void onClosePositionReject(Client client, ClosePositionRequestClientContext context, Reject message);
	void onOrderCancelReject(Client client, OrderCancelRequestClientContext context, Reject message);
	void onOrderCancelReplaceReject(Client client, OrderCancelReplaceRequestClientContext context, Reject message);
	/**
	 * These four carry no context.
	 */
	void onTradingSessionStatusUpdate(Client client, TradingSessionStatusUpdate message);
	void onBalanceUpdate(Client client, BalanceUpdate message);
	void onNotification(Client client, Notification message);
	void onExecutionReport(Client client, ExecutionReport message);
	/**
	 * Each of these four events has one overload per context type. Java selects by the context
	 * argument's compile-time type, so a close position request and a new order reach different
	 * methods under the same name.
	 */
	void onNewOrderSingleRejectReport(Client client, ClosePositionRequestClientContext context, ExecutionReport message);
	void onNewOrderSingleRejectReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	void onNewOrderSingleMarketNewReport(Client client, ClosePositionRequestClientContext context, ExecutionReport message);
	void onNewOrderSingleMarketNewReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	void onNewOrderSingleMarketFillReport(Client client, ClosePositionRequestClientContext context, ExecutionReport message);
	void onNewOrderSingleMarketFillReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	void onNewOrderSingleMarketPartialFillReport(Client client, ClosePositionRequestClientContext context, ExecutionReport message);
	void onNewOrderSingleMarketPartialFillReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	/**
	 * These three take only the close position context.
	 */
	void onClosePositionPendingCloseReport(Client client, ClosePositionRequestClientContext context, ExecutionReport message);
	void onClosePositionFillReport(Client client, ClosePositionRequestClientContext context, ExecutionReport message);
	void onClosePositionRejectReport(Client client, ClosePositionRequestClientContext context, ExecutionReport message);
	/**
	 * The following exist only for the new order context.
	 */
	void onNewOrderSingleContingentMarketReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	void onNewOrderSingleCalculatedLastReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	void onNewOrderSingleCalculatedMoreReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	void onNewOrderSingleReplacedReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	/**
	 * LimitIoc callbacks split one order's ExecutionReport outcomes by case: new, executing,
	 * calculated, partial fill, cancelled, fill and reject.
	 */
	void onNewOrderSingleLimitIocNewReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	void onNewOrderSingleLimitIocExecutingReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	void onNewOrderSingleLimitIocCalculatedReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	void onNewOrderSingleLimitIocPartialFillReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	void onNewOrderSingleLimitIocCancelledReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	void onNewOrderSingleLimitIocFillReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	void onNewOrderSingleLimitIocRejectReport(Client client, NewOrderSingleClientContext context, ExecutionReport message);
	/**
	 * Cancel and cancel-replace outcomes have Last and More variants, each with its own method.
	 */
	void onOrderCancelRejectReport(Client client, OrderCancelRequestClientContext context, ExecutionReport message);
	void onOrderCancelPendingCancelReport(Client client, OrderCancelRequestClientContext context, ExecutionReport message);
	void onOrderCancelCancelledLastReport(Client client, OrderCancelRequestClientContext context, ExecutionReport message);
	void onOrderCancelCancelledMoreReport(Client client, OrderCancelRequestClientContext context, ExecutionReport message);
	void onOrderCancelReplaceRejectReport(Client client, OrderCancelReplaceRequestClientContext context, ExecutionReport message);
	void onOrderCancelReplacePendingReplaceReport(Client client, OrderCancelReplaceRequestClientContext context, ExecutionReport message);
	void onOrderCancelReplaceReplacedLastReport(Client client, OrderCancelReplaceRequestClientContext context, ExecutionReport message);
	void onOrderCancelReplaceReplacedMoreReport(Client client, OrderCancelReplaceRequestClientContext context, ExecutionReport message);
	void onOrderCancelReplaceCancelledLastReport(Client client, OrderCancelReplaceRequestClientContext context, ExecutionReport message);
	void onOrderCancelReplaceCancelledMoreReport(Client client, OrderCancelReplaceRequestClientContext context, ExecutionReport message);
	/**
	 * OCO outcomes are split between the limit and the stop order, each with its own callbacks,
	 * plus one overall reject.
	 */
	void onOpenOcoOrdersRejectReport(Client client, OpenOcoOrdersRequestClientContext context, ExecutionReport message);
	void onOpenOcoOrdersRequestLimitNewReport(Client client, OpenOcoOrdersRequestClientContext context, ExecutionReport message);
	void onOpenOcoOrdersRequestLimitRejectReport(Client client, OpenOcoOrdersRequestClientContext context, ExecutionReport message);
	void onOpenOcoOrdersRequestLimitCalculatedReport(Client client, OpenOcoOrdersRequestClientContext context, ExecutionReport message);
	void onOpenOcoOrdersRequestStopNewReport(Client client, OpenOcoOrdersRequestClientContext context, ExecutionReport message);
	void onOpenOcoOrdersRequestStopCancelledReport(Client client, OpenOcoOrdersRequestClientContext context, ExecutionReport message);
	void onOpenOcoOrdersRequestStopCalculatedReport(Client client, OpenOcoOrdersRequestClientContext context, ExecutionReport message);
	void onOpenOcoOrdersRequestStopReplaceReport(Client client, OpenOcoOrdersRequestClientContext context, ExecutionReport message);
	void onOpenOcoOrdersRequestStopRejectReport(Client client, OpenOcoOrdersRequestClientContext context, ExecutionReport message);
	/**
	 * Close-position-by reports include numbered variants; each is a separate method to implement.
	 */
	void onClosePositionByRejectReport(Client client, ClosePositionByRequestClientContext context, ExecutionReport message);
	void onClosePositionByRejectReport1(Client client, ClosePositionByRequestClientContext context, ExecutionReport message);
	void onClosePositionByRejectReport2(Client client, ClosePositionByRequestClientContext context, ExecutionReport message);
	void onClosePositionByFillReport1(Client client, ClosePositionByRequestClientContext context, ExecutionReport message);
	void onClosePositionByFillReport2(Client client, ClosePositionByRequestClientContext context, ExecutionReport message);
	/**
	 * The list requests end the interface with the usual report-or-Reject pair per request kind.
	 */
	void onSplitListReport(Client client, SplitListRequestClientContext context, SplitListReport message);
	void onSplitListReject(Client client, SplitListRequestClientContext context, Reject message);
	void onDividendListReport(Client client, DividendListRequestClientContext context, DividendListReport message);
	void onDividendListReject(Client client, DividendListRequestClientContext context, Reject message);
	void onMergerAndAcquisitionListReport(Client client, MergerAndAcquisitionListRequestClientContext context, MergerAndAcquisitionListReport message);
	void onMergerAndAcquisitionListReject(Client client, MergerAndAcquisitionListRequestClientContext context, Reject message);
}
