/*
 * Fills a list of money totals from the reports in fData.list and shows it in a window. On init it
 * attaches a vertical RecyclerView adapter, and each update rebuilds every total from scratch.
 * Each row object is held twice: in the ordered result list handed to the adapter, and in the
 * totals map used for summing. So adding to a map entry changes the row the list shows. Non-cash
 * accounts get one fixed block of fourteen rows in the account currency. Cash accounts get an
 * eleven-row block per asset, made the first time a report touches that asset.
 */
package quamelio.terminal.app.history.total

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import fxopen.mobile.trader.R
import java.util.Collections
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.enums.EReportType
import quamelio.terminal.data.type.Asset
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.printStackTraceDebug

/**
 * update() is the refresh point, and init must run first, because updateTotals does nothing while
 * adapter is null.
 */
class FBHistoryTotal(windowParent:FragHistoryTotal) : WindowBinder<FragHistoryTotal,FDHistoryTotal>(windowParent) {
    var adapter: TotalAdapter? = null

    override fun update() {
        updateTotals()
    }

    override fun init(savedInstanceState: Bundle?) {
        connection?.run {
            // The account type is read once, here, and passed by value. If connection is null,
            // nothing is attached and adapter stays null.
            adapter = TotalAdapter(activity, isCashAccountType)
            fragment.totalList.layoutManager = LinearLayoutManager(activity)
            fragment.totalList.adapter = adapter
        }
    }

