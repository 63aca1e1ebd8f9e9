/*
 * Answers an alert dialog for one list row. Cancel redraws the row through the adapter and done
 * deletes it, both at the holder's current binding position.
 */
package quamelio.terminal.alerts

import androidx.recyclerview.widget.RecyclerView
import quamelio.terminal.common.alert.dialogs.Alert

class SwipeAlertClickListener(private val alerts: FragAlerts, private val viewHolder: RecyclerView.ViewHolder) : Alert.OnAlertClickListener {

    override fun cancel() {
        alerts.adapter!!.notifyItemChanged(viewHolder.bindingAdapterPosition)
    }

    override fun done() {
        alerts.adapter!!.deleteItem(viewHolder.bindingAdapterPosition)
    }
}
