/*
 * Shows a symbol's properties as a RecyclerView list in which each row's integer type picks both
 * its layout and the holder that fills it. Callers build the rows by appending SymbolPropertyItem
 * objects to the shared `list` through the addLine overloads and the header and delimiter helpers.
 * The adapter reads that same list for the count, the view type and the binding. The list is
 * appended to in call order, so rows appear in the order the add calls are made. No add method
 * here notifies the adapter of changes.
 */
package quamelio.terminal.app.mw.property.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import java.util.Date
import java.util.HashSet

import quamelio.terminal.app.mw.property.common.SymbolPropertyItem.Companion.BALANCE_SHEET
import quamelio.terminal.app.mw.property.common.SymbolPropertyItem.Companion.CASH_FLOW
import quamelio.terminal.app.mw.property.common.SymbolPropertyItem.Companion.DELIM
import quamelio.terminal.app.mw.property.common.SymbolPropertyItem.Companion.DIVIDEND
import quamelio.terminal.app.mw.property.common.SymbolPropertyItem.Companion.DIVIDEND_TITLE
import quamelio.terminal.app.mw.property.common.SymbolPropertyItem.Companion.SCHEDULE
import quamelio.terminal.app.mw.property.common.SymbolPropertyItem.Companion.SPLIT
import quamelio.terminal.app.mw.property.common.SymbolPropertyItem.Companion.SPLIT_TITLE
import quamelio.terminal.app.mw.property.common.SymbolPropertyItem.Companion.TITLE
import quamelio.terminal.app.mw.property.common.SymbolPropertyItem.Companion.VALUE
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString

/**
 * `context` is used only to resolve label string resources in addLine(labelResId, value).
 */
class SymbolPropertyAdapter(var context: Context) : RecyclerView.Adapter<SymbolPropertyAdapter.BaseHolder>() {

