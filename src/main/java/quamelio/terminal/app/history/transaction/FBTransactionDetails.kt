/*
 * Builds the rows of a trade report details screen from the report held in fData.trd. The
 * constructor fills six fixed column arrays, each pairing a localized label with a TTReportField.
 * init attaches a vertical RecyclerView and a DetailsAdapter built over fData.arrayDetails. update
 * classifies the report by type, sets the order, position and balance flags and the title
 * resource, picks one column array, and calls setDialogFields. setDialogFields adjusts labels on a
 * copy of that array, formats each field, drops empty values, refills fData.arrayDetails and
 * notifies the adapter only if init has already created it.
 */
package quamelio.terminal.app.history.transaction

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import fxopen.mobile.trader.R

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.history.transaction.common.DetailsAdapter
import quamelio.terminal.app.history.transaction.common.TTReportField
import quamelio.terminal.app.history.transaction.common.TTReportUtility
import quamelio.terminal.app.history.transaction.common.TransactionColumnData
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.enums.EReportType
import quamelio.terminal.data.type.ReportOrderDetail
import quamelio.terminal5.tts.data.history.TradeTReport

class FBTransactionDetails(windowParent: FragTransactionDetails) : WindowBinder<FragTransactionDetails, FDTransactionDetails>(windowParent) {

    /**
     * Used for every report that is not a transfer, dividend or split when the connection is a
     * cash account, whatever the order or position flags say; unlike the other sets it reads
     * C_COMMISSION_CASH and shows requested and filled volume and rate.
     */
    private val columnsCash : Array<TransactionColumnData>
    /**
     * Chosen for non-cash reports that createTransactionDetailsDlg marked as orders (bOrder).
     */
    private val columnsOrder: Array<TransactionColumnData>
    /**
     * Fallback for non-cash reports not marked as orders: positions, balance, credit and unknown
     * types. Two rows share ui_volume_label and two share ui_initial_volume_label, so the label
     * loops in setDialogFields, which stop at the first match, never reach the second of a pair.
     */
    private val columns: Array<TransactionColumnData>
    private val transferMoney : Array<TransactionColumnData>
    private val dividend : Array<TransactionColumnData>
    private val split : Array<TransactionColumnData>
    /**
     * Null until init runs; setDialogFields skips the change notification while it is null.
     */
    var adapter: DetailsAdapter? = null

