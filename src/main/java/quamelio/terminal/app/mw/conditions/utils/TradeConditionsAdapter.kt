/*
 * Serves SymbolWithConditions objects as groups and their condition pairs as children to an
 * ExpandableListView. It also acts as that view's expand and collapse listener, writing symbol ids
 * into the expanded set it was given. Group and child ids are their positions. Lookups check
 * bounds and return null or zero for positions past the end. Row views are reused through
 * convertView and refilled on every call, with the arrow, background and separator chosen from the
 * expanded and last-child flags.
 */
package quamelio.terminal.app.mw.conditions.utils

import android.content.Context
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import fxopen.mobile.trader.R
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.setSymbolImages

internal class TradeConditionsAdapter(private val context: Context, private val list: ArrayList<SymbolWithConditions>, private val expanded: HashSet<String>) :
    BaseExpandableListAdapter(), ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {

    /**
     * Returns null when either the group or the child position is past the end of its list.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Pair<String, String>? {
        return if (list.size > groupPosition && list[groupPosition].conditions.size > childPosition)
            list[groupPosition].conditions[childPosition]
        else null
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long { return childPosition.toLong() }

    /**
     * An unknown group reports zero children.
     */
    override fun getChildrenCount(groupPosition: Int): Int = if (groupPosition < list.size) list[groupPosition].conditions.size else 0

    override fun getGroup(groupPosition: Int): SymbolWithConditions? = if (groupPosition >= list.size) null else list[groupPosition]

    override fun getGroupCount(): Int = list.size

    /**
     * Ids are plain positions, the same scheme getChildId uses.
     */
    override fun getGroupId(groupPosition: Int): Long { return groupPosition.toLong() }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated without a parent only when there is no recycled view to reuse.
        return (convertView ?: View.inflate(context, R.layout.symbol_trade_conditions_group, null))
                .apply {
                    this.findViewById<TextView>(androidx.media.R.id.title).let { title->
                        this.findViewById<TextView>(R.id.description).let { description->
                            this.findViewById<ImageView>(R.id.arrow).let { arrow->

                                getGroup(groupPosition)?.let { symbol->
                                    setSymbolImages(MultiConnectionManager.appOrAnyConnection, symbol.symbol, this.findViewById(R.id.asset_image_first), this.findViewById(R.id.asset_image_second))
                                    val back = this.findViewById<View>(R.id.back)

                                    // An expanded group shows a minus icon and the checked
                                    // background; a collapsed group shows a plus icon and the
                                    // unchecked background.
                                    arrow.setImageResource(if (isExpanded) R.drawable.ic_btn_minus else R.drawable.ic_btn_plus)
                                    back.setBackgroundResource(if (isExpanded) R.drawable.bg_sale_group else R.drawable.bg_sale_group_unchecked)
                                    title.setText(symbol.symbol.title)
                                    // The description text comes from the symbol's getDescription
                                    // called with true.
                                    description.setText(symbol.symbol.getDescription(true))
                                }
                            }
                        }
                    }
                }
    }

    override fun hasStableIds(): Boolean { return true }

    /**
     * Condition rows are display only and cannot be selected.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean { return false }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        // Child rows are reused the same way as group rows; the background and dash are reset
        // every time, so a recycled row never keeps the last-child look.
        return (convertView ?: View.inflate(context, R.layout.symbol_trade_conditions_item, null))
                .apply {
                    this.findViewById<TextView>(R.id.value).let { value->
                        this.findViewById<TextView>(R.id.label).let { label->
                            this.findViewById<ImageView>(R.id.dash).let { dash->
                                this.findViewById<View>(R.id.root_layout).let { root->
                                    root.setBackgroundResource(if (isLastChild) R.drawable.bg_sale_item_last else R.drawable.bg_sale_item)
                                    // The last child gets no dash separator and the closing
                                    // background, marking the end of the group.
                                    if(isLastChild) dash.setImageDrawable(null)
                                    else dash.setImageResource(R.drawable.bg_dash)

                                    // A valid position fills the label with the pair's first and
                                    // the value with its second.
                                    getChild(groupPosition, childPosition)?.let {child->
                                        label.setText(child.first)
                                        value.setText(child.second)
                                    }
                                }
                            }
                        }
                    }
                }
    }

    /**
     * Removing an id that is not in the set leaves the set unchanged.
     */
    override fun onGroupCollapse(groupPosition: Int) { getGroup(groupPosition)?.let { if (it.symbol!=null) expanded.remove(it.symbol.id) } }

    /**
     * The set is a HashSet, so expanding an already recorded symbol adds no duplicate.
     */
    override fun onGroupExpand(groupPosition: Int) { getGroup(groupPosition)?.let {  if (it.symbol!=null) expanded.add(it.symbol.id)  } }
}
