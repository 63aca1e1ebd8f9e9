/*
 * Applies an item's stored margins to a row's container view and, the first time an item is
 * unmeasured, measures the row. Start and end margins are written through RecyclerView or
 * RelativeLayout params, depending on the container's params type.
 */
package quamelio.terminal.app.mw.managers.common

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R

abstract class SwipableHolder(itemView: View, adapter: SwipableAdapter<*, *>): RecyclerView.ViewHolder(itemView) {

    var buttonsLeft: View? = null
    var buttonsRight: View? = null
    var container: View = itemView.findViewById<View>(R.id.container)
    var adapterMargin = adapter.getMargin()

    open fun bind(info: SwipeItem) {
        if (container.layoutParams is RecyclerView.LayoutParams) {
            (container.layoutParams as RecyclerView.LayoutParams).marginStart = info.marginLeft
            (container.layoutParams as RecyclerView.LayoutParams).marginEnd = info.marginRight
        }
        else {
            (container.layoutParams as RelativeLayout.LayoutParams).marginStart = info.marginLeft
            (container.layoutParams as RelativeLayout.LayoutParams).marginEnd = info.marginRight
        }
        if (info.CONTAINER_SIZE == 0)
            // Posted so the widths are read after layout; buttons still null at that point count
            // as zero width.
            container.post {
                info.setSizes(
                    buttonsLeft?.measuredWidth ?: 0,
                    buttonsRight?.measuredWidth ?: 0,
                    container.measuredWidth,
                    adapterMargin
                )
            }
    }
}
