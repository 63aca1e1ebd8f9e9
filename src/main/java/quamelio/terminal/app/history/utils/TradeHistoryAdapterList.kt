/*
 * Shows trade history reports in a RecyclerView, picking one of five item layouts for each report
 * and filling its views with the text and colours that TradeTReportWorker derives from the report
 * for a numeric field id. getItemViewType sorts each report into dividend, split, transfer or
 * balance, split-open or ordinary trade. onCreateViewHolder maps that type to a layout, and for
 * ordinary trades the cash, net or gross layout comes from flags held in the companion object.
 * TotalResultViewHolder.bindData reads the same flags to pick the matching fill routine, which
 * hides any view whose value is null or empty. Replacing the list runs a DiffUtil pass so only
 * changed rows are rebound, and clicks and long clicks are turned into adapter positions for the
 * listener interfaces.
 */
package quamelio.terminal.app.history.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import java.io.Serializable
import quamelio.terminal.app.history.loader.TradeTReportWorker
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setSymbolImages
import quamelio.terminal5.tts.data.history.TradeTReport

/**
 * The constructor flags are not kept per instance. init copies them into the companion object, so
 * the flags of the adapter constructed last decide the layout choice and binding for every
 * instance of this class, including adapters that already exist.
 */
class TradeHistoryAdapterList(isCash: Boolean, isNet: Boolean, isLand: Boolean) :
    RecyclerView.Adapter<TradeHistoryAdapterList.TotalResultViewHolder>(), View.OnClickListener,
    View.OnLongClickListener {

    /**
     * Receives the adapter position of a tapped row; while it is null, taps do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null
    /**
     * Receives long-pressed positions; while it is null, onLongClick returns false and the press
     * is not consumed.
     */
    var onItemLongClickListener: OnItemLongClickListener? = null
    /**
     * Compared with each report's reportId on bind to set the row's selected state. Assigning it
     * triggers no rebind, so rows already on screen keep their old state until the caller notifies
     * the adapter.
     */
    var selectedId: String? = null

    /**
     * Assign a new list instead of mutating this one. The setter diffs the old and new instances,
     * so if the same instance is changed in place and assigned again, the diff compares the list
     * with itself.
     */
    var list: ArrayList<TradeTReport> = ArrayList()
        set(value) {
            // The diff is computed before the field is replaced because it needs the old contents
            // as its baseline.
            val diffResult = DiffUtil.calculateDiff(MyDifUtil(field, value))
            field = value
            // Dispatched only after the new list is in place, so getItemCount and getItem already
            // answer for the new contents when the RecyclerView handles the insert, remove, move
            // and change notifications.
            diffResult.dispatchUpdatesTo(this)
        }

    init {
        TradeHistoryAdapterList.isCash = isCash
        TradeHistoryAdapterList.isNet = isNet
        TradeHistoryAdapterList.isLand = isLand
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TotalResultViewHolder {

        // View types come from getItemViewType. Type 0 covers every report that is not a dividend,
        // split, transfer, balance or split-open. It gets the cash layout when isCash is set, else
        // the net layout when isNet is set, else the gross layout, so cash wins if both flags are
        // true.
        val res = when (viewType) {
            1 -> R.layout.trade_history_item_dividend
            2 -> R.layout.trade_history_item_split
            3 -> R.layout.trade_history_item_transfer
            4 -> R.layout.trade_history_item_split_open
            else -> if (isCash) R.layout.trade_history_item_cash else if (isNet) R.layout.trade_history_item_net else R.layout.trade_history_item_gross
        }

        val view = LayoutInflater.from(parent.context).inflate(res, parent, false)

        // The position is looked up at click time instead of being captured here, because one
        // holder is reused for different rows. view.parent is cast directly, so the item view must
        // be a direct child of the RecyclerView. A click that finds NO_POSITION, as for a row
        // being removed, is dropped.
        view.setOnSafeClickListener {
            onItemClickListener?.let { clickListener ->

                val recyclerView = view.parent as RecyclerView
                val position = recyclerView.getChildAdapterPosition(view)
                if (position != RecyclerView.NO_POSITION) {
                    clickListener.onItemClicked(position)
                }
            }
        }

        // Long presses go to onLongClick below, which uses the same position lookup.
        view.setOnLongClickListener(this)

        // The holder finds its views once, in its init block, and keeps them for every later bind.
        return TotalResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: TotalResultViewHolder, position: Int) {
        getItem(position).also {
            holder.bindData(it)
            // Selection is recomputed on every bind, so a recycled view never keeps the selected
            // state of the row it showed before.
            holder.itemView.isSelected = it.reportId == selectedId
        }
    }

    /**
     * There is no bounds check. A position outside the list throws IndexOutOfBoundsException, so
     * only positions the RecyclerView binds should reach it.
     */
    private fun getItem(position: Int) = list[position]

    override fun getItemCount() = list.size

    /**
     * The order of checks settles overlaps: a report for which several predicates hold gets the
     * first match, so one that is both a dividend and a split gets type 1. These numbers must stay
     * in step with the when in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = list[position]
        return if (item.isDividend()) 1
        else if (item.isSplit()) 2
        else if (item.isTransfer() || item.isBalance()) 3
        else if (item.isSplitOpen()) 4
        else 0
    }

    /**
     * Resolves the clicked row's position the same way as the handler installed in
     * onCreateViewHolder and forwards it to onItemClickListener.
     */
    override fun onClick(view: View) {
        onItemClickListener?.let { clickListener ->
            val recyclerView = view.parent as RecyclerView
            val position = recyclerView.getChildAdapterPosition(view)
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onItemClicked(position)
            }
        }
    }

    /**
     * Returns true, consuming the press, only when a listener is set and the row still has a
     * position. Otherwise it returns false, so the framework handles the press as usual.
     */
    override fun onLongClick(view: View): Boolean = if (onItemLongClickListener != null) {
        val recyclerView = view.parent as RecyclerView
        val position = recyclerView.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION) {
            onItemLongClickListener!!.onItemLongClicked(position)
            true
        } else false
    } else false

    /**
     * Scans the list by reportId and returns the first match. A missing report and an empty list
     * both give 0, which cannot be told apart from a match at the first row.
     */
    fun getPositionOf(report: TradeTReport): Int {
        val reportId = report.reportId
        for (i in 0 until list.size) {
            if (reportId == list[i].reportId) return i
        }
        return 0
    }


    /**
     * findViewById returns null for an id the inflated layout lacks. That is why every field is
     * nullable and every use below goes through ?., so views absent from a layout are simply
     * skipped.
     */
    class TotalResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var id: TextView? = null
        var symbol: TextView? = null
        var type: TextView? = null
        var side: TextView? = null
        var volume: TextView? = null
        var timestamp: TextView? = null
        var price_open: TextView? = null
        var arrow: View? = null
        var price_close: TextView? = null
        var reason: TextView? = null
        var transact_amount: TextView? = null
        var transact_amount2: TextView? = null
        var transact_currency: TextView? = null
        var transact_currency2: TextView? = null
        var asset: TextView? = null
        var ratio: TextView? = null
        var slash: View? = null
        var reason_double: TextView? = null

        /**
         * Filled only by updateNetData, from CID_SIDE_REM, CID_VOLUME_REM and CID_PRICE_REM; the
         * gross routine hides groupRem instead.
         */
        var sideRem: TextView? = null
        var volumeRem: TextView? = null
        var priceRem: TextView? = null
        var groupRem: Group? = null

        /**
         * Filled by setLogos from the report's symbol, its symbolID or its balance currency.
         */
        var assetLogoFirst: ImageView? = null
        var assetLogoSecond: ImageView? = null

        init {
            id = itemView.findViewById(R.id.id)
            symbol = itemView.findViewById(R.id.symbol)
            type = itemView.findViewById(R.id.type)
            side = itemView.findViewById(R.id.side)
            volume = itemView.findViewById(R.id.volume)
            timestamp = itemView.findViewById(R.id.timestamp)
            price_open = itemView.findViewById(R.id.price_open)
            arrow = itemView.findViewById(R.id.arrow)
            price_close = itemView.findViewById(R.id.price_close)
            reason = itemView.findViewById(R.id.reason)
            transact_amount = itemView.findViewById(R.id.transact_amount)
            transact_amount2 = itemView.findViewById(R.id.transact_amount2)
            transact_currency = itemView.findViewById(R.id.transact_currency)
            transact_currency2 = itemView.findViewById(R.id.transact_currency2)
            asset = itemView.findViewById(R.id.asset)
            ratio = itemView.findViewById(R.id.ratio)
            slash = itemView.findViewById(R.id.slash)
            reason_double = itemView.findViewById(R.id.reason_double)
            sideRem = itemView.findViewById(R.id.sideRem)
            volumeRem = itemView.findViewById(R.id.volumeRem)
            priceRem = itemView.findViewById(R.id.priceRem)
            groupRem = itemView.findViewById(R.id.groupRem)
            assetLogoFirst = itemView.findViewById(R.id.asset_image_first)
            assetLogoSecond = itemView.findViewById(R.id.asset_image_second)
        }

        /**
         * Fetches both the display string and the colour for field id cid from TradeTReportWorker,
         * and lets isColored decide whether that colour is applied.
         */
        fun setData(textView: TextView?, cid: Int, report: TradeTReport) {
            setData(textView, cid.getString(report), cid.getColor(report), isColored(cid))
        }

        /**
         * Null or empty text hides the view with GONE, so it takes no space. Otherwise the view is
         * made visible again, which is needed because a recycled holder may have hidden it for
         * another row. The text colour changes only for coloured fields with a non-null colour;
         * any other view keeps the colour it already has.
         */
        fun setData(textView: TextView?, text: String?, color: Int?, colored: Boolean) {
            textView?.let {
                if (isBad(text)) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE

                    if (color != null && colored) it.setTextColor(color)
                    it.text = text
                }
            }
        }

        /**
         * Only the transact amount, asset amount, side and net transact amount take a colour from
         * TradeTReportWorker; no other field is recoloured here.
         */
        fun isColored(fieldId: Int) =
            fieldId == TradeTReportWorker.CID_TRANSACT_AMOUNT ||
                    fieldId == TradeTReportWorker.CID_ASSET_AMOUNT ||
                    fieldId == TradeTReportWorker.CID_SIDE ||
                    fieldId == TradeTReportWorker.CID_TRANSACT_AMOUNT_NET


        /**
         * For dividends the amount and currency are written only when isIncorrectPriceClose is
         * false. When it is true, those two views are left untouched.
         */
        private fun fillDividend(report: TradeTReport) {
            setData(symbol, TradeTReportWorker.CID_SYMBOL, report)
            setData(type, TradeTReportWorker.CID_ORDER_TYPE, report)
            setLogos(report)
            setData(timestamp, TradeTReportWorker.CID_DATETIME, report)
            if (!this.isIncorrectPriceClose(report)) {
                setData(transact_amount, TradeTReportWorker.CID_TRANSACT_AMOUNT, report)
                setData(transact_currency, TradeTReportWorker.CID_REPORT_CURRENCY, report)
            }
        }

        /**
         * Used for transfers and balance reports. Symbol and time are always written; amount and
         * currency only pass the same price-close check as dividends.
         */
        private fun fillTransfer(report: TradeTReport) {
            setData(symbol, TradeTReportWorker.CID_SYMBOL, report)
            setData(timestamp, TradeTReportWorker.CID_DATETIME, report)
            if (!this.isIncorrectPriceClose(report)) {
                setData(transact_amount, TradeTReportWorker.CID_TRANSACT_AMOUNT, report)
                setData(transact_currency, TradeTReportWorker.CID_REPORT_CURRENCY, report)
            }
        }

        /**
         * Splits show the asset and the ratio, and the asset view is filled from
         * CID_REPORT_CURRENCY. This is the only routine that ignores isIncorrectPriceClose.
         */
        private fun fillSplit(report: TradeTReport) {
            setData(symbol, TradeTReportWorker.CID_SYMBOL, report)
            setData(timestamp, TradeTReportWorker.CID_DATETIME, report)
            setData(asset, TradeTReportWorker.CID_REPORT_CURRENCY, report)
            setData(ratio, TradeTReportWorker.CID_SPLIT_RATIO, report)
        }

        /**
         * Split-open rows show the trade fields plus a ratio, with ratio and reason_double shown
         * as alternatives.
         */
        private fun fillSplitOpen(report: TradeTReport) {
            setData(timestamp, TradeTReportWorker.CID_DATETIME, report)

            setData(id, TradeTReportWorker.CID_ID, report)
            setData(symbol, TradeTReportWorker.CID_SYMBOL, report)
            setData(type, TradeTReportWorker.CID_ORDER_TYPE, report)
            setData(side, TradeTReportWorker.CID_SIDE, report)
            setData(volume, TradeTReportWorker.CID_VOLUME, report)
            setData(price_open, TradeTReportWorker.CID_PRICE_OPEN, report)
            setData(reason, TradeTReportWorker.CID_REASON, report)
            setData(ratio, TradeTReportWorker.CID_SPLIT_RATIO, report)

            // These explicit visibilities run after setData(ratio, ...) and override it. With an
            // incorrect price close the ratio is hidden and reason_double shows the
            // CID_PRICE_CLOSE string in its place; otherwise the ratio is forced visible even if
            // its text was empty.
            if (isIncorrectPriceClose(report)) {
                ratio?.visibility = View.GONE
                reason_double?.text = TradeTReportWorker.CID_PRICE_CLOSE.getString(report)
                reason_double?.visibility = View.VISIBLE
            } else {
                ratio?.visibility = View.VISIBLE
                reason_double?.visibility = View.GONE
            }
        }

        /**
         * Gross mode. Non-trade reports go to the shared fill routines. Ordinary trades show id,
         * symbol, type, side, volume, open price and time, then either the closing values or, with
         * an incorrect price close, the CID_PRICE_CLOSE string in reason_double.
         */
        private fun updateGrossData(report: TradeTReport) {
            setLogos(report)

            when {
                report.isDividend() -> fillDividend(report)
                report.isSplit() -> fillSplit(report)
                report.isSplitOpen() -> fillSplitOpen(report)
                report.isTransfer() || report.isBalance() -> fillTransfer(report)
                else -> {
                    setData(id, TradeTReportWorker.CID_ID, report)
                    setData(symbol, TradeTReportWorker.CID_SYMBOL, report)
                    setData(type, TradeTReportWorker.CID_ORDER_TYPE, report)
                    setData(side, TradeTReportWorker.CID_SIDE, report)
                    setData(volume, TradeTReportWorker.CID_VOLUME, report)
                    setData(price_open, TradeTReportWorker.CID_PRICE_OPEN, report)
                    setLogos(report)
                    // The group of remaining values is hidden in the gross display.
                    groupRem?.visibility = View.GONE
                    setData(timestamp, TradeTReportWorker.CID_DATETIME, report)

                    if (isIncorrectPriceClose(report)) {
                        transact_amount?.visibility = View.GONE
                        arrow?.visibility = View.GONE
                        price_close?.visibility = View.GONE
                        transact_currency?.visibility = View.GONE

                        reason_double?.text = TradeTReportWorker.CID_PRICE_CLOSE.getString(report)
                        reason_double?.visibility = View.VISIBLE
                    } else {
                        reason_double?.visibility = View.GONE
                        transact_currency?.visibility = View.VISIBLE

                        // The arrow has no text of its own. It is shown only when
                        // TradeTReportWorker returns a non-empty string for CID_DRAWABLE_ARROW.
                        if (isBad(TradeTReportWorker.CID_DRAWABLE_ARROW.getString(report))) {
                            arrow?.visibility = View.GONE
                        } else {
                            arrow?.visibility = View.VISIBLE
                        }

                        setData(price_close, TradeTReportWorker.CID_PRICE_CLOSE, report)
                        setData(transact_amount, TradeTReportWorker.CID_TRANSACT_AMOUNT, report)
                        setData(transact_currency, TradeTReportWorker.CID_REPORT_CURRENCY, report)
                    }
                }
            }
        }

        /**
         * Net mode works like gross, but it also fills reason and the remaining side, volume and
         * price. The amount comes from CID_TRANSACT_AMOUNT_NET, which isColored still colours.
         */
        private fun updateNetData(report: TradeTReport) {
            setLogos(report)

            when {
                report.isDividend() -> fillDividend(report)
                report.isSplit() -> fillSplit(report)
                report.isSplitOpen() -> fillSplitOpen(report)
                report.isTransfer() || report.isBalance() -> fillTransfer(report)
                else -> {
                    setData(id, TradeTReportWorker.CID_ID, report)
                    setData(symbol, TradeTReportWorker.CID_SYMBOL, report)
                    setData(type, TradeTReportWorker.CID_ORDER_TYPE, report)
                    setData(side, TradeTReportWorker.CID_SIDE, report)
                    setData(volume, TradeTReportWorker.CID_VOLUME, report)
                    setData(price_open, TradeTReportWorker.CID_PRICE_OPEN, report)
                    setData(reason, TradeTReportWorker.CID_REASON, report)

                    setLogos(report)

                    setData(sideRem, TradeTReportWorker.CID_SIDE_REM, report)
                    setData(volumeRem, TradeTReportWorker.CID_VOLUME_REM, report)
                    setData(priceRem, TradeTReportWorker.CID_PRICE_REM, report)

                    setData(timestamp, TradeTReportWorker.CID_DATETIME, report)

                    if (isIncorrectPriceClose(report)) {
                        transact_amount?.visibility = View.GONE
                        transact_currency?.visibility = View.GONE
                        arrow?.visibility = View.GONE
                        price_close?.visibility = View.GONE

                        reason_double?.text = TradeTReportWorker.CID_PRICE_CLOSE.getString(report)
                        reason_double?.visibility = View.VISIBLE
                    } else {
                        reason_double?.visibility = View.GONE

                        if (isBad(TradeTReportWorker.CID_DRAWABLE_ARROW.getString(report))) {
                            arrow?.visibility = View.GONE
                        } else {
                            arrow?.visibility = View.VISIBLE
                        }

                        setData(price_close, TradeTReportWorker.CID_PRICE_CLOSE, report)
                        setData(transact_amount, TradeTReportWorker.CID_TRANSACT_AMOUNT_NET, report)
                        setData(transact_currency, TradeTReportWorker.CID_REPORT_CURRENCY, report)
                        // Overwrites the CID_REASON text set above. In this branch, reason shows
                        // the net commission type, or is hidden when that string is null or empty.
                        // With an incorrect price close the earlier CID_REASON text stays.
                        setData(reason, TradeTReportWorker.CID_NET_COMMISSION_TYPE, report)
                    }
                }
            }
        }

        /**
         * Cash mode. Ordinary trades show an amount in the transact currency and, when an asset
         * amount exists, a second amount in the asset currency.
         */
        private fun updateCashData(report: TradeTReport) {
            setLogos(report)
            when {
                report.isDividend() -> fillDividend(report)
                report.isSplit() -> fillSplit(report)
                report.isSplitOpen() -> fillSplitOpen(report)
                report.isTransfer() || report.isBalance() -> fillTransfer(report)
                else -> {
                    setData(id, TradeTReportWorker.CID_ID, report)
                    setData(symbol, TradeTReportWorker.CID_SYMBOL, report)
                    setData(type, TradeTReportWorker.CID_ORDER_TYPE, report)
                    setData(side, TradeTReportWorker.CID_SIDE, report)
                    setData(reason, TradeTReportWorker.CID_REASON, report)
                    setData(timestamp, TradeTReportWorker.CID_DATETIME, report)

                    // With an incorrect price close, every amount, currency and closing view is
                    // hidden. The volume view then shows CID_VOLUME_REQUESTED instead of
                    // CID_VOLUME.
                    if (isIncorrectPriceClose(report)) {
                        slash?.visibility = View.GONE
                        reason_double?.text = TradeTReportWorker.CID_PRICE_CLOSE.getString(report)
                        reason_double?.visibility = View.VISIBLE

                        transact_currency?.makeGone()
                        transact_currency2?.makeGone()

                        arrow?.visibility = View.GONE
                        price_close?.visibility = View.GONE

                        transact_amount?.visibility = View.GONE
                        transact_amount2?.visibility = View.GONE

                        setData(volume, TradeTReportWorker.CID_VOLUME_REQUESTED, report)
                        setData(price_open, TradeTReportWorker.CID_PRICE_OPEN, report)
                    } else {
                        if (isBad(TradeTReportWorker.CID_DRAWABLE_ARROW.getString(report))) {
                            arrow?.visibility = View.GONE
                        } else {
                            arrow?.visibility = View.VISIBLE
                        }

                        setData(price_close, TradeTReportWorker.CID_PRICE_CLOSE, report)

                        reason_double?.visibility = View.GONE

                        // Both currencies are made visible here first; the asset-amount check
                        // below hides the second one again when it is not needed.
                        transact_currency?.makeVisible()
                        transact_currency2?.makeVisible()

                        // Without an asset amount, the slash, the second amount and its currency
                        // are hidden, and transact_currency shows the transact currency.
                        // With one, transact_currency shows the transact currency and
                        // transact_currency2 shows the asset currency, paired as "amount
                        // currency / amount2 currency2".
                        if (isBad(TradeTReportWorker.CID_ASSET_AMOUNT.getString(report))) {
                            slash?.visibility = View.GONE
                            transact_amount2?.visibility = View.GONE
                            transact_currency2?.makeGone()
                            setData(transact_currency, TradeTReportWorker.CID_TRANSACT_CURRENCY, report)
                        } else {
                            slash?.visibility = View.VISIBLE

                            setData(transact_amount2, TradeTReportWorker.CID_ASSET_AMOUNT, report)
                            setData(transact_currency, TradeTReportWorker.CID_TRANSACT_CURRENCY, report)
                            setData(
                                transact_currency2,
                                TradeTReportWorker.CID_ASSET_CURRENCY,
                                report
                            )
                        }

                        setData(transact_amount, TradeTReportWorker.CID_TRANSACT_AMOUNT, report)
                        setData(volume, TradeTReportWorker.CID_VOLUME, report)
                        setData(price_open, TradeTReportWorker.CID_PRICE_OPEN, report)
                    }
                }
            }
        }

        /**
         * Does nothing when the report has no connectionO, leaving the logo views as they were.
         * Otherwise it uses, in order of preference, the report's Symbol, the codes cut from
         * symbolID, the account balance currency alone, and finally a null Symbol.
         */
        private fun setLogos(report: TradeTReport) {
            report.connectionO?.also { connection ->
                if (report.symbol != null) {
                    setSymbolImages(connection, report.symbol!!, assetLogoFirst, assetLogoSecond)
                } else {
                    if (!report.symbolID.isNullOrEmpty()) {
                        // Split the symbol id into its two 3-letter asset codes
                        val symbolIDLength = report.symbolID!!.length
                        // Worked cases: "ABCDEF" gives p1 "ABC" and p2 "DEF"; "ABCD" gives "ABC"
                        // and "D"; "AB" gives "AB" and null. Characters past the sixth are
                        // ignored.
                        val p1 = report.symbolID!!.substring(0, if (symbolIDLength >= 3) 3 else symbolIDLength)
                        var p2: String? = null
                        if (symbolIDLength > 3) {
                            p2 = report.symbolID!!.substring(3, if (symbolIDLength >= 6) 6 else symbolIDLength)
                        }
                        setSymbolImages(connection, p1, p2, assetLogoFirst, assetLogoSecond)
                    } else {
                        if (report.accBalanceCurrency != null) {
                            setSymbolImages(connection, report.accBalanceCurrency!!, null, assetLogoFirst, assetLogoSecond)
                        } else {
                            // The cast selects the Symbol overload of setSymbolImages for a null
                            // argument.
                            setSymbolImages(connection, null as Symbol?, assetLogoFirst, assetLogoSecond)
                        }
                    }
                }
            }
        }

        /**
         * Decided by TradeTReportWorker. Every fill routine except fillSplit branches on it,
         * swapping closing values for the CID_PRICE_CLOSE string where reason_double exists.
         */
        private fun isIncorrectPriceClose(report: TradeTReport) =
            TradeTReportWorker.isIncorrectPriceClose(report)

        /**
         * Lets a field id be read as cid.getString(report); both helpers pass the id and the
         * report to TradeTReportWorker.
         */
        private fun Int.getString(report: TradeTReport) = TradeTReportWorker.getString(this, report)
        private fun Int.getColor(report: TradeTReport) = TradeTReportWorker.getColor(this, report)

        /**
         * Only null and empty count as missing, so a string of spaces is still shown.
         */
        private fun isBad(str: String?) = str == null || str.isEmpty()


        /**
         * Called on every bind. The mode comes from the shared companion flags: cash is checked
         * before net, and gross is the fallback, matching the layout choice in onCreateViewHolder.
         */
        fun bindData(item: TradeTReport) {
            if (isCash) updateCashData(item)
            else if (isNet) updateNetData(item)
            else updateGrossData(item)
        }
    }

    /**
     * Serializable, so a listener can be passed wherever a Serializable value is expected.
     * Serializing it only works if the implementation and everything it holds are serializable
     * too.
     */
    interface OnItemClickListener : Serializable {
        fun onItemClicked(position: Int)
    }

    interface OnItemLongClickListener : Serializable {
        fun onItemLongClicked(position: Int)
    }

    /**
     * Shared by all adapters and their holders. The flags are written only by the adapter's init
     * block; isCash and isNet are read by onCreateViewHolder and bindData.
     */
    companion object {
        private var isCash: Boolean = false
        private var isNet: Boolean = false
        private var isLand: Boolean = false
    }
}
