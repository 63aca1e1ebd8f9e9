/*
 * Answers "is this message of kind X?" for a set of message kinds, each method being the one-line
 * test m.getInfo().is(Info.X) with no state of its own. The same test guards the typed
 * constructors such as LoginReject(MessageInfo, MessageData), which throw "Invalid message type
 * cast operation" when it fails, so checking here first avoids that exception. Many kinds have two
 * overloads, one taking Request or Response and one taking Message, and because both bodies are
 * identical the answer never depends on which overload the compiler binds.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;

public class Is {
	/**
	 * Every method here dereferences m at once, so a null message throws NullPointerException
	 * instead of returning false.
	 */
	public static boolean LoginRequest( Message m ){
		return m.getInfo().is(Info.LoginRequest);
	}

	public static boolean LoginReport( Message m ){
		return m.getInfo().is(Info.LoginReport);
	}

	/**
	 * A true result means passing this message's info to the LoginReject constructor passes its
	 * type check, since that constructor runs the same is(Info.LoginReject) test.
	 */
	public static boolean LoginReject( Message m ){
		return m.getInfo().is(Info.LoginReject);
	}

	public static boolean Logout( Message m ){
		return m.getInfo().is(Info.Logout);
	}

	public static boolean TwoFactorLogin( Message m ){
		return m.getInfo().is(Info.TwoFactorLogin);
	}

	public static boolean TwoFactorReject( Message m ){
		return m.getInfo().is(Info.TwoFactorReject);
	}

	/**
	 * Request and Response test only the generic constants Info.Request and Info.Response; whether
	 * a message of a specific kind such as Info.AccountInfoRequest also matches here depends on
	 * MessageInfo.is, not on this class.
	 */
	public static boolean Request( Message m ){
		return m.getInfo().is(Info.Request);
	}

	public static boolean Response( Message m ){
		return m.getInfo().is(Info.Response);
	}

	/**
	 * Java binds an argument whose static type is Response to this overload; it runs exactly the
	 * same test as the Message overload below, so changing a variable's declared type never
	 * changes the answer.
	 */
	public static boolean Reject( Response m ){
		return m.getInfo().is(Info.Reject);
	}

	public static boolean Reject( Message m ){
		return m.getInfo().is(Info.Reject);
	}

	/**
	 * Request-typed overload paired with a Message overload; the same pairing repeats for each
	 * list and status request kind below.
	 */
	public static boolean TradeServerInfoRequest( Request m ){
		return m.getInfo().is(Info.TradeServerInfoRequest);
	}

	public static boolean TradeServerInfoRequest( Message m ){
		return m.getInfo().is(Info.TradeServerInfoRequest);
	}

	public static boolean TradeServerInfoReport( Response m ){
		return m.getInfo().is(Info.TradeServerInfoReport);
	}

	public static boolean TradeServerInfoReport( Message m ){
		return m.getInfo().is(Info.TradeServerInfoReport);
	}

	public static boolean AccountInfoRequest( Request m ){
		return m.getInfo().is(Info.AccountInfoRequest);
	}

	public static boolean AccountInfoRequest( Message m ){
		return m.getInfo().is(Info.AccountInfoRequest);
	}

	public static boolean AccountInfoReport( Response m ){
		return m.getInfo().is(Info.AccountInfoReport);
	}

	public static boolean AccountInfoReport( Message m ){
		return m.getInfo().is(Info.AccountInfoReport);
	}

	/**
	 * AccountInfoUpdate has only a Message overload, with no Request or Response variant.
	 */
	public static boolean AccountInfoUpdate( Message m ){
		return m.getInfo().is(Info.AccountInfoUpdate);
	}

	public static boolean TradingSessionStatusRequest( Request m ){
		return m.getInfo().is(Info.TradingSessionStatusRequest);
	}

	public static boolean TradingSessionStatusRequest( Message m ){
		return m.getInfo().is(Info.TradingSessionStatusRequest);
	}

	public static boolean TradingSessionStatusReport( Response m ){
		return m.getInfo().is(Info.TradingSessionStatusReport);
	}

	public static boolean TradingSessionStatusReport( Message m ){
		return m.getInfo().is(Info.TradingSessionStatusReport);
	}

	public static boolean OrderMassStatusRequest( Request m ){
		return m.getInfo().is(Info.OrderMassStatusRequest);
	}

	public static boolean OrderMassStatusRequest( Message m ){
		return m.getInfo().is(Info.OrderMassStatusRequest);
	}

	/**
	 * Begin, plain and End mass-status reports are three separate Info constants, each with its
	 * own pair of overloads.
	 */
	public static boolean OrderMassStatusBeginReport( Response m ){
		return m.getInfo().is(Info.OrderMassStatusBeginReport);
	}

	public static boolean OrderMassStatusBeginReport( Message m ){
		return m.getInfo().is(Info.OrderMassStatusBeginReport);
	}

	public static boolean OrderMassStatusReport( Response m ){
		return m.getInfo().is(Info.OrderMassStatusReport);
	}

	public static boolean OrderMassStatusReport( Message m ){
		return m.getInfo().is(Info.OrderMassStatusReport);
	}

	public static boolean OrderMassStatusEndReport( Response m ){
		return m.getInfo().is(Info.OrderMassStatusEndReport);
	}

	public static boolean OrderMassStatusEndReport( Message m ){
		return m.getInfo().is(Info.OrderMassStatusEndReport);
	}

	public static boolean OrderMassStatusCancelRequest( Request m ){
		return m.getInfo().is(Info.OrderMassStatusCancelRequest);
	}

	public static boolean OrderMassStatusCancelRequest( Message m ){
		return m.getInfo().is(Info.OrderMassStatusCancelRequest);
	}

	public static boolean OrderMassStatusCancelReport( Response m ){
		return m.getInfo().is(Info.OrderMassStatusCancelReport);
	}

	public static boolean OrderMassStatusCancelReport( Message m ){
		return m.getInfo().is(Info.OrderMassStatusCancelReport);
	}

	public static boolean PositionListRequest( Request m ){
		return m.getInfo().is(Info.PositionListRequest);
	}

	public static boolean PositionListRequest( Message m ){
		return m.getInfo().is(Info.PositionListRequest);
	}

	public static boolean PositionListReport( Response m ){
		return m.getInfo().is(Info.PositionListReport);
	}

	public static boolean PositionListReport( Message m ){
		return m.getInfo().is(Info.PositionListReport);
	}

	/**
	 * PositionReport tests Info.PositionReport, a different constant from Info.PositionListReport
	 * above, and has no Response overload.
	 */
	public static boolean PositionReport( Message m ){
		return m.getInfo().is(Info.PositionReport);
	}

	/**
	 * NewOrderSingle and the order cancel, replace and close tests take only Message, with no
	 * Request variant.
	 */
	public static boolean NewOrderSingle( Message m ){
		return m.getInfo().is(Info.NewOrderSingle);
	}

	public static boolean OrderCancelRequest( Message m ){
		return m.getInfo().is(Info.OrderCancelRequest);
	}

	public static boolean OrderCancelReplaceRequest( Message m ){
		return m.getInfo().is(Info.OrderCancelReplaceRequest);
	}

	public static boolean ClosePositionRequest( Message m ){
		return m.getInfo().is(Info.ClosePositionRequest);
	}

	public static boolean TradingSessionStatusUpdate( Message m ){
		return m.getInfo().is(Info.TradingSessionStatusUpdate);
	}

	public static boolean BalanceUpdate( Message m ){
		return m.getInfo().is(Info.BalanceUpdate);
	}

	public static boolean Notification( Message m ){
		return m.getInfo().is(Info.Notification);
	}

	public static boolean ExecutionReport( Message m ){
		return m.getInfo().is(Info.ExecutionReport);
	}

	/**
	 * Split, dividend and merger lists each get four methods: request and report, each with a
	 * typed and a Message overload.
	 */
	public static boolean SplitListRequest( Request m ){
		return m.getInfo().is(Info.SplitListRequest);
	}

	public static boolean SplitListRequest( Message m ){
		return m.getInfo().is(Info.SplitListRequest);
	}

	public static boolean SplitListReport( Response m ){
		return m.getInfo().is(Info.SplitListReport);
	}

	public static boolean SplitListReport( Message m ){
		return m.getInfo().is(Info.SplitListReport);
	}

	public static boolean DividendListRequest( Request m ){
		return m.getInfo().is(Info.DividendListRequest);
	}

	public static boolean DividendListRequest( Message m ){
		return m.getInfo().is(Info.DividendListRequest);
	}

	public static boolean DividendListReport( Response m ){
		return m.getInfo().is(Info.DividendListReport);
	}

	public static boolean DividendListReport( Message m ){
		return m.getInfo().is(Info.DividendListReport);
	}

	public static boolean MergerAndAcquisitionListRequest( Request m ){
		return m.getInfo().is(Info.MergerAndAcquisitionListRequest);
	}

	public static boolean MergerAndAcquisitionListRequest( Message m ){
		return m.getInfo().is(Info.MergerAndAcquisitionListRequest);
	}

	public static boolean MergerAndAcquisitionListReport( Response m ){
		return m.getInfo().is(Info.MergerAndAcquisitionListReport);
	}

	public static boolean MergerAndAcquisitionListReport( Message m ){
		return m.getInfo().is(Info.MergerAndAcquisitionListReport);
	}

	public static boolean OpenOcoOrdersRequest( Request m ){
		return m.getInfo().is(Info.OpenOcoOrdersRequest);
	}

	/**
	 * OpenOcoOrdersRequest has a Request overload but, unlike the other list requests, no matching
	 * report test in this class.
	 */
	public static boolean OpenOcoOrdersRequest( Message m ){
		return m.getInfo().is(Info.OpenOcoOrdersRequest);
	}

}
