/*
 * Holds one execution report for an order or position on a trading connection and derives from its
 * raw fields the order classification, strategy membership, profit and loss, cash-account
 * reservations, notification decisions and journal log entries. Callers fill the public fields,
 * then call init(), which sets isBuy, orderPrice, isOrderPlaced and humanOrderType and runs
 * calcPL. calcPL and calcCash read the symbol's latest tick, cross rates and assets through the
 * ConnectionDataTts given at construction. calcCash must run before getLogMessage or
 * getReportInfo, because the journal builders print the logAsset strings it leaves behind. The
 * symbol is resolved once and cached in symbolSrc, so most methods fail if the symbol id cannot be
 * found.
 */
package quamelio.terminal.data.type

import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import java.io.Serializable
import java.math.RoundingMode
import java.util.Date
import java.util.Locale

import org.json.JSONObject

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.AccountInformation
import quamelio.terminal.connection.classes.AccountType
import quamelio.terminal.connection.classes.TradeOrder
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EExecutionRejectReason
import quamelio.terminal.connection.enums.EExecutionType
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderStatus
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.RawType
import quamelio.terminal.journal.TimeLogSubItem
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString
import quamelio.terminal5.tts.ConnectionDataTts

/**
 * Also acts as a TradeOrder, so the overrides near the end expose the derived values
 * (humanOrderType, toastPrice, leaves quantity) rather than the raw request fields.
 */
class ExecutionReport constructor(private val cd: ConnectionDataTts) : Serializable, TradeOrder {

	/**
	 * Derived from side by init(); until init() runs it stays false, so every buy/sell branch
	 * below takes the sell path.
	 */
	@JvmField @Volatile var isBuy: Boolean = false
	/**
	 * Lazily filled by getSymbol() and never cleared, so changing symbolId after the first lookup
	 * keeps the old symbol.
	 */
	private var symbolSrc: Symbol? = null

	@JvmField var orderId: Long = 0
	/**
	 * In an OCO pair this holds the partner's order id; getStrategyId uses the smaller of it and
	 * orderId as the pair id.
	 */
	@JvmField var relatedId: Long? = 0L
	@JvmField var isOTA: Boolean = false
	@JvmField var isOBD: Boolean = false
	/**
	 * For OTA reports this is returned as the strategy id, and isActiveOrder treats an OTA whose
	 * trigger differs from orderId as inactive.
	 */
	@JvmField @Volatile var triggerOrderId: Long? = null
	@JvmField var isOCO: Boolean = false
	/**
	 * Lookup key for getSymbol(); it starts as the literal text "null", not a Kotlin null.
	 */
	var symbolId: String = "null"
	@JvmField var clientOrderID: String? = null
	@JvmField var clientRequestID: String? = null
	@JvmField var ordStatus: EOrderStatus? = null
	@JvmField var execType: EExecutionType? = null
	@JvmField var ordType: EOrderType? = null
	/**
	 * Classification checks both this and ordType: isPosition is true if either one is POSITION,
	 * while stop and stop-limit tests look only at this one.
	 */
	@JvmField var requestOrdType: EOrderType? = null
	@JvmField var side: EOperationSide? = null
	/**
	 * orderQty is the full size; leavesQty is preferred wherever a remaining size exists, with
	 * orderQty as the fallback.
	 */
	@JvmField var orderQty: TTDecimal? = null
	@JvmField var cumQty: TTDecimal? = null
	@JvmField var leavesQty: TTDecimal? = null
	@JvmField var reqQty: TTDecimal? = null
	@JvmField var lastQty: TTDecimal? = null
	@JvmField var lastPx: TTDecimal? = null
	@JvmField var avgPx: TTDecimal? = null
	@JvmField var reqPrice: TTDecimal? = null
	@JvmField var price: TTDecimal? = null
	@JvmField var maxVisibleQty: TTDecimal? = null
	@JvmField var stopPx: TTDecimal? = null
	@JvmField var slippage: TTDecimal? = null
	@JvmField var stopLoss: TTDecimal? = null
	@JvmField var takeProfit: TTDecimal? = null
	/**
	 * isMarket, humanType, getHumanType and the journal builders dereference this with !!, so it
	 * must be set before they run on a limit or stop-limit report.
	 */
	@JvmField var iocFlag: Boolean? = null
	@JvmField var timeInForce: ETimeInForce? = null
	@JvmField var expireTime: Date? = null
	@JvmField var transactTime: Date? = null
	@JvmField var ordCreated: Date? = null
	var ordFilled: Date? = null
	@JvmField var triggerTime: Date? = null
	@JvmField var ordModified: Date? = null
	@JvmField var asset: Asset? = null
	private var asset3: Asset? = null
	@JvmField var settlAsset: Asset? = null
	@JvmField var ordRejReason: EExecutionRejectReason? = null
	@JvmField var commission: TTDecimal? = null
	@JvmField var commCurrency: String? = null
	@JvmField var commCloseReducedFlag: Boolean = false
	@JvmField var commOpenReducedFlag: Boolean = false
	@JvmField var rebate: TTDecimal? = null
	@JvmField var rebateCurrency: String? = null
	@JvmField var swap: TTDecimal? = null
	@JvmField var accTrAmount: TTDecimal? = null
	@JvmField var accTrCurry: String? = null
	@JvmField var accBalance: TTDecimal? = null
	@JvmField var text: String? = null
	@JvmField var encodedComment: String? = null
	/**
	 * Parsed as a JSON object whose integer "lid" entry gives the ladder strategy id; isLadder
	 * only checks that the text contains "lid".
	 */
	var tag: String? = null
	@JvmField var massStatusReqID: String? = null
	/**
	 * Set by init() for non-position reports in CALCULATED status; calcCash uses it to choose
	 * between writing the asset fields and only filling log text.
	 */
	@Volatile private var isOrderPlaced: Boolean = false
	@JvmField var parentOrdType: EOrderType? = null
	@JvmField var parentOrderID: Long? = null
	@JvmField var marketWithSlippageFlag: Boolean? = null
	@JvmField var hasChanges: Boolean = true

	// common fields
	internal var strategyId: Long? = null
	/**
	 * Filled by init() from getOrderType(true) and returned by the orderType override, so it is
	 * null before init().
	 */
	var humanOrderType: EOrderType? = null
	/**
	 * The price the order is tracked at: stopPx for pending stop and stop-limit orders, price
	 * otherwise; calcPL dereferences it with !!.
	 */
	@JvmField @Volatile var orderPrice: TTDecimal? = null
	/**
	 * Recomputed by calcPL for every account type except cash; cash accounts keep the initial
	 * zero.
	 */
	@JvmField var usedMargin: TTDecimal? = TTDecimal.ZERO

	// calc fields
	@JvmField @Volatile var plNet: TTDecimal? = null
	/**
	 * Gross P/L before any cross-rate conversion, in the symbol's settlement terms.
	 */
	@JvmField @Volatile var plGrossSettl: TTDecimal? = null
	/**
	 * Gross P/L after conversion by the cross rate, or the same value as plGrossSettl when no rate
	 * is available.
	 */
	@JvmField @Volatile var plGrossAcc: TTDecimal? = null
	@Volatile var plNetPercent: TTDecimal? = null
	@Volatile private var plGrossPercent: TTDecimal? = null
	@JvmField @Volatile var plPips: TTDecimal? = null
	/**
	 * While true, each calcPL run picks plCurrency again; it turns false the first time a positive
	 * cross rate is found, fixing plCurrency to the account currency.
	 */
	@JvmField @Volatile var checkPlCurrency: Boolean = true
	/**
	 * assetLocked, assetCommission and assetPending are written only by calcCash for placed orders
	 * and later added to the assets by applyCashCalcValues.
	 */
	@JvmField @Volatile var assetLocked: TTDecimal? = TTDecimal.ZERO
	@JvmField @Volatile var assetCommission: TTDecimal? = TTDecimal.ZERO
	@Volatile var assetPending: TTDecimal? = TTDecimal.ZERO

	/**
	 * Preformatted amounts produced by calcCash for both placed and unplaced orders;
	 * appendReportStaticValues prints them for cash accounts.
	 */
	@Volatile private var logAssetLocked: String = ""
	@Volatile private var logAssetCommission: String = ""
	@Volatile private var logAssetPending: String = ""

	/**
	 * Cash accounts start with a fixed currency; other accounts start with the account currency,
	 * and the !! throws during construction if that is not known yet.
	 */
	@JvmField
	var plCurrency: String = if (cd.connectionO?.isCashAccountType == true) "USD" else cd.crossRates.accountCurrency!!
	/**
	 * Kept in step with plCurrency: calcPL replaces both together whenever checkPlCurrency is
	 * still true.
	 */
	@JvmField
	var plFormatter: NumericFormatter = Formatters.getByCurrency(cd, plCurrency)

	/**
	 * A strategy id of null or 0 both mean the report is not part of a strategy.
	 */
	fun isStrategyReport(): Boolean {
		return getStrategyId() != null && (getStrategyId() != 0.toLong())
	}

	fun setStrategyId(strategyId: Long?) {
		this.strategyId = strategyId
	}

	/**
	 * Priority: an OCO without an explicit strategyId uses the pair id; otherwise OTA uses
	 * triggerOrderId, OBD its own orderId, a ladder the "lid" from tag, and anything else the
	 * stored strategyId. Example: OCO orderId 105 with relatedId 98 gives 98; with relatedId 0 or
	 * null it falls back to the tag.
	 */
	fun getStrategyId(): Long? {
		var strId: Long? = null
		if (isOCO && strategyId == null) {
			// the pair is identified by the smaller order id
			strId = if (relatedId != null && relatedId != 0L) minOf(relatedId!!, orderId)
			else getIdFromTag()
		} else {
			when {
				isOTA -> strId = triggerOrderId
				isOBD -> strId = orderId
				isLadder() -> strId = getIdFromTag()
				else -> strId = strategyId
			}
		}
		return strId
	}

