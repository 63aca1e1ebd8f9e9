/*
 * Static predicates that test a message's kind by asking its MessageInfo whether it is a given
 * Info constant. Most kinds come as a pair of overloads: one takes the general Message, and the
 * other takes Request for request kinds or Response for report kinds and Reject. Both members of a
 * pair run the same check. Some kinds have only the Message form, among them the login, logout and
 * update kinds, Notification, Request and Response.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;

/**
 * Holds no state, and every method reads only its argument's info, so calls need no setup and may
 * run in any order.
 */
public class Is {
	/**
	 * A null message throws NullPointerException from getInfo() instead of returning false, and
	 * the same holds for every predicate here.
	 */
	public static boolean LoginRequest(Message message) { return message.getInfo().is(Info.LoginRequest); }
	public static boolean LoginReject(Message message) { return message.getInfo().is(Info.LoginReject); }
	public static boolean Logout(Message message) { return message.getInfo().is(Info.Logout); }
	/**
	 * Request and Response test for the general Info.Request and Info.Response constants; whether
	 * a more specific kind also answers true is decided by MessageInfo.is, not by this class.
	 */
	public static boolean Request(Message message) { return message.getInfo().is(Info.Request); }
	public static boolean Response(Message message) { return message.getInfo().is(Info.Response); }
	/**
	 * Java chooses this overload at compile time when the argument's declared type is Response or
	 * a subtype of it, and the Message one otherwise; both give the same answer.
	 */
	public static boolean Reject(Response message) { return message.getInfo().is(Info.Reject); }
	public static boolean Reject(Message message) { return message.getInfo().is(Info.Reject); }
	/**
	 * The Request-typed overload lets code that already holds a Request call the same name, while
	 * the Message overload serves callers that hold only a Message.
	 */
	public static boolean CurrencyListRequest(Request message) { return message.getInfo().is(Info.CurrencyListRequest); }
	public static boolean CurrencyListRequest(Message message) { return message.getInfo().is(Info.CurrencyListRequest); }
	public static boolean CurrencyListReport(Response message) { return message.getInfo().is(Info.CurrencyListReport); }
	public static boolean CurrencyListReport(Message message) { return message.getInfo().is(Info.CurrencyListReport); }
	public static boolean SymbolListRequest(Request message) { return message.getInfo().is(Info.SymbolListRequest); }
	public static boolean SymbolListRequest(Message message) { return message.getInfo().is(Info.SymbolListRequest); }
	public static boolean SymbolListReport(Response message) { return message.getInfo().is(Info.SymbolListReport); }
	public static boolean SymbolListReport(Message message) { return message.getInfo().is(Info.SymbolListReport); }
	public static boolean TradingSessionStatusRequest(Request message) { return message.getInfo().is(Info.TradingSessionStatusRequest); }
	public static boolean TradingSessionStatusRequest(Message message) { return message.getInfo().is(Info.TradingSessionStatusRequest); }
	public static boolean TradingSessionStatusReport(Response message) { return message.getInfo().is(Info.TradingSessionStatusReport); }
	public static boolean TradingSessionStatusReport(Message message) { return message.getInfo().is(Info.TradingSessionStatusReport); }
	/**
	 * No Request or Response overload is declared for the update kind, so only a Message argument
	 * is accepted.
	 */
	public static boolean TradingSessionStatusUpdate(Message message) { return message.getInfo().is(Info.TradingSessionStatusUpdate); }
	public static boolean MarketDataReport(Response message) { return message.getInfo().is(Info.MarketDataReport); }
	public static boolean MarketDataReport(Message message) { return message.getInfo().is(Info.MarketDataReport); }
	public static boolean MarketDataUpdate(Message message) { return message.getInfo().is(Info.MarketDataUpdate); }
	public static boolean Notification(Message message) { return message.getInfo().is(Info.Notification); }
	/**
	 * The market data subscribe, unsubscribe and request kinds each pair a Request overload with a
	 * Message one, and their reports pair Response with Message.
	 */
	public static boolean MarketDataSubscribeRequest(Request message) { return message.getInfo().is(Info.MarketDataSubscribeRequest); }
	public static boolean MarketDataSubscribeRequest(Message message) { return message.getInfo().is(Info.MarketDataSubscribeRequest); }
	public static boolean MarketDataSubscribeReport(Response message) { return message.getInfo().is(Info.MarketDataSubscribeReport); }
	public static boolean MarketDataSubscribeReport(Message message) { return message.getInfo().is(Info.MarketDataSubscribeReport); }
	public static boolean MarketDataUnsubscribeRequest(Request message) { return message.getInfo().is(Info.MarketDataUnsubscribeRequest); }
	public static boolean MarketDataUnsubscribeRequest(Message message) { return message.getInfo().is(Info.MarketDataUnsubscribeRequest); }
	public static boolean MarketDataUnsubscribeReport(Response message) { return message.getInfo().is(Info.MarketDataUnsubscribeReport); }
	public static boolean MarketDataUnsubscribeReport(Message message) { return message.getInfo().is(Info.MarketDataUnsubscribeReport); }
	public static boolean MarketDataRequest(Request message) { return message.getInfo().is(Info.MarketDataRequest); }
	public static boolean MarketDataRequest(Message message) { return message.getInfo().is(Info.MarketDataRequest); }
	public static boolean LoginReport(Message message) { return message.getInfo().is(Info.LoginReport); }
	public static boolean MarketDataUpdateCompressedBlock(Message message) { return message.getInfo().is(Info.MarketDataUpdateCompressedBlock); }
	/**
	 * These check different Info constants from CurrencyListRequest and CurrencyListReport above,
	 * so swapping the two names tests the wrong kind.
	 */
	public static boolean CurrencyTypeListRequest(Request message) { return message.getInfo().is(Info.CurrencyTypeListRequest); }
	public static boolean CurrencyTypeListRequest(Message message) { return message.getInfo().is(Info.CurrencyTypeListRequest); }
	public static boolean CurrencyTypeListReport(Response message) { return message.getInfo().is(Info.CurrencyTypeListReport); }
	public static boolean CurrencyTypeListReport(Message message) { return message.getInfo().is(Info.CurrencyTypeListReport); }
	/**
	 * The bar kinds follow the same pattern: subscribe and unsubscribe requests take Request,
	 * their reports take Response, and BarUpdate takes only Message.
	 */
	public static boolean BarSubscribeRequest(Request message) { return message.getInfo().is(Info.BarSubscribeRequest); }
	public static boolean BarSubscribeRequest(Message message) { return message.getInfo().is(Info.BarSubscribeRequest); }
	public static boolean BarUnsubscribeRequest(Request message) { return message.getInfo().is(Info.BarUnsubscribeRequest); }
	public static boolean BarUnsubscribeRequest(Message message) { return message.getInfo().is(Info.BarUnsubscribeRequest); }
	public static boolean BarSubscribeReport(Response message) { return message.getInfo().is(Info.BarSubscribeReport); }
	public static boolean BarSubscribeReport(Message message) { return message.getInfo().is(Info.BarSubscribeReport); }
	public static boolean BarUpdate(Message message) { return message.getInfo().is(Info.BarUpdate); }
	public static boolean BarUnsubscribeReport(Response message) { return message.getInfo().is(Info.BarUnsubscribeReport); }
	public static boolean BarUnsubscribeReport(Message message) { return message.getInfo().is(Info.BarUnsubscribeReport); }
	/**
	 * Each overload passes the Info constant of the same name; the pair differs only in its
	 * parameter type, never in the constant.
	 */
	public static boolean OffTimePeriodListRequest(Request message) { return message.getInfo().is(Info.OffTimePeriodListRequest); }
	public static boolean OffTimePeriodListRequest(Message message) { return message.getInfo().is(Info.OffTimePeriodListRequest); }
	public static boolean OffTimePeriodListReport(Response message) { return message.getInfo().is(Info.OffTimePeriodListReport); }
	public static boolean OffTimePeriodListReport(Message message) { return message.getInfo().is(Info.OffTimePeriodListReport); }
	/**
	 * The begin, download and end report kinds each have their own Info constant and their own
	 * Response overload, so a caller can tell the three apart.
	 */
	public static boolean SymbolDownloadBeginReport(Response message) { return message.getInfo().is(Info.SymbolDownloadBeginReport); }
	public static boolean SymbolDownloadBeginReport(Message message) { return message.getInfo().is(Info.SymbolDownloadBeginReport); }
	public static boolean SymbolDownloadReport(Response message) { return message.getInfo().is(Info.SymbolDownloadReport); }
	public static boolean SymbolDownloadReport(Message message) { return message.getInfo().is(Info.SymbolDownloadReport); }
	public static boolean SymbolDownloadEndReport(Response message) { return message.getInfo().is(Info.SymbolDownloadEndReport); }
	public static boolean SymbolDownloadEndReport(Message message) { return message.getInfo().is(Info.SymbolDownloadEndReport); }
	/**
	 * SecurityList and BriefSymbolList repeat the request and report pairing; adding a kind means
	 * adding both overloads, each passing the matching Info constant.
	 */
	public static boolean SecurityListRequest(Request message) { return message.getInfo().is(Info.SecurityListRequest); }
	public static boolean SecurityListRequest(Message message) { return message.getInfo().is(Info.SecurityListRequest); }
	public static boolean SecurityListReport(Response message) { return message.getInfo().is(Info.SecurityListReport); }
	public static boolean SecurityListReport(Message message) { return message.getInfo().is(Info.SecurityListReport); }
	public static boolean BriefSymbolListRequest(Request message) { return message.getInfo().is(Info.BriefSymbolListRequest); }
	public static boolean BriefSymbolListRequest(Message message) { return message.getInfo().is(Info.BriefSymbolListRequest); }
	public static boolean BriefSymbolListReport(Response message) { return message.getInfo().is(Info.BriefSymbolListReport); }
	public static boolean BriefSymbolListReport(Message message) { return message.getInfo().is(Info.BriefSymbolListReport); }
}
