/*
 * Holds one position's long and short sides, settlement price, swap, commission and margin, and
 * exposes it to the app as a trade order and as a portfolio group entry. Setting symbolID looks up
 * the Symbol through the connection's symbols provider and caches it. Prices, quantity texts,
 * margin, the title and P/L all read that cached symbol and its last tick. Close, partial close
 * and reverse build market orders through a ConnectionObject. updatePL stores netPL and
 * plNetPercent, and the journal entry reads the stored netPL, so it shows the value from the
 * latest updatePL call.
 */
package quamelio.terminal.data.type

import fxopen.mobile.trader.R

import java.io.Serializable
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import quamelio.terminal.app.portfolio.ui.PositionGroup
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrder
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.EReportType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.RawType
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.theString

class PositionReport(connectionO: ConnectionObject) :
    ParentConnectionO(connectionO),
    TradeOrder,
    PositionGroup,
    Serializable
{
    override val orderSymbolId: String
            get() = symbolID

    override val orderSide: EOperationSide
            get() = if (isLong) EOperationSide.BUY else EOperationSide.SELL

    override val orderType: EOrderType
            get() = EOrderType.POSITION

    // Picks the side's price by isLong; both prices are lateinit, so reading one before it is
    // assigned throws.
    override fun getOrderPrice(): TTDecimal =
            if (isLong) longPrice else shortPrice

    override fun getOrderQty(): TTDecimal =
            if (isLong) longQty else shortQty

    override val orderTimeInForce: ETimeInForce
            get() = ETimeInForce.GOOD_TILL_CANCEL

    // Positions carry no asset, so null is returned whatever the arguments.
    override fun getAsset(connection: ConnectionObject?, symbol: Symbol?): Asset? {
        return null
    }

    override val orderExpireTime: Date?
        get() = null

    @JvmField
    var commCurrency: String? = null
    @JvmField
    var commission: TTDecimal? = null
    @JvmField
    var currency: String? = null
    var encodedComment: String? = null
    // Backing field for symbolID; reading symbolID before it is assigned throws
    // UninitializedPropertyAccessException.
    private lateinit var symbolIdValue: String
    @JvmField
    var id: Long = 0
    @JvmField
    var isLong: Boolean = false
    lateinit var longPrice: TTDecimal
    lateinit var longQty: TTDecimal
    @JvmField
    var modified: Date? = null
    // Stays ZERO until updatePL finds a usable tick, and keeps its last value whenever a later
    // tick is rejected.
    private var netPL = TTDecimal.ZERO
    @JvmField
    var posReqId: String? = null
    var rebate: TTDecimal? = null
    var rebateCurrencyId: String? = null

    @JvmField
    var settlPrice: TTDecimal? = null
    lateinit var shortPrice: TTDecimal
    lateinit var shortQty: TTDecimal
    var status: EReportType? = null
    @JvmField
    var swap: TTDecimal? = null
    // Starts at ZERO, but getUpdatedUsedMargin replaces it and can set it to null when no symbol
    // is cached.
    @JvmField
    var usedMargin: TTDecimal? = TTDecimal.ZERO
    var crossRate: CrossRate? = null
    @JvmField
    var formatter: NumericFormatter? = null
    var plNetPercent: TTDecimal = TTDecimal.ZERO

    // Filled by getSymbol on the first successful lookup; members that read this field directly
    // see null until then.
    internal var symbol: Symbol? = null
    var totalNumPosReports: Int? = null

    var symbolID: String
        get() = symbolIdValue
        set(value) {
            symbolIdValue = value
            // Calling getSymbol here fills the cache, so title, the quantity texts and updatePL
            // can use the symbol field straight away.
            getSymbol()
        }

    // Resolves the symbol through the connection's symbol provider and caches it
    fun getSymbol(): Symbol? {
        // A missing connection or an unknown ID yields null and leaves the cache empty, so the
        // next call tries the lookup again.
        return symbol ?: run {
            val connectionData = connectionOData
            if (connectionData != null) {
                connectionData.symbolsProvider.getSymbolByID(connectionData, symbolID)?.also { symbol = it }
            } else null
        }
    }

    // A long position closes at the bid; longPrice is used when there is no symbol or tick.
    val closePriceLong: TTDecimal
        get() = getSymbol()?.lastTick?.bid ?: longPrice

    val closePriceShort: TTDecimal
        get() = getSymbol()?.lastTick?.ask ?: shortPrice

    override fun isWarningPrice(tick: Tick): Boolean {
        // Explicitly selects the TradeOrder interface's implementation.
        return super<TradeOrder>.isWarningPrice(tick)
    }

    override fun hasCrossRate(): Boolean {
        if (crossRate == null) {
            // Fetched lazily; a null result is looked up again on every call.
            crossRate = connectionOData?.crossRates?.getCrossRateBySymbolID(this.symbolID)
        }
        return crossRate != null
    }

    private fun updateUsedMargin() {
        // Margin is computed on the net qty; with no cached symbol the result is null.
        usedMargin = symbol?.getMarginPosition(connectionO, qty, false, false)
    }

    fun getUpdatedUsedMargin(): TTDecimal? {
        updateUsedMargin()
        return usedMargin
    }

    val isLogEvent: Boolean
        get() = posReqId == null

    fun getLogMessage(): LogSubItem {
        return collectPositionData()
    }

    private fun collectPositionData(): LogSubItem = ArrayList<LogSubItem>().also { appendPosition(it) }.let { LogSubItem(it) }

    private fun appendPosition(reportDataList: ArrayList<LogSubItem>) {

        // Without a connection the list stays empty, so the log message has no rows.
        val connectionO = this.connectionO ?: return
        // Each entry pairs a numeric row code with its cells, and rows appear in the order they
        // are appended.
        reportDataList += LogSubItem(68,
                arrayOf(
                        LogSubItem(77),
                        LogSubItem(77)
                )
        )
        reportDataList +=
                LogSubItem(68,
                        arrayOf(
                                LogSubItem(compareHumanEventStatus())
                                        .apply {
                                            rawType = RawType.NON_ROW_ONLY
                                        }
                        )
                )
        reportDataList +=
                LogSubItem(68,
                        arrayOf(LogSubItem(symbolID, symbolID))
                )
        reportDataList +=
                LogSubItem(68,
                        arrayOf(LogSubItem(if (isLong) 127 else 126))
                )
        reportDataList +=
                LogSubItem(69,
                        arrayOf(LogSubItem(57),
                                LogSubItem(this.qty.toPlainString()))
                )
        // Settlement price, swap, close price and net P/L all use the account-currency formatter;
        // a null accountCurrency throws at the !! assertion.
        reportDataList +=
                LogSubItem(69,
                        arrayOf(LogSubItem(113),
                                LogSubItem(Formatters.getByCurrency(connectionO.cd, connectionO.cd.crossRates.accountCurrency!!)
                                        .formatValue(settlPrice)
                                )
                        )
                )
        reportDataList +=
                LogSubItem(70,
                        arrayOf(LogSubItem(141),
                                LogSubItem(Formatters.getByCurrency(connectionO.cd, connectionO.cd.crossRates.accountCurrency!!)
                                        .formatValue(swap)),
                                LogSubItem(commCurrency)
                        )
                )
        // Shows the current close price: bid for long, ask for short. The symbol must already be
        // cached.
        reportDataList +=
                LogSubItem(69,
                        arrayOf(LogSubItem(115),
                                LogSubItem(
                                        Formatters.getByCurrency(connectionO.cd, connectionO.cd.crossRates.accountCurrency!!)
                                                .formatValue((if (isLong) symbol!!.lastTick.bid else symbol!!.lastTick.ask))))
                )
        // Uses the netPL stored by the last updatePL and does not recompute it.
        reportDataList +=
                LogSubItem(70,
                        arrayOf(LogSubItem(140),
                                LogSubItem(Formatters.getByCurrency(connectionO.cd, connectionO.cd.crossRates.accountCurrency!!).formatValue(netPL)),
                                LogSubItem(connectionO.ttsAccountInfo?.currency)))
    }

    private fun compareHumanEventStatus(): Int {
        // Any status other than opened or closed, null included, falls to the default code.
        return when (status) {
            EReportType.POSITION_OPENED -> 91
            EReportType.POSITION_CLOSED -> 11
            else -> 92
        }
    }

    fun getShortQty(showLabel: Boolean): String? {
        // Returns null until the symbol has been resolved.
        return symbol?.getVolumeText(shortQty, showLabel)
    }

    fun getLongQty(showLabel: Boolean): String? {
        return symbol?.getVolumeText(longQty, showLabel)
    }

    // Net quantity in the direction of the position
    val qty: TTDecimal get() {
        val _longQ: TTDecimal
        val _shortQ: TTDecimal
        // Both branches give the held side minus the opposite side. Long with longQty 5 and
        // shortQty 2 gives 3. Short with shortQty 5 and longQty 2 also gives 3.
        if (isLong) {
            _longQ = longQty
            _shortQ = shortQty
        } else {
            _longQ = shortQty
            _shortQ = longQty
        }
        return _longQ.subtract(_shortQ)
    }

    fun getQty(showLabel: Boolean): String? {
        return symbol?.getVolumeText(qty, showLabel)
    }

    val sideHuman: String
        get() {
            val spot = if (isLong) EOperationSide.BUY else EOperationSide.SELL
            // Uppercased with the device's default locale, so the output can vary by locale.
            return spot.human.uppercase(Locale.getDefault())
        }

    val dialogSummary: String
        get() {
            // The leading newline lets this be appended under other dialog text.
            return "\n%s %s %s".format(
                symbolID,
                sideHuman,
                getQty(true)
            )
        }

    val title: CharSequence
        get() {
            // The Long id is truncated to Int for display.
            val positionID = id.toInt()
            val symbolName = symbol?.title
            val typeHuman = EOrderType.POSITION.human
            val sideHuman = sideHuman
            val qtyText = symbol?.getVolumeText(qty, true)
            val atText = theString(R.string.ui_at)
            // If the symbol is not cached, symbolName, qtyText and price are null, and the
            // template prints them as the text null.
            val price = symbol?.format(settlPrice, true)

            return "#$positionID $symbolName $typeHuman $sideHuman $qtyText $atText $price"
        }

    fun reverse(co: ConnectionObject): String {

        // cx is longQty minus shortQty; a negative value means the position is net short.
        val cx = this.longQty.subtract(this.shortQty)
        val executePrice: TTDecimal?

        executePrice = if (cx.toDouble() < 0)
            symbol!!.lastTick.ask
        else
            symbol!!.lastTick.bid

        // Orders twice the net size, enough to close the position and open the same size the other
        // way. With longQty 3 and shortQty 0, this sells 6 at the bid. A null result from newOrder
        // throws at the !! assertion.
        return co.newOrder(
            symbolID,
            if (cx.toDouble() < 0) EOperationSide.BUY else EOperationSide.SELL,
            EOrderType.MARKET,
            executePrice,
            null,
            cx.multiply(TTDecimal.valueOf(2.0)).abs(),
            null,
            null,
            null,
            null,
            ETimeInForce.GOOD_TILL_CANCEL,
            null,
            null,
            null
        )!!
    }

    fun close(connection: ConnectionObject): String? {
        // Same side and price choice as reverse, but for |cx| only. With longQty 0 and shortQty 4,
        // cx is -4, so this buys 4 at the ask.
        val cx = this.longQty.subtract(this.shortQty)
        val executePrice: TTDecimal?

        executePrice = if (cx.toDouble() < 0)
            symbol!!.lastTick.ask
        else
            symbol!!.lastTick.bid

        return connection.newOrder(
            symbolID,
            if (cx.toDouble() < 0) EOperationSide.BUY else EOperationSide.SELL,
            EOrderType.MARKET,
            executePrice,
            null,
            cx.abs(),
            null,
            null,
            null, null,
            ETimeInForce.GOOD_TILL_CANCEL, null, null, null
        )
    }

    fun closePart(co: ConnectionObject, qty: TTDecimal): String? {

        // Chooses the side by isLong rather than by cx; with no cached symbol the price is null.
        val executePrice = if (isLong) {
            symbol?.lastTick?.bid
        } else {
            symbol?.lastTick?.ask
        }

        return co.newOrder(
            symbolID,
            if (isLong) EOperationSide.SELL else EOperationSide.BUY,
            EOrderType.MARKET,
            executePrice,
            null,
            qty.abs(),
            null,
            null,
            null,
            null,
            ETimeInForce.GOOD_TILL_CANCEL,
            null,
            null,
            null
        )
    }

    val symbolNameExt: String
        get() = getSymbol()?.title ?: symbolID

    override fun getCommission(): TTDecimal {
        // Throws if commission was never set.
        return commission!!
    }

    override fun getSwap(): TTDecimal {
        return swap!!
    }

    override fun getNetPL(): TTDecimal {
        return updatePL()
    }

    override val rebateTotal: TTDecimal get() {
        // A missing rebate counts as zero.
        return rebate ?: TTDecimal.ZERO
    }

    // Recalculates net profit/loss and its percentage from the last tick
    fun updatePL(): TTDecimal {
        val tick = Tick(symbol!!.lastTick)
        // Skips the update when bid or ask is missing, when they are equal, or when bid is not
        // positive; netPL and plNetPercent then keep their old values.
        if ((tick.bid != null
                    && (tick.ask != null) && tick.bid!!.compareTo(tick.ask) != 0)
            && tick.bid!!.toDouble() > 0
        ) {
            val ask = tick.ask!!
            val bid = tick.bid!!
            val longQty = this.longQty
            val shortQty = this.shortQty

            val entryPrice = settlPrice
            // Entry money is settlPrice times total size. For example, 1.2 × (1000 + 0) = 1200.
            val entryMoney = entryPrice?.multiply(longQty.add(shortQty)) ?: TTDecimal.ZERO

            // Long case (longQty 1000, shortQty 0, settlPrice 1.2, bid 1.25): (1200 − 1250 + 0) ×
            // −1 = 50. Short case (longQty 0, shortQty 1000, ask 1.25): 1200 + 0 − 1250 = −50.
            val profitPL = if (this.settlPrice != null)
            if (longQty.compareTo(shortQty) == -1) (entryMoney.add(bid.multiply(longQty)).subtract(ask.multiply(shortQty)))
            else (entryMoney.subtract(bid.multiply(longQty)).add(ask.multiply(shortQty)).multiply(TTDecimal.MINUS_ONE))
            else TTDecimal.ZERO

            val currentCrossRate = connectionOData?.crossRates?.getCrossRateBySymbolID(this.symbolID)
            crossRate = currentCrossRate

            if (currentCrossRate != null) {
                // The rate is chosen by the sign of the profit. A rate that is not positive leaves
                // netPL and plNetPercent unchanged.
                val rate = currentCrossRate.getRate(profitPL.toDouble() < 0)
                if (rate.toDouble() > 0) {
                    netPL = profitPL.multiply(rate).add(this.swap ?: TTDecimal.ZERO).add(this.commission ?: TTDecimal.ZERO)
                    // The percentage is taken against entry money converted at the same rate,
                    // rounded to 2 decimals.
                    plNetPercent = TTDecimal.HUNDRED.multiply(netPL).divide(entryMoney.multiply(rate), 2)
                }
            } else {
                // Without a cross rate, swap and commission are not added to netPL.
                netPL = profitPL
                plNetPercent = TTDecimal.HUNDRED.multiply(netPL).divide(entryMoney, 2)
            }
        }
        return netPL
    }

    fun isValidTpSlStrategy(strategy: Strategy): Boolean {
        // Valid only for an OCO strategy whose legs all close the position: all sells for a long
        // position, all buys for a short one.
        return (strategy.isOCO && ((this.isLong && strategy.isAllSell() || (!this.isLong && strategy.isAllBuy()))))
    }

    override fun getOrderLocked(symbol: Symbol): TTDecimal {
        // A position reports no locked amount for any symbol.
        return TTDecimal.ZERO
    }

    companion object {
        /**
         * Fixed so that serialized instances stay compatible.
         */
        private const val serialVersionUID = 7229324325084322320L
    }
}