	fun isLadder(): Boolean {
		// A substring test on tag, so any tag containing "lid" counts as a ladder even if
		// getIdFromTag later cannot parse an id from it.
		return tag?.contains("lid") ?: false
	}

	/**
	 * Returns null when tag is null, is not JSON, or lacks an integer "lid"; parse exceptions are
	 * only printed in debug builds.
	 */
	private fun getIdFromTag(): Long? {
		var parentId: Long? = null
		try {
			parentId = tag?.let { tag ->
				JSONObject(tag).getInt("lid").toLong()
			}
		} catch (e: Exception) {
			e.printStackTraceDebug()
		}
		return parentId
	}

	/**
	 * Resolves the symbol on first use; the !! throws if the provider finds no symbol, which
	 * calcPL and calcCash catch but most other callers do not.
	 */
	fun getSymbol(): Symbol {
		if (symbolSrc == null) {
			symbolSrc = cd.symbolsProvider.getSymbolByID(cd, symbolId)
		}
		return symbolSrc!!
	}

	fun getSymbolNameExt(): String? {
		return getSymbol().title
	}

	fun getLeavesQty(): TTDecimal? {
		// Pending orders may report no leavesQty, so the full order size stands in for the
		// remaining amount.
		return leavesQty ?: orderQty
	}

	/**
	 * A buy is valued at the bid and a sell at the ask, the side it would close on; a missing tick
	 * side falls back to price and then to zero.
	 */
	val closePrice: TTDecimal? get() {
		var closePrice: TTDecimal? = null
		closePrice = if (isBuy) {
			getSymbol().lastTick.bid
		} else {
			getSymbol().lastTick.ask
		}
		return closePrice ?: price ?: TTDecimal.ZERO
	}

	fun getPlGrossPercent(): TTDecimal? {
		// Computes P/L on demand only while the percent is still null; after that the cached value
		// is returned until calcPL runs again.
		if (plGrossPercent == null) {
			calcPL()
		}
		return plGrossPercent
	}

	fun setPlGrossPercent(plGrossPercent: TTDecimal?) {
		this.plGrossPercent = plGrossPercent
	}

	/**
	 * OCO and ladder reports always count as active; anything else is excluded when it is market,
	 * OTA-market, OTA with a different trigger order, or OBD.
	 */
	val isActiveOrder: Boolean get() {
		return isOCO || isLadder() || !(isOTA && isMarket() || isOTA && triggerOrderId != null && triggerOrderId != orderId || isOBD || isMarket())
	}

	/**
	 * Order matters: isBuy and orderPrice must be set before calcPL, which reads both, and
	 * isOrderPlaced before any later calcCash call.
	 */
	fun init() {
		isBuy = side == EOperationSide.BUY

		val fixedPrice: TTDecimal?
		var stopPrice = stopPx

		// Pending stop and stop-limit orders are tracked at their trigger price. Example: a
		// stop-limit with stopPx 1.2050 and price 1.2060 gets orderPrice 1.2050; a position always
		// uses price.
		if (!isPosition() && (isStop || isStopLimit()) && stopPrice != null) {
			fixedPrice = stopPrice
		} else {
			fixedPrice = price
		}
		orderPrice = fixedPrice

		// Only non-position reports already accepted by the server (CALCULATED) count as placed.
		isOrderPlaced = isOrder() && ordStatus == EOrderStatus.CALCULATED

		humanOrderType = getOrderType(true)

		calcPL()
	}

	fun hasTime(): Boolean {
		// Only a good-till-date order with an actual expiry counts as timed;
		// appendChangeableValues then adds the expiry time to the journal.
		return timeInForce == ETimeInForce.GOOD_TILL_DATE && expireTime != null
	}

	fun isPosition(): Boolean {
		 return (ordType == EOrderType.POSITION || requestOrdType == EOrderType.POSITION)
	}

	fun isOrder(): Boolean {
		return !isPosition()
	}

	val isLimit: Boolean get() {
		// A LIMIT that isMarket also matches, such as one with the IOC flag, is excluded here so
		// it is classified only as market.
		return (requestOrdType == EOrderType.LIMIT || ordType == EOrderType.LIMIT) && isOrder() && !isMarket()
	}

	fun isMarket(): Boolean {
		// A non-position report with requested type MARKET, or any report whose type is LIMIT with
		// the IOC flag set, counts as market.
		return (isOrder() && requestOrdType == EOrderType.MARKET) || ordType == EOrderType.LIMIT && iocFlag!!
	}

	val isStop: Boolean get() {
		return isStop(false)
	}

	fun isStop(human: Boolean): Boolean {
		// True only for non-position reports whose requested type is STOP.
		return isOrder() && requestOrdType == EOrderType.STOP
	}

	fun isStopLimit(): Boolean {
		// Once ordType has become LIMIT the report no longer counts as stop-limit and is
		// classified as a limit order instead.
		return isOrder() &&
			requestOrdType == EOrderType.STOP_LIMIT && ordType != EOrderType.LIMIT
	}

	/**
	 * First match wins: position, market, stop, stop-limit, limit, and MARKET when nothing
	 * matches. Example: requested STOP_LIMIT, ordType LIMIT, IOC false gives LIMIT.
	 */
	fun getOrderType(human: Boolean): EOrderType {
		return when {
			isPosition() -> EOrderType.POSITION
			isMarket() -> EOrderType.MARKET
			isStop(human) -> EOrderType.STOP
			isStopLimit() -> EOrderType.STOP_LIMIT
			isLimit -> EOrderType.LIMIT
			else -> EOrderType.MARKET
		}
	}

	fun isIcebergEnable(): Boolean {
		// Iceberg editing needs the advanced trade mode preference and either an existing
		// visible-quantity cap or a limit or stop-limit order.
		return GlobalPreferenceManager.isAdvancedTradeMode.value && (isIcebergType || isLimit || isStopLimit())
	}

	val isIcebergType: Boolean get() {
		// Any maxVisibleQty, including zero, marks an iceberg; zero additionally marks a hidden
		// order.
		return maxVisibleQty != null
	}

	fun isHiddenType(): Boolean {
		// Compares as a double, so a null cap is not hidden and any zero cap, whatever its scale,
		// is hidden.
		return maxVisibleQty?.toDouble() == 0.0
	}

	fun hasSlippage(): Boolean {
		// Slippage exists if it was reported explicitly, or if a stop order's tracked price
		// differs from its price field.
		return (slippage != null || ((isStop) && orderPrice != null && orderPrice!!.compareTo(price) != 0))
	}

	fun isServerReport(): Boolean {
		// Reports that carry no client request id are treated as coming from the server.
		return clientRequestID == null
	}

	fun isRequestedByDevice(connection: ConnectionObject?): Boolean {
		// Matches either id against the connection's active requests, so the report answers a
		// request this connection sent.
		return connection != null &&
			(connection.activeRequests.contains(clientRequestID) || connection.activeRequests.contains(clientOrderID))
	}

	fun isRejected(): Boolean {
		return execType == EExecutionType.REJECTED
	}

	fun isActiveReport(connection: ConnectionObject?): Boolean {
		// Each source of the report is enabled by its own notification preference; a report with a
		// client request id can pass either the device check or the all-terminals check.
		return isServerReport() && TradeGlobalPreferenceManager.isShowNotificationServer() ||
			isRequestedByDevice(connection) && TradeGlobalPreferenceManager.isShowNotificationDevice() ||
			!isServerReport() && TradeGlobalPreferenceManager.isShowNotificationAllTerminals()
	}

	/**
	 * The checks run in order and the first one that decides returns, so earlier rules take
	 * priority over the whitelist at the end.
	 */
	fun isNotificationNeeded(connection: ConnectionObject): Boolean {

		// An immediate order (market, or limit with IOC) that reached CALCULATED/CALCULATED
		// notifies only when it belongs to an OTA or OBD strategy.
		if ((isMarket() || (isLimit && iocFlag!!)) && ordStatus == EOrderStatus.CALCULATED && execType == EExecutionType.CALCULATED) {
			return isOTA || isOBD
		}

		// Orders still managed by a trailing stop are silent until they are removed.
		if (connection.cd.trailingStopProvider.hasTrailings(this) && !isRemoved()) return false

		if (!isActiveReport(connection)) return false

		// On gross accounts a filled market order and a pending close are not announced.
		if ((connection.isGrossAccountType && (isMarket() && ordStatus == EOrderStatus.FILLED || execType == EExecutionType.PENDING_CLOSE))) {
			return false
		}

		// Anything about a position, any fill, expiry, replace, cancel or reject, and a CALCULATED
		// execution outside EXECUTING status triggers a notification.
		if (
			isPosition() && (ordStatus == EOrderStatus.CALCULATED && execType == EExecutionType.CALCULATED || (ordStatus == EOrderStatus.FILLED || ordStatus == EOrderStatus.PARTIALLY_FILLED) && execType == EExecutionType.FILL) ||
			(connection.isNetAccountType && execType == EExecutionType.FILL) ||
			(execType == EExecutionType.CALCULATED && ordStatus != EOrderStatus.EXECUTING) ||
			execType == EExecutionType.FILL ||
			execType == EExecutionType.PARTIAL_FILL ||
			execType == EExecutionType.EXPIRED ||
			execType == EExecutionType.REPLACED ||
			execType == EExecutionType.CANCELED ||
			execType == EExecutionType.REJECTED ||
			isPosition()
		) {
			return true
		}

		return false
	}

	fun isLogEvent(): Boolean {
		// NEW and the two pending-change execution types are not logged; every other type,
		// including null, is.
		return (execType != EExecutionType.NEW &&
			execType != EExecutionType.PENDING_REPLACE &&
			execType != EExecutionType.PENDING_CANCEL)
	}

