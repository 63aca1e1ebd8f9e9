/*
 * Row holder for the table layout: it binds the extended row fields first, then fills the last
 * rate, volume and timestamp views from the same RowInfoItem.
 */
package quamelio.terminal.app.mw.managers.table

import android.view.View
import quamelio.terminal.app.mw.managers.common.BaseQuoteAdapter
import quamelio.terminal.app.mw.managers.common.RowInfoItem
import quamelio.terminal.app.mw.managers.extended.ExtendedQuoteRowHolder

class TableQuoteRowHolder(itemView: View, adapter: BaseQuoteAdapter) : ExtendedQuoteRowHolder(itemView, adapter) {

    override fun bind(info: RowInfoItem) {
        super.bind(info)
        showLastsRowInfo(info)

    }

    /**
     * Safe calls let a layout without one of these views skip that field.
     */
    fun showLastsRowInfo(info: RowInfoItem) {
        lastRate?.text = info.rateText
        lastRate?.setTextColor(info.rateTextColor)
        volume?.visibility = info.volumeVisibility
        volume?.text = info.volumeText
        ts_timestamp?.visibility = info.tsTimestampVisibility
        ts_timestamp?.text = info.tsTimestampText
    }
}
