/*
 * Turns trade history reports into the text, numbers and colours shown in a column-based history
 * view. Callers first pass each column name from reportFields with its position to
 * initColumnHeaderIndex, which stores that position in the matching CID_ field. getString,
 * getDecimal and getColor then take one of those positions and pick a branch by comparing it with
 * the CID_ fields. Until a name is registered, its CID_ field stays at -1, and getString returns
 * null for any negative index.
 */
package quamelio.terminal.app.history.loader

import android.util.Log

import fxopen.mobile.trader.R

import java.util.HashMap
import java.util.Locale

import kotlin.jvm.JvmStatic

import quamelio.terminal.Application
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.EReportReason
import quamelio.terminal.connection.enums.EReportType
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.theString
import quamelio.terminal5.tts.data.history.TradeTReport

object TradeTReportWorker {

    private const val C_ID = "_id"
    private const val C_SYMBOL = "symbolView"
    private const val C_ORDER_TYPE = "order_type"
    private const val C_SIDE = "operation_side"
    private const val C_VOLUME = "volume"
    private const val C_VOLUME_REQUESTED = "requested_volume"
    private const val C_DATETIME = "date_time"
    private const val C_PRICE_OPEN = "price_open"
    private const val C_DRAWABLE_ARROW = "drawable_arrow"
    private const val C_PRICE_CLOSE = "price_close"
    private const val C_REASON = "reason"
    private const val C_TRANSACT_AMOUNT = "transact_amount"
    private const val C_TRANSACT_CURRENCY = "transact_currency"
    private const val C_ASSET_AMOUNT = "asset_amount"
    private const val C_ASSET_CURRENCY = "asset_currency"
    private const val C_SIDE_REM = "remaining_side"
    private const val C_VOLUME_REM = "order_leftover_volume"
    private const val C_PRICE_REM = "remaining_price"
    private const val C_SPLIT_RATIO = "split_ratio"
    private const val C_REPORT_CURRENCY = "report_currency"
    private const val C_NET_COMMISSION_TYPE = "net_commission_type"


    /**
     * Lists every column name this object can serve, in one order; each name has a branch in
     * initColumnHeaderIndex.
     */
    @JvmField
    val reportFields = arrayOf(C_ID, C_SYMBOL, C_ORDER_TYPE, C_SIDE, C_VOLUME, C_VOLUME_REQUESTED, C_DATETIME, C_PRICE_OPEN,
            C_DRAWABLE_ARROW, C_PRICE_CLOSE, C_REASON, C_TRANSACT_AMOUNT, C_ASSET_AMOUNT, C_ASSET_CURRENCY, C_TRANSACT_CURRENCY, C_SIDE_REM, C_VOLUME_REM, C_PRICE_REM, C_SPLIT_RATIO, C_REPORT_CURRENCY, C_NET_COMMISSION_TYPE)

    /**
     * Each CID_ field holds the position registered for its column. The value -1 means the column
     * has not been registered, so several unregistered columns can share -1.
     */
    var CID_ID = -1
    var CID_DATETIME = -1
    var CID_SYMBOL = -1
    var CID_ORDER_TYPE = -1
    var CID_SIDE = -1
    var CID_VOLUME = -1
    var CID_VOLUME_REQUESTED = -1
    var CID_PRICE_OPEN = -1
    var CID_PRICE_CLOSE = -1
    var CID_REASON = -1
    var CID_TRANSACT_AMOUNT = -1
    var CID_TRANSACT_CURRENCY = -1
    /**
     * No column name maps to this field in initColumnHeaderIndex, so it keeps Integer.MAX_VALUE; a
     * caller reaches the net-amount branches only by passing this value directly.
     */
    var CID_TRANSACT_AMOUNT_NET = Integer.MAX_VALUE
    var CID_ASSET_AMOUNT = -1
    var CID_ASSET_CURRENCY = -1
    var CID_DRAWABLE_ARROW = -1
    var CID_SIDE_REM = -1
    var CID_VOLUME_REM = -1
    var CID_PRICE_REM = -1
    var CID_SPLIT_RATIO = -1
    var CID_REPORT_CURRENCY = -1
    var CID_NET_COMMISSION_TYPE = -1

    /**
     * Nothing in this object fills or reads this map.
     */
    @JvmField
    val column_id_by_name = HashMap<String, Int>()

