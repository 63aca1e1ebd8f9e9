/*
 * Adapts a list of ChartItem rows into ChartHolder views inside a swipe-capable list, and passes
 * row binds, taps and long taps to the supplied OnRowClickListener using the item's symbol. Taps
 * and long taps also log an analytics select event with the symbol id. Row positions come from the
 * injected LinearLayoutManager, which also serves as the adapter's layout manager.
 */
package quamelio.terminal.app.charts.chart_list.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dradanex.quamelio.terminal.databinding.ChartsListItemBinding

import quamelio.terminal.app.mw.managers.common.BindRowListener
import quamelio.terminal.app.mw.managers.common.OnSwipeMoveListListener
import quamelio.terminal.app.mw.managers.common.SwipableAdapter
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.logAnalyticsSelect

class ChartsListAdapter(private val listener:OnRowClickListener, private val connection: ConnectionObject, private val linearLayoutManager: LinearLayoutManager) : SwipableAdapter<ChartItem, ChartHolder>() {
    interface OnRowClickListener : BindRowListener {
        fun onRowClick(symbol: Symbol)
        fun onRowLongTap(symbol: Symbol)
    }

    override fun getPosition(v: View) = linearLayoutManager.getPosition(v)

    override val manager: RecyclerView.LayoutManager get() = linearLayoutManager

    override val onSwipeMoveListListener = OnSwipeMoveListListener(this, false, false, false)

    fun getIDsArray(): List<String> {
        // Symbols with a null id are dropped by mapNotNull, so the result keeps list order but can
        // be shorter than the list.
        return this.list.mapNotNull { it -> it.symbol.id }.toList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChartHolder {
        val itemBinding = ChartsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChartHolder(itemBinding, this)
    }

    override fun onBindViewHolder(holder: ChartHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs after the base bind, and the listener receives null when no item exists at this
        // position.
        listener.onRowBind(getItem(position)?.symbol)
    }

    override fun longTap(adapterPosition: Int) {
        // Nothing is reported or logged when the position has no item or the item has no symbol;
        // click below follows the same rule.
        getItem(adapterPosition)?.symbol?.let { symbol ->
            listener.onRowLongTap(symbol)
            logAnalyticsSelect("charts_chart_long", symbol.id)
        }
    }
    override fun click(adapterPosition: Int, x: Int, y: Int) {
        getItem(adapterPosition)?.symbol?.let { symbol ->
            listener.onRowClick(symbol)
            logAnalyticsSelect("charts_chart", symbol.id)
        }
    }

    override fun makeRowInfo(key: String) {
        getItem(key)?.makeInfo(connection)
    }

    override fun getMargin(): Int = 0
}
