/*
 * Converts between the generic Message, the Request, Response and Reject base types and the
 * specific trade-capture message types. Each conversion builds the target type from the source's
 * getInfo() and getData(). Every method is a single constructor call, so a conversion is only as
 * strict as the target constructor, and nothing here inspects the message kind first. Request
 * types convert to and from Request, report types to and from Response, and Reject converts both
 * ways with Response. Login, two-factor, notification and update types can be built only from a
 * Message.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;

/**
 * Method names repeat the target type name, so a call reads as Cast.LoginReport(message).
 * Overloads are chosen by the static type of the argument.
 */
public class Cast
{
	/**
	 * The login exchange types are built only from a generic Message, and no widening to Request
	 * or Response is offered for them.
	 */
	public static LoginRequest LoginRequest(Message message) throws Exception
	{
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

	/**
	 * The two-factor types follow the login pattern: they are built straight from a Message, with
	 * no base-type overloads.
	 */
	public static TwoFactorLogin TwoFactorLogin(Message message) throws Exception
	{
		return new TwoFactorLogin(message.getInfo(), message.getData());
	}

	public static TwoFactorReject TwoFactorReject(Message message) throws Exception
	{
		return new TwoFactorReject(message.getInfo(), message.getData());
	}

	/**
	 * The generic Request and Response wrappers can be built from a Message and later narrowed
	 * with the per-type overloads below, which accept a Request or a Response.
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
	 * Response and Reject convert into each other, so a reply held as one can be reread as the
	 * other without going back to the Message.
	 */
	public static Response Response(Reject message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static Reject Reject(Response message) throws Exception
	{
		return new Reject(message.getInfo(), message.getData());
	}

	/**
	 * A Reject can also be built directly from a Message, skipping the Response step.
	 */
	public static Reject Reject(Message message) throws Exception
	{
		return new Reject(message.getInfo(), message.getData());
	}

	/**
	 * Each request type has three methods: widen to Request, narrow from Request, and build from
	 * Message. Widening and narrowing hand getInfo() and getData() across unchanged by this code.
	 */
	public static Request Request(TradeDownloadRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}

	/**
	 * Narrowing does not check that the Request really is a trade download request. The
	 * constructor receives whatever info and data the Request holds.
	 */
	public static TradeDownloadRequest TradeDownloadRequest(Request message) throws Exception
	{
		return new TradeDownloadRequest(message.getInfo(), message.getData());
	}

	public static TradeDownloadRequest TradeDownloadRequest(Message message) throws Exception
	{
		return new TradeDownloadRequest(message.getInfo(), message.getData());
	}

	/**
	 * Report types mirror the request pattern against Response: widen to Response, narrow from
	 * Response, and build from Message.
	 */
	public static Response Response(TradeDownloadBeginReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static TradeDownloadBeginReport TradeDownloadBeginReport(Response message) throws Exception
	{
		return new TradeDownloadBeginReport(message.getInfo(), message.getData());
	}

	public static TradeDownloadBeginReport TradeDownloadBeginReport(Message message) throws Exception
	{
		return new TradeDownloadBeginReport(message.getInfo(), message.getData());
	}

	public static Response Response(TradeDownloadEndReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	/**
	 * As with the begin report, the end report is narrowed from any Response without a kind check
	 * here.
	 */
	public static TradeDownloadEndReport TradeDownloadEndReport(Response message) throws Exception
	{
		return new TradeDownloadEndReport(message.getInfo(), message.getData());
	}

	public static TradeDownloadEndReport TradeDownloadEndReport(Message message) throws Exception
	{
		return new TradeDownloadEndReport(message.getInfo(), message.getData());
	}

	/**
	 * The cancel request joins the Request family like the download request. Its narrowing
	 * overload takes a Request, not a Response.
	 */
	public static Request Request(TradeDownloadCancelRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}

	public static TradeDownloadCancelRequest TradeDownloadCancelRequest(Request message) throws Exception
	{
		return new TradeDownloadCancelRequest(message.getInfo(), message.getData());
	}

	public static TradeDownloadCancelRequest TradeDownloadCancelRequest(Message message) throws Exception
	{
		return new TradeDownloadCancelRequest(message.getInfo(), message.getData());
	}

	/**
	 * The cancel report is a Response-side type, so it widens to Response even though it answers a
	 * request.
	 */
	public static Response Response(TradeDownloadCancelReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static TradeDownloadCancelReport TradeDownloadCancelReport(Response message) throws Exception
	{
		return new TradeDownloadCancelReport(message.getInfo(), message.getData());
	}

	public static TradeDownloadCancelReport TradeDownloadCancelReport(Message message) throws Exception
	{
		return new TradeDownloadCancelReport(message.getInfo(), message.getData());
	}

	/**
	 * The subscription request family repeats the three-method request pattern for
	 * TradeSubscribeRequest.
	 */
	public static Request Request(TradeSubscribeRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}

	public static TradeSubscribeRequest TradeSubscribeRequest(Request message) throws Exception
	{
		return new TradeSubscribeRequest(message.getInfo(), message.getData());
	}

	public static TradeSubscribeRequest TradeSubscribeRequest(Message message) throws Exception
	{
		return new TradeSubscribeRequest(message.getInfo(), message.getData());
	}

	/**
	 * Subscription begin and end reports pair with Response the same way as the download reports.
	 */
	public static Response Response(TradeSubscribeBeginReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static TradeSubscribeBeginReport TradeSubscribeBeginReport(Response message) throws Exception
	{
		return new TradeSubscribeBeginReport(message.getInfo(), message.getData());
	}

	public static TradeSubscribeBeginReport TradeSubscribeBeginReport(Message message) throws Exception
	{
		return new TradeSubscribeBeginReport(message.getInfo(), message.getData());
	}

	public static Response Response(TradeSubscribeEndReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static TradeSubscribeEndReport TradeSubscribeEndReport(Response message) throws Exception
	{
		return new TradeSubscribeEndReport(message.getInfo(), message.getData());
	}

	public static TradeSubscribeEndReport TradeSubscribeEndReport(Message message) throws Exception
	{
		return new TradeSubscribeEndReport(message.getInfo(), message.getData());
	}

	/**
	 * The unsubscribe request widens to Request and narrows back. Its reply,
	 * TradeUnsubscribeReport, is handled below on the Response side.
	 */
	public static Request Request(TradeUnsubscribeRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}

	public static TradeUnsubscribeRequest TradeUnsubscribeRequest(Request message) throws Exception
	{
		return new TradeUnsubscribeRequest(message.getInfo(), message.getData());
	}

	public static TradeUnsubscribeRequest TradeUnsubscribeRequest(Message message) throws Exception
	{
		return new TradeUnsubscribeRequest(message.getInfo(), message.getData());
	}

	public static Response Response(TradeUnsubscribeReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static TradeUnsubscribeReport TradeUnsubscribeReport(Response message) throws Exception
	{
		return new TradeUnsubscribeReport(message.getInfo(), message.getData());
	}

	public static TradeUnsubscribeReport TradeUnsubscribeReport(Message message) throws Exception
	{
		return new TradeUnsubscribeReport(message.getInfo(), message.getData());
	}

	/**
	 * TradeUpdateReport is built only from a Message, with no Response overloads, unlike the other
	 * trade reports.
	 */
	public static TradeUpdateReport TradeUpdateReport(Message message) throws Exception
	{
		return new TradeUpdateReport(message.getInfo(), message.getData());
	}

	/**
	 * TradeSubscribeReport and TradeDownloadReport both have Response widening and narrowing,
	 * placed after the update report.
	 */
	public static Response Response(TradeSubscribeReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static TradeSubscribeReport TradeSubscribeReport(Response message) throws Exception
	{
		return new TradeSubscribeReport(message.getInfo(), message.getData());
	}

	public static TradeSubscribeReport TradeSubscribeReport(Message message) throws Exception
	{
		return new TradeSubscribeReport(message.getInfo(), message.getData());
	}

	public static Response Response(TradeDownloadReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static TradeDownloadReport TradeDownloadReport(Response message) throws Exception
	{
		return new TradeDownloadReport(message.getInfo(), message.getData());
	}

	public static TradeDownloadReport TradeDownloadReport(Message message) throws Exception
	{
		return new TradeDownloadReport(message.getInfo(), message.getData());
	}

	/**
	 * Notification is built only from a Message and has no base-type conversion.
	 */
	public static Notification Notification(Message message) throws Exception
	{
		return new Notification(message.getInfo(), message.getData());
	}

	/**
	 * The account download family repeats the request, begin, end, cancel and report pattern of
	 * the trade download methods, with the same Request and Response pairings.
	 */
	public static Request Request(AccountDownloadRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}

	public static AccountDownloadRequest AccountDownloadRequest(Request message) throws Exception
	{
		return new AccountDownloadRequest(message.getInfo(), message.getData());
	}

	public static AccountDownloadRequest AccountDownloadRequest(Message message) throws Exception
	{
		return new AccountDownloadRequest(message.getInfo(), message.getData());
	}

	public static Response Response(AccountDownloadBeginReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	/**
	 * Narrowing a Response to the account begin report performs no kind check here, the same as
	 * the trade report overloads.
	 */
	public static AccountDownloadBeginReport AccountDownloadBeginReport(Response message) throws Exception
	{
		return new AccountDownloadBeginReport(message.getInfo(), message.getData());
	}

	public static AccountDownloadBeginReport AccountDownloadBeginReport(Message message) throws Exception
	{
		return new AccountDownloadBeginReport(message.getInfo(), message.getData());
	}

	public static Response Response(AccountDownloadEndReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static AccountDownloadEndReport AccountDownloadEndReport(Response message) throws Exception
	{
		return new AccountDownloadEndReport(message.getInfo(), message.getData());
	}

	public static AccountDownloadEndReport AccountDownloadEndReport(Message message) throws Exception
	{
		return new AccountDownloadEndReport(message.getInfo(), message.getData());
	}

	public static Request Request(AccountDownloadCancelRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}

	public static AccountDownloadCancelRequest AccountDownloadCancelRequest(Request message) throws Exception
	{
		return new AccountDownloadCancelRequest(message.getInfo(), message.getData());
	}

	public static AccountDownloadCancelRequest AccountDownloadCancelRequest(Message message) throws Exception
	{
		return new AccountDownloadCancelRequest(message.getInfo(), message.getData());
	}

	public static Response Response(AccountDownloadCancelReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	/**
	 * The account cancel report widens and narrows against Response, matching the trade cancel
	 * report.
	 */
	public static AccountDownloadCancelReport AccountDownloadCancelReport(Response message) throws Exception
	{
		return new AccountDownloadCancelReport(message.getInfo(), message.getData());
	}

	public static AccountDownloadCancelReport AccountDownloadCancelReport(Message message) throws Exception
	{
		return new AccountDownloadCancelReport(message.getInfo(), message.getData());
	}

	public static Response Response(AccountDownloadReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static AccountDownloadReport AccountDownloadReport(Response message) throws Exception
	{
		return new AccountDownloadReport(message.getInfo(), message.getData());
	}

	public static AccountDownloadReport AccountDownloadReport(Message message) throws Exception
	{
		return new AccountDownloadReport(message.getInfo(), message.getData());
	}

	/**
	 * The trigger history download family repeats the same request and report pattern, again
	 * pairing requests with Request and reports with Response.
	 */
	public static Request Request(TriggerHistoryDownloadRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}

	public static TriggerHistoryDownloadRequest TriggerHistoryDownloadRequest(Request message) throws Exception
	{
		return new TriggerHistoryDownloadRequest(message.getInfo(), message.getData());
	}

	public static TriggerHistoryDownloadRequest TriggerHistoryDownloadRequest(Message message) throws Exception
	{
		return new TriggerHistoryDownloadRequest(message.getInfo(), message.getData());
	}

	public static Response Response(TriggerHistoryDownloadBeginReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static TriggerHistoryDownloadBeginReport TriggerHistoryDownloadBeginReport(Response message) throws Exception
	{
		return new TriggerHistoryDownloadBeginReport(message.getInfo(), message.getData());
	}

	public static TriggerHistoryDownloadBeginReport TriggerHistoryDownloadBeginReport(Message message) throws Exception
	{
		return new TriggerHistoryDownloadBeginReport(message.getInfo(), message.getData());
	}

	public static Response Response(TriggerHistoryDownloadEndReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static TriggerHistoryDownloadEndReport TriggerHistoryDownloadEndReport(Response message) throws Exception
	{
		return new TriggerHistoryDownloadEndReport(message.getInfo(), message.getData());
	}

	public static TriggerHistoryDownloadEndReport TriggerHistoryDownloadEndReport(Message message) throws Exception
	{
		return new TriggerHistoryDownloadEndReport(message.getInfo(), message.getData());
	}

	public static Request Request(TriggerHistoryDownloadCancelRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}

	public static TriggerHistoryDownloadCancelRequest TriggerHistoryDownloadCancelRequest(Request message) throws Exception
	{
		return new TriggerHistoryDownloadCancelRequest(message.getInfo(), message.getData());
	}

	public static TriggerHistoryDownloadCancelRequest TriggerHistoryDownloadCancelRequest(Message message) throws Exception
	{
		return new TriggerHistoryDownloadCancelRequest(message.getInfo(), message.getData());
	}

	public static Response Response(TriggerHistoryDownloadCancelReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static TriggerHistoryDownloadCancelReport TriggerHistoryDownloadCancelReport(Response message) throws Exception
	{
		return new TriggerHistoryDownloadCancelReport(message.getInfo(), message.getData());
	}

	public static TriggerHistoryDownloadCancelReport TriggerHistoryDownloadCancelReport(Message message) throws Exception
	{
		return new TriggerHistoryDownloadCancelReport(message.getInfo(), message.getData());
	}

	/**
	 * The trigger history subscription methods mirror the trade subscription ones: subscribe
	 * request, begin and end reports, and unsubscribe request and report.
	 */
	public static Request Request(TriggerHistorySubscribeRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}

	public static TriggerHistorySubscribeRequest TriggerHistorySubscribeRequest(Request message) throws Exception
	{
		return new TriggerHistorySubscribeRequest(message.getInfo(), message.getData());
	}

	public static TriggerHistorySubscribeRequest TriggerHistorySubscribeRequest(Message message) throws Exception
	{
		return new TriggerHistorySubscribeRequest(message.getInfo(), message.getData());
	}

	public static Response Response(TriggerHistorySubscribeBeginReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static TriggerHistorySubscribeBeginReport TriggerHistorySubscribeBeginReport(Response message) throws Exception
	{
		return new TriggerHistorySubscribeBeginReport(message.getInfo(), message.getData());
	}

	public static TriggerHistorySubscribeBeginReport TriggerHistorySubscribeBeginReport(Message message) throws Exception
	{
		return new TriggerHistorySubscribeBeginReport(message.getInfo(), message.getData());
	}

	public static Response Response(TriggerHistorySubscribeEndReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	public static TriggerHistorySubscribeEndReport TriggerHistorySubscribeEndReport(Response message) throws Exception
	{
		return new TriggerHistorySubscribeEndReport(message.getInfo(), message.getData());
	}

	public static TriggerHistorySubscribeEndReport TriggerHistorySubscribeEndReport(Message message) throws Exception
	{
		return new TriggerHistorySubscribeEndReport(message.getInfo(), message.getData());
	}

	public static Request Request(TriggerHistoryUnsubscribeRequest message) throws Exception
	{
		return new Request(message.getInfo(), message.getData());
	}

	public static TriggerHistoryUnsubscribeRequest TriggerHistoryUnsubscribeRequest(Request message) throws Exception
	{
		return new TriggerHistoryUnsubscribeRequest(message.getInfo(), message.getData());
	}

	public static TriggerHistoryUnsubscribeRequest TriggerHistoryUnsubscribeRequest(Message message) throws Exception
	{
		return new TriggerHistoryUnsubscribeRequest(message.getInfo(), message.getData());
	}

	public static Response Response(TriggerHistoryUnsubscribeReport message) throws Exception
	{
		return new Response(message.getInfo(), message.getData());
	}

	/**
	 * The unsubscribe report is narrowed from a Response without a check that it answers an
	 * unsubscribe.
	 */
	public static TriggerHistoryUnsubscribeReport TriggerHistoryUnsubscribeReport(Response message) throws Exception
	{
		return new TriggerHistoryUnsubscribeReport(message.getInfo(), message.getData());
	}

	public static TriggerHistoryUnsubscribeReport TriggerHistoryUnsubscribeReport(Message message) throws Exception
	{
		return new TriggerHistoryUnsubscribeReport(message.getInfo(), message.getData());
	}

	/**
	 * TriggerHistoryUpdateReport, like TradeUpdateReport, is reachable only from a Message.
	 */
	public static TriggerHistoryUpdateReport TriggerHistoryUpdateReport(Message message) throws Exception
	{
		return new TriggerHistoryUpdateReport(message.getInfo(), message.getData());
	}
}