    /**
     * Labels are resolved once here. setDialogFields finds rows by comparing these stored strings
     * with fresh getString results, so both must come from the same resources for the relabeling
     * to find its row.
     */
    init{
        columnsCash = arrayOf(
            TransactionColumnData(getString(R.string.ui_order_id_label), TTReportField.C_ORDER_ID),
            TransactionColumnData(getString(R.string.ui_type_label), TTReportField.C_ORD_TYPE),
            TransactionColumnData(getString(R.string.ui_event_label), TTReportField.C_TRADE_TRANS_REPORT_TYPE),
            TransactionColumnData(getString(R.string.ui_symbol_label), TTReportField.C_SYMBOL),
            TransactionColumnData(getString(R.string.ui_side_label), TTReportField.C_SIDE),
            TransactionColumnData(getString(R.string.ui_volume_requested_label), TTReportField.C_VOLUME_REQUESTED),
            TransactionColumnData(getString(R.string.ui_volume_filled_label), TTReportField.C_VOLUME_FILLED),
            TransactionColumnData(getString(R.string.ui_iceberg_label), TTReportField.C_MAX_VISIBLE_QTY),
            TransactionColumnData(getString(R.string.ui_rate_requested_label), TTReportField.C_RATE_REQUESTED),
            TransactionColumnData(getString(R.string.ui_rate_filled_label), TTReportField.C_RATE_FILLED),
            TransactionColumnData(getString(R.string.ui_slippage_control_label), TTReportField.C_SLIPPAGE),
            TransactionColumnData(getString(R.string.ui_gross_pl_label), TTReportField.C_GROSS_PL),
            TransactionColumnData(getString(R.string.ui_commission_label), TTReportField.C_COMMISSION_CASH),
            TransactionColumnData(getString(R.string.ui_comm_type_label), TTReportField.C_COMM_TYPE),
            TransactionColumnData(getString(R.string.ui_rebate_label), TTReportField.C_REBATE),
            TransactionColumnData(getString(R.string.ui_token_commission_discount_label), TTReportField.C_TOKEN_COMMISSION_DISCOUNT),
            TransactionColumnData(getString(R.string.ui_net_pl_label), TTReportField.C_ACC_TR_AMOUNT),
            TransactionColumnData(getString(R.string.ui_expiration_label), TTReportField.C_EXPIRATION_IOC),
            TransactionColumnData(getString(R.string.ui_ord_created_label), TTReportField.C_ORD_CREATED),
            TransactionColumnData(getString(R.string.ui_ord_modified_label), TTReportField.C_ORD_MODIFIED),
            TransactionColumnData(getString(R.string.ui_trade_trans_reason_label), TTReportField.C_TRADE_TRANS_REASON),
            TransactionColumnData(getString(R.string.ui_time_label), TTReportField.C_TRANSACT_TIME),
            TransactionColumnData(getString(R.string.ui_balance_label), TTReportField.C_ACC_BALANCE),
            TransactionColumnData(getString(R.string.ui_fund_renew_waiv_label), TTReportField.C_FUND_RENEW_WAIV),
            TransactionColumnData(getString(R.string.ui_asset_1_label), TTReportField.C_ASSET_1),
            TransactionColumnData(getString(R.string.ui_asset_2_label), TTReportField.C_ASSET_2),
            TransactionColumnData(getString(R.string.ui_initial_volume_label), TTReportField.C_ORD_INITIAL_VOLUME),
            TransactionColumnData(getString(R.string.ui_leftover_volume_label), TTReportField.C_ORDER_LEFTOVER_VOLUME),
            TransactionColumnData(getString(R.string.ui_comment_label), TTReportField.C_COMMENT),
            TransactionColumnData(getString(R.string.ui_trade_report_id_label), TTReportField.C_TRADE_REPORT_ID))

        columnsOrder = arrayOf(
            TransactionColumnData(getString(R.string.ui_order_id_label), TTReportField.C_ORDER_ID),
            TransactionColumnData(getString(R.string.ui_type_label), TTReportField.C_ORD_TYPE),
            TransactionColumnData(getString(R.string.ui_event_label), TTReportField.C_TRADE_TRANS_REPORT_TYPE),
            TransactionColumnData(getString(R.string.ui_symbol_label), TTReportField.C_SYMBOL),
            TransactionColumnData(getString(R.string.ui_side_label), TTReportField.C_SIDE),
            TransactionColumnData(getString(R.string.ui_volume_label), TTReportField.C_ORDER_VOLUME_LOTS),
            TransactionColumnData(getString(R.string.ui_iceberg_label), TTReportField.C_MAX_VISIBLE_QTY),
            TransactionColumnData(getString(R.string.ui_slippage_control_label), TTReportField.C_SLIPPAGE),
            TransactionColumnData(getString(R.string.ui_order_stoppx_label), TTReportField.C_ORDER_STOPPX),
            TransactionColumnData(getString(R.string.ui_price_label), TTReportField.C_ORDER_PRICE),
            TransactionColumnData(getString(R.string.ui_stop_loss_label), TTReportField.C_STOP_LOSS),
            TransactionColumnData(getString(R.string.ui_take_profit_label), TTReportField.C_TAKE_PROFIT),
            TransactionColumnData(getString(R.string.ui_ord_created_label), TTReportField.C_ORD_CREATED),
            TransactionColumnData(getString(R.string.ui_ord_modified_label), TTReportField.C_ORD_MODIFIED),
            TransactionColumnData(getString(R.string.ui_trade_trans_reason_label), TTReportField.C_TRADE_TRANS_REASON),
            TransactionColumnData(getString(R.string.ui_time_label), TTReportField.C_TRANSACT_TIME),
            TransactionColumnData(getString(R.string.ui_leftover_volume_label), TTReportField.C_ORDER_LEFTOVER_VOLUME),
            TransactionColumnData(getString(R.string.ui_gross_pl_label), TTReportField.C_GROSS_PL),
            TransactionColumnData(getString(R.string.ui_commission_label), TTReportField.C_COMMISSION),
            TransactionColumnData(getString(R.string.ui_comm_type_label), TTReportField.C_COMM_TYPE),
            TransactionColumnData(getString(R.string.ui_rebate_label), TTReportField.C_REBATE),
            TransactionColumnData(getString(R.string.ui_fund_renew_waiv_label), TTReportField.C_FUND_RENEW_WAIV),
            TransactionColumnData(getString(R.string.ui_swap_label), TTReportField.C_SWAP),
            TransactionColumnData(getString(R.string.ui_net_pl_label), TTReportField.C_ACC_TR_AMOUNT),
            TransactionColumnData(getString(R.string.ui_balance_label), TTReportField.C_ACC_BALANCE),
            TransactionColumnData(getString(R.string.ui_comment_label), TTReportField.C_COMMENT),
            TransactionColumnData(getString(R.string.ui_trade_report_id_label), TTReportField.C_TRADE_REPORT_ID))


        columns = arrayOf(
            TransactionColumnData(getString(R.string.ui_order_id_label), TTReportField.C_ORDER_ID),
            TransactionColumnData(getString(R.string.ui_pos_id_label), TTReportField.C_POS_ID),
            TransactionColumnData(getString(R.string.ui_type_label), TTReportField.C_ORD_TYPE),
            TransactionColumnData(getString(R.string.ui_event_label), TTReportField.C_TRADE_TRANS_REPORT_TYPE),
            TransactionColumnData(getString(R.string.ui_symbol_label), TTReportField.C_SYMBOL),
            TransactionColumnData(getString(R.string.ui_side_label), TTReportField.C_SIDE),
            TransactionColumnData(getString(R.string.ui_slippage_control_label), TTReportField.C_SLIPPAGE),
            TransactionColumnData(getString(R.string.ui_volume_label), TTReportField.C_ORDER_VOLUME_LOTS),
            TransactionColumnData(getString(R.string.ui_volume_label), TTReportField.C_POS_VOLUME_LOTS),
            TransactionColumnData(getString(R.string.ui_cumul_closed_volume_label), TTReportField.C_CUMUL_CLOSED_VOLUME),
            TransactionColumnData(getString(R.string.ui_order_leftover_volume_label), TTReportField.C_ORDER_LEFTOVER_VOLUME),
            TransactionColumnData(getString(R.string.ui_initial_volume_label), TTReportField.C_ORD_INITIAL_VOLUME),
            TransactionColumnData(getString(R.string.ui_price_label), TTReportField.C_ORDER_PRICE),
            TransactionColumnData(getString(R.string.ui_requested_open_price_label), TTReportField.C_POS_OPEN_REQ_PRICE),
            TransactionColumnData(getString(R.string.ui_open_price_label), TTReportField.C_POS_OPEN_PRICE),
            TransactionColumnData(getString(R.string.ui_requested_close_price_label), TTReportField.C_POS_CLOSE_REQ_PRICE),
            TransactionColumnData(getString(R.string.ui_close_price_label), TTReportField.C_POS_CLOSE_PRICE),
            TransactionColumnData(getString(R.string.ui_gross_pl_label), TTReportField.C_GROSS_PL),
            TransactionColumnData(getString(R.string.ui_commission_label), TTReportField.C_COMMISSION),
            TransactionColumnData(getString(R.string.ui_comm_type_label), TTReportField.C_COMM_TYPE),
            TransactionColumnData(getString(R.string.ui_rebate_label), TTReportField.C_REBATE),
            TransactionColumnData(getString(R.string.ui_swap_label), TTReportField.C_SWAP),
            TransactionColumnData(getString(R.string.ui_net_pl_label), TTReportField.C_ACC_TR_AMOUNT),
            TransactionColumnData(getString(R.string.ui_ord_created_label), TTReportField.C_ORD_CREATED),
            TransactionColumnData(getString(R.string.ui_ord_modified_label), TTReportField.C_ORD_MODIFIED),
            TransactionColumnData(getString(R.string.ui_trade_trans_reason_label), TTReportField.C_TRADE_TRANS_REASON),
            TransactionColumnData(getString(R.string.ui_time_label), TTReportField.C_TRANSACT_TIME),
            TransactionColumnData(getString(R.string.ui_open_time_label), TTReportField.C_POS_OPENED),
            TransactionColumnData(getString(R.string.ui_close_time_label), TTReportField.C_POS_CLOSED),
            TransactionColumnData(getString(R.string.ui_remaining_side_label), TTReportField.C_REMAINING_SIDE),
            TransactionColumnData(getString(R.string.ui_leftover_volume_label), TTReportField.C_POS_LEFTOVER_VOLUME),
            TransactionColumnData(getString(R.string.ui_initial_volume_label), TTReportField.C_POS_INITIAL_VOLUME),
            TransactionColumnData(getString(R.string.ui_remaining_price_label), TTReportField.C_REMAINING_PRICE),
            TransactionColumnData(getString(R.string.ui_balance_label), TTReportField.C_ACC_BALANCE),
            TransactionColumnData(getString(R.string.ui_pos_modified_label), TTReportField.C_POS_MODIFIED),
            TransactionColumnData(getString(R.string.ui_stop_loss_label), TTReportField.C_STOP_LOSS),
            TransactionColumnData(getString(R.string.ui_take_profit_label), TTReportField.C_TAKE_PROFIT),
            TransactionColumnData(getString(R.string.ui_fund_renew_waiv_label), TTReportField.C_FUND_RENEW_WAIV),
            TransactionColumnData(getString(R.string.ui_order_stoppx_label), TTReportField.C_ORDER_STOPPX),
            TransactionColumnData(getString(R.string.ui_comment_label), TTReportField.C_COMMENT),
            TransactionColumnData(getString(R.string.ui_trade_report_id_label), TTReportField.C_TRADE_REPORT_ID))

        // Used whenever the report says it is a transfer, before the report type or account type
        // is looked at. It has no net P/L row, so the net P/L rename never applies to it.
        transferMoney = arrayOf(
            TransactionColumnData(getString(R.string.ui_order_id_label), TTReportField.C_ORDER_ID),
            TransactionColumnData(getString(R.string.ui_event_label), TTReportField.C_TRADE_TRANS_REPORT_TYPE),
            TransactionColumnData(getString(R.string.ui_type_label), TTReportField.C_ORD_TYPE),
            TransactionColumnData(getString(R.string.ui_transaction_amount_label), TTReportField.C_ACC_TR_AMOUNT),
            TransactionColumnData(getString(R.string.ui_ord_created_label), TTReportField.C_ORD_CREATED),
            TransactionColumnData(getString(R.string.ui_balance_label), TTReportField.C_ACC_BALANCE))

        // Dividend rows show C_TRANSACT_TIME under the close time label and C_COMMISSION under the
        // fee label; setDialogFields never renames this set's net P/L row.
        dividend = arrayOf(
            TransactionColumnData(getString(R.string.ui_order_id_label), TTReportField.C_ORDER_ID),
            TransactionColumnData(getString(R.string.ui_ord_created_label), TTReportField.C_ORD_CREATED),
            TransactionColumnData(getString(R.string.ui_type_label), TTReportField.C_ORD_TYPE),
            TransactionColumnData(getString(R.string.ui_event_label), TTReportField.C_TRADE_TRANS_REPORT_TYPE),
            TransactionColumnData(getString(R.string.ui_symbol_label), TTReportField.C_SYMBOL),
            TransactionColumnData(getString(R.string.ui_close_time_label), TTReportField.C_TRANSACT_TIME),
            TransactionColumnData(getString(R.string.ui_gross_pl_label), TTReportField.C_GROSS_PL),
            TransactionColumnData(getString(R.string.ui_dividend_gross_rate), TTReportField.C_DIVIDEND_GROSS_RATE),
            TransactionColumnData(getString(R.string.ui_net_pl_label), TTReportField.C_ACC_TR_AMOUNT),
            TransactionColumnData(getString(R.string.ui_tax_label), TTReportField.C_TAX),
            TransactionColumnData(getString(R.string.ui_fee_label), TTReportField.C_COMMISSION))

        // Split rows show the report currency and the split ratio next to the transaction amount.
        split = arrayOf(
            TransactionColumnData(getString(R.string.ui_order_id_label), TTReportField.C_ORDER_ID),
            TransactionColumnData(getString(R.string.ui_ord_created_label), TTReportField.C_ORD_CREATED),
            TransactionColumnData(getString(R.string.ui_type_label), TTReportField.C_ORD_TYPE),
            TransactionColumnData(getString(R.string.ui_event_label), TTReportField.C_TRADE_TRANS_REPORT_TYPE),
            TransactionColumnData(getString(R.string.ui_currency_label), TTReportField.C_REPORT_CURRENCY),
            TransactionColumnData(getString(R.string.ui_close_time_label), TTReportField.C_TRANSACT_TIME),
            TransactionColumnData(getString(R.string.ui_transaction_amount_label), TTReportField.C_ACC_TR_AMOUNT),
            TransactionColumnData(getString(R.string.ui_ratio_label), TTReportField.C_SPLIT_RATIO))
    }

