/*
 * Turns one trade-transaction history report into the text and color for one column, selected by a
 * TTReportField. getColor picks red, green or the neutral tt2 color from the report type or side.
 * For amount and asset columns it passes the numeric value from getDecimal to
 * ExecutionReport.getColorPL. The getString overloads all reach the four-argument
 * getStringFromReport, one large when that formats prices and volumes through the report's symbol,
 * money through report.formatter and times through DateTimeManager. A null result means an empty
 * cell, and getDecimal falls back to parsing that text, so the numeric and text paths depend on
 * each other.
 */
package quamelio.terminal.app.history.transaction.common

import fxopen.mobile.trader.R

import java.util.Locale

import quamelio.terminal.Application
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.history.transaction.common.TTReportField.*
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.EReportReason
import quamelio.terminal.connection.enums.EReportType
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.tts.data.history.TradeTReport

/**
 * Stateless: every method works only from its arguments, plus the app connection read in the
 * C_PARENT_ORD_TYPE branch.
 */
object TTReportUtility {

    /**
     * Returns a resolved color int, never null; a null report or an unmatched enum value gives
     * tt2. Example: a report of type ORDER_EXPIRED sets colorIndex to 2 and returns tt_red, while
     * ORDER_ACTIVATED sets 3 and returns tt_green.
     */
    fun getColor(report: TradeTReport?, fieldId: TTReportField): Int {
        // -1 means no case matched; the branches below test only 1 to 4, so -1 always ends in the
        // tt2 fallback.
        var colorIndex = -1
        var type: EReportType? = null
        var side: EOperationSide? = null
        when (fieldId) {
            TTReportField.C_TRADE_TRANS_REPORT_TYPE -> {
                report?.let { type = report.reportType }
                type?.let {
                    when (it) {
                        EReportType.ORDER_CANCELED -> colorIndex = 1
                        EReportType.ORDER_EXPIRED -> colorIndex = 2
                        EReportType.ORDER_ACTIVATED -> colorIndex = 3
                        EReportType.ORDER_FILLED -> colorIndex = 4
                        else -> {}
                    }
                }
                // Canceled and expired (1, 2) share red, and activated and filled (3, 4) share
                // green; any other report type stays at -1 and gets tt2.
                return if (colorIndex == 1 || colorIndex == 2) theColor(R.color.tt_red)
                else if (colorIndex == 3 || colorIndex == 4) theColor(R.color.tt_green)
                else theColor(R.color.tt2)
            }

            // SELL maps to red and BUY to green; any other side, or a missing side, gets tt2.
            TTReportField.C_SIDE -> {
                report?.let { side = report.side }
                side?.let {
                    when (it) {
                        EOperationSide.SELL -> colorIndex = 1
                        EOperationSide.BUY -> colorIndex = 2
                        else -> {}
                    }
                }
                return if (colorIndex == 1) theColor(R.color.tt_red)
                else if (colorIndex == 2) theColor(R.color.tt_green)
                else theColor(R.color.tt2)

            }

            // Same mapping as C_SIDE, but it reads remainingSide, the side shown by the
            // C_REMAINING_SIDE text column.
            TTReportField.C_REMAINING_SIDE -> {
                report?.let { side = report.remainingSide }
                side?.let {
                    when (it) {
                        EOperationSide.SELL -> colorIndex = 1
                        EOperationSide.BUY -> colorIndex = 2
                        else -> {}
                    }
                }
                return if (colorIndex == 1) theColor(R.color.tt_red)
                else if (colorIndex == 2) theColor(R.color.tt_green)
                else theColor(R.color.tt2)
            }

            // For these money columns the color follows the sign or size of the value, as judged
            // by ExecutionReport.getColorPL, not the report type.
            TTReportField.C_ACC_TR_AMOUNT,
            TTReportField.C_ACC_TR_AMOUNT_NON_FORMATTED,
            TTReportField.C_ASSET_1,
            TTReportField.C_ASSET_2 -> {
                // For the two balance-movement fields with a null report, getDecimal gives ZERO;
                // for the asset fields it gives null, so getColorPL must cope with either.
                return ExecutionReport.getColorPL(getDecimal(report, fieldId));
            }

            else -> {
                return theColor(R.color.tt2)
            }
        }
    }

