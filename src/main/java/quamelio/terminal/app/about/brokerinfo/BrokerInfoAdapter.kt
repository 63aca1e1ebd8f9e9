/*
 * Shows broker details as label/value rows in a RecyclerView. Link rows get autolinking, and
 * web-socket rows copy the link when tapped. A long press on any row copies the whole list plus
 * the current date. Holders are recycled, so every bind resets the mask and listeners that an
 * earlier row may have set.
 */
package quamelio.terminal.app.about.brokerinfo

import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import java.util.Date
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal5.helper.copyToClipboard
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theString

class BrokerInfoAdapter(private var dataset: ArrayList<BrokerInfoItem>) :
    RecyclerView.Adapter<BrokerInfoAdapter.ViewHolder>() {

    /**
     * Holds the value of the last web-socket row bound. Tap handlers read this field when clicked,
     * not the value seen at bind time.
     */
    var webSocketLink : String? = null

    /**
     * Only replaces the list. Callers must notify the adapter themselves for visible rows to
     * refresh.
     */
    fun setDataset(dataset: ArrayList<BrokerInfoItem>) {
        this.dataset = dataset
    }

    inner class ViewHolder(constraintLayout: View) : RecyclerView.ViewHolder(constraintLayout) {
        var label: TextView = constraintLayout.findViewById(R.id.label)
        var value: TextView = constraintLayout.findViewById(R.id.value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.about_broker_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.label.text = dataset[position].title
        // Reset to 0 for plain rows because a recycled view keeps the previous row's mask. It is
        // set before the text so autolinking applies to the new text.
        holder.value.autoLinkMask = if (dataset[position].isLink()) Linkify.ALL else 0
        holder.value.text = dataset[position].value

        if (dataset[position].isWebSocket()) {
            webSocketLink = dataset[position].value
            holder.itemView.setOnSafeClickListener {
                this.webSocketLink.copyToClipboard(R.string.ui_copy_web_socket_toast)
            }
            holder.label.setOnSafeClickListener {
                this.webSocketLink.copyToClipboard(R.string.ui_copy_web_socket_toast)
            }
            holder.value.setOnSafeClickListener {
                this.webSocketLink.copyToClipboard(R.string.ui_copy_web_socket_toast)
            }
        } else {
            // Clears tap listeners a recycled holder may still carry from an earlier web-socket
            // row.
            holder.itemView.setOnClickListener(null)
            holder.label.setOnClickListener(null)
            holder.value.setOnClickListener(null)
        }

        holder.itemView.setOnLongClickListener(copyListener)
        holder.label.setOnLongClickListener(copyListener)
        holder.value.setOnLongClickListener(copyListener)
    }

    /**
     * Writes one "title\tvalue\n" line per item, then a date line. For example, two items give
     * three tab-separated lines. Returning true consumes the long press.
     */
    private val copyListener = View.OnLongClickListener {
        val textToClip = StringBuilder()
        for (item in dataset) {
            textToClip.append(item.title).append("\t").append(item.value).append("\n")
        }
        textToClip.append(theString(R.string.ui_date_label)).append("\t")
            .append(DateTimeManager.makeTimeString(Date(), false))

        logAnalyticsSelect("about_broker_to_clip")
        textToClip.toString().copyToClipboard(R.string.ui_copy_broker_toast)
        true
    }

    override fun getItemCount(): Int = dataset.size
}
