/*
 * Keeps the trading session status of each symbol group, keyed by group ID, plus one account-level
 * status that only clear() touches. Symbols are resolved to a group through their tssGroupID, and
 * every query reads one flag from that group's TradingSession. A symbol with no stored group
 * counts as not closed and not additional. Callers that pass showToast as true also get a user
 * message when the flag is set.
 */
package quamelio.terminal.data.provider

import fxopen.mobile.trader.R
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.TradingSession
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString
import java.io.Serializable

class TradingSessionsStatus: Serializable {

	var accountTradingStatus: TradingSession? = null
	/**
	 * The capacity of 9 is only an initial sizing hint, and the map grows as more groups arrive.
	 */
	var groups = HashMap<String, TradingSession>(9)

	fun clear() {
		groups.clear()
		accountTradingStatus = null
	}

	/**
	 * Returns the status that was previously stored for the same group. A status without a groupID
	 * is ignored and returns null.
	 */
	fun setGroupTradingStatus(status: TradingSession) =
		if (status.groupID != null) groups.put(status.groupID, status) else null

	fun getGroupTradingStatus(groupID: String?) =
		groups[groupID]

	fun getGroupTradingStatus(symbol: Symbol?) =
		groups[symbol?.tssGroupID]

	// /////////////////////////////////////////////////////////////////////////////////////////
	//
	//	PUBLIC GROUP STATUS METHODS
	//
	// /////////////////////////////////////////////////////////////////////////////////////////

	fun isClosedOrClosedByFeatures(symbol: Symbol?) =
		getGroupTradingStatus(symbol)?.isClosed ?: false || isClosedByFeatures(symbol, false)


	fun isClosedByFeatures(symbol: Symbol?, showToast: Boolean): Boolean {
		var isClosedByFeatures = getGroupTradingStatus(symbol)?.isClosedByFeatures ?: false

		if (showToast && isClosedByFeatures)
			showToast(theString(R.string.closed_trade_session, symbol?.id ?: ""))

		return isClosedByFeatures
	}


	fun isAdditionalByFeatures(symbol: Symbol?) =
		isAdditionalByFeatures(symbol, false)

	fun isAdditionalByFeatures(symbol: Symbol?, showToast: Boolean): Boolean {
		// Looks up by group ID directly, which gives the same result as the Symbol overload.
		var isAdditional = getGroupTradingStatus(symbol?.tssGroupID)?.isAdditionalByFeatures ?: false

		if (showToast && isAdditional)
			showToast(theString(R.string.ui_additional_trade_session))

		return isAdditional
	}

}