	fun isJournalEvent(): Boolean {
		// Expired reports and immediate orders that only reached CALCULATED/CALCULATED are left
		// out of the journal.
		if (execType == EExecutionType.EXPIRED) {
			return false
		}
		if ((isMarket() || (isLimit && iocFlag!!))
			&& ordStatus == EOrderStatus.CALCULATED
			&& execType == EExecutionType.CALCULATED
		) {
			return false
		}
		return true
	}

	/**
	 * For a position, buy P/L is (bid - orderPrice) x qty and sell P/L is (orderPrice - ask) x
	 * qty; for a pending order both values are the absolute distance to the entry side. Example:
	 * long 1000 at 1.1000 with bid 1.1050 gives plPips 0.0050 and gross 5.
	 */
	fun calcPL() {
		try {
			getSymbol()
			val q = getSymbol()
			var currentTick = q.lastTick
			// With a complete tick both sides are used directly; otherwise each side is checked
			// and the value stays null when the needed side is missing.
			val isRateExists = !currentTick.isEmptyPrice()
			val orderAmount = leavesQty
			// Notional at the order price, used below as the base for the percentage values.
			val orderAmountReal = orderPrice!!.multiply(orderAmount)
			var plGrossCalcAcc: TTDecimal? = null

			if (isRateExists) {
				plGrossCalcAcc = if (isPosition()) {
					if (isBuy) {
						plPips = currentTick.bid!!.subtract(orderPrice)
						currentTick.bid!!.multiply(orderAmount).subtract(orderAmountReal)
					} else {
						plPips = orderPrice!!.subtract(currentTick.ask)
						orderAmountReal.subtract(currentTick.ask!!.multiply(orderAmount))
					}
				} else {
					if (isBuy) {
						plPips = currentTick.ask!!.subtract(orderPrice).abs()
						currentTick.ask!!.multiply(orderAmount).subtract(orderAmountReal).abs()
					} else {
						plPips = orderPrice!!.subtract(currentTick.bid).abs()
						orderAmountReal.subtract(currentTick.bid!!.multiply(orderAmount)).abs()
					}
				}
			} else {
				if (isPosition()) {
					if (isBuy) {
						plPips = if (currentTick.hasBidPrice()) currentTick.bid!!.subtract(orderPrice) else null
						plGrossCalcAcc = if (currentTick.hasBidPrice()) currentTick.bid!!.multiply(orderAmount).subtract(orderAmountReal) else null
					} else {
						plPips = if (currentTick.hasAskPrice()) orderPrice!!.subtract(currentTick.ask) else null
						plGrossCalcAcc = if (currentTick.hasAskPrice()) orderAmountReal.subtract(currentTick.ask!!.multiply(orderAmount)) else null
					}
				} else {
					if (isBuy) {
						plPips = if (currentTick.hasAskPrice()) currentTick.ask!!.subtract(orderPrice).abs() else null
						plGrossCalcAcc = if (currentTick.hasAskPrice()) currentTick.ask!!.multiply(orderAmount).subtract(orderAmountReal).abs() else null
					} else {
						plPips = if (currentTick.hasBidPrice()) orderPrice!!.subtract(currentTick.bid).abs() else null
						plGrossCalcAcc = if (currentTick.hasBidPrice()) orderAmountReal.subtract(currentTick.bid!!.multiply(orderAmount)).abs() else null
					}
				}
			}

			val crossRate = getSymbol().getCrossRate(cd)
			// The cross rate counts only if it exists and its rate is positive.
			val isCrossRateExists = crossRate != null && crossRate.getRate(true)?.run { toDouble() > 0.0 } ?: false

			// Until a usable cross rate appears, P/L is labelled in the settlement currency; after
			// that it is labelled in the account currency and never checked again.
			if (checkPlCurrency) {
				plCurrency = getSymbol().settlCurrencyId
				if (isCrossRateExists) {
					checkPlCurrency = false
					plCurrency = cd.crossRates.accountCurrency!!
				}
				plFormatter = Formatters.getByCurrency(cd, plCurrency)
			}

			plGrossSettl = plGrossCalcAcc
			// A rebate is added only when its currency is unknown or equals the account currency;
			// otherwise zero is used.
			val tmpRebate =
				if (rebate != null && (rebateCurrency == null || rebateCurrency == cd.crossRates.accountCurrency)) {
					rebate
				} else
					TTDecimal.ZERO

			if (plGrossCalcAcc != null && isRateExists && isCrossRateExists) {
				// The rate is requested with true for a loss and false for a profit, so the sign
				// of the gross value picks the conversion side.
				val rate = crossRate!!.getRate(plGrossCalcAcc.toDouble() < 0)
				plGrossAcc = plGrossCalcAcc.multiply(rate)
				// Percent = 100 x converted gross / converted notional at scale 2. Example: gross
				// 5, rate 1, notional 1100 gives about 0.45.
				plGrossPercent = TTDecimal.HUNDRED.multiply(plGrossAcc).divide(orderAmountReal.multiply(rate, TTDecimal.ONE), 2)
				// Net adds swap, commission and the rebate chosen above, treating missing values
				// as zero.
				plNet = plGrossAcc!!.add(swap ?: TTDecimal.ZERO).add(commission ?: TTDecimal.ZERO).add(tmpRebate)
				plNetPercent = TTDecimal.HUNDRED.multiply(plNet).divide(orderAmountReal.multiply(rate, TTDecimal.ONE), 2)
			} else {
				// Without a usable rate, gross and net are left unconverted, swap and commission
				// are not added, and plGrossPercent keeps its previous value.
				plGrossAcc = plGrossCalcAcc
				plNet = plGrossCalcAcc
				plNetPercent = TTDecimal.HUNDRED.multiply(plNet).divide(orderAmountReal, 2)
			}

			// Margin uses the remaining quantity, with flags for stop types and hidden limits, and
			// is skipped for cash accounts.
			if (cd.connectionO?.accountType != AccountType.CASH) {
				usedMargin = getSymbol().getMarginPosition(
					cd.connectionO, (leavesQty ?: TTDecimal.ZERO), (isStop || isStopLimit()), (isLimit && isHidden())
				)
			}
		} catch (e: Exception) {
			// Any failure, for example an unknown symbol or a null orderPrice, stops the
			// calculation; fields already assigned keep their new values.
			e.printStackTraceDebug()
		}
	}

	/**
	 * A buy locks the settlement currency and a sell the base currency, so each side formats
	 * assetLocked in the currency it holds.
	 */
	fun getAssetLockedText(): String {
		return if (isBuy) {
			getSymbol().formatterSettlCurrency.formatValueUp(assetLocked, getSymbol().settlCurrencyId)
		} else {
			getSymbol().formatterCurrency.formatValueUp(assetLocked, getSymbol().currencyId)
		}
	}

	fun getSortCommission(): TTDecimal? {
		// Cash accounts sort by the commission calculated by calcCash; other accounts use the
		// reported commission. Both are compared as absolute values.
		return if (cd.connectionO?.isCashAccountType == true) {
			assetCommission
		} else {
			commission
		}?.abs()
	}

	/**
	 * Assets are looked up before the rejection check, so rejected reports still have asset and
	 * settlAsset set for the journal.
	 */
	fun calcCash() {
		try {
			getSymbol()
			asset = cd.ttAssets.get(getSymbol().currencyId)
			settlAsset = cd.ttAssets.get(getSymbol().settlCurrencyId)

			if (isRejected()) {
				return
			}

			// A zero or null leavesQty falls back to the full order size.
			val openQty = if (Companion.isValidDecimal(leavesQty)) leavesQty else orderQty
			// The reduced limit rate applies only to a plain limit order (no iceberg cap, not IOC)
			// that has commOpenReducedFlag set.
			var commissionMod =
				if (maxVisibleQty == null && isLimit && timeInForce != ETimeInForce.IMMEDIATE_OR_CANCEL && commOpenReducedFlag) {
					getSymbol().limitsCommission
				} else {
					getSymbol().commission
				}
			// Filled orders are valued at their average price when it is valid; otherwise the
			// tracked orderPrice is used.
			val currentPrice = if (ordStatus == EOrderStatus.FILLED && Companion.isValidDecimal(avgPx)) avgPx else orderPrice
			// For stop-limit the tracked price is the trigger, so the limit price in price is used
			// for the amount.
			var actualPrice = if (isStopLimit()) price else currentPrice
			// Buy stops reserve extra for slippage. Example: price 100 with slippage 0.01 gives
			// 101.
			if (isStop && isBuy) {
				actualPrice = actualPrice!!.multiply(TTDecimal.ONE.add(slippage ?: getSymbol().defaultSlippagePercentCalc))
			}

			if (isOrderPlaced) { //is placed order
				if (isBuy) {
					// A placed buy locks qty x price x factor of settlement currency and pays
					// commission in base. Example: qty 10, rate 0.1 gives commission -0.01 and
					// pending 9.99.
					assetLocked = openQty!!.multiply(actualPrice).multiply(getLockedFactor())
					assetCommission = openQty.multiply(commissionMod).divideUp(TTDecimal.valueOf(-100.0), getSymbol().precisionCurrency)
					assetPending = openQty.add(assetCommission)
					logAssetLocked = getSymbol().formatterSettlCurrency.formatValue(assetLocked, getSymbol().settlCurrencyId)
					logAssetCommission = getSymbol().formatterCurrency.formatValue(assetCommission, getSymbol().currencyId)
					logAssetPending = getSymbol().formatterCurrency.formatValue(assetPending, getSymbol().currencyId)
				} else {
					// A placed sell locks the base quantity and charges commission in settlement
					// currency on qty x price, so pending is qty x price plus that negative
					// commission.
					assetLocked = openQty!!.multiply(getLockedFactor())
					assetCommission = openQty.multiply(commissionMod).multiply(currentPrice)
						.divideUp(TTDecimal.valueOf(-100.0), getSymbol().precisionSettlCurrency)
					assetPending = openQty.multiply(currentPrice).add(assetCommission)
					logAssetLocked = getSymbol().formatterCurrency.formatValue(assetLocked, getSymbol().currencyId)
					logAssetCommission = getSymbol().formatterSettlCurrency.formatValue(assetCommission, getSymbol().settlCurrencyId)
					logAssetPending = getSymbol().formatterSettlCurrency.formatValue(assetPending, getSymbol().settlCurrencyId)
				}
			} else { //no placed order
				if (isBuy) {
					val pendingFirst = openQty!!.multiply(actualPrice).multiply(getLockedFactor())

					// A valid reported commission is used as is; otherwise it is estimated at two
					// extra digits of precision without rounding up.
					val pendingSecond = if (Companion.isValidDecimal(commission)) {
						commission
					} else {
						openQty.multiply(commissionMod).divide(TTDecimal.valueOf(-100.0), getSymbol().precisionCurrency + 2)
					}
					val pendingResultSecond = openQty.add(pendingSecond)

					logAssetLocked = getSymbol().formatterSettlCurrency.formatValue(pendingFirst, getSymbol().settlCurrencyId)
					logAssetCommission = getSymbol().formatterCurrency.formatValue(pendingSecond, getSymbol().currencyId)
					logAssetPending = getSymbol().formatterCurrency.formatValue(pendingResultSecond, getSymbol().currencyId)
				} else {
					val pendingFirst = openQty!!.multiply(getLockedFactor())

					val pendingSecond = if (Companion.isValidDecimal(commission)) {
						commission
					} else {
						openQty.multiply(commissionMod).multiply(currentPrice).divide(TTDecimal.valueOf(-100.0), getSymbol().precisionSettlCurrency + 2)
					}
					val pendingResultSecond = openQty.multiply(currentPrice).add(pendingSecond)

					logAssetLocked = getSymbol().formatterCurrency.formatValue(pendingFirst, getSymbol().currencyId)
					logAssetCommission = getSymbol().formatterSettlCurrency.formatValue(pendingSecond, getSymbol().settlCurrencyId)
					logAssetPending = getSymbol().formatterSettlCurrency.formatValue(pendingResultSecond, getSymbol().settlCurrencyId)
				}
			}

		} catch (e: Exception) {
		}
	}

