package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;

/**
 * Static predicates that report whether a message carries a given message type. Each one asks the
 * message's info, not its Java class, so a plain Message wrapping received data matches as long as
 * its info does. A narrower class such as LoginReject is not needed for the check to succeed.
 */
public class Is
{
	// Message: LoginRequest
	// Description: Login Request Message.
	public static boolean LoginRequest(Message m)
	{
		// A null message throws NullPointerException here and in every other predicate, since none
		// checks its argument before calling getInfo.
		return m.getInfo().is(Info.LoginRequest);
	}

	// Message: LoginReport
	// Description: Login Report Message.
	public static boolean LoginReport(Message m)
	{
		// Login, login report, login reject, logout and both two-factor types are checked only
		// through a Message parameter; none of them has a narrower overload.
		return m.getInfo().is(Info.LoginReport);
	}

	// Message: LoginReject
	// Description: Login Reject Message.
	public static boolean LoginReject(Message m)
	{
		return m.getInfo().is(Info.LoginReject);
	}

	// Message: Logout
	// Description: Logout Message.
	public static boolean Logout(Message m)
	{
		return m.getInfo().is(Info.Logout);
	}

	// Message: TwoFactorLogin
	// Description: Two Factor Login Request Message.
	public static boolean TwoFactorLogin(Message m)
	{
		return m.getInfo().is(Info.TwoFactorLogin);
	}

	// Message: TwoFactorReject
	// Description: Two Factor Login Reject Message.
	public static boolean TwoFactorReject(Message m)
	{
		return m.getInfo().is(Info.TwoFactorReject);
	}

	// Message: Request
	// Description: Request Message.
	public static boolean Request(Message m)
	{
		// Request and Response themselves are tested only through Message. The narrower overloads
		// further down take these two types as their parameter instead.
		return m.getInfo().is(Info.Request);
	}

	// Message: Response
	// Description: Response Message.
	public static boolean Response(Message m)
	{
		return m.getInfo().is(Info.Response);
	}

	// Message: Reject
	// Description: Reject Message.
	public static boolean Reject(Response m)
	{
		// This Response overload and the Message overload below run exactly the same expression.
		// Whichever one the compiler picks for the static type of the argument, the result for a
		// given object is always the same. The narrower parameter only limits which references can
		// be passed in.
		return m.getInfo().is(Info.Reject);
	}

	// Message: Reject
	// Description: Reject Message.
	public static boolean Reject(Message m)
	{
		return m.getInfo().is(Info.Reject);
	}

	// Message: TradeDownloadRequest
	// Description: Request Trade Download Request.
	public static boolean TradeDownloadRequest(Request m)
	{
		// Download, cancel, subscribe and unsubscribe requests get a Request overload, and the
		// reports that belong to them get a Response overload. Each also keeps a Message overload
		// for callers holding only the base type.
		return m.getInfo().is(Info.TradeDownloadRequest);
	}

	// Message: TradeDownloadRequest
	// Description: Request Trade Download Request.
	public static boolean TradeDownloadRequest(Message m)
	{
		return m.getInfo().is(Info.TradeDownloadRequest);
	}

	// Message: TradeDownloadBeginReport
	// Description: Trade Download Begin Report.
	public static boolean TradeDownloadBeginReport(Response m)
	{
		return m.getInfo().is(Info.TradeDownloadBeginReport);
	}

	// Message: TradeDownloadBeginReport
	// Description: Trade Download Begin Report.
	public static boolean TradeDownloadBeginReport(Message m)
	{
		return m.getInfo().is(Info.TradeDownloadBeginReport);
	}

	// Message: TradeDownloadEndReport
	// Description: Trade Download End Report.
	public static boolean TradeDownloadEndReport(Response m)
	{
		// Begin and end reports are separate types, so a caller tracking a download has to test
		// for both to see where it starts and stops.
		return m.getInfo().is(Info.TradeDownloadEndReport);
	}

	// Message: TradeDownloadEndReport
	// Description: Trade Download End Report.
	public static boolean TradeDownloadEndReport(Message m)
	{
		return m.getInfo().is(Info.TradeDownloadEndReport);
	}

	// Message: TradeDownloadCancelRequest
	// Description: Request Trade Download Cancel.
	public static boolean TradeDownloadCancelRequest(Request m)
	{
		return m.getInfo().is(Info.TradeDownloadCancelRequest);
	}

