/*
 * Shows a list of total items in a RecyclerView, each row with a label, a value in the item's own
 * text color and a background tinted by the item's level. The adapter keeps the list it was built
 * with, and setList refills that same list in place before redrawing every row. Binding looks up
 * each item with a bounds check.
 */
package quamelio.terminal.app.portfolio.positions.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.GradientDrawable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import quamelio.terminal5.helper.theColor

import timber.log.Timber

class PositionTotalAdapter(val totalItems: ArrayList<TotalItem>) : RecyclerView.Adapter<PositionTotalAdapter.DataHolder>() {

    class DataHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val label: TextView = itemView.findViewById(R.id.label)
        internal val value: TextView = itemView.findViewById(R.id.value)
        internal val bg: LinearLayout = itemView.findViewById(R.id.root)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.position_total_item, parent, false)
        return DataHolder(view)
    }

    override fun onBindViewHolder(holder: DataHolder, position: Int) {
        // An out-of-range position gives null, so the row keeps whatever it showed before.
        getItem(position)?.let { item->
            holder.label.text = item.label
            holder.value.text = item.text
            holder.value.setTextColor(item.color)
            (holder.bg.background as? GradientDrawable)?.let {
                it.setColor(theColor(getColorBg(item)))
                holder.bg.background = it
            }
        }
    }

    // Maps the item's background level to its color resource
    private fun getColorBg(item: TotalItem): Int {
        // Levels 1 to 3 get their own shade; 0, the default, and any other value use the default
        // color.
        return when(item.colorBgLevel) {
            1 -> R.color.portfolio_header_items_bg_level_1
            2 -> R.color.portfolio_header_items_bg_level_2
            3 -> R.color.portfolio_header_items_bg_level_3
            else -> R.color.portfolio_header_items_bg_default
        }
    }

    private fun getItem(position: Int): TotalItem? {
        if(position >= 0 && position < totalItems.size){
            return totalItems[position]
        }
        return null
    }

    override fun getItemCount(): Int {
        return totalItems.size
    }

    fun setList(totalList: ArrayList<TotalItem>?) {
        // The list is emptied before the null check, so a null argument throws and leaves the
        // adapter with no items.
        totalItems.clear()
        totalItems.addAll(totalList!!)
        // Any exception from the redraw is logged and not rethrown.
        try { notifyDataSetChanged() } catch (e:Exception){Timber.e(e)}
    }
}