    /**
     * Rebuilds the detail rows and report title first, then sets the outer title; the !! throws if
     * the fragment has no title view.
     */
    override fun update() {
        createTransactionDetailsDlg()
        fragment.title!!.setText(R.string.ui_trade_report)
    }

    /**
     * Must run before update for the first rows to be announced to the list, because
     * setDialogFields notifies the adapter only when it exists.
     */
    override fun init(savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(activity as Context)
        fragment.recyclerView!!.layoutManager = layoutManager
        // The adapter receives fData.arrayDetails, the same list that setDialogFields later clears
        // and refills.
        adapter = DetailsAdapter(fData.arrayDetails, fragment)
        fragment.recyclerView!!.adapter = adapter
    }

    /**
     * Resets the flags and the title first so no classification from an earlier report is left
     * over. If trd or its reportType is null nothing else runs: the old rows and repTitle stay as
     * they were.
     */
    private fun createTransactionDetailsDlg() {
        fData.bOrder = false
        fData.bPosition = false
        fData.bBalance = false
        fData.mReportTitleResId = R.string.ui_unknown
        if (fData.trd != null) {
            if (fData.trd!!.reportType != null) {
                when (fData.trd!!.reportType) {
                    // Order events are split by balanceMovement: a nonzero value such as 12.5
                    // gives compareTo != 0, so the report is shown as position details with
                    // bPosition set; zero or null shows it as order details with bOrder set.
                    EReportType.ORDER_OPENED, EReportType.ORDER_CANCELED, EReportType.ORDER_EXPIRED, EReportType.ORDER_FILLED, EReportType.ORDER_ACTIVATED -> if (fData.trd!!.balanceMovement != null) {
                        if (TTDecimal.ZERO.compareTo(fData.trd!!.balanceMovement) != 0) {
                            fData.mReportTitleResId = R.string.ui_position_details
                            fData.bPosition = true
                        } else {
                            fData.mReportTitleResId = R.string.ui_order_details
                            fData.bOrder = true
                        }
                    } else {
                        fData.mReportTitleResId = R.string.ui_order_details
                        fData.bOrder = true
                    }

                    EReportType.POSITION_OPENED, EReportType.POSITION_CLOSED -> {
                        fData.mReportTitleResId = R.string.ui_position_details
                        fData.bPosition = true
                    }

                    // actionId is cleared on the report object itself, so the change stays in
                    // fData.trd after this call; credit and unknown types do the same.
                    EReportType.BALANCE_TRANS -> {
                        fData.mReportTitleResId = R.string.ui_balance_transaction_details
                        fData.bBalance = true
                        fData.trd!!.actionId = null
                    }

                    EReportType.CREDIT -> {
                        fData.mReportTitleResId = R.string.ui_credit_details
                        fData.bBalance = true
                        fData.trd!!.actionId = null
                    }

                    else -> {
                        fData.mReportTitleResId = R.string.ui_unknown
                        fData.trd!!.actionId = null
                    }
                }
                // Runs before any field is turned into text in setDialogFields.
                fData.trd!!.updatePrecision()
                // Transfer, dividend and split checks come before the account type and the bOrder
                // flag, and in this order, so a report matching more than one gets the first set
                // that matches.
                if( fData.trd!!.isTransfer()){
                    setDialogFields(fData.trd, transferMoney)
                }else if(fData.trd!!.isDividend()){
                    setDialogFields(fData.trd, dividend)
                }else if(fData.trd!!.isSplit()){
                    setDialogFields(fData.trd, split)
                }else {
                    when {
                        // A cash account wins over bOrder; the !! throws if there is no
                        // connection.
                        connection!!.isCashAccountType -> {
                            setDialogFields(fData.trd, columnsCash)
                        }
                        // Non-cash orders get columnsOrder; position, balance, credit and unknown
                        // reports all fall to the general set.
                        fData.bOrder -> setDialogFields(fData.trd, columnsOrder)
                        else -> setDialogFields(fData.trd, columns)
                    }
                }
            }
        }
    }

