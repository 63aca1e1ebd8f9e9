/*
 * Renders a single-choice list whose rows show a title, an optional description, an optional radio
 * icon and up to two asset logos. In one-touch or non-radio mode, a tap sends the item straight to
 * alertList.choose. In radio mode without one-touch, a tap only moves chooseIndex and choiceIndex
 * and redraws, so the current pick is read through choiceValue or choiceIndex.
 */
package quamelio.terminal.common.alert.dialogs.sub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fxopen.mobile.trader.R
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setSymbolImages
import java.io.Serializable

class SimpleAlertListAdapter <T:IListable>(private val list: List<T>, private var chooseIndex:Int, private val showDescription:Boolean, private val isRadio:Boolean, private val isOneTouch: Boolean): BaseAlertListAdapter<T, AlertSpinnerListItemHolder>(){

    /**
     * Derived from chooseIndex on every read; null when that index is out of range, such as -1.
     */
    override var choiceValue: T? = null
        get() = list.getOrNull(chooseIndex)

    /**
     * This starts at chooseIndex, and only follows it after a click in non-one-touch
     * radio mode.
     */
    override var choiceIndex = chooseIndex

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertSpinnerListItemHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.alert_list_logo_item, parent, false)
        return AlertSpinnerListItemHolder(root)
    }

    override fun onBindViewHolder(holder: AlertSpinnerListItemHolder, position: Int) {

        // Fetched once per bind and used only for loading logos.
        val connection = MultiConnectionManager.appOrAnyConnection

        if (position in 0 until list.size){
            val item = list[position]

            holder.title.text = item.listableTitle

            if (showDescription){
                holder.description?.visibility = View.VISIBLE
                holder.description?.text = item.listableDescription
            }else{
                holder.description?.visibility = View.GONE
            }

            if (isRadio){
                holder.radio?.visibility = View.VISIBLE
                holder.radio?.setImageResource(if (position == chooseIndex) R.drawable.ic_radio_on else R.drawable.ic_radio_off)
                holder.root.setOnSafeClickListener {
                    if (isOneTouch) {
                        alertList.choose(item, holder.adapterPosition)
                    } else {
                        // Both indexes move together, and the full rebind switches the old row's
                        // radio icon off and the new row's on.
                        chooseIndex = holder.adapterPosition
                        choiceIndex = holder.adapterPosition
                        notifyDataSetChanged()
                    }
                }
            }else{
                holder.radio?.visibility = View.GONE
                holder.root.setOnSafeClickListener {
                    alertList.choose(item, holder.adapterPosition)
                }
            }

            val first  = item.listableLogo
            val second = item.listableLogo2

            // When only the second logo is present it is shown in the first slot; when neither is
            // present, both logo views are hidden.
            if (first != null){
                setSymbolImages(connection, first, second, holder.assetLogoFirst, holder.assetLogoSecond)
            }else{
                if (second != null){
                    setSymbolImages(connection, second, null, holder.assetLogoFirst, holder.assetLogoSecond)
                }else{
                    holder.assetLogoFirst?.visibility = View.GONE
                    holder.assetLogoSecond?.visibility = View.GONE
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