    /**
     * The list's order is the display order, and it is read directly by getItemCount and getItem.
     */
    var list = ArrayList<SymbolPropertyItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder =
        when (viewType) {
            VALUE -> ValueHolder(LayoutInflater.from(parent.context).inflate(R.layout.symbol_properties_line, parent, false))
            TITLE -> TitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.symbol_properties_title_line, parent, false))
            SCHEDULE -> ScheduleHolder(LayoutInflater.from(parent.context).inflate(R.layout.symbol_properties_schedule_line, parent, false))
            SPLIT_TITLE -> SplitTitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.symbol_properties_split_title, parent, false))
            // The dividend header reuses the split header layout; DividendTitleHolder then hides
            // the third and fourth columns.
            DIVIDEND_TITLE -> DividendTitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.symbol_properties_split_title, parent, false))
            SPLIT -> SplitDividendItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.symbol_properties_split_line, parent, false))
            BALANCE_SHEET -> BalanceHolder(LayoutInflater.from(parent.context).inflate(R.layout.symbol_properties_balance_line, parent, false))
            CASH_FLOW -> CashFlowHolder(LayoutInflater.from(parent.context).inflate(R.layout.symbol_properties_cash_flow_line, parent, false))
            // DIVIDEND shares the four-column holder and layout with SPLIT, and
            // SplitDividendItemHolder hides two columns when isDividend() is true.
            DIVIDEND -> SplitDividendItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.symbol_properties_split_line, parent, false))
            DELIM -> DelimHolder(LayoutInflater.from(parent.context).inflate(R.layout.symbol_properties_delim, parent, false))
            else -> DelimHolder(LayoutInflater.from(parent.context).inflate(R.layout.symbol_properties_delim, parent, false))
        }

    /**
     * Returns the item's type constant, which onCreateViewHolder then maps to a layout.
     */
    override fun getItemViewType(position: Int): Int = getItem(position)?.type ?: 0

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        getItem(position).also {
            // Each holder's bind override does the filling, and the base bind does nothing.
            holder.bind(it)
        }
    }

    private fun getItem(position: Int) = list[position]

    override fun getItemCount(): Int = list.size

    /**
     * Delimiter rows only inflate their layout and bind nothing.
     */
    inner class DelimHolder(itemView: View) : ItemHolder(itemView) {

    }

    /**
     * findViewById returns null when a layout lacks an id, which is why every bind reaches these
     * views with ?. calls.
     */
    open inner class ItemHolder(itemView: View) : BaseHolder(itemView) {
        val label = itemView.findViewById<TextView>(R.id.label)
        val value = itemView.findViewById<TextView>(R.id.value)
        val status = itemView.findViewById<TextView>(R.id.status)
    }

    /**
     * Fills one split or dividend row from the item's four columns.
     */
    open inner class SplitDividendItemHolder(itemView: View) : BaseHolder(itemView) {
        val col_one = itemView.findViewById<TextView>(R.id.col_one)
        val col_two = itemView.findViewById<TextView>(R.id.col_two)
        val col_three = itemView.findViewById<TextView>(R.id.col_three)
        val col_four = itemView.findViewById<TextView>(R.id.col_four)

        override fun bind(item: SymbolPropertyItem) {
            super.bind(item)
            // SPLIT and DIVIDEND are separate view types, so a holder that hid these columns is
            // only rebound with other dividend items.
            if (item.isDividend()) {
                col_three?.makeGone()
                col_four?.makeGone()
            }
            // The item must have at least four columns or indexing throws; both the split and
            // dividend addLine overloads supply exactly four.
            col_one?.text = item.columns[0]
            col_two?.text = item.columns[1]
            col_three?.text = item.columns[2]
            col_four?.text = item.columns[3]
        }
    }

    inner class SplitTitleHolder(itemView: View) : SplitDividendItemHolder(itemView) {
        /**
         * Header rows carry no data, so the item is ignored and the labels come from string
         * resources.
         */
        override fun bind(item: SymbolPropertyItem) {
            col_one?.setText(R.string.ui_date_label)
            col_two?.setText(R.string.ui_ratio_label)
            col_three?.setText(R.string.ui_asset_label)
            col_four?.setText(R.string.ui_affect_qh_label)
        }
    }

    inner class DividendTitleHolder(itemView: View) : SplitDividendItemHolder(itemView) {
        /**
         * Labels all four columns but hides tax and fee, matching the two visible columns of
         * dividend rows.
         */
        override fun bind(item: SymbolPropertyItem) {
            col_one?.setText(R.string.ui_date_label)
            col_two?.setText(R.string.ui_gross_rate_label)
            col_three?.setText(R.string.ui_tax_label)
            col_three?.makeGone()
            col_four?.setText(R.string.ui_fee_label)
            col_four?.makeGone()
        }
    }

    inner class ValueHolder(itemView: View) : ItemHolder(itemView) {
        override fun bind(item: SymbolPropertyItem) {
            label?.text = item.label
            value?.text = item.value
            // The color is set on every bind, so a recycled holder that showed an important (red)
            // value turns back to the normal color.
            value?.setTextColor(theColor(if (item.isImportant) R.color.tt_red else R.color.tt1))
        }
    }

    inner class BalanceHolder(itemView: View) : ItemHolder(itemView) {
        override fun bind(item: SymbolPropertyItem) {
            label?.text = item.label
            // An empty string is shown as "-", while a null value skips the let block and sets
            // null text.
            value?.text = item.value?.let {
                if (it.isEmpty()) "-" else it
            }
        }
    }

    /**
     * Binds the same way as BalanceHolder but uses the cash flow layout.
     */
    inner class CashFlowHolder(itemView: View) : ItemHolder(itemView) {
        override fun bind(item: SymbolPropertyItem) {
            label?.text = item.label
            value?.text = item.value?.let {
                if (it.isEmpty()) "-" else it
            }
        }
    }

    inner class TitleHolder(itemView: View) : ItemHolder(itemView) {
        override fun bind(item: SymbolPropertyItem) {
            label?.text = item.label
        }
    }

    inner class ScheduleHolder(itemView: View) : ItemHolder(itemView) {
        /**
         * Schedule rows fill all three text views: label, value and status.
         */
        override fun bind(item: SymbolPropertyItem) {
            label?.text = item.label
            value?.text = item.value
            status?.text = item.status
        }
    }

    open inner class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bind(item: SymbolPropertyItem) {

        }
    }

    /**
     * Resolves the label resource to text, then adds a plain VALUE row.
     */
    fun addLine(labelResId: Int, value: String?) {
        addLine(context.getString(labelResId), value)
    }

    fun addLine(label: String?, value: String?) {
        list.add(SymbolPropertyItem(label, value))
    }

    /**
     * When `important` is true, ValueHolder colors the value red.
     */
    fun addLine(label: String?, value: String?, important: Boolean) {
        list.add(SymbolPropertyItem(label, value, important))
    }

    /**
     * Adds a TITLE row that shows only the label.
     */
    fun addLine(ui: String?) {
        list.add(SymbolPropertyItem(ui))
    }

    /**
     * Adds a SPLIT row. For example, ratio 2.0 with assets {"A", "B"} and affectQH true gives
     * "2.0", "A, B" (in HashSet iteration order) and the yes string.
     */
    fun addLine(start: Date?, ratio: Double, asset: HashSet<String>, affectQH: Boolean) {
        val builder = StringBuilder()
        val iterator = asset.iterator()
        // Each asset is followed by ", ", and the trailing separator is cut off below.
        while (iterator.hasNext()) {
            builder.append(iterator.next())
            builder.append(", ")
        }
        // With an empty asset set the builder stays empty, so the asset column is "".
        list.add(SymbolPropertyItem(SPLIT,
                DateTimeManager.makeDateTimeString(start),
                ratio.toString(),
                // drop the trailing ", " separator
                if (builder.length >= 2) builder.substring(0, builder.length - 2) else "",
                if (affectQH) theString(R.string.ui_yes) else theString(R.string.ui_no)))
    }

    /**
     * Adds a DIVIDEND row. For example, rate 1.5 with curr "USD" gives "1.5 USD", and fee 0.25
     * gives "25.0%". Tax is scaled by 100 through TTDecimal. Only the date and rate columns end up
     * visible.
     */
    fun addLine(start: Date?, rate: Double, tax: TTDecimal?, fee: Double, curr: String) {
        list.add(SymbolPropertyItem(DIVIDEND,
                DateTimeManager.makeDateTimeString(start),
                "${rate} $curr",
                "${TTDecimal.D100.multiply(tax, TTDecimal.ZERO)}%",
                "${fee * 100}%"))
    }

    /**
     * Header items have no columns, so SplitTitleHolder supplies the column labels.
     */
    fun addSplitHeaderLine() {
        list.add(SymbolPropertyItem(SPLIT_TITLE))
    }

    fun addDividendHeaderLine() {
        list.add(SymbolPropertyItem(DIVIDEND_TITLE))
    }

    /**
     * Adds a SCHEDULE row with label, value and status.
     */
    fun addLine(ui: String?, value: String?, status: String?) {
        list.add(SymbolPropertyItem(ui, value, status))
    }

    /**
     * The caller picks the type, for example BALANCE_SHEET or CASH_FLOW. Nothing validates it, and
     * unknown values render as delimiters.
     */
    fun addLine(itemType: Int, ui: String?, value: String?) {
        list.add(SymbolPropertyItem(itemType, ui, value))
    }

    /**
     * Adds an empty DELIM row that is rendered as a separator.
     */
    fun addDelimeter() {
        list.add(SymbolPropertyItem())
    }
}