	/**
	 * Buy commission is held in the base currency and sell commission in the settlement currency;
	 * a null assetCommission gives an empty string.
	 */
	val orderCommissionText: String get() {
		if (assetCommission != null) {
			var res = assetCommission!!
			var currency: String = if (isBuy) getSymbol().currencyId else getSymbol().settlCurrencyId
			var formatter: NumericFormatter = if (isBuy) getSymbol().formatterCurrency else getSymbol().formatterSettlCurrency
			var tokenInfo = ""
			try {
				// Converts the commission into the minimum-commission currency; a base-currency
				// value is also multiplied by the ask to turn it into a price-currency amount
				// first.
				val tmpRes =
					CrossRate(cd.connectionO, getSymbol(), getSymbol().minCommissionCurrencyId).getRate(false).let { rate ->
						if (getSymbol().currencyId == currency) {
							res.multiply(rate).multiply(getSymbol().lastTick.ask)
						} else {
							res.multiply(rate)
						}

					}
				// Commissions are negative, so the minimum is negated too. Example: minimum 1
				// gives -1, and a converted -0.4 is greater, so -1 is shown.
				val minCommission = getSymbol().minCommission.multiply(TTDecimal.valueOf(-1))
				// a commission below the minimum is shown as the minimum commission in its currency
				if (tmpRes.compareTo(minCommission) > 0) {
					res = minCommission
					currency = getSymbol().minCommissionCurrencyId!!
					formatter = Formatters.getByCurrency(cd, currency)
				}
				// When token commission is enabled, the discounted amount (1 - discount) x
				// commission, converted to the token currency, is appended in parentheses.
				cd.connectionO?.ttsAccountInfo?.let {
					if (it.tokenCommissionEnabled) {
						val rate = CrossRate(cd.connectionO, currency, it.tokenCommissionCurrency).getRate(false)
						tokenInfo = String.format(
							" (%s)",
							Formatters.getByCurrency(cd, it.tokenCommissionCurrency!!)
								.formatValue(TTDecimal.valueOf(1).subtract(it.tokenCommissionDiscount).multiply(res).multiply(rate), it.tokenCommissionCurrency)
						)
					}
				}
				return formatter.formatValue(res, currency) + tokenInfo
			} catch (e: Exception) {
				e.printStackTraceDebug()
			}
			// On a conversion failure the unconverted commission is shown with whatever token text
			// was built before the error.
			return formatter.formatValue(res, currency) + tokenInfo
		}
		return ""
	}

	/**
	 * Adds the values from calcCash to the asset totals each time it is called, so it must run
	 * once per calculation; a buy updates the base asset and a sell the settlement asset.
	 */
	fun applyCashCalcValues() {
		if (isBuy) {
			if (asset != null) {
				asset!!.commission = asset!!.commission.add(assetCommission)
				asset!!.pending = asset!!.pending.add(assetPending)
			}
		} else {
			if (settlAsset != null) {
				settlAsset!!.commission = settlAsset!!.commission.add(assetCommission)
				settlAsset!!.pending = settlAsset!!.pending.add(assetPending)
			}
		}
	}

	/**
	 * Stop and stop-limit orders use the symbol's stop reduction, hidden limits the hidden-limit
	 * reduction, and everything else or a missing reduction uses 1.
	 */
	fun getLockedFactor(): TTDecimal {
		val licked = when {
			(isStop || isStopLimit()) -> getSymbol().stopOrderMarginReduction
			isLimit && isHiddenType() -> getSymbol().hiddenLimitOrderMarginReduction
			else -> TTDecimal.ONE
		}
		return licked ?: TTDecimal.ONE
	}

	fun getHumanEvent(): String {
		// The same status reads differently for positions and orders: FILLED shows as closed
		// instead of executed, and CALCULATED with FILL as partially closed instead of modified.
		val res = if (isPosition()) {
			when (ordStatus) {
				EOrderStatus.CALCULATED -> {
					when (execType) {
						EExecutionType.CALCULATED -> R.string.ui_opened
						EExecutionType.REPLACED -> R.string.ui_position_modified
						EExecutionType.REJECTED -> R.string.ui_rejected_modification
						EExecutionType.FILL -> R.string.ui_partially_closed
						else -> R.string.ui_placed
					}
				}
				EOrderStatus.PENDING_REPLACE -> R.string.ui_pending_modification
				EOrderStatus.PENDING_CANCEL -> R.string.ui_partially_closed
				EOrderStatus.PARTIALLY_FILLED -> if (execType == EExecutionType.FILL) R.string.ui_partially_closed else R.string.ui_empty
				EOrderStatus.FILLED -> R.string.ui_closed
				EOrderStatus.CANCELED -> R.string.ui_canceled
				EOrderStatus.EXPIRED -> R.string.ui_expired
				EOrderStatus.PENDING_CLOSE -> R.string.ui_pending_close
				EOrderStatus.NEW -> R.string.ui_new
				EOrderStatus.EXECUTING -> R.string.ui_order_is_executing
				EOrderStatus.ACTIVATED -> R.string.ui_activated
				EOrderStatus.REJECTED -> R.string.ui_rejected
				null -> R.string.ui_empty
			}
		} else {
			when (ordStatus) {
				EOrderStatus.CALCULATED -> {
					when (execType) {
						null -> R.string.ui_placed
						EExecutionType.CALCULATED -> R.string.ui_placed
						EExecutionType.PARTIAL_FILL -> R.string.ui_partially_executed
						EExecutionType.FILL -> R.string.ui_order_modified
						EExecutionType.REJECTED -> R.string.ui_rejected_modification
						EExecutionType.REPLACED -> R.string.ui_order_modified
						else -> R.string.ui_placed
					}
				}
				EOrderStatus.PENDING_REPLACE -> R.string.ui_pending_modification
				EOrderStatus.PENDING_CANCEL -> R.string.ui_pending_cancel
				EOrderStatus.PARTIALLY_FILLED -> R.string.ui_partially_executed
				EOrderStatus.FILLED -> R.string.ui_executed
				EOrderStatus.CANCELED -> R.string.ui_canceled
				EOrderStatus.EXPIRED -> R.string.ui_expired
				EOrderStatus.NEW -> R.string.ui_new
				EOrderStatus.EXECUTING -> R.string.ui_order_is_executing
				EOrderStatus.ACTIVATED -> R.string.ui_activated
				EOrderStatus.REJECTED -> R.string.ui_rejected
				EOrderStatus.PENDING_CLOSE -> R.string.ui_pending_close
				null -> R.string.ui_empty
			}
		}
		return theString(res)
	}

	// returns journal action codes
	fun getHumanEventJournalType(): Int {
		// Maps status and execution type to journal codes with separate tables for positions and
		// orders; unmatched combinations return 76.
		val res = if (isPosition()) {
			when (ordStatus) {
				EOrderStatus.CALCULATED -> {
					when (execType) {
						EExecutionType.CALCULATED -> 91
						EExecutionType.REPLACED -> 92
						EExecutionType.REJECTED -> 93
						EExecutionType.FILL -> 94
						else -> 95
					}
				}
				EOrderStatus.PENDING_REPLACE -> 96
				EOrderStatus.PENDING_CANCEL -> 94
				EOrderStatus.PARTIALLY_FILLED -> if (execType == EExecutionType.FILL) {
					94
				} else if (execType == EExecutionType.PARTIAL_FILL) {
					144
				} else 76
				EOrderStatus.FILLED -> 97
				EOrderStatus.PENDING_CLOSE -> 98
				else -> 76
			}
		} else {
			when (ordStatus) {
				EOrderStatus.CALCULATED -> {
					when (execType) {
						EExecutionType.FILL -> 135
						EExecutionType.REPLACED -> 135
						EExecutionType.REJECTED -> 93
						EExecutionType.CALCULATED -> 95
						else -> 95
					}
				}
				EOrderStatus.PARTIALLY_FILLED -> 144
				EOrderStatus.FILLED -> 103
				EOrderStatus.PENDING_REPLACE -> 96
				EOrderStatus.PENDING_CANCEL -> 100
				EOrderStatus.NEW -> 105
				EOrderStatus.EXECUTING -> if (execType == EExecutionType.CALCULATED) 135 else 76
				EOrderStatus.ACTIVATED -> 104
				EOrderStatus.EXPIRED -> 102
				EOrderStatus.CANCELED -> 99
				EOrderStatus.REJECTED -> 101
				EOrderStatus.PENDING_CLOSE -> 76
				null -> 76
			}
		}
		return res
	}

