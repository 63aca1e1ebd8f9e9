/*
 * Static predicates that report whether a message's info matches a given Info kind, with one
 * method name per kind. Every method returns message.getInfo().is(...) for its matching Info
 * constant and performs no cast. Where a name has several overloads taking Message, Request,
 * Response or DownloadRequest, they all run the same test, so they give the same answer for the
 * same object. Java picks among them by the argument's static type, so a narrower overload is
 * chosen only when the caller's variable has that type.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;

public class Is {
	
	/**
	 * The login and logout predicates take only Message. A null message throws a
	 * NullPointerException at getInfo(), here and in every other predicate.
	 */
	public static boolean LoginRequest(Message message) {
		return message.getInfo().is(Info.LoginRequest);
	}
	public static boolean LoginReport(Message message) {
		return message.getInfo().is(Info.LoginReport);
	}
	public static boolean LoginReject(Message message) {
		return message.getInfo().is(Info.LoginReject);
	}
	public static boolean Logout(Message message) {
		return message.getInfo().is(Info.Logout);
	}
	/**
	 * Tests only against Info.Request; whether other kinds also match is decided inside is(), not
	 * here.
	 */
	public static boolean Request(Message message) {
		return message.getInfo().is(Info.Request);
	}
	public static boolean Response(Message message) {
		return message.getInfo().is(Info.Response);
	}
	/**
	 * The compiler chooses this overload for a Request-typed argument; it runs the same test as
	 * the Message overload below.
	 */
	public static boolean SymbolListRequest(Request message) {
		return message.getInfo().is(Info.SymbolListRequest);
	}
	public static boolean SymbolListRequest(Message message) {
		return message.getInfo().is(Info.SymbolListRequest);
	}
	/**
	 * Response-typed counterpart whose result always matches SymbolListReport(Message) for the
	 * same object.
	 */
	public static boolean SymbolListReport(Response message) {
		return message.getInfo().is(Info.SymbolListReport);
	}
	public static boolean SymbolListReport(Message message) {
		return message.getInfo().is(Info.SymbolListReport);
	}
	/**
	 * The periodicity, bar and tick list predicates repeat the symbol list pattern, with a Request
	 * overload for each request and a Response overload for each report.
	 */
	public static boolean PeriodicityListRequest(Request message) {
		return message.getInfo().is(Info.PeriodicityListRequest);
	}
	public static boolean PeriodicityListRequest(Message message) {
		return message.getInfo().is(Info.PeriodicityListRequest);
	}
	public static boolean PeriodicityListReport(Response message) {
		return message.getInfo().is(Info.PeriodicityListReport);
	}
	public static boolean PeriodicityListReport(Message message) {
		return message.getInfo().is(Info.PeriodicityListReport);
	}
	public static boolean BarListRequest(Request message) {
		return message.getInfo().is(Info.BarListRequest);
	}
	public static boolean BarListRequest(Message message) {
		return message.getInfo().is(Info.BarListRequest);
	}
	public static boolean BarListReport(Response message) {
		return message.getInfo().is(Info.BarListReport);
	}
	public static boolean BarListReport(Message message) {
		return message.getInfo().is(Info.BarListReport);
	}
	public static boolean TickListRequest(Request message) {
		return message.getInfo().is(Info.TickListRequest);
	}
	public static boolean TickListRequest(Message message) {
		return message.getInfo().is(Info.TickListRequest);
	}
	public static boolean TickListReport(Response message) {
		return message.getInfo().is(Info.TickListReport);
	}
	public static boolean TickListReport(Message message) {
		return message.getInfo().is(Info.TickListReport);
	}
	public static boolean DownloadRequest(Request message) {
		return message.getInfo().is(Info.DownloadRequest);
	}
	public static boolean DownloadRequest(Message message) {
		return message.getInfo().is(Info.DownloadRequest);
	}
	/**
	 * There are three overloads by static type: DownloadRequest, Request and then Message. The
	 * most specific matching type wins at compile time, and all three test
	 * Info.BarDownloadRequest.
	 */
	public static boolean BarDownloadRequest(DownloadRequest message) {
		return message.getInfo().is(Info.BarDownloadRequest);
	}
	public static boolean BarDownloadRequest(Request message) {
		return message.getInfo().is(Info.BarDownloadRequest);
	}
	public static boolean BarDownloadRequest(Message message) {
		return message.getInfo().is(Info.BarDownloadRequest);
	}
	/**
	 * Same three-way overload set as BarDownloadRequest, testing Info.TickDownloadRequest.
	 */
	public static boolean TickDownloadRequest(DownloadRequest message) {
		return message.getInfo().is(Info.TickDownloadRequest);
	}
	public static boolean TickDownloadRequest(Request message) {
		return message.getInfo().is(Info.TickDownloadRequest);
	}
	public static boolean TickDownloadRequest(Message message) {
		return message.getInfo().is(Info.TickDownloadRequest);
	}
	/**
	 * The download report predicates come in Response and Message forms only, with no
	 * DownloadRequest-style third overload.
	 */
	public static boolean DownloadBeginReport(Response message) {
		return message.getInfo().is(Info.DownloadBeginReport);
	}
	public static boolean DownloadBeginReport(Message message) {
		return message.getInfo().is(Info.DownloadBeginReport);
	}
	public static boolean DownloadDataReport(Response message) {
		return message.getInfo().is(Info.DownloadDataReport);
	}
	public static boolean DownloadDataReport(Message message) {
		return message.getInfo().is(Info.DownloadDataReport);
	}
	public static boolean DownloadEndReport(Response message) {
		return message.getInfo().is(Info.DownloadEndReport);
	}
	public static boolean DownloadEndReport(Message message) {
		return message.getInfo().is(Info.DownloadEndReport);
	}
	/**
	 * The cancel request and cancel report predicates follow the same Request/Response pairing as
	 * the list predicates above.
	 */
	public static boolean DownloadCancelRequest(Request message) {
		return message.getInfo().is(Info.DownloadCancelRequest);
	}
	public static boolean DownloadCancelRequest(Message message) {
		return message.getInfo().is(Info.DownloadCancelRequest);
	}
	public static boolean DownloadCancelReport(Response message) {
		return message.getInfo().is(Info.DownloadCancelReport);
	}
	public static boolean DownloadCancelReport(Message message) {
		return message.getInfo().is(Info.DownloadCancelReport);
	}
	/**
	 * Reject takes either a Response or a Message, and both forms test Info.Reject.
	 */
	public static boolean Reject(Response message) {
		return message.getInfo().is(Info.Reject);
	}
	public static boolean Reject(Message message) {
		return message.getInfo().is(Info.Reject);
	}
	/**
	 * Notification, like the login, logout, Request and Response predicates, has only a Message
	 * overload.
	 */
	public static boolean Notification(Message message) {
		return message.getInfo().is(Info.Notification);
	}
	/**
	 * Runs the same is(Info.HistoryInfoRequest) call that the HistoryInfoRequest checking
	 * constructor applies to its info argument.
	 */
	public static boolean HistoryInfoRequest(Request message) {
		return message.getInfo().is(Info.HistoryInfoRequest);
	}
	public static boolean HistoryInfoRequest(Message message) {
		return message.getInfo().is(Info.HistoryInfoRequest);
	}
	/**
	 * Mirrors the check made in HistoryInfoReport's checking constructor, but reads the info from
	 * getInfo().
	 */
	public static boolean HistoryInfoReport(Response message) {
		return message.getInfo().is(Info.HistoryInfoReport);
	}
	public static boolean HistoryInfoReport(Message message) {
		return message.getInfo().is(Info.HistoryInfoReport);
	}
	public static boolean VWAPTickListRequest(Request message) {
		return message.getInfo().is(Info.VWAPTickListRequest);
	}
	public static boolean VWAPTickListRequest(Message message) {
		return message.getInfo().is(Info.VWAPTickListRequest);
	}
	/**
	 * The VWAP history info request has a Request overload, and this class has no VWAP report
	 * predicate.
	 */
	public static boolean VWAPHistoryInfoRequest(Request message) {
		return message.getInfo().is(Info.VWAPHistoryInfoRequest);
	}
	public static boolean VWAPHistoryInfoRequest(Message message) {
		return message.getInfo().is(Info.VWAPHistoryInfoRequest);
	}
	/**
	 * VWAP tick downloads get the same DownloadRequest, Request and Message overloads as bar and
	 * tick downloads.
	 */
	public static boolean VWAPTickDownloadRequest(DownloadRequest message) {
		return message.getInfo().is(Info.VWAPTickDownloadRequest);
	}
	public static boolean VWAPTickDownloadRequest(Request message) {
		return message.getInfo().is(Info.VWAPTickDownloadRequest);
	}
	public static boolean VWAPTickDownloadRequest(Message message) {
		return message.getInfo().is(Info.VWAPTickDownloadRequest);
	}
	public static boolean StockEventQHModifierListRequest(Request message) {
		return message.getInfo().is(Info.StockEventQHModifierListRequest);
	}
	public static boolean StockEventQHModifierListRequest(Message message) {
		return message.getInfo().is(Info.StockEventQHModifierListRequest);
	}
	public static boolean StockEventQHModifierListReport(Response message) {
		return message.getInfo().is(Info.StockEventQHModifierListReport);
	}
	public static boolean StockEventQHModifierListReport(Message message) {
		return message.getInfo().is(Info.StockEventQHModifierListReport);
	}
	/**
	 * BarHistoryRequest is the last predicate here, and it has no matching report predicate in
	 * this class.
	 */
	public static boolean BarHistoryRequest(Request message) {
		return message.getInfo().is(Info.BarHistoryRequest);
	}
	public static boolean BarHistoryRequest(Message message) {
		return message.getInfo().is(Info.BarHistoryRequest);
	}
}