    fun updateTotals() {
        if (adapter == null)
            return
        try {
            // result holds headers and rows in display order, totals maps keys to those same
            // objects, and copysymbols lists each asset whose cash block exists, in first-seen
            // order.
            val result = ArrayList<TotalResult>()
            val totals = HashMap<String, TotalResult>()
            val copysymbols = ArrayList<String>()
            connection?.run {
                // run is inline, so this return leaves updateTotals itself: without account info,
                // neither the adapter nor the title changes.
                if (!hasAccountInfo()) return
                if (!isCashAccountType) {
                    // A header row with the account currency comes first, then the fourteen rows
                    // this account type sums into.
                    result.add(TotalResult(ttsAccountInfo!!.currency))
                    // The prefix is empty, so the loop finds each row by "" plus the row's string
                    // resource id.
                    addInTotal(result, TotalResult((1).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_deposit), totals, "")
                    addInTotal(result, TotalResult((2).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_withdrawal), totals, "")
                    addInTotal(result, TotalResult((3).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_net_dividends), totals, "")
                    addInTotal(result, TotalResult((4).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_tax), totals, "")
                    addInTotal(result, TotalResult((5).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_fee), totals, "")
                    addInTotal(result, TotalResult((6).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_net_delta), totals, "")
                    addInTotal(result, TotalResult((7).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_credit), totals, "")
                    addInTotal(result, TotalResult((8).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_traded_volume_label), totals, "")
                    addInTotal(result, TotalResult((9).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_gross), totals, "")
                    addInTotal(result, TotalResult((10).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_commission), totals, "")
                    addInTotal(result, TotalResult((11).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_rebate), totals, "")
                    addInTotal(result, TotalResult((12).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_swap), totals, "")
                    addInTotal(result, TotalResult((13).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_net_trade), totals, "")
                    addInTotal(result, TotalResult((14).toString(), ttsAccountInfo!!.formatter, R.string.ui_total_delta), totals, "")
                }
                // Canceled and expired orders add nothing to any total.
                for (r in fData.list) {
                    if (r.reportType!==EReportType.ORDER_CANCELED && r.reportType!==EReportType.ORDER_EXPIRED)
                        if(isCashAccountType) {
                            // A balance report with no movement adds nothing. Either way, continue
                            // skips the rebate step at the end of the cash branch.
                            if (r.isBalanceReport()) {
                                if (r.balanceMovement != null) {
                                    // Dividend is checked before sign, so a dividend never counts
                                    // as a deposit or withdrawal. A movement of 50 goes to deposit
                                    // and -50 to withdrawal.
                                    if (r.isDividend())
                                        addWithSpinner(r.accBalanceCurrency, totals, result, copysymbols, R.string.ui_total_net_dividends, r.balanceMovement)
                                    else if (r.balanceMovement!!.toDouble() >= 0)
                                        addWithSpinner(r.accBalanceCurrency, totals, result, copysymbols, R.string.ui_total_deposit, r.balanceMovement)
                                    else
                                        addWithSpinner(r.accBalanceCurrency, totals, result, copysymbols, R.string.ui_total_withdrawal, r.balanceMovement)

                                    addWithSpinner(r.commCurrency, totals, result, copysymbols, R.string.ui_total_fee, r.commValue)
                                    addWithSpinner(r.accBalanceCurrency, totals, result, copysymbols, R.string.ui_total_tax, r.tax)
                                    // Net delta takes every balance movement, dividends included.
                                    // The per-asset delta summed after the loop uses only deposit,
                                    // withdrawal, bought and sold.
                                    addWithSpinner(r.accBalanceCurrency, totals, result, copysymbols, R.string.ui_total_net_delta, r.balanceMovement)
                                }
                                continue
                            }else if(r.isBuyOrder()) {
                                    // Buy: the settlement asset's sold row gets dSettlAssetValue
                                    // and the traded asset's bought row gets dAssetValue. The else
                                    // branch swaps which row each side lands in.
                                    addWithSpinner(r.settlAsset, totals, result, copysymbols, R.string.ui_total_sold, r.dSettlAssetValue)
                                    addWithSpinner(r.asset, totals, result, copysymbols, R.string.ui_total_bought, r.dAssetValue)

                                    // Commission goes to the asset stored under commCurrency, or
                                    // to the traded asset if none is found. A null commValue skips
                                    // it.
                                    r.commValue?.let { commValue ->
                                        val asset = cd.ttAssets[r.commCurrency] ?: r.asset
                                        addWithSpinner(asset, totals, result, copysymbols, R.string.ui_total_commission, commValue)
                                    }
                            }else {
                                    addWithSpinner(r.settlAsset, totals, result, copysymbols, R.string.ui_total_bought, r.dSettlAssetValue)
                                    addWithSpinner(r.asset, totals, result, copysymbols, R.string.ui_total_sold, r.dAssetValue)
                                    // Same commission rule, but the fallback is the settlement
                                    // asset.
                                    r.commValue?.let { commValue ->
                                        val asset = cd.ttAssets[r.commCurrency] ?: r.settlAsset
                                        addWithSpinner(asset, totals, result, copysymbols, R.string.ui_total_commission, commValue)
                                    }
                            }
                            // Reached only for trades, since balance reports continue above.
                            // Rebates are summed per rebate currency.
                            addWithSpinner(r.rebateCurrency, totals, result, copysymbols, R.string.ui_total_rebate, r.rebate)
                        } else {
                            if (totals.size == 0)
                                return
                            // A report without a balance movement skips the balance and trade
                            // sums, but still feeds rebate, tax, swap, delta and traded volume
                            // below.
                            if (r.balanceMovement != null) {
                                if (r.isBalanceReport()) {
                                    if (r.isDividend())
                                        totals.get("" + R.string.ui_total_net_dividends)!!.add(r.balanceMovement!!)
                                    else {
                                        if (r.balanceMovement!!.toDouble() >= 0)
                                            totals.get("" + R.string.ui_total_deposit)!!.add(r.balanceMovement!!)
                                        else
                                            totals.get("" + R.string.ui_total_withdrawal)!!.add(r.balanceMovement!!)
                                    }
                                    if (r.commValue != null)
                                        totals.get("" + R.string.ui_total_fee)!!.add(r.commValue!!)
                                    totals.get("" + R.string.ui_total_net_delta)!!.add(r.balanceMovement!!)
                                } else {
                                    // Gross removes commission, swap and rebate from the movement,
                                    // each taken as zero when null. It is computed only when the
                                    // report has an order quantity. Example: movement 100,
                                    // commission 2, swap 1, rebate 0.5 gives 96.5.
                                    val np: TTDecimal? = if (r.orderQty != null) {
                                        r.balanceMovement!!.subtract(if (r.commValue != null) r.commValue!! else TTDecimal.ZERO)
                                            .subtract(if (r.swap != null) r.swap!! else TTDecimal.ZERO)
                                            .subtract(if (r.rebate != null) r.rebate!! else TTDecimal.ZERO)
                                    } else
                                        null

                                    if(np!=null)
                                        totals.get("" + R.string.ui_total_gross)!!.add(np)

                                    // Net trade keeps the full movement, charges included.
                                    totals.get("" + R.string.ui_total_net_trade)!!.add(r.balanceMovement!!)
                                    if (r.commValue != null)
                                        totals.get("" + R.string.ui_total_commission)!!.add(r.commValue!!)
                                }
                            }
                            if(r.rebate!=null)
                                totals.get("" + R.string.ui_total_rebate)!!.add(r.rebate!!)
                            if(r.tax!=null)
                                totals.get("" + R.string.ui_total_tax)!!.add(r.tax!!)
                            if(r.swap!=null)
                                totals.get("" + R.string.ui_total_swap)!!.add(r.swap!!)

                            // Delta and traded volume are fed for every counted report, including
                            // reports with no balance movement.
                            totals.get("" + R.string.ui_total_delta)!!.add(r.balanceMovement)
                            totals.get("" + R.string.ui_total_traded_volume_label)!!.add(r.getTradedVolume())
                        }
                }

                if (isCashAccountType) {
                    // The sort reorders only references, so the delta sums below still reach the
                    // displayed rows.
                    Collections.sort(result) { o1, o2 ->
                        o1.key2sort.compareTo(o2.key2sort, true)
                    }
                    var netDelta: TTDecimal
                    for (s in copysymbols) {
                        // Per asset, delta = deposit + withdrawal + bought + sold. Example: 1000,
                        // -200, 0 and 0 give 800. Dividends, fee, tax, commission and rebate are
                        // left out.
                        netDelta = TTDecimal.ZERO
                        // containSymbolsOrAdd created all eleven rows for every entry in
                        // copysymbols, so each of these keys is present.
                        netDelta = netDelta.add(totals.get(s + R.string.ui_total_deposit)!!.value)
                        netDelta = netDelta.add(totals.get(s + R.string.ui_total_withdrawal)!!.value)
                        netDelta = netDelta.add(totals.get(s + R.string.ui_total_bought)!!.value)
                        netDelta = netDelta.add(totals.get(s + R.string.ui_total_sold)!!.value)

                        totals.get(s + R.string.ui_total_delta)!!.add(netDelta)
                    }
                }
            }

            // The non-cash list keeps insertion order; only the cash list is sorted.
            adapter!!.update(result)

           // The title shows the report times of the first and last list entries, and an empty
           // list clears both.
           if(fData.list.size==0){
               fragment.updateTitle("","")
           }else
                fragment.updateTitle(DateTimeManager.makeDateString( fData.list[0].reportTime),  DateTimeManager.makeDateString( fData.list[fData.list.size - 1].reportTime))
        } catch (e: IllegalStateException) {
            e.printStackTraceDebug()
        }
    }

