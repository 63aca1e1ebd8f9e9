/*
 * Backs a multi-select list in an alert dialog where each row toggles its index in a sorted set of
 * selected positions. When firstIsAll is set, an extra row at adapter position 0 selects or clears
 * everything. The secondary constructors turn parallel string lists, a map, a string array or item
 * lists into items plus a set of preselected indexes; only the first of them sets a logo type.
 * Every click changes selectedIndexes and calls notifyDataSetChanged, so the All row's icon
 * follows the other rows. getSelectedValues reads the set back as items in index order.
 */
package quamelio.terminal.common.alert.dialogs.sub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fxopen.mobile.trader.R
import quamelio.terminal.common.logo.LogoManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.common.listable.ListableItemLogo
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setSymbolImages
import quamelio.terminal5.helper.theString
import java.util.TreeSet

class SimpleAlertCheckBoxListAdapter <T:IListable>(private val list:ArrayList<T>, defIndexes: TreeSet<Int>,
                                                   private val showDescription: Boolean, private val firstIsAll:Boolean): BaseAlertCheckBoxListAdapter<T, AlertSpinnerListItemHolder>() {
    /**
     * Holds the caller's TreeSet itself, not a copy, so row clicks change the set that was passed
     * in, and getSelectedIndexes returns this live set.
     */
    private var selectedIndexes: TreeSet<Int> = defIndexes
    /**
     * Stays null unless the logo constructor sets it; it picks the logo layout and tells binding
     * how to load each row's logo.
     */
    private var logoType: LogoManager.LogoType? = null
    /**
     * Read only by getSelectedValues, to suppress the leading All item; only the map constructor
     * can set it to false.
     */
    private var isNeedAddAllInList: Boolean = true

    /**
     * Builds items from parallel lists where index i takes list1[i], list2[i] and logos[i], so
     * list2 and logos must be at least as long as list1. A row starts selected when its logo
     * string is in d: logos [a,b,c] with d [c] preselects index 2.
     */
    constructor(list1:ArrayList<String>, list2:ArrayList<String>, d:ArrayList<String>,showDescription:Boolean,firstIsAll:Boolean, logos:ArrayList<String>, logoType: LogoManager.LogoType?):
            this(ArrayList<T>().apply {
                for ((i,tick) in list1.withIndex()){
                    add(ListableItemLogo(tick,list2[i],logos[i],tick) as T)
                }

            }, TreeSet<Int>().apply {
                // items are preselected by their logo
                for (i in list1.indices){
                    if (d.contains(logos[i]))
                        add(i)
                }
            }, showDescription, firstIsAll) {
        // Set after delegation, since the primary constructor takes no logo type.
        this.logoType = logoType
    }

    /**
     * Copies items and preselects every index whose item equals an element of defIndexes, so equal
     * duplicates are all preselected.
     */
    constructor(items:ArrayList<T>, defIndexes:ArrayList<T>, showDescription: Boolean, firstIsAll: Boolean):
            this(ArrayList<T>(items), TreeSet<Int>().apply {
                for ((i,item) in items.withIndex()){
                    if (defIndexes.contains(item))
                        add(i)
                }
            }, showDescription, firstIsAll)

    /**
     * Each entry becomes an item from its value and key, in the map's iteration order; preselected
     * indexes come from iterating the same map's keys and keeping those found in d.
     */
    constructor(hashMap: HashMap<String, String>, d:ArrayList<String>, showDescription: Boolean, firstIsAll: Boolean, isNeedAddAllInList: Boolean = true):
            this(hashMap.entries.asSequence().map { (key, value) -> ListableItem(value,value,key) as T }.toCollection(ArrayList<T>()),
                hashMap.keys.withIndex().filter { d.contains(it.value) }.mapTo(TreeSet<Int>()) { it.index }, showDescription,firstIsAll){
        this.isNeedAddAllInList = isNeedAddAllInList
    }

    /**
     * Each string becomes a plain item, preselected when an equal string is in d.
     */
    constructor(l:Array<String>, d:ArrayList<String>, showDescription: Boolean, firstIsAll: Boolean):
            this(l.mapTo(ArrayList()) { ListableItem(it) as T }, TreeSet<Int>().apply {
                l.forEachIndexed { i, s ->
                    if (d.contains(s))
                        add(i)
                }
            },showDescription,firstIsAll)

    override fun getSelectedIndexes(): TreeSet<Int> = selectedIndexes

    /** Callback for alerts **/
    private var clickListener: ItemChecked? = null

    /**
     * Receives the new number of selected rows after each single-row toggle.
     */
    interface ItemChecked {
        fun isClicked(countSelected: Int)
    }

    fun handleClick(listener: ItemChecked) {
        clickListener = listener
    }

    /**
     * Returns selected items in ascending index order and skips indexes outside the list. With 3
     * items, indexes {0,1,2} and firstIsAll set, it yields the All item followed by the three
     * items, four values in all.
     */
    override fun getSelectedValues(): LinkedHashSet<T> {
        val symbols = LinkedHashSet<T>()

        if (firstIsAll && isNeedAddAllInList && selectedIndexes.size == list.size){
            symbols.add((ListableItem(theString(R.string.ui_all_symbols),"All") as T))
        }

        for (i in selectedIndexes){
            if (i in 0 until list.size)
                symbols.add(list[i])
        }
        return symbols
    }

    companion object{
        private const val TYPE_ALL      = 1
        private const val TYPE_CHECKBOX = 2
        private const val TYPE_NONE_CHECKBOX = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertSpinnerListItemHolder {
        var holder : AlertSpinnerListItemHolder? = null
        if (viewType == TYPE_ALL){
            val root = LayoutInflater.from(parent.context).inflate(R.layout.alert_list_item_all, parent, false)
            holder  = AlertSpinnerListItemHolder(root)
        }else {
            // The logo layout is chosen only when a logo type was given.
            val res = if (logoType == null) R.layout.alert_list_item else R.layout.alert_list_item_logo
            val root = LayoutInflater.from(parent.context).inflate(res, parent, false)
            holder  = AlertSpinnerListItemHolder(root)
        }
        return holder

    }

    override fun getItemViewType(position: Int): Int {
        // Only adapter position 0 can be the All row, and only when firstIsAll is set; every other
        // position is a checkbox row.
        if (position == 0 && firstIsAll)
            return TYPE_ALL
        else
            return TYPE_CHECKBOX
    }

    override fun onBindViewHolder(holder: AlertSpinnerListItemHolder, position: Int) {
        when(getItemViewType(position)){

            TYPE_NONE_CHECKBOX -> {
                val pos = position - if (firstIsAll) 1 else 0
                val symbol = list[pos]

                holder.title.text = symbol.listableTitle

                if (showDescription){
                    holder.description?.visibility = View.VISIBLE
                    holder.description?.text = symbol.listableDescription
                }else{
                    holder.description?.visibility = View.GONE
                }

                holder.radio!!.visibility = View.VISIBLE
                holder.radio!!.setImageResource(if (selectedIndexes.contains(pos)) R.drawable.ic_radio_on else R.drawable.ic_radio_off)
                holder.root.setOnSafeClickListener {

                    if (selectedIndexes.contains(pos)){
                        selectedIndexes.remove(pos)
                    }else{
                        selectedIndexes.add(pos)
                    }

                    notifyDataSetChanged()

                }

                when(logoType){
                    LogoManager.LogoType.ASSET   -> setSymbolImages(MultiConnectionManager.appOrAnyConnection, (symbol as ListableItemLogo).listableLogo, holder.logo)
                    LogoManager.LogoType.COUNTRY -> LogoManager.setCountryLogo((symbol as ListableItemLogo).listableLogo, holder.logo)
                    else -> {}
                }

            }

            TYPE_CHECKBOX -> {
                // Shifts past the All row: with firstIsAll, adapter position 3 maps to list index
                // 2.
                val pos = position - if (firstIsAll) 1 else 0

                val symbol = list[pos]

                holder.title.text = symbol.listableTitle

                if (showDescription){
                    holder.description?.visibility = View.VISIBLE
                    holder.description?.text = symbol.listableDescription
                }else{
                    holder.description?.visibility = View.GONE
                }

                holder.radio?.visibility = View.VISIBLE
                holder.radio?.setImageResource(if (selectedIndexes.contains(pos)) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_normal)
                // Toggles this row's index, reports the new count, then rebinds every row so the
                // All row's icon reflects the change.
                holder.root.setOnSafeClickListener {

                    if (selectedIndexes.contains(pos)){
                        selectedIndexes.remove(pos)
                    }else{
                        selectedIndexes.add(pos)
                    }

                    clickListener?.isClicked(selectedIndexes.size)
                    notifyDataSetChanged()
                }

                // The cast expects ListableItemLogo items, which the logo constructor builds; it
                // is also the only constructor that sets a logo type.
                when(logoType){
                    LogoManager.LogoType.ASSET   -> setSymbolImages(MultiConnectionManager.appOrAnyConnection, (symbol as ListableItemLogo).listableLogo, holder.logo)
                    LogoManager.LogoType.COUNTRY -> LogoManager.setCountryLogo((symbol as ListableItemLogo).listableLogo, holder.logo)
                    else -> {}
                }
            }

            TYPE_ALL -> {
                holder.title.setText(R.string.ui_all)

                holder.description?.visibility = View.GONE

                // Three-state icon: empty when none are selected, checked when all are, partial
                // for anything in between.
                if (selectedIndexes.size == 0){
                    holder.radio!!.setImageResource(R.drawable.ic_checkbox_normal)
                }else{
                    holder.radio!!.setImageResource(if (selectedIndexes.size == list.size) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_partial)
                }

                // The listener sits on the icon, not the whole row. With fewer than all selected
                // it selects every index, so {1} in a 3-item list becomes {0,1,2}; with all
                // selected it clears the set.
                holder.radio!!.setOnSafeClickListener {
                    if (selectedIndexes.size < list.size){

                        for (i in 0 until list.size){
                            selectedIndexes.add(i)
                        }

                    }else{
                        selectedIndexes.clear()
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Adds one row for All when firstIsAll is set.
        return if (firstIsAll) list.size+1 else list.size
    }

}