    /**
     * Gives the numeric value behind a column. Balance movement and the two asset values are read
     * directly. Every other field is parsed back from its display text, so a formatted string such
     * as a volume with a unit fails to parse, is logged and becomes ZERO.
     */
    private fun getDecimal(report: TradeTReport?, fieldId: TTReportField): TTDecimal? {
        return try {
            when (fieldId) {
                TTReportField.C_ACC_TR_AMOUNT,
                TTReportField.C_ACC_TR_AMOUNT_NON_FORMATTED -> {
                    // A null report or a null balanceMovement yields ZERO rather than null, so
                    // callers of these two fields always get a number.
                    return report?.balanceMovement ?: TTDecimal.ZERO
                }

                TTReportField.C_ASSET_1 -> {
                    // Uses the decimal form of the asset value, not the text that
                    // getStringFromReport appends a currency to.
                    return report?.dAssetValue
                }

                // Same as C_ASSET_1, for the settlement asset.
                TTReportField.C_ASSET_2 -> {
                    return report?.dSettlAssetValue
                }

                else -> TTDecimal.valueOf((getString(report, fieldId) ?: "0").toDouble())
            }

        } catch (e: java.lang.NumberFormatException) {
            // Only NumberFormatException is caught here; any other exception from getString is
            // already caught inside getStringFromReport, which returns null, and null then parses
            // as "0".
            AnalyticsTracker.logProcessedException(e, Application.getTracker())
            TTDecimal.ZERO
        }
    }


    /**
     * Short form used by getDecimal and by callers that need plain cell text: dlg is false and,
     * through the next overload, noChangeCase is true.
     */
    fun getString(report: TradeTReport?, fieldId: TTReportField): String? {
        return getStringFromReport(report, fieldId, false)
    }


    /**
     * Fixes noChangeCase to true; in the code below that flag only reaches
     * report.getReportOrderType in the C_ORD_TYPE branch.
     */
    fun getStringFromReport(report: TradeTReport?, fieldId: TTReportField, dlg: Boolean): String? {
        return getStringFromReport(report, fieldId, dlg, true)
    }