    // Totals are keyed by the currency prefix followed by the label's id text
    private fun addInTotal(symbols: ArrayList<TotalResult>, item: TotalResult, hashtotal: HashMap<String, TotalResult>, key: String) {
        // The same object goes into both list and map. A repeated key replaces the map entry while
        // the list keeps both rows.
        symbols.add(item)
        hashtotal[key + item.idText] = item
    }

    /**
     * The bought key marks an asset whose block already exists, so the header, the eleven rows and
     * the copysymbols entry are each added once per asset.
     */
    private fun containSymbolsOrAdd(symbol: String, totals: HashMap<String, TotalResult>, result: ArrayList<TotalResult>, copysymbols: ArrayList<String>) {
        if (!totals.containsKey(symbol + R.string.ui_total_bought)) {
            result.add(TotalResult(symbol))

            copysymbols.add(symbol)
            // Rows use the formatter for this asset's currency, unlike the non-cash block, which
            // uses the account formatter.
            val formatter = Formatters.getByCurrency(connection?.cd, symbol)
            // Ids are the asset name plus a suffix, so rows of different assets never share an id.
            // Compared as text, suffixes 31 and 32 fall between 3 and 4.
            addInTotal(result, TotalResult("${symbol}1", formatter, R.string.ui_total_deposit), totals, symbol)
            addInTotal(result, TotalResult("${symbol}2", formatter, R.string.ui_total_withdrawal), totals, symbol)
            addInTotal(result, TotalResult("${symbol}3", formatter, R.string.ui_total_net_dividends), totals, symbol)
            addInTotal(result, TotalResult("${symbol}31", formatter, R.string.ui_total_tax), totals, symbol)
            addInTotal(result, TotalResult("${symbol}32", formatter, R.string.ui_total_fee), totals, symbol)
            addInTotal(result, TotalResult("${symbol}4", formatter, R.string.ui_total_net_delta), totals, symbol)
            addInTotal(result, TotalResult("${symbol}5", formatter, R.string.ui_total_bought), totals, symbol)
            addInTotal(result, TotalResult("${symbol}6", formatter, R.string.ui_total_sold), totals, symbol)
            addInTotal(result, TotalResult("${symbol}7", formatter, R.string.ui_total_commission), totals, symbol)
            addInTotal(result, TotalResult("${symbol}8", formatter, R.string.ui_total_rebate), totals, symbol)
            addInTotal(result, TotalResult("${symbol}9", formatter, R.string.ui_total_delta), totals, symbol)
        }
    }

    private fun addWithSpinner(value: String?, totals:HashMap<String,TotalResult>, result:ArrayList<TotalResult>, copysymbols:ArrayList<String>, resource:Int, delta: TTDecimal?) {
        // Nothing happens when the name or the amount is null, so a report with no currency
        // creates no block.
        if (value != null && delta != null) {
            try {
                containSymbolsOrAdd(value, totals, result, copysymbols)

                // Every resource the cash branch passes is one of the eleven rows just ensured, so
                // this lookup finds its row. Any exception is logged and only that one amount is
                // dropped.
                totals[value + resource]!!.add(delta)
            } catch (ex: java.lang.Exception) {
                ex.printStackTraceDebug()
            }
        }
    }

    private fun addWithSpinner(asset: Asset?, totals:HashMap<String,TotalResult>, result:ArrayList<TotalResult>, copysymbols:ArrayList<String>,resource:Int, delta: TTDecimal?)
    {
        // A null asset adds nothing; otherwise the asset's name becomes the row prefix.
        asset?.run {
            addWithSpinner( name, totals, result, copysymbols,resource, delta)
        }
    }
}
