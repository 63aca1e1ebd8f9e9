/*
 * Holds one trade history report received over a connection and derives display and calculation
 * values from its raw fields. Most fields are assigned from outside after construction. The symbol
 * is looked up on demand from symbolID and cached, and setting symbolID clears that cache. The
 * account type flags are read from the connection once. The cash-only asset, settlement asset and
 * formatter are lazy, so they are fixed by the side and currencies present at their first read;
 * calcCash, reached through updatePrecision on cash accounts, then fills the formatted asset
 * strings.
 */
package quamelio.terminal5.tts.data.history

import fxopen.mobile.trader.R

import java.io.Serializable
import java.util.Date
import java.util.Locale

import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.EReportReason
import quamelio.terminal.connection.enums.EReportType
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.CrossRate
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.convertToDateTimeString

class TradeTReport(connection: ConnectionObject, var requestId: String?, var reportId: String) : ParentConnectionO(connection), Serializable {

    @JvmField var reportTime: Long = 0
    /**
     * Must be assigned before it is read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var transactTime: Date
    @JvmField var orderId: String? = null
    var posId: String? = null
    @JvmField var posByID: String? = null
    @JvmField var reportReason: EReportReason? = null
    var symbolID: String? = null
        set(value) {
            field = value
            // Dropping the cached symbol makes the symbol getter look it up again from the new ID
            // on the next read.
            symbol = null
        }
    @JvmField var reportType: EReportType? = null
    @JvmField var side: EOperationSide? = null
    @JvmField var remainingSide: EOperationSide? = null
    @JvmField var price: TTDecimal? = null
    @JvmField var splitRatio: TTDecimal? = null
    @JvmField var dividendGrossRate: TTDecimal? = null
    @JvmField var remainingPrice: TTDecimal? = null
    @JvmField var lastQty: TTDecimal? = null
    @JvmField var stopPrice: TTDecimal? = null
    @JvmField var posReqClosePrice: TTDecimal? = null
    @JvmField var posOpenPrice: TTDecimal? = null
    @JvmField var reqOpenPrice: TTDecimal? = null
    @JvmField var stopLoss: TTDecimal? = null
    @JvmField var takeProfit: TTDecimal? = null
    @JvmField var leftoverQty: TTDecimal? = null
    @JvmField var posLeftoverQty: TTDecimal? = null
    @JvmField var reqOpenQty: TTDecimal? = null
    @JvmField var orderQty: TTDecimal? = null
    @JvmField var swap: TTDecimal? = null
    @JvmField var commValue: TTDecimal? = null
    @JvmField var minCommissionToBalanceRate: TTDecimal? = null
    var commType: Char? = null
    @JvmField var accBalance: TTDecimal? = null
    @JvmField var balanceMovement: TTDecimal? = null
    @JvmField var created: Date? = null
    @JvmField var modified: Date? = null
    @JvmField var maxVisibleQty: TTDecimal? = null
    @JvmField var orderType: EOrderType? = null
    @JvmField var parentOrderType: EOrderType? = null
    @JvmField var iocFlag: Boolean? = null
    @JvmField var commCurrency: String? = null
    @JvmField var reportCurrency: String? = null
    @JvmField var accBalanceCurrency: String? = null
    @JvmField var profitCurrency: String? = null
    @JvmField var commCloseReducedFlag: Boolean = false
    @JvmField var commOpenReducedFlag: Boolean = false
    @JvmField var marketWithSlippageFlag: Boolean? = null
    @JvmField var commentText: String? = null
    var commentLen: Int? = null
    @JvmField var lastPrice: TTDecimal? = null
    @JvmField var slippage: TTDecimal? = null
    /**
     * Formatted commission text written by calcCash; null until calcCash runs on a cash report
     * with a resolved symbol.
     */
    var commissionCash: String? = null
    @JvmField var actionId: Int? = null
    var closeConversionRate: TTDecimal? = null
    var openConversionRate: TTDecimal? = null
    @JvmField var usdToDstAssetRate: TTDecimal? = null
    @JvmField var usdToBalanceRate: TTDecimal? = null
    @JvmField var usdToSrcAssetRate: TTDecimal? = null
    @JvmField var dstAssetCurrency: String? = null
    @JvmField var dstAssetAmount: TTDecimal? = null
    @JvmField var dstAssetMovement: TTDecimal? = null
    @JvmField var dstAssetToUsdRate: TTDecimal? = null
    @JvmField var srcAssetToUsdRate: TTDecimal? = null
    @JvmField var srcAssetCurrency: String? = null
    @JvmField var srcAssetAmount: TTDecimal? = null
    @JvmField var srcAssetMovement: TTDecimal? = null
    @JvmField var balanceToUsdRate: TTDecimal? = null
    @JvmField var expireTime: Date? = null
    @JvmField var rebate: TTDecimal? = null
    @JvmField var rebateCurrency: String? = null
    /**
     * Written by calcCash from dAssetValue with the asset formatter; settlAssetValue is written
     * likewise from dSettlAssetValue.
     */
    var assetValue: String? = null
    var assetCurrency: String? = null
    var settlAssetValue: String? = null
    var settlAssetCurrency: String? = null
    @JvmField var tokenCommissionDiscount: TTDecimal? = null
    @JvmField var tokenCommissionCurrency: String? = null
    @JvmField var tax: TTDecimal? = null
    var fundRenewWaiv: Char? = null
    @JvmField var posQty: TTDecimal? = null
    @JvmField var posLastQty: TTDecimal? = null
    @JvmField var posOpened: Date? = null
    @JvmField var posClosed: Date? = null
    @JvmField var posClosePrice: TTDecimal? = null
    @JvmField var taxValue: TTDecimal? = null
    var profitToBalanceRate: TTDecimal? = null
    @JvmField var usdToProfitRate: TTDecimal? = null
    @JvmField var profitToUsdRate: TTDecimal? = null
    @JvmField var usdToMarginRate: TTDecimal? = null
    var marginCurrency: String? = null
        get() {
            // When unset, falls back to the symbol's currencyId and stores it, so later symbol
            // changes are not reflected once a value is cached; while no symbol resolves it stays
            // null and is retried on each read.
            if (field == null) {
                field = symbol?.currencyId
            }
            return field
        }
    @JvmField var marginToUsdRate: TTDecimal? = null
    var marginToReportCurrencyRate: TTDecimal? = null
    var marginToBalanceRate: TTDecimal? = null
        get() {
            // Computed on first read and cached; a value assigned through the setter is returned
            // as is. Any exception during the computation is logged in debug builds and the getter
            // returns whatever the field holds, which can be null.
            try {
                if (field == null) {
                    // Matching margin and balance currencies need no conversion, e.g. EUR margin
                    // on an EUR account gives 1.
                    field = if (marginCurrency != null && marginCurrency == accBalanceCurrency) {
                        TTDecimal.ONE
                    } else if (profitCurrency != accBalanceCurrency || openConversionRate == null) {
                        if (reportCurrency == accBalanceCurrency && marginToReportCurrencyRate != null) {
                            marginToReportCurrencyRate
                        } else if (marginCurrency != null) {
                            CrossRate(connectionO, marginCurrency!!, accBalanceCurrency).apply { updateRate() }.getRate(false)
                        } else TTDecimal.ZERO
                    } else {
                        // Profit already in the balance currency with an openConversionRate
                        // present reuses that rate as the margin rate.
                        openConversionRate
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTraceDebug()
            }
            return field
        }
        set(value) {
            field = value
        }
    /**
     * Property initializers run once at construction, so a later change of account type on the
     * connection is not seen here.
     */
    val isCash = connection.isCashAccountType

    val isNet = connection.isNetAccountType

    val isGross = connection.isGrossAccountType

    // Cash accounts use the asset's formatter, others the balance currency's one
    val formatter: NumericFormatter by lazy {
        (if (isCash) {
            // The lazy value is fixed at first access, so side and asset currencies must be set
            // before formatter is read; when no formatter is found the result is
            // Formatters.get(8).
            if (isBuyOrder()) asset?.formatter else settlAsset?.formatter
        } else {
            // A null balance currency skips the lookup and falls through to the default formatter.
            accBalanceCurrency?.let { Formatters.getByCurrency(connectionOData, it) }
        }) ?: Formatters.get(8)
    }

    // Received asset for buy orders, given asset for sell orders
    val asset: Asset? by lazy {
        // Only cash accounts with a connection get an asset; otherwise this is null. When the
        // side-specific currency is unset, the symbol's currencyId is used as the key.
        connectionO?.takeIf { it.isCashAccountType }?.run { cd.ttAssets }
            ?.get((if (isBuyOrder()) dstAssetCurrency else srcAssetCurrency) ?: symbol?.currencyId)
    }

    val settlAsset: Asset? by lazy {
        // Mirrors asset with the currencies swapped: a buy uses srcAssetCurrency and a sell
        // dstAssetCurrency, falling back to the symbol's settlCurrencyId.
        connectionO?.takeIf { it.isCashAccountType }?.run { cd.ttAssets }
            ?.get((if (isBuyOrder()) srcAssetCurrency else dstAssetCurrency) ?: symbol?.settlCurrencyId)
    }

    override fun equals(other: Any?): Boolean {
        // Identity is reportId alone, matching hashCode, so two reports with the same reportId
        // collapse to one entry in sets and maps even if other fields differ.
        if (other is TradeTReport) {
            return this.reportId == other.reportId
        }
        return false
    }

    override fun hashCode(): Int = reportId.hashCode()

    override fun toString(): String = "Order reportTime:" + reportTime.convertToDateTimeString() + " id:" + orderId + " type:" + orderType + " orderPrice:" + price + " orderQty:" + orderQty

    var symbol : Symbol? = null
        get() {
            // Resolved through the connection data's symbols provider and cached; without
            // connection data or an ID it stays null and the lookup is retried on each read.
            if (field == null && symbolID != null) {
                field = connectionOData?.let { it.symbolsProvider.getSymbolByID(it, symbolID!!) }
            }
            return field
        }

    val symbolTitle: String get() {
        // Falls back to the raw symbolID, then to an empty string, so callers always get text.
        return symbol?.title ?: symbolID ?: ""
    }

    fun getDividendHistoryName(): String {
        return theString(R.string.ui_dividend)
    }

    fun getSplitDividendHistoryName(): String {
        // Formats as "side (reason)"; isDividend picks the dividend label and every other report
        // gets the split label.
        return String.format("%s (%s)", getHumanBalanceOperationSide(), theString(if (isDividend()) R.string.ui_dividend else R.string.ui_split))
    }

    fun getMoneyTransferName(): String {
        return String.format("%s (%s)", getHumanBalanceOperationSide(), theString(R.string.ui_transfer_money))
    }

    val humanReportType: String get() {
        // The partial flags let EReportType choose a partial variant of the label, with
        // R.string.ui_unknown passed as the fallback resource.
        return EReportType.toString(reportType, isPartialOrder(), isPartialPosition(), R.string.ui_unknown)
    }

    fun isPartialOrder(): Boolean {
        // A fill is partial when lastQty and leftoverQty both pass hasDoubleValue and the fill
        // differs from the order, e.g. lastQty 2, leftoverQty 3, orderQty 5 is partial.
        return TTDecimal.hasDoubleValue(lastQty, false)
            && TTDecimal.hasDoubleValue(leftoverQty, false)
            && lastQty != orderQty
    }

    fun isPartialPosition(): Boolean {
        // On net accounts the position is partial when the side changed and the position leftover
        // is below the requested open amount, e.g. remaining side differs, posLeftoverQty 1
        // against reqOpenQty 3.
        if (isNet && side != remainingSide && TTDecimal.hasDoubleValue(posLeftoverQty, false) && ((posLeftoverQty?.compareTo(reqOpenQty) ?: 0) < 0)) return true
        // Other accounts count a fill that leaves a leftover, or any report with a balance
        // movement and a position leftover, as partial; && binds tighter than ||, so these are two
        // alternatives.
        if (!isNet && (reportType === EReportType.ORDER_FILLED && TTDecimal.hasDoubleValue(leftoverQty,false) || balanceMovement != null && TTDecimal.hasDoubleValue(posLeftoverQty,false)))
            return true
        return false
    }

    fun getHumanBalanceOperationSide(): String {
        val res = when {
                // A zero movement counts as a deposit; non-balance reports or ones without a
                // movement get the unknown label.
                isBalanceReport() && balanceMovement != null -> {
                    if ((balanceMovement?.toDouble() ?: 0.toDouble()) >= 0) R.string.ui_deposit else R.string.ui_withdrawal
                }
            else -> R.string.ui_unknown
        }
        return theString(res)
    }

    fun isBalanceReport(): Boolean {
        return reportType === EReportType.BALANCE_TRANS
    }

    fun notBalanceReport(): Boolean {
        // A report with no type is neither a balance report nor a non-balance report, unlike
        // !isBalanceReport().
        return reportType != null && reportType !== EReportType.BALANCE_TRANS
    }

    val humanOrderSide: String get() {
        return EOperationSide.toString(side)
    }

    fun getHumanPosRemainingSide(): String {
        return EOperationSide.toString(remainingSide)
    }

    val humanOrderType: String get() {
        return getHumanOrderType(false)
    }

    private fun getOrderTypeWithIcebergSuffixLog(noCahngeCase: Boolean, maxVisibleQty: TTDecimal?): String {
        // Used only by calculateTypeWeight; getTypeWeight compares this text against LIMIT and
        // STOP LIMIT labels with " (HIDDEN)" or " (ICEBERG)" appended.
        return if (maxVisibleQty != null)
            EOrderType.toString(orderType, false, iocFlag!!, noCahngeCase) + FxAppHelper.getIcebergSuffixLog(true, maxVisibleQty)
            else EOrderType.toString(orderType, false, iocFlag!!, noCahngeCase)
    }

    /**
     * Label for the type column. Balance reports show the dividend/split or transfer names,
     * otherwise null. Position or missing order types give null. The rest show the order type plus
     * the iceberg suffix, upper-cased unless noCahngeCase is set.
     */
    fun getReportOrderType(noCahngeCase: Boolean): String? = when {
        isBalanceReport() -> when {
            isDividendOrSplit() -> getSplitDividendHistoryName().uppercase(Locale.getDefault())
            isTransfer() -> getMoneyTransferName().uppercase(Locale.getDefault())
            else -> null
        }

        // Checked before orderType, so canceled, activated or expired reports with a parent type
        // always show the parent type; a market parent yields just the suffix.
        parentOrderType != null && listOf(EReportType.ORDER_CANCELED, EReportType.ORDER_ACTIVATED, EReportType.ORDER_EXPIRED)
                .contains(reportType) -> getHumanParentOrderType(true) + FxAppHelper.getIcebergSuffix(true, maxVisibleQty)
        orderType == null || orderType == EOrderType.POSITION -> null
        else -> {
            val s = when {
                noCahngeCase -> getHumanOrderType(true)
                else -> getHumanOrderType(false).uppercase(Locale.getDefault())
            }

            s + FxAppHelper.getIcebergSuffix(true, maxVisibleQty)
        }
    }

    fun getHumanOrderType(noCahngeCase: Boolean): String {
        // iocFlag must be set before calling, since it is read with !!; the other order type
        // formatters below have the same precondition.
        return EOrderType.toString(orderType, true, iocFlag!!, noCahngeCase)
    }

    fun calculateTypeWeight(noCahngeCase: Boolean, maxVisibleQty: TTDecimal?): Int {
        val type = getOrderTypeWithIcebergSuffixLog(noCahngeCase, maxVisibleQty)
        return getTypeWeight(type)
    }

    val volume: TTDecimal? get() {
        // Canceled and expired reports give the unfilled remainder; others prefer lastQty, then
        // posLastQty, then orderQty, e.g. an order of 10 canceled with leftoverQty 6 gives 6.
        return when {
            reportType == EReportType.ORDER_CANCELED ||
            reportType == EReportType.ORDER_EXPIRED  -> leftoverQty ?: orderQty
            else -> lastQty ?: posLastQty ?: orderQty
        }
    }

    fun getVolumeTraded(): TTDecimal? {
        // Accounts that are neither net nor gross get null, as do canceled and expired reports;
        // net uses the order fill and gross the position fill.
        return when {
            reportType == EReportType.ORDER_CANCELED ||
            reportType == EReportType.ORDER_EXPIRED  -> null
            isNet           -> lastQty
            isGross         -> posLastQty
            else            -> null
        }
    }

    // Gross volume counts both the opening and the closing trade
    fun getTradedVolume(): TTDecimal {
        // The quantity is converted into balance currency through marginToBalanceRate, and no
        // traded quantity gives zero. E.g. on gross, posLastQty 2 at a rate of 1.1 gives 2.2,
        // doubled to 4.4.
        var volume = getVolumeTraded()?.multiply(marginToBalanceRate, TTDecimal.ZERO) ?: TTDecimal.ZERO
        if (isGross && volume != TTDecimal.ZERO) {
            volume = volume.multiply(TTDecimal.TWO)
        }
        return volume
    }

    fun getTypeWeight(type: String): Int {
        // Compares case-insensitively against localized resource texts and returns a sort rank:
        // hidden limit 0, iceberg limit 1, limit 2, stop 3, stop limit variants 4 to 6, market 7,
        // position 8 and 9 for anything else.
        val upperType = type.uppercase(Locale.ROOT)
        return when {
            upperType == theString(R.string.ui_limit).uppercase(Locale.ROOT) + " (HIDDEN)" -> 0
            upperType == theString(R.string.ui_limit).uppercase(Locale.ROOT) + " (ICEBERG)" -> 1
            upperType == theString(R.string.ui_limit).uppercase(Locale.ROOT) -> 2
            upperType == theString(R.string.ui_stop).uppercase(Locale.ROOT) -> 3
            upperType == theString(R.string.ui_stop_limit).uppercase(Locale.ROOT) + " (HIDDEN)" -> 4
            upperType == theString(R.string.ui_stop_limit).uppercase(Locale.ROOT) + " (ICEBERG)" -> 5
            upperType == theString(R.string.ui_stop_limit).uppercase(Locale.ROOT) -> 6
            upperType == theString(R.string.ui_market).uppercase(Locale.ROOT) -> 7
            upperType == theString(R.string.ui_position).uppercase(Locale.ROOT) -> 8
            else -> 9
        }
    }

    fun getHumanOrderTypeShort(hideMarket: Boolean, noCahngeCase: Boolean): String = when {
        // With hideMarket, market orders and limit orders with iocFlag set get an empty label.
        hideMarket && orderType == EOrderType.MARKET ||
        hideMarket && (orderType == EOrderType.LIMIT) && iocFlag!! -> ""
        else -> EOrderType.toString(orderType, false, iocFlag!!, noCahngeCase)
    }

    fun getHumanParentOrderType(hideMarket: Boolean): String = when {
        // Passes true as the second argument of EOrderType.toString, where
        // getHumanParentOrderTypeShort passes false; case is never kept here.
        hideMarket && parentOrderType == EOrderType.MARKET ||
        (hideMarket && (parentOrderType == EOrderType.LIMIT) && iocFlag!!) -> ""
        else -> EOrderType.toString(parentOrderType, true, iocFlag!!, false)
    }

    fun getHumanParentOrderTypeShort(hideMarket: Boolean): String = when {
        hideMarket && parentOrderType == EOrderType.MARKET ||
        hideMarket && (parentOrderType == EOrderType.LIMIT) && iocFlag!! -> ""
        else -> EOrderType.toString(parentOrderType, false, iocFlag!!, false)
    }

    fun getHumanTradeTransactionReason(): String {
        return EReportReason.toString(reportReason, R.string.ui_unknown)
    }

    fun isBuyOrder(): Boolean = side == EOperationSide.BUY

    fun isSellOrder(): Boolean = side == EOperationSide.SELL

    fun calcCash() {
        // Needs a resolved symbol, otherwise nothing changes. Missing commission, price and
        // quantity count as zero, and movements carried by the report take priority over values
        // derived from them.
        if (symbol == null) return
        try {
                var commValue = this.commValue
                if (commValue == null) commValue = TTDecimal.ZERO
                var lastPrice = this.lastPrice
                if (lastPrice == null) lastPrice = TTDecimal.ZERO
                var lastQty = this.lastQty
                if (lastQty == null) lastQty = TTDecimal.ZERO

                if (isBuyOrder()) {
                    // Buy: asset value is dstAssetMovement or lastQty plus commission; settlement
                    // value is srcAssetMovement or lastQty times lastPrice, e.g. 2 at 100 with 0.1
                    // commission gives 2.1 and 200.
                    dAssetValue = dstAssetMovement ?: (lastQty.add(commValue))
                    dSettlAssetValue = srcAssetMovement ?: (lastQty.multiply(lastPrice))
                    commissionCash = asset?.takeIf { it.formatter != null }?.let { it.formatter.formatValue(commValue, commCurrency ?: asset!!.name) }
                } else {
                    // Sell: asset value is srcAssetMovement or minus lastQty; settlement value is
                    // dstAssetMovement or lastQty times lastPrice plus commission, e.g. 2 at 100
                    // with 0.1 gives -2 and 200.1.
                    dAssetValue = srcAssetMovement ?: (lastQty.multiply(TTDecimal.valueOf(-1)))
                    dSettlAssetValue = dstAssetMovement ?: (lastQty.multiply(lastPrice).add(commValue))
                    // A null settlement asset throws here into the catch below, leaving the
                    // numeric values assigned above but the strings unchanged.
                    commissionCash = settlAsset!!.formatter.formatValue(commValue, commCurrency ?: settlAsset!!.name)
                }

            // A null asset formatter leaves the value text null, while the currency names default
            // to an empty string.
            assetValue = asset?.formatter?.formatMathHistory(dAssetValue)
            assetCurrency = asset?.name ?: ""
            settlAssetValue = settlAsset?.formatter?.formatMathHistory(dSettlAssetValue)
            settlAssetCurrency = settlAsset?.name ?: ""
            } catch (e: Exception) {
                // Failures are logged with the report type and id and then swallowed, so callers
                // get no signal.
                debugWarn("${humanReportType} [$reportId] Cash calculation exception: ${e.message}")
                e.printStackTraceDebug()
            }
    }

    val isStop: Boolean get() = when(orderType) {
        EOrderType.STOP,
        EOrderType.STOP_LIMIT -> true
        else -> false
    }

    fun matchIDTo(SymbolorAsset: String?): Boolean = when {
        // Works as a filter: a null or empty filter matches everything. Otherwise it must equal
        // the symbol ID, the symbol's currency or settlement currency, or the balance currency
        // when no symbol resolves.
        SymbolorAsset == null || SymbolorAsset.isEmpty() -> true
        SymbolorAsset == symbolID || (symbol != null && (SymbolorAsset == symbol?.currencyId
                || SymbolorAsset == symbol?.settlCurrencyId))
                || (symbol == null && SymbolorAsset == accBalanceCurrency) -> true
        else -> false
    }

    fun matchIDToAdvanced(SymbolorAsset: String?): Boolean {
        // Further restricts to fills for order reports; other reports must be position closes or,
        // on net accounts, fills.
        return matchIDTo(SymbolorAsset) && when {
            isOrder() -> reportType == EReportType.ORDER_FILLED
            else      -> reportType == EReportType.POSITION_CLOSED || (isNet && reportType == EReportType.ORDER_FILLED)
        }
    }

    fun isOrder(): Boolean {
        return when (reportType) {
            EReportType.ORDER_OPENED,
            EReportType.ORDER_ACTIVATED,
            EReportType.ORDER_FILLED,
            EReportType.ORDER_EXPIRED,
            EReportType.ORDER_CANCELED -> {
                // Order report types count as orders only without a nonzero balance movement; a
                // fill with a nonzero movement is instead accepted by isPosition.
                balanceMovement == null || TTDecimal.ZERO.compareTo(balanceMovement) == 0
            }
            else                       -> false
        }
    }

    fun isPosition(): Boolean {
        return when(reportType) {
            EReportType.ORDER_FILLED,
            EReportType.ORDER_ACTIVATED -> balanceMovement != null
            EReportType.POSITION_OPENED,
            EReportType.POSITION_CLOSED -> true
            else -> false
        }
    }

    fun isBalance(): Boolean {
        return when(reportType) {
            EReportType.BALANCE_TRANS,
            EReportType.CREDIT -> true
            else -> false
        }
    }

    fun updatePrecision() {
        // Recomputes the cash values and strings through calcCash, only on cash accounts whose
        // symbol resolves.
        if (isCash && symbol != null) {
            calcCash()
        }
    }

    fun getTokenCommissionDiscount(percentage: Boolean): String? {
            if (tokenCommissionCurrency == null) return null

            // Uses the token currency's formatter when the connection knows that currency, else
            // this report's formatter.
            val crs = connectionOData?.currencies?.currencies
            val asset = crs?.get(tokenCommissionCurrency)

            // The percentage form requires tokenCommissionDiscount to be set and scales it by
            // TTDecimal.D100 before appending "%", e.g. 0.25 becomes 25.
            return if (percentage) {
              (asset?.formatter ?: formatter).formatValue(tokenCommissionDiscount!!.multiply(TTDecimal.D100), "%")
            } else {
              (asset?.formatter ?: formatter).formatValue(tokenCommissionDiscount)
            }
    }

    fun isDividendOrSplit(): Boolean = isDividend() || isSplit()

    fun isDividend(): Boolean = reportReason == EReportReason.DIVIDEND

    /**
     * Split reports are told apart by whether the symbol resolves, so the answer can change once
     * symbol data becomes available.
     */
    fun isSplit(): Boolean = reportReason == EReportReason.SPLIT && symbol == null

    fun isSplitOpen(): Boolean = reportReason == EReportReason.SPLIT && symbol != null

    fun isTransfer(): Boolean = reportReason == EReportReason.TRANSFER_MONEY

    fun inRange(from: Long, to: Long): Boolean {
        // Accepts the bounds in either order and includes both ends, e.g. 100..200 and 200..100
        // both match reportTime 150 and 200.
        return if (from <= to) from <= reportTime && reportTime <= to
        else to <= reportTime && reportTime <= from
    }

    fun getRebateCurrency(): String {
        // Falls back to the report currency on cash accounts and to the account currency
        // otherwise; a cash report without a report currency gets an empty string.
        return rebateCurrency ?: when {
            isCash -> reportCurrency
            connectionO != null -> connectionO?.ttsAccountInfo?.currency
            else -> null
        } ?: ""
    }

    fun getGrossPL(): TTDecimal? {
        // Returns null unless balanceMovement passes TTDecimal.hasValue and orderQty does not.
        // Commission, tax and swap are each subtracted or counted as zero, e.g. 100 - 2 - 1 - 0.5
        // gives 96.5.
        if (!TTDecimal.hasValue(balanceMovement) || TTDecimal.hasValue(orderQty)) return null
        if (balanceMovement == null) return null

        return balanceMovement!!
            .subtract(if (TTDecimal.hasValue(commValue)) commValue!! else TTDecimal.ZERO)
            ?.subtract(if (TTDecimal.hasValue(tax)) tax!! else TTDecimal.ZERO)
            ?.subtract(if (TTDecimal.hasValue(swap)) swap!! else TTDecimal.ZERO)
    }

    val requestedQty: TTDecimal? get() {
        // Cash and order reports sum filled and remaining quantities, missing ones as zero, e.g. 4
        // + 6 gives 10. Other reports do the same when lastQty exists, else use position
        // quantities for position reports, else null.
        return if (isCash || isOrder()) {
            TTDecimal.getOrZero(lastQty).add(TTDecimal.getOrZero(leftoverQty))
        }
        else lastQty?.let { TTDecimal.getOrZero(it).add(TTDecimal.getOrZero(leftoverQty)) }
            ?: if (posLastQty != null && isPosition()) {
                TTDecimal.getOrZero(posLastQty).add(TTDecimal.getOrZero(posLeftoverQty))
            } else null
    }

    /**
     * Written by calcCash and read to build the formatted strings; volatile makes each write
     * visible to other threads reading these fields.
     */
    @Volatile @JvmField var dAssetValue : TTDecimal = TTDecimal.ZERO
    @Volatile @JvmField var dSettlAssetValue : TTDecimal = TTDecimal.ZERO

    companion object {
        const val REASON_CLIENT_REQUEST = 0
        /**
         * A fixed value makes Java serialization check the class against it instead of a computed
         * one.
         */
        private const val serialVersionUID = 7229325225084321320L
    }
}