	// Message: TradeDownloadCancelRequest
	// Description: Request Trade Download Cancel.
	public static boolean TradeDownloadCancelRequest(Message m)
	{
		return m.getInfo().is(Info.TradeDownloadCancelRequest);
	}

	// Message: TradeDownloadCancelReport
	// Description: Trade Download Cancel Report.
	public static boolean TradeDownloadCancelReport(Response m)
	{
		return m.getInfo().is(Info.TradeDownloadCancelReport);
	}

	// Message: TradeDownloadCancelReport
	// Description: Trade Download Cancel Report.
	public static boolean TradeDownloadCancelReport(Message m)
	{
		return m.getInfo().is(Info.TradeDownloadCancelReport);
	}

	// Message: TradeSubscribeRequest
	// Description: Trade Subscribe Request.
	public static boolean TradeSubscribeRequest(Request m)
	{
		return m.getInfo().is(Info.TradeSubscribeRequest);
	}

	// Message: TradeSubscribeRequest
	// Description: Trade Subscribe Request.
	public static boolean TradeSubscribeRequest(Message m)
	{
		return m.getInfo().is(Info.TradeSubscribeRequest);
	}

	// Message: TradeSubscribeBeginReport
	// Description: Trade Subscribe Begin Report.
	public static boolean TradeSubscribeBeginReport(Response m)
	{
		return m.getInfo().is(Info.TradeSubscribeBeginReport);
	}

	// Message: TradeSubscribeBeginReport
	// Description: Trade Subscribe Begin Report.
	public static boolean TradeSubscribeBeginReport(Message m)
	{
		return m.getInfo().is(Info.TradeSubscribeBeginReport);
	}

	// Message: TradeSubscribeEndReport
	// Description: Trade Subscribe End Report.
	public static boolean TradeSubscribeEndReport(Response m)
	{
		return m.getInfo().is(Info.TradeSubscribeEndReport);
	}

	// Message: TradeSubscribeEndReport
	// Description: Trade Subscribe End Report.
	public static boolean TradeSubscribeEndReport(Message m)
	{
		return m.getInfo().is(Info.TradeSubscribeEndReport);
	}

	// Message: TradeUnsubscribeRequest
	// Description: Request Unsubscribe from Trade Report Updates.
	public static boolean TradeUnsubscribeRequest(Request m)
	{
		return m.getInfo().is(Info.TradeUnsubscribeRequest);
	}

	// Message: TradeUnsubscribeRequest
	// Description: Request Unsubscribe from Trade Report Updates.
	public static boolean TradeUnsubscribeRequest(Message m)
	{
		return m.getInfo().is(Info.TradeUnsubscribeRequest);
	}

	// Message: TradeUnsubscribeReport
	// Description: Trade Report Updates Unsubscription Report.
	public static boolean TradeUnsubscribeReport(Response m)
	{
		return m.getInfo().is(Info.TradeUnsubscribeReport);
	}

	// Message: TradeUnsubscribeReport
	// Description: Trade Report Updates Unsubscription Report.
	public static boolean TradeUnsubscribeReport(Message m)
	{
		return m.getInfo().is(Info.TradeUnsubscribeReport);
	}

	// Message: TradeUpdateReport
	// Description: Trade Report Update Report.
	public static boolean TradeUpdateReport(Message m)
	{
		// Unlike the reports around it, TradeUpdateReport has only the Message overload, with no
		// Response form. Notification and TriggerHistoryUpdateReport follow the same rule.
		return m.getInfo().is(Info.TradeUpdateReport);
	}

	// Message: TradeSubscribeReport
	// Description: Trade Report Subscribe Report.
	public static boolean TradeSubscribeReport(Response m)
	{
		// TradeSubscribeReport and TradeDownloadReport get both a Response and a Message overload,
		// like the begin and end reports of the same family.
		return m.getInfo().is(Info.TradeSubscribeReport);
	}

	// Message: TradeSubscribeReport
	// Description: Trade Report Subscribe Report.
	public static boolean TradeSubscribeReport(Message m)
	{
		return m.getInfo().is(Info.TradeSubscribeReport);
	}

	// Message: TradeDownloadReport
	// Description: Trade Report Download Report.
	public static boolean TradeDownloadReport(Response m)
	{
		return m.getInfo().is(Info.TradeDownloadReport);
	}

	// Message: TradeDownloadReport
	// Description: Trade Report Download Report.
	public static boolean TradeDownloadReport(Message m)
	{
		return m.getInfo().is(Info.TradeDownloadReport);
	}

