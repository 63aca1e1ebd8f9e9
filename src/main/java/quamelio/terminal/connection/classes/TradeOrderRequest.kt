/*
 * Models a trade order request that can be created empty, from explicit field values, or from an
 * ExecutionReport, and exposes it through the TradeOrder interface. Derived flags such as isBuy,
 * isLimit and isHidden drive the locked-amount calculation, the asset lookup and the price
 * warnings checked against the latest tick. getOrderForReplace changes a request in place so that
 * its quantities line up with a report. Until leavesQty is assigned, it reads as qty.
 */
package quamelio.terminal.connection.classes

import java.util.Date
import java.util.Locale

import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.helper.calculateOrderLocked

class TradeOrderRequest : TradeOrder {
    var symbolId: String? = null
    var side: EOperationSide? = null
    var type: EOrderType? = null
    var price: TTDecimal? = null
    var priceLimit: TTDecimal? = null
    var qty: TTDecimal? = null
    var stopLoss: TTDecimal? = null
    var takeProfit: TTDecimal? = null
    var expireTime: Date? = null
    var maxVisibleQty: TTDecimal? = null
    var ioc: Boolean? = null
    var slippage: TTDecimal? = null
    var relatedOrderId: Long? = null
    var orderId: Long? = null
    var timeInForce: ETimeInForce
    /**
     * When leavesQty is unset, a fresh request reports its full qty as remaining; once a report or
     * a replace assigns it, the stored value is returned instead.
     */
    var leavesQty: TTDecimal? = null
        get() = field ?: qty
    var qtyChange: TTDecimal? = null

    var ocoEqualQty: Boolean? = null
    var triggeredOrder: Long? = null
    var triggeredTime: Date? = null

    var comment: String? = null
    var tag: String? = null

    constructor() {
        timeInForce = ETimeInForce.GOOD_TILL_CANCEL
    }

    constructor(
            symbolID: String?,
            side: EOperationSide?,
            orderType: EOrderType?,
            price: TTDecimal? = null,
            limitPrice: TTDecimal? = null,
            quantity: TTDecimal?,
            stopLoss: TTDecimal? = null,
            takeProfit: TTDecimal? = null,
            iceberg: TTDecimal? = null,
            expireTime: Date? = null,
            timeInForce: ETimeInForce?,
            ioc: Boolean?,
            slippage: TTDecimal? = null,
            relatedOrderId: Long? = null) {

        this.symbolId = symbolID
        this.side = side
        this.type = orderType
        this.price = price
        this.priceLimit = limitPrice
        this.qty = quantity
        this.stopLoss = stopLoss
        this.takeProfit = takeProfit
        this.maxVisibleQty = iceberg
        this.expireTime = expireTime
        // A null argument falls back to GOOD_TILL_CANCEL, as in the no-arg constructor, so
        // timeInForce is never null after construction.
        this.timeInForce =  timeInForce ?: ETimeInForce.GOOD_TILL_CANCEL
        this.ioc = ioc
        this.slippage = slippage
        this.relatedOrderId = relatedOrderId
    }

    constructor(report: ExecutionReport) {
        this.orderId = report.orderId
        this.relatedOrderId = report.relatedId
        this.symbolId = report.symbolId
        this.side = report.side
        type = report.ordType
        price = report.orderPrice
        // The report's price is kept as the limit price only for stop-limit reports. For every
        // other type priceLimit stays null.
        priceLimit = if (report.isStopLimit()) report.price else null
        qty = report.orderQty
        leavesQty = report.leavesQty
        // Starts at zero for a report-based request. getOrderForReplace later overwrites it with
        // the edited quantity minus the remaining quantity.
        qtyChange = TTDecimal.ZERO
        this.maxVisibleQty = report.maxVisibleQty
        stopLoss = report.stopLoss
        takeProfit = report.takeProfit
        this.ioc = report.iocFlag

        this.timeInForce = report.timeInForce ?: ETimeInForce.GOOD_TILL_CANCEL
        this.expireTime = report.expireTime

        this.slippage = report.slippage
        this.comment = report.encodedComment
        this.tag = report.tag
    }

    override val orderSymbolId: String? get() {
        return symbolId
    }

    override val orderSide: EOperationSide? get() {
        return side
    }

    override val orderType: EOrderType? get() {
        return type
    }

    override fun getOrderPrice(): TTDecimal? {
        return price
    }

    override fun getOrderQty(): TTDecimal? {
        return qty
    }

    override val orderTimeInForce: ETimeInForce? get() {
        return timeInForce
    }

    override val orderExpireTime: Date? get() {
        return expireTime
    }

    /**
     * Returns true when any one of the four required fields is missing.
     */
    fun isEmpty(): Boolean {
        return type == null || side == null || qty == null || symbolId == null
    }

    val isStop: Boolean
        get() = type == EOrderType.STOP

    val isStopLimit: Boolean
        get() = type == EOrderType.STOP_LIMIT

    val isLimit: Boolean
        get() = type == EOrderType.LIMIT

    val isBuy: Boolean
        get() = side == EOperationSide.BUY

    val isSell: Boolean
        get() = side == EOperationSide.SELL

    fun isIceberg(): Boolean {
        // An iceberg needs a positive visible quantity strictly below qty. For example,
        // maxVisibleQty 2 with qty 10 is an iceberg, but 10 with qty 10 is not.
        return maxVisibleQty != null && maxVisibleQty!! > TTDecimal.ZERO && maxVisibleQty!!.compareTo(qty) < 0
    }

    fun isHidden(): Boolean {
        // A visible quantity of exactly zero marks the order as hidden, which is passed separately
        // into calculateOrderLocked.
        return maxVisibleQty != null && maxVisibleQty == TTDecimal.ZERO
    }