    @JvmStatic
    fun initColumnHeaderIndex(columnName: String?, index: Int) {
        // A null name or a name missing from the when below changes no field. Registering the same
        // name again overwrites the earlier position.
        if (columnName != null) {
            when (columnName) {
                C_SPLIT_RATIO -> CID_SPLIT_RATIO = index
                C_TRANSACT_CURRENCY -> CID_TRANSACT_CURRENCY = index
                C_PRICE_OPEN -> CID_PRICE_OPEN = index
                C_SIDE -> CID_SIDE = index
                C_VOLUME_REQUESTED -> CID_VOLUME_REQUESTED = index
                C_ASSET_CURRENCY -> CID_ASSET_CURRENCY = index
                C_REASON -> CID_REASON = index
                C_VOLUME -> CID_VOLUME = index
                C_DATETIME -> CID_DATETIME = index
                C_REPORT_CURRENCY -> CID_REPORT_CURRENCY = index
                C_ID -> CID_ID = index
                C_PRICE_REM -> CID_PRICE_REM = index
                C_VOLUME_REM -> CID_VOLUME_REM = index
                C_SYMBOL -> CID_SYMBOL = index
                C_TRANSACT_AMOUNT -> CID_TRANSACT_AMOUNT = index
                C_ORDER_TYPE -> CID_ORDER_TYPE = index
                C_DRAWABLE_ARROW -> CID_DRAWABLE_ARROW = index
                C_SIDE_REM -> CID_SIDE_REM = index
                C_NET_COMMISSION_TYPE -> CID_NET_COMMISSION_TYPE = index
                C_ASSET_AMOUNT -> CID_ASSET_AMOUNT = index
                C_PRICE_CLOSE -> CID_PRICE_CLOSE = index

            }
        }
    }

    fun getString(columnIndex: Int, report: TradeTReport?): String? {
        // This check runs before the negative check, so while CID_ID is still -1, an index of -1
        // returns "ERROR" instead of null.
        if (columnIndex == CID_ID) return "ERROR"   // Not implemented
        if (columnIndex < 0) return null
        return getStringFromReport(report, columnIndex)
    }