	// Message: Notification
	// Description: Notification Message.
	public static boolean Notification(Message m)
	{
		return m.getInfo().is(Info.Notification);
	}

	// Message: AccountDownloadRequest
	// Description: Request Account Download Request.
	public static boolean AccountDownloadRequest(Request m)
	{
		// The account download family uses the same split as the trade download family: a Request
		// overload for the request and the cancel request, and a Response overload for each
		// report.
		return m.getInfo().is(Info.AccountDownloadRequest);
	}

	// Message: AccountDownloadRequest
	// Description: Request Account Download Request.
	public static boolean AccountDownloadRequest(Message m)
	{
		return m.getInfo().is(Info.AccountDownloadRequest);
	}

	// Message: AccountDownloadBeginReport
	// Description: Account Download Begin Report.
	public static boolean AccountDownloadBeginReport(Response m)
	{
		return m.getInfo().is(Info.AccountDownloadBeginReport);
	}

	// Message: AccountDownloadBeginReport
	// Description: Account Download Begin Report.
	public static boolean AccountDownloadBeginReport(Message m)
	{
		return m.getInfo().is(Info.AccountDownloadBeginReport);
	}

	// Message: AccountDownloadEndReport
	// Description: Account Download End Report.
	public static boolean AccountDownloadEndReport(Response m)
	{
		return m.getInfo().is(Info.AccountDownloadEndReport);
	}

	// Message: AccountDownloadEndReport
	// Description: Account Download End Report.
	public static boolean AccountDownloadEndReport(Message m)
	{
		return m.getInfo().is(Info.AccountDownloadEndReport);
	}

	// Message: AccountDownloadCancelRequest
	// Description: Request Account Download Cancel.
	public static boolean AccountDownloadCancelRequest(Request m)
	{
		return m.getInfo().is(Info.AccountDownloadCancelRequest);
	}

	// Message: AccountDownloadCancelRequest
	// Description: Request Account Download Cancel.
	public static boolean AccountDownloadCancelRequest(Message m)
	{
		return m.getInfo().is(Info.AccountDownloadCancelRequest);
	}

	// Message: AccountDownloadCancelReport
	// Description: Account Download Cancel Report.
	public static boolean AccountDownloadCancelReport(Response m)
	{
		return m.getInfo().is(Info.AccountDownloadCancelReport);
	}

	// Message: AccountDownloadCancelReport
	// Description: Account Download Cancel Report.
	public static boolean AccountDownloadCancelReport(Message m)
	{
		return m.getInfo().is(Info.AccountDownloadCancelReport);
	}

	// Message: AccountDownloadReport
	// Description: Account Report Download Report.
	public static boolean AccountDownloadReport(Response m)
	{
		return m.getInfo().is(Info.AccountDownloadReport);
	}

	// Message: AccountDownloadReport
	// Description: Account Report Download Report.
	public static boolean AccountDownloadReport(Message m)
	{
		return m.getInfo().is(Info.AccountDownloadReport);
	}

	// Message: TriggerHistoryDownloadRequest
	// Description: Request Trigger History Download Request.
	public static boolean TriggerHistoryDownloadRequest(Request m)
	{
		// The trigger history predicates repeat the trade pattern one for one: download, cancel,
		// subscribe and unsubscribe, each with a Request or Response overload plus a Message
		// overload. The update report is again Message only.
		return m.getInfo().is(Info.TriggerHistoryDownloadRequest);
	}

	// Message: TriggerHistoryDownloadRequest
	// Description: Request Trigger History Download Request.
	public static boolean TriggerHistoryDownloadRequest(Message m)
	{
		return m.getInfo().is(Info.TriggerHistoryDownloadRequest);
	}

	// Message: TriggerHistoryDownloadBeginReport
	// Description: Trigger History Download Begin Report.
	public static boolean TriggerHistoryDownloadBeginReport(Response m)
	{
		return m.getInfo().is(Info.TriggerHistoryDownloadBeginReport);
	}

	// Message: TriggerHistoryDownloadBeginReport
	// Description: Trigger History Download Begin Report.
	public static boolean TriggerHistoryDownloadBeginReport(Message m)
	{
		return m.getInfo().is(Info.TriggerHistoryDownloadBeginReport);
	}

	// Message: TriggerHistoryDownloadEndReport
	// Description: Trigger History Download End Report.
	public static boolean TriggerHistoryDownloadEndReport(Response m)
	{
		return m.getInfo().is(Info.TriggerHistoryDownloadEndReport);
	}