	private fun getHumanOrdStatusLog(): String {
		return ordStatus?.humanLog ?: theEmptyString
	}

	fun getHumanExecTypeLog(): String {
		return execType?.getHumanLog() ?: theEmptyString
	}

	val humanSide: String get() {
		return side?.human ?: theEmptyString
	}

	private fun getHumanSideLog(): String {
		return side?.humanLog ?: theEmptyString
	}

	fun getHumanRejReason(): String {
		return ordRejReason?.getHuman(text) ?: theEmptyString
	}

	private fun getHumanRejReasonLog(): String {
		return ordRejReason?.getHumanLog(text) ?: theEmptyString
	}

	/**
	 * Appends the iceberg suffix for maxVisibleQty only when icebergSuffix is true; the last
	 * overload also passes noChangeCase through.
	 */
	fun getHumanType(getFullName: Boolean, raw: Boolean, icebergSuffix: Boolean, bracket: Boolean): String {
		return if (icebergSuffix)
			getHumanType(getFullName, raw) + FxAppHelper.getIcebergSuffix(bracket, maxVisibleQty)
		else
			getHumanType(getFullName, raw)
	}

	fun getHumanType(getFullName: Boolean, raw: Boolean, icebergSuffix: Boolean, bracket: Boolean, noChangeCase: Boolean): String {
		return if (icebergSuffix)
			getHumanType(getFullName, raw, noChangeCase) + FxAppHelper.getIcebergSuffix(bracket, maxVisibleQty)
		else
			getHumanType(getFullName, raw, noChangeCase)
	}

	val humanType: String get() {
		// Uses the short, non-raw label; the !! on iocFlag throws if it is unset.
		return getOrderType(true).getHuman(false, isPosition(), iocFlag!!)
	}

	fun getHumanType(getFullName: Boolean, raw: Boolean): String {
		return if (raw) {
			getOrderType(true).getHumanLog(getFullName, isPosition(), iocFlag!!)
		} else {
			getOrderType(true).getHuman(getFullName, isPosition(), iocFlag!!)
		}
	}

	fun getLogHumanJournalType(getFullName: Boolean): Int {
		return getOrderType(true).getHumanLogJournalType(getFullName, isPosition(), iocFlag!!)
	}

	fun getHumanType(getFullName: Boolean, raw: Boolean, noChangeCase: Boolean): String {
		return if (raw) {
			getOrderType(true).getHumanLog(getFullName, isPosition(), iocFlag!!)
		} else {
			getOrderType(true).getHuman(getFullName, isPosition(), iocFlag!!, noChangeCase)
		}
	}

	/**
	 * Builds the log label of the order type with an optional iceberg suffix and ranks it with
	 * getTypeWeight.
	 */
	fun calculateTypeWeight(noChangeCase: Boolean, maxVisibleQty: TTDecimal?): Int {
		return getTypeWeight(getOrderTypeWithIcebergSuffixLog(noChangeCase, maxVisibleQty))
	}

	private fun getOrderTypeWithIcebergSuffixLog(noChangeCase: Boolean, maxVisibleQty: TTDecimal?): String {
		return if (maxVisibleQty != null) {
			EOrderType.toString(getOrderType(true), false, iocFlag!!, noChangeCase) + FxAppHelper.getIcebergSuffixLog(true, maxVisibleQty)
		} else
			EOrderType.toString(getOrderType(true), false, iocFlag!!, noChangeCase)
	}

	/**
	 * Compares upper-cased localized labels with fixed "(HIDDEN)" and "(ICEBERG)" suffixes; ranks
	 * run from hidden limit 0 to position 8, and any other text gets 9.
	 */
	fun getTypeWeight(type: String): Int {
		val gType = type.uppercase(Locale.ROOT)
		val limit = theString(R.string.ui_limit).uppercase(Locale.ROOT)
		val stop = theString(R.string.ui_stop).uppercase(Locale.ROOT)
		val stopLimit = theString(R.string.ui_stop_limit).uppercase(Locale.ROOT)
		val market = theString(R.string.ui_market).uppercase(Locale.ROOT)
		val position = theString(R.string.ui_position).uppercase(Locale.ROOT)
		return when {
			gType == "$limit (HIDDEN)" -> 0
			gType == "$limit (ICEBERG)" -> 1
			gType == limit -> 2
			gType == stop -> 3
			gType == "$stopLimit (HIDDEN)" -> 4
			gType == "$stopLimit (ICEBERG)" -> 5
			gType == stopLimit -> 6
			gType == market -> 7
			gType == position -> 8
			else -> 9
		}
	}

	/**
	 * Same ranking as getTypeWeight, but matched against fixed English labels, so it does not
	 * depend on the app language.
	 */
	fun getHumanId(type: String): Int {
		val gType = type.uppercase(Locale.ROOT)
		return when (gType) {
			"LIMIT (HIDDEN)" -> 0
			"LIMIT (ICEBERG)" -> 1
			"LIMIT" -> 2
			"STOP" -> 3
			"STOP LIMIT (HIDDEN)" -> 4
			"STOP LIMIT (ICEBERG)" -> 5
			"STOP LIMIT" -> 6
			"MARKET" -> 7
			"POSITION" -> 8
			else -> 9
		}
	}

	/**
	 * getLogMessage adds the event details (journal event, time, exec type, status, rejection);
	 * getReportInfo builds the same report without them.
	 */
	fun getLogMessage(information: AccountInformation): LogSubItem {
		return collectReportData(information, true)
	}

	fun getReportInfo(information: AccountInformation): LogSubItem {
		return collectReportData(information, false)
	}

	/**
	 * Resolves the symbol first, then appends title, static values and changeable values in that
	 * order, which is the order of the resulting entries.
	 */
	private fun collectReportData(information: AccountInformation, eventInfo: Boolean): LogSubItem {
		val reportDataList = ArrayList<LogSubItem>()
		getSymbol()

		appendReportTitle(reportDataList, eventInfo)
		appendReportStaticValues(reportDataList, information)
		appendChangeableValues(reportDataList, information)

		return LogSubItem(reportDataList)
	}

	private fun appendReportTitle(reportDataList: ArrayList<LogSubItem>, eventInfo: Boolean): ArrayList<LogSubItem> {
		with(reportDataList) {

			// Iceberg orders use a two-part title with the iceberg type suffix; others use the
			// order type alone.
			maxVisibleQty?.value?.let {
				add(
					LogSubItem(
						87,
						arrayOf(
							LogSubItem(getLogHumanJournalType(true)),
							LogSubItem(FxAppHelper.getIcebergJournalTypeSuffix(maxVisibleQty))
						)
					)
				)
			} ?: add(LogSubItem(68, arrayOf(LogSubItem(getLogHumanJournalType(true)))))

			add(LogSubItem(73, arrayOf(
				LogSubItem(90),
				LogSubItem(orderId.toString(), orderId.toString())
			)))

			if (eventInfo) {
				// NON_ROW_ONLY and RAW_ONLY mark entries that only some views of the journal
				// display.
				add(LogSubItem(68, arrayOf(LogSubItem(getHumanEventJournalType()).apply {
					rawType = RawType.NON_ROW_ONLY
				})))

				if (transactTime != null) {
					add(LogSubItem(69, arrayOf(LogSubItem(106), TimeLogSubItem(transactTime!!.time))))
				}

				add(LogSubItem("ExecType: ${getHumanExecTypeLog()}; ", "ExecType: ${getHumanExecTypeLog()}; ").apply { rawType = RawType.RAW_ONLY })
				add(LogSubItem("OrdStatus: ${getHumanOrdStatusLog()}; ", "OrdStatus: ${getHumanOrdStatusLog()}; ").apply { rawType = RawType.RAW_ONLY })
				add(LogSubItem("\n", "\n"))

				// The rejection text is built twice, once for the formatted view and once for the
				// raw view, each passed through trimIndent.
				if (ordRejReason != null) {
					val rulesPart =
						("\n\t            \t" + getHumanRejReasonLog() + "\n\t            \t\n\t            \t").trimIndent()

					val rawPart =
						("\n \t" + getHumanRejReasonLog() + "\n \t\n \t").trimIndent()

					add(LogSubItem(

						rulesPart,
						rawPart
					))
				}
			}
		}
		return reportDataList
	}