    /**
     * Returns null for a null report, for any field whose conditions are not met, and for any
     * field without a branch or a return. Branches that only return inside an if, such as
     * C_STOP_LOSS, fall through to the final return null. Any exception thrown in a branch,
     * including one from a !! on a null symbol, is logged and also ends as null.
     */
    fun getStringFromReport(report: TradeTReport?, fieldId: TTReportField, dlg: Boolean, noChangeCase: Boolean): String? {
        if (report == null) return null
        try {
            when (fieldId) {
                C_TRADE_TRANS_REPORT_TYPE -> {
                    // Report type text is upper-cased with the device locale, as are the side
                    // texts below.
                    return report.humanReportType.uppercase(Locale.getDefault())
                }

                // No text is produced for this field; it falls through to null.
                C_TRADE_REPORT_ID -> {}
                C_SIDE -> {
                    // Trade reports show their order side. A report without a side shows the
                    // balance operation side only when it is a balance report; otherwise it shows
                    // nothing.
                    return if (report.side != null) {
                        report.humanOrderSide.uppercase(Locale.getDefault())
                    } else if (report.isBalanceReport()) {
                        report.getHumanBalanceOperationSide().uppercase(Locale.getDefault())
                    } else null
                }

                C_REMAINING_SIDE -> {
                    // The remaining side is shown only together with a remaining price, so the
                    // side and C_REMAINING_PRICE columns appear or vanish together.
                    return if (report.remainingSide != null && TTDecimal.hasValue(report.remainingPrice)) report.getHumanPosRemainingSide().uppercase(Locale.getDefault()) else null
                }

                C_ACC_TR_AMOUNT -> {
                    // Zero or missing movement gives null rather than a "0" amount.
                    return if (TTDecimal.hasValue(report.balanceMovement)) report.formatter.nonformatValue(report.balanceMovement, report.accBalanceCurrency) else null
                }

                C_ACC_TR_AMOUNT_NON_FORMATTED -> {
                    // Same text as C_ACC_TR_AMOUNT, but only for reports without an order
                    // quantity, so trade reports leave this column empty.
                    return if (TTDecimal.hasValue(report.balanceMovement) && !TTDecimal.hasValue(report.orderQty)) report.formatter.nonformatValue(report.balanceMovement, report.accBalanceCurrency) else null
                }

                C_ASSET_1 -> {
                    // Hidden for an activated stop-limit order and for any canceled order.
                    // Otherwise it is the raw value text followed by a space and the currency, for
                    // example "100 USD".
                    return if ((report.reportType === EReportType.ORDER_ACTIVATED && report.orderType === EOrderType.STOP_LIMIT) || report.reportType === EReportType.ORDER_CANCELED) null else if (report.assetValue != null) report.assetValue + " " + report.assetCurrency else null
                }

                C_ASSET_2 -> {
                    // Same rules as C_ASSET_1, for the settlement asset and its currency.
                    return if ((report.reportType === EReportType.ORDER_ACTIVATED && report.orderType === EOrderType.STOP_LIMIT) || report.reportType === EReportType.ORDER_CANCELED) null else if (report.settlAssetValue != null) report.settlAssetValue + " " + report.settlAssetCurrency else null
                }

                C_SYMBOL -> {
                    return report.symbolTitle
                }

                C_TRADE_TRANS_REASON -> {
                    // A client request is treated like no reason, so only reasons other than
                    // CLIENT_REQUEST are shown.
                    return if (report.reportReason == null || report.reportReason === EReportReason.CLIENT_REQUEST) null else report.getHumanTradeTransactionReason()
                }

                C_TRADE_TRANS_REASON_SHORT -> {
                    // Only stop-loss and take-profit activations get a short tag; every other
                    // reason gives null.
                    return if (report.reportReason === EReportReason.STOP_LOSS_ACT) "SL" else if (report.reportReason === EReportReason.TAKE_PROFIT_ACT) "TP" else null
                }

                C_STOP_LOSS -> {
                    // A price needs both a value and a symbol to format with; if either is
                    // missing, the branch falls through to null.
                    val symbol = report.symbol
                    if (TTDecimal.hasValue(report.stopLoss) && symbol != null) {
                        return symbol.format(report.stopLoss)
                    }
                }

                C_TAKE_PROFIT -> {
                    val symbol = report.symbol
                    if (TTDecimal.hasValue(report.takeProfit) && symbol != null) {
                        return symbol.format(report.takeProfit)
                    }
                }

                C_ORDER_ID -> {
                    // A missing actionId counts as 0, so it passes the <= 1 test below.
                    val actionId = if (report.actionId != null) report.actionId else 0
                    // The plain order id is used for non-partial orders whose action id is at most
                    // 1, or for gross positions. For other reports it is used only when the loader
                    // does not see several reports with the same order id. Everything else reaches
                    // the "#" suffix below; a partial order always does.
                    if ((actionId!! <= 1 || report.isGross && report.isPosition()) && !report.isPartialOrder()) {
                        if (report.isPosition()) {
                            return report.orderId
                        }
                        val connection = report.connectionOData
                        val loader = connection?.reportLoader
                        // Without a connection or loader it cannot tell whether the id repeats, so
                        // it keeps the plain id.
                        if (connection == null || loader == null || !loader.hasSeveralReports(report.orderId)) {
                            return report.orderId
                        }
                    }
                    // Several reports share this order id: append the action id when known
                    return report.orderId?.let { orderId -> report.actionId?.let { id -> orderId + " #" + id } ?: orderId }
                }

                C_ORD_TYPE -> {
                    // The only branch that uses noChangeCase.
                    return report.getReportOrderType(noChangeCase)
                }

                C_ORD_TYPE_HIDDEN -> {
                    // Balance reports have no order type. Other reports get the order type text
                    // plus whatever suffix FxAppHelper builds from maxVisibleQty.
                    return if (report.notBalanceReport()) report.humanOrderType + FxAppHelper.getIcebergSuffix(true, report.maxVisibleQty) else null
                }

                C_PARENT_ORD_TYPE -> {
                    if (!report.isBalanceReport()) {
                        // Cash accounts never show a parent order type, whatever the report holds.
                        val appConnection = MultiConnectionManager.getAppConnection()
                        if (appConnection != null && appConnection.isCashAccountType) return null
                        // Checked in order: a position shows its own type, then a parent type if
                        // present, then a short upper-cased form of the order type. A balance
                        // report skips all of this and falls through to null.
                        return if (report.orderType != null && report.orderType === EOrderType.POSITION) {
                            report.humanOrderType
                        } else if (report.parentOrderType != null) {
                            report.getHumanParentOrderTypeShort(false)
                        } else if (report.orderType != null && report.orderType !== EOrderType.POSITION) {
                            report.getHumanOrderTypeShort(false, false).uppercase(Locale.getDefault())
                        } else null
                    }
                }

                C_ORD_CREATED -> {
                    // Creation time is shown only for reports without a position open time, which
                    // goes in C_POS_OPENED instead.
                    return if (report.posOpened == null && report.created != null) DateTimeManager.makeDateTimeString(report.created, true, false) else null
                }

                C_ORD_MODIFIED -> {
                    // Likewise, the modified time moves to C_POS_MODIFIED once the position has a
                    // close time.
                    return if (report.posClosed == null && report.modified != null) DateTimeManager.makeDateTimeString(report.modified, true, false) else null
                }

                C_ORDER_VOLUME, C_ORDER_VOLUME_LOTS -> {
                    // Canceled and expired orders show what was left unfilled, falling back to the
                    // full order quantity when the leftover is unknown.
                    return if (report.reportType === EReportType.ORDER_CANCELED || report.reportType === EReportType.ORDER_EXPIRED) {
                        val leftQty = report.leftoverQty ?: report.orderQty
                        return if (leftQty != null)
                            report.symbol?.getVolumeText(leftQty, true)
                        else null
                    } else {
                        var vol: String? = null
                        // Only order reports with a non-zero quantity get a volume. The lots flag
                        // passed to getVolumeText is true only for C_ORDER_VOLUME_LOTS.
                        if (report.isOrder() && TTDecimal.hasValue(report.orderQty)) {
                            val symbol = report.symbol
                            if (symbol != null) vol = symbol
                                    .getVolumeText(report.orderQty, fieldId === TTReportField.C_ORDER_VOLUME_LOTS)
                        }

                        // The plain column adds the leftover after a slash, for example an order
                        // of 1.0 with 0.4 left reads "1.0 / 0.4". The LOTS column never gets this
                        // suffix.
                        if (vol != null && fieldId != TTReportField.C_ORDER_VOLUME_LOTS) {
                            if (report.leftoverQty != null && report.leftoverQty!!.compareTo(TTDecimal.ZERO) != 0) {
                                val volumeText = if (TTDecimal.ZERO.compareTo(report.leftoverQty) != 0) {
                                    report.symbol?.getVolumeText(report.leftoverQty, true)
                                } else {
                                    ""
                                }
                                vol = String.format("%s / %s", vol, volumeText)
                            }
                        }
                        return vol
                    }
                }

                C_ORDER_LEFTOVER_VOLUME -> {
                    // Empty for activated stop-limit, canceled or expired orders, and for reports
                    // that are neither orders nor net. Otherwise a non-zero leftover quantity is
                    // shown.
                    return if ((report.reportType === EReportType.ORDER_ACTIVATED && report.orderType === EOrderType.STOP_LIMIT) || report.reportType === EReportType.ORDER_CANCELED || !(report.isOrder() || report.isNet) || report.reportType === EReportType.ORDER_CANCELED || report.reportType === EReportType.ORDER_EXPIRED) null else if (TTDecimal.ZERO.compareTo(report.leftoverQty) != 0) {
                        val symbol = report.symbol
                        if (symbol != null) symbol.getVolumeText(report.leftoverQty, true) else null
                    } else null
                }

                C_ORDER_PRICE -> {
                    // Prices appear only on order reports; position prices have their own C_POS_*
                    // fields.
                    return if (report.isOrder() && TTDecimal.hasValue(report.price)) {
                        val symbol = report.symbol
                        if (symbol != null) symbol.format(report.price) else null
                    } else null
                }

                C_ORDER_STOPPX -> {
                    return if (report.isOrder() && TTDecimal.hasValue(report.stopPrice)) {
                        val symbol = report.symbol
                        if (symbol != null) symbol.format(report.stopPrice) else null
                    } else null
                }

                C_POS_ID -> {
                    // True when, for a report that is neither a partial order nor net, the loader
                    // reports several reports for this position id.
                    var posIdsEquals = false
                    if (!report.isPartialOrder() && !report.isNet) {
                        val connection = report.connectionOData
                        val loader = connection?.reportLoader
                        posIdsEquals = connection != null && loader != null && loader.hasSeveralReports(report.posId, true)
                    }

                    return report.posId?.let { posId ->
                        val id = report.actionId
                        // The action id is appended, as in "55 #3", when the position id repeats
                        // or the position is partial. Otherwise the plain id is returned, or null
                        // without a position id.
                        if (id != null && (posIdsEquals || report.isPartialPosition())) {
                            return posId + " #" + id
                        }
                        posId
                    }
                }

                C_ACTION_ID -> {
                    return report.actionId?.toString()
                }

                C_POS_OPENED -> {
                    return if (report.posOpened != null) DateTimeManager.makeDateTimeString(report.posOpened, true, false) else null
                }

                C_POS_CLOSED -> {
                    return if (report.posClosed != null) DateTimeManager.makeDateTimeString(report.posClosed, true, false) else null
                }

                C_POS_MODIFIED -> {
                    return if (report.modified != null) DateTimeManager.makeDateTimeString(report.modified, true, false) else null
                }

                C_POS_OPEN_REQ_PRICE -> {
                    return if (TTDecimal.hasValue(report.reqOpenPrice)) {
                        val symbol = report.symbol
                        if (symbol != null) symbol.format(report.reqOpenPrice) else null
                    } else null
                }

                C_POS_OPEN_PRICE -> {
                    // A missing symbol gives null through the safe call; a missing price falls
                    // through to null.
                    if (TTDecimal.hasValue(report.posOpenPrice)) {
                        val symbol = report.symbol
                        return symbol?.format(report.posOpenPrice)
                    }
                }

                C_POS_CLOSE_REQ_PRICE -> {
                    if (TTDecimal.hasValue(report.posReqClosePrice)) {
                        val symbol = report.symbol
                        return symbol?.format(report.posReqClosePrice)
                    }
                }

                C_POS_CLOSE_PRICE -> {
                    if (TTDecimal.hasValue(report.posClosePrice)) {
                        val symbol = report.symbol
                        return symbol?.format(report.posClosePrice)
                    }
                }

                C_ORD_INITIAL_VOLUME -> {
                    // Shown only when the original quantity differs both from the filled quantity
                    // and from the requested volume. The requested volume is read through
                    // getDecimal, which parses the C_VOLUME_REQUESTED text and gives ZERO if that
                    // text is not a plain number.
                    return if (TTDecimal.hasDoubleValue(report.orderQty, false) && TTDecimal.hasDoubleValue(report.lastQty, false) && report.orderQty != report.lastQty && report.orderQty != getDecimal(report, C_VOLUME_REQUESTED)) {
                        val symbol = report.symbol
                        if (symbol != null) symbol.getVolumeText(report.orderQty, true) else null
                    } else null
                }

                C_POS_INITIAL_VOLUME -> {
                    // Only gross positions with both quantities set. Equal quantities mean nothing
                    // was partly closed, so nothing is shown.
                    if (report.isGross && TTDecimal.hasDoubleValue(report.posQty, false) && TTDecimal.hasDoubleValue(report.posLastQty, false)) {
                        if (report.posQty != null && report.posQty!!.compareTo(report.posLastQty) == 0) return null
                        val symbol = report.symbol
                        if (symbol != null) return symbol.getVolumeText(report.posQty, true)
                    }
                }

                C_POS_VOLUME, C_POS_VOLUME_LOTS -> {
                    // The first non-zero value wins: the fill quantity, then the position's last
                    // quantity, then the order quantity.
                    val posVolume: TTDecimal? = when {
                        TTDecimal.hasValue(report.lastQty) -> report.lastQty
                        TTDecimal.hasValue(report.posLastQty) -> report.posLastQty
                        TTDecimal.hasValue(report.orderQty) -> report.orderQty
                        else -> null
                    }

                    return posVolume?.let {
                        // A null symbol throws on the !!, and the catch below turns that into
                        // null.
                        val result = report.symbol!!.getVolumeText(it, true)

                        // A suffix is considered only on the plain column, and only when an order
                        // or position leftover is non-zero.
                        if (result != null && fieldId != C_POS_VOLUME_LOTS && (TTDecimal.ZERO.compareTo(report.leftoverQty) != 0 || TTDecimal.ZERO.compareTo(report.posLeftoverQty) != 0)) {

                            // Equal total and last quantities, for the position or for the order,
                            // mean a full fill, so the plain volume is kept.
                            if (TTDecimal.hasValue(report.posQty) && TTDecimal.hasValue(report.posLastQty)
                                    && report.posQty?.compareTo(report.posLastQty) == 0) {
                                return result
                            }

                            if (TTDecimal.hasValue(report.orderQty) && TTDecimal.hasValue(report.lastQty)
                                    && report.orderQty?.compareTo(report.lastQty) == 0) {
                                return result
                            }

                            val toValue = report.symbol!!.getVolumeText(it, false)
                            // Non-breaking spaces keep "filled / leftover" together, for example
                            // "0.6 / 0.4". The order leftover is used when set, otherwise the
                            // position leftover.
                            return String.format("%s\u00A0/\u00A0%s", toValue, report.symbol!!.getVolumeText(if (TTDecimal.hasValue(report.leftoverQty)) report.leftoverQty else report.posLeftoverQty, true))
                        }
                        result
                    }
                }

                C_POS_LEFTOVER_VOLUME -> {
                    // Zero leftover gives null; only a non-zero amount is formatted.
                    return if (TTDecimal.ZERO.compareTo(report.posLeftoverQty) != 0) {
                        val symbol = report.symbol
                        if (symbol != null) symbol.getVolumeText(report.posLeftoverQty, true) else null
                    } else null
                }

                C_REMAINING_PRICE -> {
                    val symbol = report.symbol
                    if (symbol != null && TTDecimal.hasValue(report.remainingPrice)) {
                        return symbol.format(report.remainingPrice)
                    }
                }

                C_CUMUL_CLOSED_VOLUME -> {
                    // Net reports never show a closed volume.
                    if (!report.isNet) {
                        // When the order-level figures are incomplete or the order filled in one
                        // piece, the position figures are used. For example, a position of 10 with
                        // 4 left gives 6, but only when posLeftoverQty and orderQty are set and
                        // orderQty differs from posLastQty.
                        if (!TTDecimal.hasValue(report.leftoverQty) || !TTDecimal.hasValue(report.orderQty) || !TTDecimal.hasValue(report.lastQty) || report.orderQty?.compareTo(report.lastQty) == 0) {
                            if (TTDecimal.hasValue(report.posLeftoverQty) && TTDecimal.hasValue(report.orderQty) && report.orderQty?.compareTo(report.posLastQty) != 0) {
                                val symbol = report.symbol
                                if (symbol != null) {
                                    return symbol.getVolumeText(TTDecimal.getOr(report.posQty, report.orderQty)?.subtract(report.posLeftoverQty), true)
                                }
                            }
                        } else {
                            val symbol = report.symbol
                            if (symbol != null) {
                                // Otherwise closed volume is order quantity minus order leftover,
                                // for example 10 - 3 = 7.
                                return symbol.getVolumeText(report.orderQty?.subtract(report.leftoverQty), true)
                            }
                        }
                    }

                    return null
                }

                C_GROSS_PL -> {
                    val ttDecimal = report.getGrossPL()
                    // Gross P/L goes through formatValue, while the other money columns below use
                    // nonformatValue.
                    return if (TTDecimal.hasValue(ttDecimal)) report.formatter.formatValue(ttDecimal, report.accBalanceCurrency) else null
                }

                C_ACC_BALANCE -> {
                    return if (TTDecimal.hasValue(report.accBalance)) report.formatter.nonformatValue(report.accBalance, report.accBalanceCurrency) else null
                }

                C_TAX -> {
                    // Tax is shown in the commission currency, not the account currency.
                    return if (TTDecimal.hasValue(report.tax)) report.formatter.nonformatValue(report.tax, report.commCurrency) else null
                }

                C_COMMISSION -> {
                    // Hidden for activated stop-limit and canceled orders, and when there is no
                    // commission value.
                    return if ((report.reportType === EReportType.ORDER_ACTIVATED && report.orderType === EOrderType.STOP_LIMIT) || report.reportType === EReportType.ORDER_CANCELED || !TTDecimal.hasValue(report.commValue)) null else report.formatter.nonformatValue(report.commValue, report.commCurrency)
                }

                C_COMMENT -> {
                    return if (report.commentText != null) report.commentText else null
                }

                // These fields have no text and fall through to null.
                C_COMM_TYPE, C_FUND_RENEW_WAIV -> {
                }

                C_SWAP -> {
                    return if (TTDecimal.hasValue(report.swap)) report.formatter.nonformatValue(report.swap, report.accBalanceCurrency) else null
                }

                C_TRANSACT_TIME -> {
                    // The transaction time is shown only when it differs from the open, close,
                    // created and modified times already shown. Dividends show it in every case.
                    return if (report.transactTime != null && report.transactTime != report.posClosed && report.transactTime != report.posOpened && report.transactTime != report.created && report.transactTime != report.modified) DateTimeManager.makeDateTimeString(report.transactTime, true, false) else if (report.isDividend()) DateTimeManager.makeDateTimeString(report.transactTime, true, false) else null
                }

                C_VOLUME_REQUESTED -> {
                    return if (report.requestedQty != null) {
                        val symbol = report.symbol
                        if (symbol != null) symbol.getVolumeText(report.requestedQty, true) else null
                    } else null
                }

                C_VOLUME_FILLED -> {
                    // The filled volume is hidden for an activated stop-limit order, which has not
                    // traded yet, and when the fill quantity is zero or missing.
                    return if ((report.reportType === EReportType.ORDER_ACTIVATED && report.orderType === EOrderType.STOP_LIMIT) || !TTDecimal.hasValue(report.lastQty)) null else {
                        val symbol = report.symbol
                        if (symbol != null) symbol.getVolumeText(report.lastQty, true) else null
                    }
                }

                C_RATE_REQUESTED -> {
                    // Stop orders with a stop price show that price as the requested rate. Other
                    // reports fall back to the requested open price. Without a symbol, the branch
                    // ends in null.
                    if (TTDecimal.hasValue(report.stopPrice) && report.isStop) {
                        val symbol = report.symbol
                        if (symbol != null) {
                            return symbol.format(report.stopPrice)
                        }
                    } else if (TTDecimal.hasValue(report.reqOpenPrice)) {
                        val symbol = report.symbol
                        if (symbol != null) {
                            return symbol.format(report.reqOpenPrice)
                        }
                    }
                }

                C_RATE_FILLED -> {
                    return if (TTDecimal.hasValue(report.lastPrice)) {
                        val symbol = report.symbol
                        if (symbol != null) symbol.format(report.lastPrice) else null
                    } else null
                }

                C_COMMISSION_CASH -> {
                    return if ((report.reportType === EReportType.ORDER_ACTIVATED && report.orderType === EOrderType.STOP_LIMIT) || report.reportType === EReportType.ORDER_CANCELED) null else report.commissionCash
                }

                C_REBATE -> {
                    return if (report.rebate != null) report.formatter.nonformatValue(report.rebate, report.rebateCurrency) else null
                }

                C_MAX_VISIBLE_QTY -> {
                    if (TTDecimal.hasValue(report.maxVisibleQty)) {
                        val symbol = report.symbol
                        if (symbol != null) {
                            return symbol.getVolumeText(report.maxVisibleQty, true)
                        }
                    }
                }

                C_EXPIRATION_IOC -> {
                    // Only a true iocFlag shows anything: stop-limit orders get theEmptyString,
                    // and others get the IOC label.
                    return if (report.iocFlag == true) if (report.orderType === EOrderType.STOP_LIMIT) theEmptyString else theString(R.string.ui_IOC) else null
                }

                C_REPORT_CURRENCY -> {
                    return report.reportCurrency
                }
                C_SLIPPAGE -> {
                    val slippage = report.slippage
                    // Locale.CANADA fixes a period as the decimal mark, so a value of 1.5 reads
                    // "1.50%" whatever the device locale.
                    return slippage?.let { String.format(Locale.CANADA, "%.2f%%",
                            it.value) }
                }
                C_TOKEN_COMMISSION_DISCOUNT -> {
                    return report.getTokenCommissionDiscount(true)
                }
                C_DIVIDEND_GROSS_RATE -> {
                    return report.dividendGrossRate.toString()
                }
                C_SPLIT_RATIO -> {
                    // toPlainString avoids exponent notation in the ratio text.
                    return  report.splitRatio?.toPlainString()
                }
            }
        } catch (e: Exception) {
            // Every failure in the when ends here, is logged with the field id and then gives the
            // final null.
            debugWarn("error when getting string id: $fieldId")
            AnalyticsTracker.logProcessedException(e, Application.getTracker())
        }

        return null
    }

}