	// Message: TriggerHistoryDownloadEndReport
	// Description: Trigger History Download End Report.
	public static boolean TriggerHistoryDownloadEndReport(Message m)
	{
		return m.getInfo().is(Info.TriggerHistoryDownloadEndReport);
	}

	// Message: TriggerHistoryDownloadCancelRequest
	// Description: Request Trigger History Download Cancel.
	public static boolean TriggerHistoryDownloadCancelRequest(Request m)
	{
		return m.getInfo().is(Info.TriggerHistoryDownloadCancelRequest);
	}

	// Message: TriggerHistoryDownloadCancelRequest
	// Description: Request Trigger History Download Cancel.
	public static boolean TriggerHistoryDownloadCancelRequest(Message m)
	{
		return m.getInfo().is(Info.TriggerHistoryDownloadCancelRequest);
	}

	// Message: TriggerHistoryDownloadCancelReport
	// Description: Trigger History Download Cancel Report.
	public static boolean TriggerHistoryDownloadCancelReport(Response m)
	{
		return m.getInfo().is(Info.TriggerHistoryDownloadCancelReport);
	}

	// Message: TriggerHistoryDownloadCancelReport
	// Description: Trigger History Download Cancel Report.
	public static boolean TriggerHistoryDownloadCancelReport(Message m)
	{
		return m.getInfo().is(Info.TriggerHistoryDownloadCancelReport);
	}

	// Message: TriggerHistorySubscribeRequest
	// Description: Trigger History Subscribe Request.
	public static boolean TriggerHistorySubscribeRequest(Request m)
	{
		return m.getInfo().is(Info.TriggerHistorySubscribeRequest);
	}

	// Message: TriggerHistorySubscribeRequest
	// Description: Trigger History Subscribe Request.
	public static boolean TriggerHistorySubscribeRequest(Message m)
	{
		return m.getInfo().is(Info.TriggerHistorySubscribeRequest);
	}

	// Message: TriggerHistorySubscribeBeginReport
	// Description: Trigger History Subscribe Begin Report.
	public static boolean TriggerHistorySubscribeBeginReport(Response m)
	{
		return m.getInfo().is(Info.TriggerHistorySubscribeBeginReport);
	}

	// Message: TriggerHistorySubscribeBeginReport
	// Description: Trigger History Subscribe Begin Report.
	public static boolean TriggerHistorySubscribeBeginReport(Message m)
	{
		return m.getInfo().is(Info.TriggerHistorySubscribeBeginReport);
	}

	// Message: TriggerHistorySubscribeEndReport
	// Description: Trigger History Subscribe End Report.
	public static boolean TriggerHistorySubscribeEndReport(Response m)
	{
		return m.getInfo().is(Info.TriggerHistorySubscribeEndReport);
	}

	// Message: TriggerHistorySubscribeEndReport
	// Description: Trigger History Subscribe End Report.
	public static boolean TriggerHistorySubscribeEndReport(Message m)
	{
		return m.getInfo().is(Info.TriggerHistorySubscribeEndReport);
	}

	// Message: TriggerHistoryUnsubscribeRequest
	// Description: Request Unsubscribe from Trigger History Report Updates.
	public static boolean TriggerHistoryUnsubscribeRequest(Request m)
	{
		return m.getInfo().is(Info.TriggerHistoryUnsubscribeRequest);
	}

	// Message: TriggerHistoryUnsubscribeRequest
	// Description: Request Unsubscribe from Trigger History Report Updates.
	public static boolean TriggerHistoryUnsubscribeRequest(Message m)
	{
		return m.getInfo().is(Info.TriggerHistoryUnsubscribeRequest);
	}

	// Message: TriggerHistoryUnsubscribeReport
	// Description: Trigger History Report Updates Unsubscription Report.
	public static boolean TriggerHistoryUnsubscribeReport(Response m)
	{
		return m.getInfo().is(Info.TriggerHistoryUnsubscribeReport);
	}

	// Message: TriggerHistoryUnsubscribeReport
	// Description: Trigger History Report Updates Unsubscription Report.
	public static boolean TriggerHistoryUnsubscribeReport(Message m)
	{
		return m.getInfo().is(Info.TriggerHistoryUnsubscribeReport);
	}

	// Message: TriggerHistoryUpdateReport
	// Description: Trigger History Report Update Report.
	public static boolean TriggerHistoryUpdateReport(Message m)
	{
		return m.getInfo().is(Info.TriggerHistoryUpdateReport);
	}

}