	private fun appendReportStaticValues(reportDataList: ArrayList<LogSubItem>, information: AccountInformation): ArrayList<LogSubItem> {
		if (getSymbolNameExt() != null) {
			with(reportDataList) {
				add(LogSubItem(68, arrayOf(LogSubItem(getSymbolNameExt(), getSymbolNameExt()))))
			}
		}
		with(reportDataList) {
			this.add(LogSubItem(68, arrayOf(LogSubItem(getHumanSideLog(), humanSide))))

			if (getSymbol() != null) {
				if (Companion.isValidDecimal(orderQty)) add(LogSubItem(68, arrayOf(LogSubItem(
					getSymbol().getTextQtyFullAsIs(orderQty), getSymbol().getTextQtyFullAsIs(orderQty)))))

				// Remaining and executed quantities are listed only when valid and different from
				// the full order size.
				if (Companion.isValidDecimal(leavesQty) && (orderQty == null || orderQty!!.toDouble() != leavesQty!!.toDouble())) {
					add(LogSubItem(69, arrayOf(LogSubItem(107),
						LogSubItem(getSymbol().getTextQtyFullAsIs(leavesQty), getSymbol().getTextQtyFullAsIs(leavesQty)))))
				}
				if (Companion.isValidDecimal(cumQty) && (orderQty == null || orderQty!!.toDouble() != cumQty!!.toDouble())) {
					this.add(LogSubItem(69, arrayOf(LogSubItem(108),
						LogSubItem(getSymbol().getTextQtyFullAsIs(cumQty), getSymbol().getTextQtyFullAsIs(cumQty)))))
				}

				// Ensures the LogSubItem(114) entry is added at most once, before the first price
				// entry that follows.
				var isAddMakeNext = true

				if (isPosition() && Companion.isValidDecimal(orderPrice)) {
					add(LogSubItem(114))
					this.add(LogSubItem(69, arrayOf(
						LogSubItem(113),
						LogSubItem(getSymbol().format(orderPrice), getSymbol().format(orderPrice))
					)))
					isAddMakeNext = false
				}
				if (Companion.isValidDecimal(lastPx)) {
					if (isAddMakeNext) {
						reportDataList.add(LogSubItem(114))
						isAddMakeNext = false
					}
					val item = LogSubItem(69, arrayOf(
						LogSubItem(115),
						LogSubItem(getSymbol().format(lastPx), getSymbol().format(lastPx))
					))
					item.rawType = RawType.RAW_ONLY
					reportDataList.add(item)
				}
				if (Companion.isValidDecimal(avgPx)) {
					if (isAddMakeNext) {
						add(LogSubItem(114))
					}
					val item = LogSubItem(69, arrayOf(
						LogSubItem(116),
						LogSubItem(getSymbol().format(avgPx), getSymbol().format(avgPx))
					))
					item.rawType = RawType.RAW_ONLY
					reportDataList.add(item)
				}

				// Cash balances are listed only for live cash-account reports that have both
				// assets resolved; an activated stop-limit is skipped.
				if (information.isCashAccountType && execType != EExecutionType.REJECTED && ordStatus != EOrderStatus.CANCELED && ordStatus != EOrderStatus.EXPIRED
					&& (!isStopLimit() || ordStatus != EOrderStatus.ACTIVATED) && asset != null && settlAsset != null) {
					add(LogSubItem(117))
					if (isBuy) {
						add(LogSubItem(119, arrayOf(LogSubItem(logAssetPending, logAssetPending))))
					} else {
						add(LogSubItem(120, arrayOf(LogSubItem(logAssetLocked, logAssetLocked))))
					}
					// For filled orders the current asset value is added after the pending or
					// locked amount on each side.
					if (ordStatus == EOrderStatus.FILLED) {
						add(LogSubItem(121, arrayOf(LogSubItem(
							getSymbol().formatterCurrency.formatValue(asset!!.value, getSymbol().currencyId),
							getSymbol().formatterCurrency.formatValue(asset!!.value, getSymbol().currencyId)
						))))
					}
					this.add(LogSubItem(114))
					add(LogSubItem(118))
					if (isBuy) {
						add(LogSubItem(120, arrayOf(LogSubItem(logAssetLocked, logAssetLocked))))
					} else {
						add(LogSubItem(119, arrayOf(LogSubItem(logAssetPending, logAssetPending))))
					}
					if (ordStatus == EOrderStatus.FILLED) {
						add(LogSubItem(121, arrayOf(LogSubItem(
							getSymbol().formatterSettlCurrency.formatValue(settlAsset!!.value, getSymbol().settlCurrencyId),
							getSymbol().formatterSettlCurrency.formatValue(settlAsset!!.value, getSymbol().settlCurrencyId)
						))))
					}
				}
			} else {
				reportDataList.add(LogSubItem("\nSymbol == null; SymbolNameExt: ${getSymbolNameExt()}", "\nSymbol == null; SymbolNameExt: ${getSymbolNameExt()}"))
			}
		}

		// The creation time is shown only when neither a modification time nor a transaction time
		// is present, and the modification time only when no transaction time is present.
		if (this.ordCreated != null && this.ordModified == null && this.transactTime == null) {
			val item = LogSubItem(110, arrayOf(
				LogSubItem(122), TimeLogSubItem(ordCreated!!.time)))

			item.rawType = RawType.RAW_ONLY

			reportDataList.add(item)
		}
		if (ordModified != null && transactTime == null) {
			val item = LogSubItem(110, arrayOf(
				LogSubItem(123), TimeLogSubItem(ordModified!!.time)))

			item.rawType = RawType.RAW_ONLY

			reportDataList.add(item)
		}

		return reportDataList
	}

	/**
	 * Non-position reports print prices first; iceberg, stop-loss and take-profit entries share
	 * one LogSubItem(114) entry added before the first of them.
	 */
	private fun appendChangeableValues(reportDataList: ArrayList<LogSubItem>, information: AccountInformation): ArrayList<LogSubItem> {
		var isAddMakeNext = true

		if (!isPosition()) {
			val toastPrice = getToastPriceText()

			with(reportDataList) {
				if (information.isCashAccountType) {
					// Cash accounts print both the toast price and orderPrice; other accounts
					// print trigger and limit prices for stop-limit, or the toast price alone.
					this.add(LogSubItem(110, arrayOf(LogSubItem(124), LogSubItem(toastPrice, toastPrice))))
					this.add(LogSubItem(110, arrayOf(LogSubItem(125), LogSubItem(
						getSymbol().format(orderPrice), getSymbol().format(orderPrice)))))
				} else {
					if (isStopLimit()) {
						add(LogSubItem(110, arrayOf(LogSubItem(54), LogSubItem(
							getSymbol().format(orderPrice), getSymbol().format(orderPrice)))))
						add(LogSubItem(110, arrayOf(LogSubItem(56), LogSubItem(
							getSymbol().format(price), getSymbol().format(price)))))
					} else {
						add(LogSubItem(110, arrayOf(LogSubItem(113), LogSubItem(toastPrice, toastPrice))))
					}
				}
			}
			isAddMakeNext = false
		}

		if (isIcebergType) {
			if (isAddMakeNext) {
				reportDataList.add(LogSubItem(114))
			}
			isAddMakeNext = false
			reportDataList.add(
				LogSubItem(
					69,
					arrayOf(LogSubItem(60), LogSubItem(getSymbol().getTextQtyFullAsIs(maxVisibleQty), getSymbol().getTextQtyFullAsIs(maxVisibleQty)))
				)
			)
		}
		if (isValidDecimal(stopLoss)) {
			if (isAddMakeNext) {
				reportDataList.add(LogSubItem(114))
			}
			isAddMakeNext = false
			reportDataList.add(
				LogSubItem(
					69,
					arrayOf(LogSubItem(155), LogSubItem(getSymbol().format(stopLoss), getSymbol().format(stopLoss)))
				)
			)
		}
		if (isValidDecimal(takeProfit)) {
			if (isAddMakeNext) {
				reportDataList.add(LogSubItem(114))
			}
			isAddMakeNext = false
			reportDataList.add(
				LogSubItem(
					69,
					arrayOf(LogSubItem(59), LogSubItem(getSymbol().format(takeProfit), getSymbol().format(takeProfit)))
				)
			)
		}

		// If none of the sections above added an entry, the LogSubItem(114) entry is still added
		// before time-in-force.
		if (isAddMakeNext) {
			reportDataList.add(LogSubItem(114))
		}

		// Time-in-force uses its short log code, or 76 when unset, and timed orders also carry the
		// expiry time.
		if (hasTime()) {
			reportDataList.add(
				LogSubItem(
					71,
					arrayOf(
						LogSubItem(61),
						LogSubItem(timeInForce?.logShort ?: 76),
						TimeLogSubItem(expireTime!!.time)
					)
				)
			)
		} else {
			reportDataList.add(
				LogSubItem(
					69,
					arrayOf(LogSubItem(61), LogSubItem(timeInForce?.logShort ?: 76))
				)
			)
		}

		if (isStopLimit() && iocFlag!!) {
			if (isAddMakeNext) {
				reportDataList.add(LogSubItem(114))
			}
			reportDataList.add(LogSubItem(68, arrayOf(LogSubItem(65))))
		}

		// Each matching strategy kind adds its own line with the strategy id, so a report flagged
		// both OCO and ladder gets two lines.
		if (isStrategyReport()) {
			with(reportDataList) {
				reportDataList.add(LogSubItem(114))
				if (isOCO) {
					reportDataList.add(
						LogSubItem(
							150,
							arrayOf(LogSubItem(151), LogSubItem("${getStrategyId() ?: "0L"}"))
						)
					)
				}
				if (isOTA) {
					reportDataList.add(
						LogSubItem(
							150,
							arrayOf(LogSubItem(153), LogSubItem("${getStrategyId() ?: "0L"}"))
						)
					)
				}
				if (isOBD) {
					reportDataList.add(
						LogSubItem(
							150,
							arrayOf(LogSubItem(154), LogSubItem("${getStrategyId() ?: "0L"}"))
						)
					)
				}
				if (isLadder()) {
					reportDataList.add(
						LogSubItem(
							150,
							arrayOf(LogSubItem(152), LogSubItem("${getStrategyId() ?: "0L"}"))
						)
					)
				}
			}
		}
		return reportDataList
	}


	fun getLeavesQtyText(showLabel: Boolean): String? {
		return getSymbol().getVolumeText(leavesQty, showLabel)
	}

	fun getLeavesOrOrderQtyText(showLabel: Boolean): String? {
		return getSymbol().getVolumeText(leavesQty ?: orderQty, showLabel)
	}

