/*
 * Converts order-entry messages between their generic and specific types by constructing a new
 * object of the target type from the source's getInfo() and getData() values. Specific request
 * types can be widened to Request and narrowed back, and specific report types likewise with
 * Response. Reject and Response convert into each other, and each target type also has an overload
 * taking a raw Message. Nothing here inspects the data or checks what kind of message it holds, so
 * picking the right conversion is the caller's job. Any exception the target constructor throws
 * propagates unchanged through the throws Exception clause.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;

/**
 * The class has no fields and every method is static, so each result depends only on the argument
 * passed. Methods share their return type's name and are told apart by parameter type. Java picks
 * among same-named overloads by the argument's compile-time type, so Request(x) with x declared as
 * Message runs Request(Message) even if another overload could accept x's runtime class.
 */
public class Cast
{
	/**
	 * Login, logout and two-factor types, up to Request(Message) below, are built only from a raw
	 * Message; this class offers no Request or Response conversion for them.
	 */
	public static LoginRequest LoginRequest(Message message) throws Exception
	{
		// A null argument makes getInfo() throw NullPointerException before any constructor runs;
		// the same holds for every method in the class.
		return new LoginRequest(message.getInfo(), message.getData());
	}
	public static LoginReport LoginReport(Message message) throws Exception
	{
		return new LoginReport(message.getInfo(), message.getData());
	}
	public static LoginReject LoginReject(Message message) throws Exception
	{
		return new LoginReject(message.getInfo(), message.getData());
	}
	public static Logout Logout(Message message) throws Exception
	{
		return new Logout(message.getInfo(), message.getData());
	}
	public static TwoFactorLogin TwoFactorLogin(Message message) throws Exception
	{
		return new TwoFactorLogin(message.getInfo(), message.getData());
	}
	public static TwoFactorReject TwoFactorReject(Message message) throws Exception
	{
		return new TwoFactorReject(message.getInfo(), message.getData());
	}
	/**
	 * Request(Message) is the generic entry; the typed Request overloads below differ only in
	 * parameter type and all pass the same two values into the same constructor.
	 */
	public static Request Request(Message message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}
	public static Response Response(Message message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}
	/**
	 * Together with the next method, Reject and Response convert into each other, so a Reject can
	 * travel through code written for Response and be narrowed back afterwards; this class does
	 * not alter the data on either step.
	 */
	public static Response Response(Reject message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}
	public static Reject Reject(Response message) throws Exception
	{
		return new Reject(message.getInfo(), message.getData());
	}
	public static Reject Reject(Message message) throws Exception
	{
		return new Reject(message.getInfo(), message.getData());
	}
	/**
	 * From here each request kind gets three methods: widen to Request, narrow from Request, and
	 * build from Message; each report kind gets the same trio with Response. Narrowing checks
	 * nothing, so a Request holding another kind's data leaves any mismatch to the target
	 * constructor or to whoever reads the result.
	 */
	public static Request Request(TradeServerInfoRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}
	/**
	 * Example: a TradeServerInfoRequest widened with Request(...) and narrowed back with this
	 * method yields a new TradeServerInfoRequest built from the same info and data values, not the
	 * original object.
	 */
	public static TradeServerInfoRequest TradeServerInfoRequest(Request message) throws Exception
	{
		return new TradeServerInfoRequest(message.getInfo(), message.getData());
	}
	public static TradeServerInfoRequest TradeServerInfoRequest(Message message) throws Exception
	{
		return new TradeServerInfoRequest(message.getInfo(), message.getData());
	}
	public static Response Response(TradeServerInfoReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}
	public static TradeServerInfoReport TradeServerInfoReport(Response message) throws Exception
	{
		return new TradeServerInfoReport(message.getInfo(), message.getData());
	}
	public static TradeServerInfoReport TradeServerInfoReport(Message message) throws Exception
	{
		return new TradeServerInfoReport(message.getInfo(), message.getData());
	}
	public static Request Request(AccountInfoRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}
	public static AccountInfoRequest AccountInfoRequest(Request message) throws Exception
	{
		return new AccountInfoRequest(message.getInfo(), message.getData());
	}
	public static AccountInfoRequest AccountInfoRequest(Message message) throws Exception
	{
		return new AccountInfoRequest(message.getInfo(), message.getData());
	}
	public static Response Response(AccountInfoReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}
	public static AccountInfoReport AccountInfoReport(Response message) throws Exception
	{
		return new AccountInfoReport(message.getInfo(), message.getData());
	}
	public static AccountInfoReport AccountInfoReport(Message message) throws Exception
	{
		return new AccountInfoReport(message.getInfo(), message.getData());
	}
	/**
	 * Unlike AccountInfoReport, AccountInfoUpdate has no Response conversion and is only built
	 * from a raw Message.
	 */
	public static AccountInfoUpdate AccountInfoUpdate(Message message) throws Exception
	{
		return new AccountInfoUpdate(message.getInfo(), message.getData());
	}
	public static Request Request(TradingSessionStatusRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}
	public static TradingSessionStatusRequest TradingSessionStatusRequest(Request message) throws Exception
	{
		return new TradingSessionStatusRequest(message.getInfo(), message.getData());
	}
	public static TradingSessionStatusRequest TradingSessionStatusRequest(Message message) throws Exception
	{
		return new TradingSessionStatusRequest(message.getInfo(), message.getData());
	}
	public static Response Response(TradingSessionStatusReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}
	public static TradingSessionStatusReport TradingSessionStatusReport(Response message) throws Exception
	{
		return new TradingSessionStatusReport(message.getInfo(), message.getData());
	}
	public static TradingSessionStatusReport TradingSessionStatusReport(Message message) throws Exception
	{
		return new TradingSessionStatusReport(message.getInfo(), message.getData());
	}
	public static Request Request(OrderMassStatusRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}
	public static OrderMassStatusRequest OrderMassStatusRequest(Request message) throws Exception
	{
		return new OrderMassStatusRequest(message.getInfo(), message.getData());
	}
	public static OrderMassStatusRequest OrderMassStatusRequest(Message message) throws Exception
	{
		return new OrderMassStatusRequest(message.getInfo(), message.getData());
	}
	/**
	 * Three report kinds answer OrderMassStatusRequest (begin, per-order and end), and each can be
	 * widened to Response and narrowed back on its own; ClientListener gives all three the same
	 * OrderMassStatusRequestClientContext.
	 */
	public static Response Response(OrderMassStatusBeginReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}
	public static OrderMassStatusBeginReport OrderMassStatusBeginReport(Response message) throws Exception
	{
		return new OrderMassStatusBeginReport(message.getInfo(), message.getData());
	}
	public static OrderMassStatusBeginReport OrderMassStatusBeginReport(Message message) throws Exception
	{
		return new OrderMassStatusBeginReport(message.getInfo(), message.getData());
	}
	public static Response Response(OrderMassStatusReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}
	public static OrderMassStatusReport OrderMassStatusReport(Response message) throws Exception
	{
		return new OrderMassStatusReport(message.getInfo(), message.getData());
	}
	public static OrderMassStatusReport OrderMassStatusReport(Message message) throws Exception
	{
		return new OrderMassStatusReport(message.getInfo(), message.getData());
	}
	public static Response Response(OrderMassStatusEndReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}
	public static OrderMassStatusEndReport OrderMassStatusEndReport(Response message) throws Exception
	{
		return new OrderMassStatusEndReport(message.getInfo(), message.getData());
	}
	public static OrderMassStatusEndReport OrderMassStatusEndReport(Message message) throws Exception
	{
		return new OrderMassStatusEndReport(message.getInfo(), message.getData());
	}
	/**
	 * The cancel of a mass status query has its own request and report pair, separate from
	 * OrderMassStatusRequest.
	 */
	public static Request Request(OrderMassStatusCancelRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}
	public static OrderMassStatusCancelRequest OrderMassStatusCancelRequest(Request message) throws Exception
	{
		return new OrderMassStatusCancelRequest(message.getInfo(), message.getData());
	}
	public static OrderMassStatusCancelRequest OrderMassStatusCancelRequest(Message message) throws Exception
	{
		return new OrderMassStatusCancelRequest(message.getInfo(), message.getData());
	}
	public static Response Response(OrderMassStatusCancelReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}
	public static OrderMassStatusCancelReport OrderMassStatusCancelReport(Response message) throws Exception
	{
		return new OrderMassStatusCancelReport(message.getInfo(), message.getData());
	}
	public static OrderMassStatusCancelReport OrderMassStatusCancelReport(Message message) throws Exception
	{
		return new OrderMassStatusCancelReport(message.getInfo(), message.getData());
	}
	public static Request Request(PositionListRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}
	public static PositionListRequest PositionListRequest(Request message) throws Exception
	{
		return new PositionListRequest(message.getInfo(), message.getData());
	}
	public static PositionListRequest PositionListRequest(Message message) throws Exception
	{
		return new PositionListRequest(message.getInfo(), message.getData());
	}
	public static Response Response(PositionListReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}
	public static PositionListReport PositionListReport(Response message) throws Exception
	{
		return new PositionListReport(message.getInfo(), message.getData());
	}
	public static PositionListReport PositionListReport(Message message) throws Exception
	{
		return new PositionListReport(message.getInfo(), message.getData());
	}
	/**
	 * PositionReport, unlike PositionListReport, has no Response form.
	 */
	public static PositionReport PositionReport(Message message) throws Exception
	{
		return new PositionReport(message.getInfo(), message.getData());
	}
	/**
	 * The order requests from here through ClosePositionRequest are built only from Message and
	 * have no Request overloads. ClientListener reports their outcomes as ExecutionReport or
	 * Reject rather than a dedicated report type.
	 */
	public static NewOrderSingle NewOrderSingle(Message message) throws Exception
	{
		return new NewOrderSingle(message.getInfo(), message.getData());
	}
	public static OrderCancelRequest OrderCancelRequest(Message message) throws Exception
	{
		return new OrderCancelRequest(message.getInfo(), message.getData());
	}
	public static OrderCancelReplaceRequest OrderCancelReplaceRequest(Message message) throws Exception
	{
		return new OrderCancelReplaceRequest(message.getInfo(), message.getData());
	}
	public static ClosePositionRequest ClosePositionRequest(Message message) throws Exception
	{
		return new ClosePositionRequest(message.getInfo(), message.getData());
	}
	/**
	 * These update and notification types are built only from Message, matching the context-free
	 * ClientListener callbacks onTradingSessionStatusUpdate, onBalanceUpdate and onNotification.
	 */
	public static TradingSessionStatusUpdate TradingSessionStatusUpdate(Message message) throws Exception
	{
		return new TradingSessionStatusUpdate(message.getInfo(), message.getData());
	}
	public static BalanceUpdate BalanceUpdate(Message message) throws Exception
	{
		return new BalanceUpdate(message.getInfo(), message.getData());
	}
	public static Notification Notification(Message message) throws Exception
	{
		return new Notification(message.getInfo(), message.getData());
	}
	/**
	 * ExecutionReport is the single type behind the many order outcome callbacks in
	 * ClientListener; this conversion gives no hint which of them applies.
	 */
	public static ExecutionReport ExecutionReport(Message message) throws Exception
	{
		return new ExecutionReport(message.getInfo(), message.getData());
	}
	/**
	 * Split, dividend and merger-and-acquisition lists follow the same request and report trio as
	 * the info requests above.
	 */
	public static Request Request(SplitListRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}
	public static SplitListRequest SplitListRequest(Request message) throws Exception
	{
		return new SplitListRequest(message.getInfo(), message.getData());
	}
	public static SplitListRequest SplitListRequest(Message message) throws Exception
	{
		return new SplitListRequest(message.getInfo(), message.getData());
	}
	public static Response Response(SplitListReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}
	public static SplitListReport SplitListReport(Response message) throws Exception
	{
		return new SplitListReport(message.getInfo(), message.getData());
	}
	public static SplitListReport SplitListReport(Message message) throws Exception
	{
		return new SplitListReport(message.getInfo(), message.getData());
	}
	public static Request Request(DividendListRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}
	public static DividendListRequest DividendListRequest(Request message) throws Exception
	{
		return new DividendListRequest(message.getInfo(), message.getData());
	}
	public static DividendListRequest DividendListRequest(Message message) throws Exception
	{
		return new DividendListRequest(message.getInfo(), message.getData());
	}
	public static Response Response(DividendListReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}
	public static DividendListReport DividendListReport(Response message) throws Exception
	{
		return new DividendListReport(message.getInfo(), message.getData());
	}
	public static DividendListReport DividendListReport(Message message) throws Exception
	{
		return new DividendListReport(message.getInfo(), message.getData());
	}
	public static Request Request(MergerAndAcquisitionListRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}
	public static MergerAndAcquisitionListRequest MergerAndAcquisitionListRequest(Request message) throws Exception
	{
		return new MergerAndAcquisitionListRequest(message.getInfo(), message.getData());
	}
	public static MergerAndAcquisitionListRequest MergerAndAcquisitionListRequest(Message message) throws Exception
	{
		return new MergerAndAcquisitionListRequest(message.getInfo(), message.getData());
	}
	public static Response Response(MergerAndAcquisitionListReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}
	public static MergerAndAcquisitionListReport MergerAndAcquisitionListReport(Response message) throws Exception
	{
		return new MergerAndAcquisitionListReport(message.getInfo(), message.getData());
	}
	public static MergerAndAcquisitionListReport MergerAndAcquisitionListReport(Message message) throws Exception
	{
		return new MergerAndAcquisitionListReport(message.getInfo(), message.getData());
	}
	/**
	 * OpenOcoOrdersRequest can be widened to and narrowed from Request, but this class defines no
	 * report conversion for it; its outcomes reach ClientListener as ExecutionReport callbacks.
	 */
	public static Request Request(OpenOcoOrdersRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}
	public static OpenOcoOrdersRequest OpenOcoOrdersRequest(Request message) throws Exception
	{
		return new OpenOcoOrdersRequest(message.getInfo(), message.getData());
	}
	public static OpenOcoOrdersRequest OpenOcoOrdersRequest(Message message) throws Exception
	{
		return new OpenOcoOrdersRequest(message.getInfo(), message.getData());
	}
}