    private fun getStringFromReport(report: TradeTReport?, columnIndex: Int): String? {
        if (report == null) return null
        // Every branch below compares columnIndex with mutable CID_ fields in a fixed order, so if
        // two fields held the same value, the earlier branch would win. Any exception, including a
        // null symbol hit by !!, is caught below and gives null.
        try {

            if (columnIndex == CID_ID) return null  // Not implemented

            if (columnIndex == CID_SYMBOL) {
                // Dividend is tested before split, so a report that matches both shows
                // symbolTitle. Split, transfer and balance rows show an upper-cased label instead
                // of a symbol.
                return when {
                    report.isDividend() -> report.symbolTitle
                    report.isSplit() -> report.getSplitDividendHistoryName().uppercase(Locale.getDefault())
                    report.isTransfer() -> theString(R.string.ui_transfer_money).uppercase(Locale.getDefault())
                    report.isBalance() -> report.getHumanBalanceOperationSide().uppercase(Locale.getDefault())
                    else -> report.symbolTitle
                }
            } else if (columnIndex == CID_SIDE) {
                // Dividend and split rows get an empty string rather than null, while a missing
                // side gives null.
                if (report.isDividendOrSplit()) return ""
                return if (report.side == null) null else report.humanOrderSide.uppercase(Locale.getDefault())
            } else if (columnIndex == CID_ORDER_TYPE) {
                // For canceled, activated or expired reports with a parent order type, the parent
                // type is shown. Rows with no order type or a POSITION type show nothing. Both
                // typed branches append the iceberg suffix computed from maxVisibleQty.
                return if (report.isDividend())
                    report.getDividendHistoryName().uppercase(Locale.getDefault())
                else if (report.isBalanceReport()) null
                else if ((report.reportType == EReportType.ORDER_CANCELED || report.reportType == EReportType.ORDER_ACTIVATED || report.reportType == EReportType.ORDER_EXPIRED)
                        && report.parentOrderType != null)
                    report.getHumanParentOrderTypeShort(true) + FxAppHelper.getIcebergSuffix(true, report.maxVisibleQty)
                else if (report.orderType == null || report.orderType == EOrderType.POSITION)
                    null
                else {
                    val orderType = report.getHumanOrderTypeShort(false, false).uppercase(Locale.getDefault())
                    orderType + FxAppHelper.getIcebergSuffix(true, report.maxVisibleQty)
                }
            } else if (columnIndex == CID_VOLUME_REQUESTED) {
                return report.symbol?.getVolumeText(report.requestedQty, true)
            } else if (columnIndex == CID_VOLUME) {
                // Canceled and expired orders show what was left unfilled: leftoverQty if set,
                // else orderQty.
                if ((report.reportType == EReportType.ORDER_CANCELED || report.reportType == EReportType.ORDER_EXPIRED)) {
                    val oq = if (report.leftoverQty != null) report.leftoverQty else if (report.orderQty != null) report.orderQty else null
                    return oq?.let { report.symbol!!.getVolumeText(it, true) }
                } else {

                    // The executed amount falls back from lastQty to posLastQty to orderQty. When
                    // TTDecimal.hasDoubleValue accepts leftoverQty, or when a non-net report has
                    // posLastQty and an accepted posLeftoverQty, the text becomes "<executed> /
                    // <leftover>". The flag passed is false for the first part and true for the
                    // second, and leftoverQty is preferred over posLeftoverQty for the second
                    // part.
                    val lastQty = if (report.lastQty != null) report.lastQty else if (report.posLastQty != null) report.posLastQty else if (report.orderQty != null) report.orderQty else null
                    val lastStr = lastQty?.let { report.symbol!!.getVolumeText(it, true) }
                    return if (lastStr == null) null
                    else if (TTDecimal.hasDoubleValue(report.leftoverQty, false) ||
                            !report.isNet &&
                            TTDecimal.hasValue(report.posLastQty) &&
                            TTDecimal.hasDoubleValue(report.posLeftoverQty, false))
                    // executed volume together with the leftover volume
                        String.format("%s / %s",
                                report.symbol!!.getVolumeText(lastQty, false),
                                report.symbol!!.getVolumeText(if (TTDecimal.hasDoubleValue(report.leftoverQty, false)) report.leftoverQty else report.posLeftoverQty, true)
                        )
                    else
                        lastStr
                }
            } else if (columnIndex == CID_DATETIME) {
                return DateTimeManager.makeDateTimeString(report.transactTime, true, false)
            } else if (columnIndex == CID_PRICE_OPEN) {
                // The price falls back in order: executed lastPrice, then posOpenPrice, then
                // stopPrice (only for stop orders), then the order price.
                return if (report.symbol == null) null
                else if (report.lastPrice != null) report.symbol!!.format(report.lastPrice, true)
                else if (report.posOpenPrice != null) report.symbol!!.format(report.posOpenPrice, true)
                else if (report.stopPrice != null && report.isStop) report.symbol!!.format(report.stopPrice, true)
                else if (report.price != null) report.symbol!!.format(report.price, true)
                else null
            } else if (columnIndex == CID_PRICE_CLOSE) {
                // When no close price exists, canceled, expired and activated orders show an
                // upper-cased status word in this column. isIncorrectPriceClose detects exactly
                // this case.
                return if (report.symbol == null) null
                else if (report.posClosePrice != null) report.symbol!!.format(report.posClosePrice, true)
                else if (report.reportType == EReportType.ORDER_CANCELED) theString(R.string.ui_canceled).uppercase(Locale.getDefault())
                else if (report.reportType == EReportType.ORDER_EXPIRED) theString(R.string.ui_expired).uppercase(Locale.getDefault())
                else if (report.reportType == EReportType.ORDER_ACTIVATED) theString(R.string.ui_activated).uppercase(Locale.getDefault())
                else null
            } else if (columnIndex == CID_REASON) {
                // Only stop-loss and take-profit activations get an abbreviation; every other
                // reason gives null.
                return if (report.reportReason == EReportReason.STOP_LOSS_ACT)
                    "SL"
                else if (report.reportReason == EReportReason.TAKE_PROFIT_ACT)
                    "TP"
                else
                    null
            } else if (columnIndex == CID_DRAWABLE_ARROW) {
                // The arrow appears only when the close column has text. This goes back through
                // getString, so it also needs CID_PRICE_CLOSE to be registered; otherwise the
                // negative-index check returns null.
                return if (getString(CID_PRICE_CLOSE, report) == null) null else theString(R.string.arrow_right)
            } else if (columnIndex == CID_TRANSACT_AMOUNT) {
                // A formatted balanceMovement takes precedence; otherwise the settlement asset
                // value string is returned as is.
                return if (report.balanceMovement != null) report.formatter.formatMathHistory(report.balanceMovement) else report.settlAssetValue
            } else if (columnIndex == CID_TRANSACT_AMOUNT_NET) {
                // Fee rows show the commission, other rows show the balance movement, and an empty
                // string is returned when neither value is available.
                return if (report.commValue != null && report.isFee()) report.formatter.formatMathHistory(report.commValue) else if (report.balanceMovement != null) report.formatter.formatMathHistory(report.balanceMovement) else ""
            } else if (columnIndex == CID_ASSET_AMOUNT) {
                return report.assetValue
            } else if (columnIndex == CID_ASSET_CURRENCY) {

                return report.assetCurrency
            } else if (columnIndex == CID_TRANSACT_CURRENCY) {

                return report.settlAssetCurrency
            } else if (columnIndex == CID_NET_COMMISSION_TYPE) {
                // Labels the net column as a fee or as net P/L, using the same isFee test as the
                // amount above.
                return if (report.isFee()) theString(R.string.ui_fee_label) else theString(R.string.ui_net_pl_label)
            } else if (columnIndex == CID_SPLIT_RATIO) {
                // Gives label, space and plain ratio, e.g. a splitRatio of 2 gives the ratio label
                // followed by " 2". A missing ratio leaves only the label and the space, and other
                // rows get an empty string.
                return if (report.isSplit()) theString(R.string.ui_ratio_label) + ' '.toString() + (report.splitRatio?.toPlainString() ?: "") else if (report.isSplitOpen()) theString(R.string.ui_split_ratio_label) + ' '.toString() + (report.splitRatio?.toPlainString() ?: "") else ""
            } else if (columnIndex == CID_REPORT_CURRENCY) {
                return if (report.accBalanceCurrency != null) report.accBalanceCurrency else report.reportCurrency
            } else if (columnIndex == CID_VOLUME_REM) {
                // Uses compareTo rather than equals, so a leftover of zero at any scale hides the
                // column, as does a null leftover.
                return if (report.posLeftoverQty == null || report.posLeftoverQty!!.compareTo(TTDecimal.ZERO) == 0) null else report.symbol!!.getVolumeText(report.posLeftoverQty, true)
            } else if (columnIndex == CID_PRICE_REM) {
                return if (report.remainingPrice == null || report.symbol == null) null else report.symbol!!.format(report.remainingPrice)
            } else if (columnIndex == CID_SIDE_REM) {
                return if (report.remainingSide == null) null else report.getHumanPosRemainingSide().uppercase(Locale.getDefault())
            }
        } catch (e: Exception) {
            // The warning is written only in debug builds, but the exception is always reported to
            // analytics.
            if (isDebugBuild()) {
                Log.w("TradeReport", "error when getting string id: $columnIndex")
            }
            AnalyticsTracker.logProcessedException(e, Application.getTracker())
        }

        return null
    }