	fun getLeavesOrOrderQtyValue(): TTDecimal? {
		return getSymbol().getVolumeByMode(leavesQty ?: orderQty)
	}

	fun getOrderQty(showLabel: Boolean): String? {
		return getSymbol().getVolumeText(orderQty, showLabel)
	}

	override fun toString(): String {
		// The fixed locale keeps the number formatting the same regardless of the device language.
		return String.format(Locale.CANADA, "#%s:{%s %s %s %s @%s[%s]%s}",
			orderId,
			symbolId,
			humanType,
			humanSide,
			leavesQty,
			orderPrice,
			ordStatus,
			getStrategyId()?.let { " strategy[$it]" } ?: "")
	}

	/**
	 * A buy locks the settlement asset and a sell the base asset; the !! throws if that asset is
	 * not loaded.
	 */
	val lockingAsset get() =
		if (side == EOperationSide.BUY) cd.ttAssets.get(getSymbol().settlCurrencyId)!! else cd.ttAssets.get(getSymbol().currencyId)!!

	val commentOrEmpty: String get() {
		return encodedComment?.toString() ?: ""
	}

	/**
	 * Shows the preferred unit first and the other one in parentheses. In pips mode the percent is
	 * appended only for explicit slippage; in percent mode the pips are appended only for derived
	 * slippage.
	 */
	fun getOrderSlippageText(showUnits: Boolean): String? {
		val strUnits = theString(R.string.ui_pts).lowercase(Locale.CANADA)
		val formatter = Formatters.get(getSymbol().slippagePrecisionToShow)

		if (GlobalPreferenceManager.isSlippageInPips()) {
			val slippagePips = getSlippageValuePips()
			if (isNullOrZero(slippagePips)) {
				return theEmptyString
			} else {
				val str1 = formatter.nonformatValue(slippagePips, if (showUnits) strUnits else null)
					if (this.slippage != null) {
						val slippagePercent = getSlippageValuePercent()
						return String.format("%s (%s)", str1, formatter.nonformatValue(slippagePercent, "%"))
					} else return str1
			}
		} else {
			val slippagePercent = getSlippageValuePercent()
			if (isNullOrZero(slippagePercent)) {
				return theEmptyString
			} else {
				val str1 = formatter.nonformatValue(slippagePercent, "%")
				if (this.slippage != null) return str1
				else {
					val slippagePips = getSlippageValuePips()
					return String.format("%s (%s)", str1, formatter.nonformatValue(slippagePips, if (showUnits) strUnits else null))
				}
			}
		}
	}

	/**
	 * Uses compareTo, so zero at any scale counts as zero.
	 */
	fun isNullOrZero(value: TTDecimal?): Boolean {
		return value == null || TTDecimal.ZERO.compareTo(value) == 0
	}

	/**
	 * returns the actual slippage by order
	 * @return and can be a Percent or Pips depending on GlobalPreferenceManager
	 */
	fun getSlippageValue(): TTDecimal? {
		// Null when the order has no slippage; otherwise pips or percent following the global
		// preference.
		return if (hasSlippage()) if (GlobalPreferenceManager.isSlippageInPips()) getSlippageValuePips() else getSlippageValuePercent() else null
	}

	/**
	 * @param forcePercent flag which setups the value to return
	 * @return and can be a Percent or Pips depending on GlobalPreferenceManager depending on forcePercent
	 */
	fun getSlippageValue(forcePercent: Boolean): TTDecimal? {
		return if (forcePercent) getSlippageValuePercent() else getSlippageValue()
	}

	/**
	 * calculates or compute the slippage of the order
	 * @return the slippage value in Percent
	 */
	fun getSlippageValuePercent(): TTDecimal? {
		// Explicit slippage is a fraction, so 0.005 gives 0.5; otherwise 100 x |orderPrice -
		// price| / orderPrice, rounded up at the symbol's precision.
		return if (hasSlippage()) {
			if (slippage != null) TTDecimal.D100.multiply(slippage)
			else TTDecimal.D100.multiply(priceDiff).divide(orderPrice, getSymbol().precision, RoundingMode.UP)
		} else {
			null
		}
	}

	/**
	 * calculates or compute the slippage of the order
	 * @return the slippage value in Pips
	 */
	fun getSlippageValuePips(): TTDecimal? {
		// Explicit slippage becomes orderPrice x multiplier x slippage truncated to whole pips.
		// Example: 1.2000 x 10000 x 0.001 gives 12. Otherwise the price gap times the multiplier.
		return if (hasSlippage()) {
			if (slippage != null) {
				orderPrice!!.multiply(getSymbol().multiplier).multiply(slippage)
					.divide(TTDecimal.ONE, 0, RoundingMode.DOWN)
			} else {
				getSymbol().multiplier.multiply(priceDiff)
			}
		} else {
			null
		}
	}

	/**
	 * Absolute distance between the tracked price and price; both must be non-null.
	 */
	private val priceDiff: TTDecimal
		get() = if (orderPrice!!.compareTo(price) > 0) orderPrice!!.subtract(price) else price!!.subtract(orderPrice)

	/**
	 * Remaining quantity capped by maxVisibleQty. Example: 5 remaining with a cap of 2 gives 2;
	 * with no leavesQty, orderQty must be set.
	 */
	val visibleQty: TTDecimal?
		get() {
			val visible = leavesQty ?: orderQty!!
			if (maxVisibleQty != null) {
				if (visible >= maxVisibleQty!!) return maxVisibleQty
			}
			return visible
		}

	/**
	 * A position is gone once filled by a fill (or with no exec type) or canceled; an order is
	 * gone when filled, canceled, expired or activated.
	 */
	fun isRemoved(): Boolean {
		return if (isPosition()) {
			ordStatus == EOrderStatus.FILLED && (execType == null || execType == EExecutionType.FILL || execType == EExecutionType.PARTIAL_FILL) || ordStatus == EOrderStatus.CANCELED
		} else {
			ordStatus == EOrderStatus.FILLED || ordStatus == EOrderStatus.CANCELED || ordStatus == EOrderStatus.EXPIRED || ordStatus == EOrderStatus.ACTIVATED
		}
	}

	val isCreatedOrFilled: Boolean
		get() = !isPosition() && (ordStatus == EOrderStatus.FILLED || ordStatus == EOrderStatus.CALCULATED)
	/**
	 * Same accepted execution types for both, except that an order also counts FILL as added while
	 * a position does not.
	 */
	fun isAdded(): Boolean
		= if (isPosition()) {
			ordStatus == EOrderStatus.CALCULATED && (execType == null || execType == EExecutionType.PARTIAL_FILL || execType == EExecutionType.CALCULATED || execType == EExecutionType.REPLACED || execType == EExecutionType.SPLIT || execType == EExecutionType.CHARGED_SWAP)
		} else {
			ordStatus == EOrderStatus.CALCULATED && (execType == null || execType == EExecutionType.PARTIAL_FILL || execType == EExecutionType.FILL || execType == EExecutionType.CALCULATED || execType == EExecutionType.REPLACED || execType == EExecutionType.SPLIT || execType == EExecutionType.CHARGED_SWAP)
		}

	fun getDialogSummary(): String {
		val curLoc = Locale.getDefault()
		return "\n%s %s %s %s @ %s #%s".format(
			getSymbolNameExt(), humanSide.uppercase(curLoc), humanType,
			getLeavesOrOrderQtyText(true), getSymbol().format(orderPrice), orderId
		)
	}

	val positionDialogSummary: String
		get() {
			val curLoc = Locale.getDefault()
			return "\n%s %s %s @ %s #%s".format(getSymbolNameExt(), humanSide.uppercase(curLoc),
				getLeavesOrOrderQtyText(true), getSymbol().format(orderPrice), orderId)
		}

	val title: String
		get() = "#$orderId ${getSymbolNameExt()} $humanOrderType ${humanSide} ${getLeavesQtyText(true)} ${theString(R.string.ui_at)} @$orderPrice"

	/**
	 * Priority: for filled reports, a position's last price and then the average price and last
	 * price; otherwise the requested price, the last price, and finally orderPrice.
	 */
	val toastPrice: TTDecimal?
		get() = when {
			ordStatus == EOrderStatus.FILLED && isPosition() && lastPx != null -> lastPx
			ordStatus == EOrderStatus.FILLED && avgPx != null -> avgPx
			ordStatus == EOrderStatus.FILLED && lastPx != null -> lastPx
			reqPrice != null -> reqPrice
			lastPx != null -> lastPx
			orderPrice != null && orderPrice!!.toDouble() > 0.0 -> orderPrice
			else -> orderPrice
		}

	fun getToastPriceText(): String {
		return if (getSymbol() != null && !TTDecimal.isEmpty(toastPrice)) {
			getSymbol().format(toastPrice)
		} else {
			theEmptyString
		}
	}

	/**
	 * The last executed quantity wins; rejected reports prefer the full order size over the
	 * remaining one.
	 */
	val toastAmount: TTDecimal?
		get() = when {
			lastQty != null -> lastQty
			ordRejReason != null && orderQty != null -> orderQty
			ordRejReason != null && leavesQty != null -> leavesQty
			leavesQty != null -> leavesQty
			orderQty != null -> orderQty
			else -> null
		}

	fun getToastAmountText(): String {
		return if (getSymbol() != null && !TTDecimal.isEmpty(toastAmount)) {
			getSymbol().getVolumeText(toastAmount, true)
		} else {
			theEmptyString
		}
	}

	val usedAsset: Asset?
		get() = if (isBuy) settlAsset else asset

	val availableOfUsedAsset: TTDecimal
		get() {
			return usedAsset?.available ?: TTDecimal.ZERO
		}

	fun getAvailableOfUsedAssetText(addName: Boolean): String {
		return usedAsset?.getFormatted(availableOfUsedAsset, addName) ?: theEmptyString
	}

