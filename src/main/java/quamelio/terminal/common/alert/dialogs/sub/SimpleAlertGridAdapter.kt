/*
 * Shows items as a grid of single-choice cells: tapping a cell passes the item and its adapter
 * position to alertList.choose, and the cell whose position equals choiceIndex is drawn as
 * selected.
 */
package quamelio.terminal.common.alert.dialogs.sub

import android.view.LayoutInflater
import android.view.ViewGroup
import fxopen.mobile.trader.R
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.setOnSafeClickListener
import java.io.Serializable

class SimpleAlertGridAdapter <T : IListable>(private val list: ArrayList<T>, defIndex: Int): BaseAlertListAdapter<T, AlertSpinnerListItemHolder>() {

    override var choiceIndex = defIndex
    /**
     * The getter recomputes from choiceIndex on every read and returns null for -1 or an index
     * past the end of the list.
     */
    override var choiceValue: T? = list.getOrNull(defIndex)
        get() = if (choiceIndex != -1 && choiceIndex < list.size) list[choiceIndex] else null

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertSpinnerListItemHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.alert_grid_item, parent, false)
        return AlertSpinnerListItemHolder(root)
    }

    override fun onBindViewHolder(holder: AlertSpinnerListItemHolder, position: Int) {
        if (position in 0 until list.size){
            val item = list[position]

            holder.title.text = item.listableTitle

            holder.root.setOnSafeClickListener {
                alertList.choose(item, holder.adapterPosition)
            }
            holder.title.isSelected = position == choiceIndex
        }
    }

}