    private fun setDialogFields(trd: TradeTReport?, columnData: Array<TransactionColumnData>) {

        // Labels are changed on a per-call copy, so the binder's column sets keep their own labels.
        val columnData = columnData.map { TransactionColumnData(it.columnLabel, it.ttrField) }.toTypedArray()

        // Net P/L is shown as transaction amount unless this is a non-cash order or position report
        if ((!(fData.bOrder || fData.bPosition) || connection!!.isCashAccountType) && !trd!!.isDividend()) {
            // The first matching label is replaced in the per-call copy. The new label applies
            // only to this call.
            for (i in columnData.indices) {
                // Matching is by displayed text. For example, a non-cash position report has
                // bPosition true and is not a cash account, so the condition above is false and
                // the label stays net P/L. A cash-account order makes it true, and the row reads
                // transaction amount.
                if (columnData[i].columnLabel == getString(R.string.ui_net_pl_label)) {
                    columnData[i].columnLabel = getString(R.string.ui_transaction_amount_label)
                    // Only the first matching row is renamed.
                    break
                }
            }
        }

        // A modified time is what triggers renaming the ord-modified row. Sets without that label
        // (transfer, dividend, split) have nothing to rename.
        if (trd?.modified != null) {

            // ORDER_FILLED and both position events map to the executed label, canceled and
            // expired get their own labels, and every other type maps back to the ord-modified
            // label, so the loop writes the same text again.
            val orderLabelId = when (trd.reportType) {
                EReportType.ORDER_CANCELED -> R.string.ui_order_canceled_label
                EReportType.ORDER_EXPIRED -> R.string.ui_order_expired_label
                EReportType.ORDER_FILLED -> R.string.ui_order_executed_label
                EReportType.POSITION_OPENED,
                EReportType.POSITION_CLOSED -> R.string.ui_order_executed_label
                else -> R.string.ui_ord_modified_label
            }

            // Same first-match search as the net P/L rename, so a set holding the label twice
            // changes only the earlier row.
            for (i in columnData.indices) {
                if (columnData[i].columnLabel == getString(R.string.ui_ord_modified_label)) {
                    columnData[i].columnLabel = getString(orderLabelId)
                    break
                }
            }
        }

        // Rows are gathered in a local list first, so fData.arrayDetails is replaced only after
        // every field has been formatted.
        val arrayDetails = ArrayList<ReportOrderDetail>()
        for (i in columnData.indices) {
            try {
                val field = columnData[i].ttrField
                // Each column is formatted from the report on its own. Order in the column array
                // is the order rows appear.
                val strData = TTReportUtility.getStringFromReport(trd, field, true, true)

                // Null, empty or the literal text "null" drops the row, so a report usually shows
                // fewer rows than its column set lists.
                if ( strData.isNullOrEmpty() || strData == "null")
                    continue
                else {
                    val res = ReportOrderDetail()
                    // The tag is the enum constant's name, which gives each row a stable key that
                    // does not depend on the localized label.
                    res.tag = field.name
                    res.value = strData
                    res.color = TTReportUtility.getColor(trd, field)
                    // The label comes from the per-call copy, so it carries any rename made above.
                    res.label = columnData[i].columnLabel
                    arrayDetails.add(res)
                }
            } catch (e: Exception) {
                // A failure while formatting one field is logged and only that row is skipped; the
                // loop goes on with the remaining columns.
                AnalyticsTracker.logProcessedException(e, activity as FragmentActivity)
            }
        }

        // Clearing and refilling keeps the list instance handed to the adapter in init, so the
        // adapter sees the new rows after the notification below.
        fData.arrayDetails.clear()
        fData.arrayDetails.addAll(arrayDetails)
        // Skipped while adapter is null, when update has run before init.
        adapter?.notifyDataSetChanged()
        // Applies the title resource chosen in createTransactionDetailsDlg. repTitle is optional,
        // so a missing view leaves the title unset.
        fragment.repTitle?.setText(fData.mReportTitleResId)
    }
}
