/*
 * Shows a list of detail rows in a RecyclerView, inflating one row layout per item and binding
 * each record's label, value text, content description and optional value color. Each holder keeps
 * the value view's original colors so that a row without a color can go back to them. Tapping any
 * row asks the owning fragment to copy to the clipboard.
 */
package quamelio.terminal.app.history.transaction.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import quamelio.terminal.app.history.transaction.FragTransactionDetails
import quamelio.terminal.data.type.ReportOrderDetail
import quamelio.terminal5.helper.setOnSafeClickListener

class DetailsAdapter(
        private val dataset: ArrayList<ReportOrderDetail>,
        private val fragTransactionDetails: FragTransactionDetails
    ) : RecyclerView.Adapter<DetailsAdapter.ViewHolder>() {

    inner class ViewHolder(constraintLayout: View) : RecyclerView.ViewHolder(constraintLayout) {

        var label: TextView = constraintLayout.findViewById(R.id.label)

        var value: TextView = constraintLayout.findViewById(R.id.value)

        /**
         * Captured when the holder is built, before any bind changes the color, so resetValueColor
         * returns to the layout's own color list.
         */
        private val defaultValueColors = value.textColors

        fun resetValueColor() {
            value.setTextColor(defaultValueColors)
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val constraintLayout = LayoutInflater.from(parent.context).inflate(R.layout.report_dlg_item, parent, false)
        return ViewHolder(constraintLayout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataset[position].let { obj->
            holder.label.text = obj.label
            holder.value.text = obj.value
            holder.value.contentDescription = obj.tag
            // A color of -1 means no color was set for this row, so the default text color is
            // used.
            if(obj.color != -1) {
                holder.value.setTextColor(obj.color)
            } else{
                // Without a color, the default text color is restored, and this holder is kept
                // out of reuse.
                holder.resetValueColor()
                holder.setIsRecyclable(false)
            }
        }
        // Set on every bind; the handler calls the fragment without passing this row, so each row
        // triggers the same copy.
        holder.itemView.setOnSafeClickListener { fragTransactionDetails.copyToClipboard() }
    }

    override fun getItemCount()= dataset.size
}
