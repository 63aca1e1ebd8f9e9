/*
 * Feeds an ExpandableListView with trade groups: each TradesGroup becomes a header row and each
 * Trade in its list becomes a child row. Header rows show the group's title and a plus or minus
 * icon. Child rows show the time, a price coloured by side, the volume, an optional
 * settlement-currency value and a histogram bar scaled against the largest cached volume of all
 * groups. The adapter also listens for expand and collapse events and records each group's state
 * by group id in `expanded`, which isExpanded reads back.
 */
package quamelio.terminal.app.trading.ts.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import fxopen.mobile.trader.R

import quamelio.terminal.app.trading.utils.HistogramFill
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.OnItemClickListener
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.TTPref
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor

/**
 * isMin picks the compact group and item layouts; `list` is read directly on every call, so the
 * owner's changes to it appear on the next redraw.
 */
class LastTradesAdapter(private val context: Context,
                        val list: ArrayList<TradesGroup>,
                        private val symbol: Symbol?,
                        private var isMin:Boolean,
                        var listener: OnItemClickListener<Trade>?
) :
    BaseExpandableListAdapter(), ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {

    /**
     * Keyed by TradesGroup.id: true after an expand, false after a collapse; an id with no entry
     * counts as expanded in isExpanded.
     */
    var expanded:HashMap<Long,Boolean> = HashMap()
    /**
     * When true, the settlement value goes through formatterSettlCurrency.formatValue with the
     * currency; otherwise it is getQtyText plus the settlement currency, joined by a non-breaking
     * space.
     */
    var fullSettlValues = false
    override fun getGroupCount(): Int {
        return list.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A position past the end yields 0 instead of throwing; with 3 groups, position 5 gives 0.
        return if (groupPosition < list.size)
            list[groupPosition].list.size
        else
            0
    }

    override fun getGroup(groupPosition: Int): TradesGroup {
        return list[groupPosition]
    }

    /**
     * Either index out of range gives null, and getChildView then returns the bare inflated row.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Trade? {
        return if (list.size > groupPosition && list[groupPosition].list.size > childPosition)
            list[groupPosition].list[childPosition]
        else
            null
    }

    /**
     * Child and group ids are the positions themselves, not TradesGroup.id.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * A recycled view keeps the layout it was first inflated with, so a change to isMin only shows
     * on newly inflated headers. Icon and background are set on every call because a recycled view
     * may carry the other state.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView;
        if (convertView == null)
            convertView = View.inflate(context, if(isMin)R.layout.trades_group_min else R.layout.trades_group, null)
        val title : TextView = convertView!!.findViewById(androidx.media.R.id.title)
        val arrow : ImageView = convertView.findViewById(R.id.arrow)
        val back = convertView.findViewById<View>(R.id.back)
        arrow.setImageResource(if (isExpanded) R.drawable.ic_btn_minus else R.drawable.ic_btn_plus)
        back.setBackgroundResource(if (isExpanded) R.drawable.bg_sale_group else R.drawable.bg_sale_group_unchecked)
        if (getGroup(groupPosition)==null) return convertView
        title.text = getGroup(groupPosition).title
        return convertView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val res: Int =
            if(isMin){
                // The last child of a group gets the "_end" variant of the layout.
                if (isLast(groupPosition, childPosition))
                    R.layout.trades_item_min_end
                else
                    R.layout.trades_item_min
            }else{
                if (isLast(groupPosition, childPosition))
                    R.layout.trades_item_end
                else
                    R.layout.trades_item
            }

        // a fresh view every time, since the layout depends on the child's position
        val convertView = android.view.View.inflate(context, res, null)

        // A missing child yields an empty row with no click handler.
        val item = this.getChild(groupPosition, childPosition) ?: return convertView
        val itemDate : TextView? = convertView.findViewById(R.id.date)
        val itemPrice : TextView? = convertView.findViewById(R.id.price)
        val itemVolume : TextView? = convertView.findViewById(R.id.volume)
        val itemSettlVolume : TextView? = convertView.findViewById(R.id.volumeSettl)
        val histogram : HistogramFill? = convertView.findViewById(R.id.histogram)

        // The item is captured now, but listener is read at click time, so replacing it also
        // affects rows already shown.
        convertView.setOnSafeClickListener {
            if (listener != null)
                listener!!.onItemClick(item)
        }

        // highlight trades from the last two seconds
        val now = System.currentTimeMillis()
        // A trade stamped 10,000 ms is highlighted while now is at most 12,000; rows are rebuilt
        // on each call, so a later redraw drops the highlight.
        if (item.timestamp + 2000 >= now)
            convertView.findViewById<View>(R.id.sale_layout).setBackgroundColor(theColor(R.color.tt10))

        if (itemDate != null)
            itemDate.text = DateTimeManager.makeTimeString(item.date, true)
        if (itemPrice != null)
            itemPrice.setTextColor(if (item.isGreen) TTPref.COLOR_GREEN else TTPref.COLOR_RED)

        if (symbol != null )
        {
            itemPrice?.text = symbol.format(item.price)

            val dataValueVolume = symbol.getVolumeText( item.volume, true)

            // Only layouts that hold a settlement view add the currency after the volume and show
            // volume times price; a volume of 2 at price 1.5 shows a settlement value of 3.
            if (itemSettlVolume != null)
            {
                if (itemVolume != null)
                    itemVolume?.text = String.format("%s\u00A0%s", dataValueVolume, symbol.currencyId)

                if (fullSettlValues)
                    itemSettlVolume?.text = symbol.formatterSettlCurrency.formatValue(item.volume.multiply(item.price), symbol.settlCurrencyId)
                else
                    itemSettlVolume?.text = String.format("%s\u00A0%s", symbol.getQtyText(item.volume.multiply(item.price)), symbol.settlCurrencyId)
            }
            else
            {
                itemVolume?.text = dataValueVolume
            }

        }

        // Each of the four child layouts must contain R.id.histogram, or the !! throws.
        updateHistogram(histogram!!, item)

        return convertView
    }

    /**
     * A preference value below 2 shows the bar, anything else hides it. The maximum is the largest
     * cached per-group maximum, with no rescan: with group maxima 5 and 8, a trade of volume 4
     * fills 4 of 8. Any exception is only printed.
     */
    private fun updateHistogram(histogram: HistogramFill, item: Trade) {
        try {
            if (LevelTwoGlobalPreferenceManager.l2LastTradesHistogramPositionOnOff.value.toInt() < 2) {
                histogram.visibility = View.VISIBLE
                var maxVolume = 0.0
                // Iterates over a copy of the group list, so the loop runs over a snapshot.
                for (v in ArrayList(list))
                {
                    val max_vol = v.getMaxVolume(false)
                    if (max_vol.toDouble() > maxVolume)
                        maxVolume = max_vol.toDouble()
                }

                histogram.setMax(maxVolume, false)
                histogram.setPart(item.volume.toDouble(), false)
                val colorId = if (item.isGreen) R.color.tt_green_transparent else R.color.tt_red_transparent
                histogram.color = theColor(colorId)
            } else
                histogram.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }

    }


    /**
     * True when childPosition is the final index: with 4 children, only position 3.
     */
    private fun isLast(groupPosition: Int, childPosition: Int): Boolean {
        return this.getChildrenCount(groupPosition) == childPosition + 1
    }

    /**
     * Records the state before passing the event to BaseExpandableListAdapter.onGroupExpanded.
     */
    override fun onGroupExpand(groupPosition: Int) {
        if (getGroup(groupPosition) != null)
            setExpanded(getGroup(groupPosition).id,true)
        super.onGroupExpanded(groupPosition)
    }

    private fun setExpanded(id:Long, b:Boolean){
        expanded.remove(id)
        expanded[id] = b
    }

    override fun onGroupCollapse(groupPosition: Int) {
        if (getGroup(groupPosition) != null)
            setExpanded(getGroup(groupPosition).id,false)
        super.onGroupCollapsed(groupPosition)
    }

    /**
     * Returns false only when an entry exists and is false; a null or unknown key gives true.
     */
    fun isExpanded(key: Long?) : Boolean{

        if (expanded.containsKey(key)){
            val value = expanded[key]!!
            if(!value)
                return false
        }
        return true
    }

    /**
     * Rows are not selectable; clicks reach the listener through the row's own safe click handler
     * instead.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

}