	private fun getLockedPrice(): TTDecimal {
		// Stops use the tracked trigger price and others the price field; the !! throws if the
		// chosen one is null.
		return getLockedPriceCalc((if (isStop) orderPrice else price)!!)
	}

	fun getLockedPriceCalc(basePrice: TTDecimal): TTDecimal {
		// Only buy stops add slippage, using the reported fraction or the symbol's default.
		return if (isStop && isBuy) {
			basePrice.multiply(TTDecimal.ONE.add(slippage ?: getSymbol().defaultSlippagePercentCalc))
		} else {
			basePrice
		}
	}

	val slTpPrice: TTDecimal get() {
		// Stops use stopPx, falling back to orderPrice; others use price.
		return (if (isStop) stopPx ?: orderPrice else price)!!
	}

	/**
	 * Same locked amount as calcCash for placed orders, built from the locked price, for use
	 * without running calcCash.
	 */
	val reportLockedAmount: TTDecimal get() {
		val actualQty = if (isValidDecimal(leavesQty)) leavesQty else orderQty
		return if (isBuy) {
			actualQty!!.multiply(getLockedPrice()).multiply(getLockedFactor())
		} else {
			actualQty!!.multiply(getLockedFactor())
		}
	}

	fun isHidden(): Boolean {
		return maxVisibleQty?.equals(TTDecimal.ZERO) ?: false
	}

	fun isSell(): Boolean {
		return side == EOperationSide.SELL
	}

	override fun getAsset(connection: ConnectionObject?, symbol: Symbol?): Asset? {
		// Picks the asset by side like usedAsset, but looks it up through the given connection and
		// symbol.
		return connection?.cd?.ttAssets?.get(if (isBuy) symbol?.settlCurrencyId else symbol?.currencyId)
	}

	override val orderSymbolId: String? get() {
		return symbolId
	}

	override val orderSide: EOperationSide? get() {
		return side
	}

	override val orderType: EOrderType? get() {
		// Returns the human order type set by init(), so it is null before init().
		return humanOrderType
	}

	override fun getOrderPrice(): TTDecimal? {
		// The order price exposed through the interface is the toast price, not the raw price
		// field.
		return toastPrice
	}

	override fun getOrderQty(): TTDecimal? {
		return getLeavesQty()
	}

	override val orderTimeInForce: ETimeInForce? get() {
		return timeInForce
	}

	override val orderExpireTime: Date? get() {
		return expireTime
	}

	/**
	 * Cases are checked top to bottom and the first match wins; each locks from the full orderQty,
	 * and a buy also multiplies by price.
	 */
	override fun getOrderLocked(symbol: Symbol): TTDecimal? {
		return when {

			//pending stop/buy
			(isBuy && isStop && !isHidden()) -> {
				orderQty?.multiply(price)?.multiply(TTDecimal.ONE.add(getSlippage(symbol)))
					?.multiply(symbol.stopOrderMarginReduction)
			}
			//pending limit/buy
			(isBuy && isLimit && !isHidden()) -> {
				orderQty?.multiply(price)
			}

			(isBuy && isLimit && isHidden()) -> {
				orderQty?.multiply(price)?.multiply(symbol.hiddenLimitOrderMarginReduction)
			}

			//pending stop/Sell
			(isSell() && isStop && !isHidden()) -> {
				orderQty?.multiply(symbol.stopOrderMarginReduction)
			}
			//pending limit/Sell
			(isSell() && isLimit && !isHidden()) -> {
				orderQty
			}

			(isSell() && isLimit && isHidden()) -> {
				orderQty?.multiply(symbol.hiddenLimitOrderMarginReduction)
			}

			//special case for stop-limit type
			(isBuy && isStopLimit() && isHidden()) -> {
				orderQty?.multiply(symbol.stopOrderMarginReduction)
			}

			(isSell() && isStopLimit() && !isHidden()) -> {
				orderQty?.multiply(symbol.stopOrderMarginReduction)
			}

			(isSell() && isStopLimit() && isHidden()) -> {
				orderQty?.multiply(symbol.stopOrderMarginReduction)
			}

			else -> {
				return TTDecimal.ZERO
			}
		}


	}

	private fun getSlippage(symbol: Symbol): TTDecimal? {
		// A reported slippage is already a fraction; the symbol default is a percent and is
		// divided by 100.
		return slippage ?: symbol.defaultSlippage?.divide(TTDecimal.HUNDRED, symbol.slippagePrecisionToCalc)
	}

	/**
	 * Compares reports field by field, including the derived strategy id and visibleQty; a
	 * TradeOrderRequest matches when its fields equal the ones this report would send.
	 */
	override fun equals(other: Any?): Boolean {
		if (other is ExecutionReport) {
			return (
				other.orderId == orderId &&
				other.relatedId == relatedId &&
				other.isOCO == isOCO &&
				other.isOTA == isOTA &&
				other.getStrategyId() == getStrategyId() &&
				other.clientOrderID == clientOrderID &&
				other.symbolId == symbolId &&
				other.ordStatus == ordStatus &&
				other.execType == execType &&
				other.ordType == ordType &&
				other.requestOrdType == requestOrdType &&
				other.side == side &&
				other.orderQty == orderQty &&
				other.cumQty == cumQty &&
				other.leavesQty == leavesQty &&
				other.reqQty == reqQty &&
				other.lastQty == lastQty &&
				other.visibleQty == visibleQty &&
				other.maxVisibleQty == maxVisibleQty &&
				other.reqPrice == reqPrice &&
				other.price == price &&
				other.stopPx == stopPx &&
				other.avgPx == avgPx &&
				other.slippage == slippage &&
				other.stopLoss == stopLoss &&
				other.takeProfit == takeProfit &&
				other.iocFlag == iocFlag &&
				other.timeInForce == timeInForce &&
				other.expireTime == expireTime &&
				other.commission == commission &&
				other.swap == swap &&
				other.encodedComment == encodedComment &&
				other.tag == tag
				)
		} else if (other is TradeOrderRequest) {
			return (
				other.orderId != null && other.orderId == this.orderId &&
				other.relatedOrderId == relatedId &&
				other.symbolId == symbolId &&
				other.type == ordType &&
				other.side == side &&
				other.slippage == slippage &&
				(other.price == if (isStopLimit()) stopPx else price) &&
				(!isStopLimit() || other.priceLimit == price) &&
				other.qty == orderQty &&
				other.maxVisibleQty == maxVisibleQty &&
				other.leavesQty == leavesQty &&
				other.stopLoss == stopLoss &&
				other.takeProfit == takeProfit &&
				other.ioc == iocFlag &&
				other.timeInForce == timeInForce &&
				other.expireTime == expireTime &&
				other.comment == encodedComment &&
				other.tag == tag
				)
		} else return super.equals(other)
	}

	/**
	 * Stop-limits and two limits never pair, and two stops must be on opposite sides. An
	 * opposite-side limit and stop pair needs the buy leg priced below the sell leg. Example: buy
	 * at 1.10 with sell at 1.12 passes.
	 */
	fun isValidOcoPair(orderToPair: ExecutionReport): Boolean {
		if (isStopLimit() || orderToPair.isStopLimit()) return false
		if (isLimit && orderToPair.isLimit) return false
		if (isStop && orderToPair.isStop && side == orderToPair.side) return false
		if ((isBuy && !orderToPair.isBuy || !isBuy && orderToPair.isBuy) &&
			(isLimit && orderToPair.isStop || isStop && orderToPair.isLimit)) {
			if (isBuy && orderPrice!!.value >= orderToPair.orderPrice!!.value) return false
			if (!isBuy && orderPrice!!.value <= orderToPair.orderPrice!!.value) return false
		}
		return true
	}

	/**
	 * Asks for confirmation with both order summaries; only OK links the pair and then calls good.
	 */
	fun pairToOcoWithConfirmation(er2: ExecutionReport, fm: FragmentManager, good: (() -> Boolean)?) {
		val text = theString(R.string.ui_create_oco_pair)
		val msg1 = getDialogSummary()
		val msg2 = er2.getDialogSummary()
		val msg = text + msg1 + msg2

		Alert()
			.setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
			.setTitle(R.string.ui_orders)
			.setMessage(msg)
			.setOnAlertClickListener(object : Alert.OnAlertClickListener {
				override fun done() {
					pairToOco(er2)
					good?.invoke()
				}

				override fun cancel() {}
			})
			.show(fm)
	}

	/**
	 * Sends a replace request for this order that names er2 as the related order and keeps the
	 * remaining quantity, filling in a default comment when none is set.
	 */
	fun pairToOco(er2: ExecutionReport) {
		logAnalyticsSelect("portfolio_orders_list_link_OCO")
		val newOrd = TradeOrderRequest(this)
		newOrd.qty = leavesQty
		newOrd.relatedOrderId = er2.orderId

		if (newOrd.comment == null || newOrd.comment?.isBlank() == true) {
			newOrd.comment = "OCO-strategy: order-1"
		}
		cd.connectionO?.replaceOrder(newOrd)
		cd.connectionO?.logStrategyOperation(theString(R.string.ui_oco_title), theString(R.string.ui_create_oco_pair))
	}

	companion object {
		private const val serialVersionUID = 8371024381091008736L
		@ColorInt
		@JvmStatic
		fun getColorPL(value: TTDecimal?): Int {
			val colorId =
				if (value == null) R.color.tt4 else if (value.toDouble() == 0.0) R.color.tt2 else if (value.toDouble() > 0.0) R.color.tt_green else R.color.tt_red
			return theColor(colorId)
		}

		@ColorInt
		@JvmStatic
		fun getColorSide(opSide: EOperationSide?): Int {
			val colorId = if (opSide == null) R.color.tt4 else if (opSide == EOperationSide.BUY) R.color.tt_green else R.color.tt_red
			return theColor(colorId)
		}

		@JvmStatic
		fun isValidDecimal(d: TTDecimal?): Boolean {
			return (d?.value != null) && d.toDouble() != 0.0
		}
	}
}