    fun getUsedAsset(co: ConnectionObject): Asset {
        // Uses non-null assertions, so it throws if symbolId, the symbol or the asset is missing.
        // A buy uses the settlement currency and a sell uses the symbol currency.
        val symbol = co.cd.symbolsProvider.getSymbolByID(co.cd, this.symbolId!!)
        val assetId = if (side == EOperationSide.BUY) symbol!!.settlCurrencyId else symbol!!.currencyId
        return co.cd.ttAssets[assetId]!!
    }

    override fun getOrderLocked(symbol:Symbol) : TTDecimal?{
        return calculateOrderLocked(symbol, isBuy,  isStop,  isLimit,  isStopLimit,
                isHidden(),  qty,  price,  slippage)

    }

    /**
     * Picks the same currency as getUsedAsset but without assertions. It returns null when the
     * connection is null or the lookup finds nothing.
     */
    override fun getAsset(connection: ConnectionObject?, symbol:Symbol?): Asset? {
        var a:Asset? = null

        if(connection != null) {
            a = connection.cd.ttAssets.get(
                    if (isBuy) symbol?.settlCurrencyId else symbol?.currencyId)
        }

        return a
    }

    /**
     * Non-limit orders use price. Limit and stop-limit orders use priceLimit.
     */
    val slTpPrice: TTDecimal?
        get() = if (!isLimit && !isStopLimit) price else priceLimit

    /**
     * Good-till-cancel orders show the enum's short label. All others show the formatted expire
     * time.
     */
    val expirationString: String
        get() = if (orderTimeInForce == ETimeInForce.GOOD_TILL_CANCEL)
            orderTimeInForce!!.humanShort else {
            DateTimeManager.makeDateTimeString(orderExpireTime, true, false)
        }

    private fun getSlippage(symbol: Symbol): TTDecimal? {
        // An explicit slippage wins. Otherwise the symbol's default is divided by 100 at
        // slippagePrecisionToCalc, so a default of 5 gives 0.05.
        return slippage ?: symbol.defaultSlippage?.divide(
                TTDecimal.HUNDRED,
                symbol.slippagePrecisionToCalc)
    }

    override fun toString(): String {
        // Missing fields print as "~", so a partially filled request can still be logged.
        return String.format(Locale.CANADA, "{%s: %s %s %s %s @%s(@%s)}",
                orderId ?: "~",
                symbolId ?: "~",
                type?.human ?: "~",
                side?.human ?: "~",
                leavesQty ?: "~",
                price ?: "~",
                priceLimit ?: "~")
    }

    override fun isWarningPrice(lastTick: Tick): Boolean {
        // Limit orders use the limit rule. Every other type, including stop-limit, uses the stop
        // rule.
        return if (isLimit) isAtLimitPriceWarning(lastTick) else isAtPriceStopWarning(lastTick)
    }

    private fun isAtLimitPriceWarning(lastTick: Tick): Boolean {
        // A zero or null quote is ignored. A buy limit at 1.2000 warns once the ask is 1.2000 or
        // lower; a sell limit warns once the bid reaches the price or goes above it.
        if (isBuy && lastTick.ask !== null && lastTick.ask!!.compareTo(TTDecimal.ZERO) != 0 && lastTick.ask!!.compareTo(price) <= 0) {
            return true
        }

        if (isSell && lastTick.bid !== null && lastTick.bid!!.compareTo(TTDecimal.ZERO) != 0 && lastTick.bid!!.compareTo(price) >= 0) {
            return true
        }
        return false
    }

    private fun isAtPriceStopWarning(lastTick: Tick): Boolean {
        // The direction is reversed from the limit rule. A buy stop at 1.2000 warns once the ask
        // is 1.2000 or higher; a sell stop warns once the bid falls to the price or below it.
        if (isBuy && lastTick.ask !== null && lastTick.ask!!.compareTo(TTDecimal.ZERO) != 0 && lastTick.ask!!.compareTo(price) >= 0) {
            return true
        }
        if (isSell && lastTick.bid !== null && lastTick.bid!!.compareTo(TTDecimal.ZERO) != 0 && lastTick.bid!!.compareTo(price) <= 0) {
            return true
        }
        return false
    }

    fun isEnabledSlippage(symbol: Symbol) : Boolean{
        // Slippage is stored as a fraction and multiplied by 100 before it is compared with the
        // symbol default. A stored 0.05 becomes 5. If there is no default, the safe call yields
        // null, which counts as different, so the result is true.
        return slippage != null &&
                symbol.getDefaultSlippage(price ?: TTDecimal.ZERO)
                        ?.compareTo(slippage!!.multiply(TTDecimal.D100)) != 0
    }
}

/**
 * Changes and returns this same instance rather than a copy. The receiver's qty is read as the
 * newly requested quantity before it is replaced.
 */
fun TradeOrderRequest.getOrderForReplace(er: ExecutionReport) : TradeOrderRequest {
        var maxVisibleQty = maxVisibleQty
        if (er.maxVisibleQty != null && maxVisibleQty == null) { // report has a visible volume but the request has none
            maxVisibleQty = TTDecimal.valueOf(-1.0)
        }

        this.maxVisibleQty = maxVisibleQty

        leavesQty = er.leavesQty
        // qtyChange must be computed before qty is overwritten. Example: the edited qty is 8, the
        // report's leavesQty is 5 and its orderQty is 10. That gives qtyChange 3, qty 10 and
        // leavesQty 5.
        qtyChange = qty?.subtract(er.leavesQty)
        qty = er.orderQty

    return this
}
