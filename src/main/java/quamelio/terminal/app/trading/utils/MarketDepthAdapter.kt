/*
 * Feeds a RecyclerView with market depth rows from list, optionally placed after a header view
 * supplied from outside at position 0. While firstItem is set, getItemCount adds one and each
 * position is shifted down by one before indexing list. Rows are bound through MarketDepthRowView
 * with the isSellTrade and isBuyTrade flags, and the header is never bound. setFirstItem and
 * notifyRow both rebind everything.
 */
package quamelio.terminal.app.trading.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

class MarketDepthAdapter(
    val manager: LinearLayoutManager,
    val list: ArrayList<MarketDepthValue>,
    private val listener: OnPriceClickListener?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ALL = 1
    }

    private var firstItem: View? = null
    var isSellTrade= true
    var isBuyTrade= true


    init {
        // Works with getItemId below, which uses the adapter position as the id.
        this.setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                // The same header instance is reused, and a view can have only one parent, so it
                // is detached before the RecyclerView adds it again.
                if (firstItem?.parent != null) {
                    (firstItem?.parent as ViewGroup).removeView(firstItem)
                }
                // firstItem is non-null here because getItemViewType returns TYPE_HEADER only when
                // it is set.
                HeaderHolder(firstItem!!)
            }
            TYPE_ALL -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.new_order_market_depth_item, parent, false)
                ItemHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.new_order_market_depth_item, parent, false)
                ItemHolder(v)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 && firstItem != null -> TYPE_HEADER
            else -> TYPE_ALL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_ALL -> getItemByPosition(position).bind((holder as ItemHolder).row, isSellTrade, isBuyTrade)
        }
    }

    /**
     * With a header, position 3 maps to list[2]. Without one, it maps to list[3].
     */
    fun getItemByPosition(position: Int): MarketDepthValue {
        return list[position - when{
            firstItem == null -> 0
            else -> 1
        }]
    }

    /**
     * This indexes list directly with no header offset and returns null when out of range.
     */
    fun getListItem(position: Int): MarketDepthValue? {
        return list.getOrNull(position)
    }

    override fun getItemCount() = list.count() + if (firstItem == null) 0 else 1

    private inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var row: MarketDepthRowView = MarketDepthRowView(itemView)
    }

    private inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Adding or removing the header shifts every position by one, so the whole list is refreshed.
     */
    fun setFirstItem(firstItem: View?) {
        this.firstItem = firstItem
        notifyDataSetChanged()
    }

    fun notifyRow(){
        notifyDataSetChanged()
    }

    /**
     * Ids follow positions, not rows, so a row gets a new id when the header is added or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    interface OnPriceClickListener {
        fun onPriceClick()
    }

}
