/*
 * Shows financial data categories as tabs with their entry counts and keeps one selected category.
 * The constructor and notifyListChange repair the selection first, then redraw. A repair moves the
 * selection to the first category with a positive count, or to NONE, and tells the listener if it
 * changed. Each size and bind call rebuilds the visible rows from the shared list and the
 * selection. A tap sets the selection, reports it and redraws.
 */
package quamelio.terminal.news.findata.common.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import dradanex.quamelio.terminal.databinding.ITabWithCountBinding

import quamelio.terminal.common.kotlin.OnItemClickListener
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theString

class FinDataTypesAdapter(private val list: ArrayList<Pair<FinancialDataType, Int>>, private val listener: OnItemClickListener<FinancialDataType>, private var selectedType: FinancialDataType) : RecyclerView.Adapter<FinDataTypesAdapter.FinDataTypeHolder>() {

    enum class FinancialDataType(val id: Int) {
        NONE(R.string.ui_empty), // special, mean - all is empty
        RECENT_SPLITS(R.string.ui_recent_splits),
        UPCOMING_SPLITS(R.string.ui_upcoming_splits),
        RECENT_DIVIDENDS(R.string.ui_recent_dividends),
        UPCOMING_DIVIDENDS(R.string.ui_upcoming_dividends),
        RECENT_IPOS(R.string.ui_recent_ipos),
        UPCOMING_IPOS(R.string.ui_upcoming_ipos),
        RECENT_EARNINGS(R.string.ui_recent_earnings),
        UPCOMING_EARNINGS(R.string.ui_upcoming_earnings),
        RECENT_MERGER(R.string.ui_recent_merger_and_acquisition_short),
        UPCOMING_MERGER(R.string.ui_upcoming_merger_and_acquisition_short);

        val title: String get() = theString(id)
    }

    init {
        notifyListChange()
    }

    private fun setCorrectSelection() {
        if (selectedType != FinancialDataType.NONE) {
            // A type that is missing from the list maps to -1, so it counts as empty and the
            // selection moves on.
            val count = list.find { it.first == selectedType }?.second ?: -1
            if (count > 0) return
        }

        // Only entries with a positive count are candidates here. NONE is used when no entries are
        // left.
        val newVal = list.firstOrNull { it.second > 0 }?.first ?: FinancialDataType.NONE
        // Example: selection UPCOMING_IPOS now at 0 and list
        // [(RECENT_SPLITS,0),(RECENT_DIVIDENDS,3)] gives RECENT_DIVIDENDS and one listener call;
        // an unchanged value makes no call.
        val changed = (newVal != selectedType)
        selectedType = newVal

        if (changed)
            listener.onItemClick(newVal)
    }

    /**
     * Call after changing counts in the shared list, so the selection is fixed before the redraw
     * reads it.
     */
    fun notifyListChange() {
        setCorrectSelection()
        notifyDataSetChanged()
    }
    
    /**
     * Keeps rows with a positive count, plus the selected row even at zero; with selection NONE
     * and no NONE entry, only positive rows show.
     */
    private fun getCorrectList(): List<Pair<FinancialDataType, Int>> = list.filter { !(it.second <= 0 && it.first != selectedType) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : FinDataTypeHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ITabWithCountBinding.inflate(inflater, parent, false)
        return FinDataTypeHolder(binding)
    }

    override fun getItemCount() : Int {
        return getCorrectList().size
    }

    /**
     * The position indexes a freshly filtered list, which matches getItemCount only while the list
     * and selection stay the same between the two calls.
     */
    override fun onBindViewHolder(holder: FinDataTypeHolder, position: Int) {
        val item = getCorrectList()[position]
        holder.title.text = item.first.title
        holder.count.text = "(${item.second})"
        holder.line.visibility = if (item.first == selectedType) View.VISIBLE else View.GONE

        if (item.first == selectedType) {
            holder.line.visibility = View.VISIBLE
            holder.title.setTypeface(null, Typeface.BOLD)
        }
        else {
            holder.line.visibility = View.GONE
            holder.title.setTypeface(null, Typeface.NORMAL)
        }

        // A tap skips the count check. The full redraw restyles both the old and the new selected
        // row, and drops an old selected row whose count is zero.
        holder.itemView.setOnSafeClickListener {
            selectedType = item.first
            listener.onItemClick(selectedType)
            notifyDataSetChanged()
        }
    }
    
    /**
     * Holds the three views that each bind updates.
     */
    class FinDataTypeHolder(vb: ITabWithCountBinding) : RecyclerView.ViewHolder(vb.root) {
        val title: TextView = vb.title
        val count: TextView = vb.count
        val line: ImageView = vb.line
    }
}