    /**
     * Always returns 0, whatever the column or report.
     */
    fun getShort(columnIndex: Int, report: TradeTReport?): Short {
        return 0
    }

    fun getDecimal(columnIndex: Int, report: TradeTReport): TTDecimal? {
        try {
            // The report-currency column yields the same amount as the transaction column, so
            // getColor can colour it by profit or loss. Other columns are parsed from their
            // getString text.
            if (columnIndex == CID_TRANSACT_AMOUNT || columnIndex == CID_REPORT_CURRENCY) return if (report.balanceMovement == null) report.dSettlAssetValue else report.balanceMovement
            else if (columnIndex == CID_ASSET_AMOUNT) return report.dAssetValue
            else if (columnIndex == CID_TRANSACT_AMOUNT_NET) return if (report.isFee()) report.commValue else report.balanceMovement
            else return TTDecimal(getString(columnIndex, report))
        } catch (e: NumberFormatException) {
            // Only parse failures are caught here; they count as zero, which getColor then
            // receives as the amount.
            AnalyticsTracker.logProcessedException(e, Application.getTracker())
            return TTDecimal.ZERO
        }

    }

    /**
     * Relies on Kotlin ==, which compares with equals and treats two nulls as equal. A report with
     * none of these four values set therefore counts as a fee.
     */
    fun TradeTReport.isFee(): Boolean {
        return remainingPrice == lastPrice && lastQty == posLeftoverQty
    }

    /**
     * Matches exactly the case where getString puts a status word instead of a price in the close
     * column.
     */
    fun isIncorrectPriceClose(report: TradeTReport): Boolean {
        return report.symbol != null && report.posClosePrice == null && (report.reportType == EReportType.ORDER_CANCELED || report.reportType == EReportType.ORDER_EXPIRED || report.reportType == EReportType.ORDER_ACTIVATED)
    }

    fun getColor(columnIndex: Int, report: TradeTReport): Int? {
        // Amount and currency columns are coloured from the sign-bearing decimal, side columns
        // from the order or remaining side, and all other columns get null.
        return if (columnIndex == CID_TRANSACT_AMOUNT || columnIndex == CID_ASSET_AMOUNT || columnIndex == CID_TRANSACT_AMOUNT_NET) ExecutionReport.getColorPL(getDecimal(columnIndex, report))
        else if (columnIndex == CID_REPORT_CURRENCY) ExecutionReport.getColorPL(getDecimal(columnIndex, report))
        else if (columnIndex == CID_SIDE) ExecutionReport.getColorSide(report.side)
        else if (columnIndex == CID_SIDE_REM) ExecutionReport.getColorSide(report.remainingSide)
        else null
    }

}
