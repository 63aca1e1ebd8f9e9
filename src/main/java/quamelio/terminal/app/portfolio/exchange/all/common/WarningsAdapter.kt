/*
 * Shows warning strings in a RecyclerView, one row per string, each row inflated from the alert
 * item layout. Callers change alerts directly and must notify the adapter afterwards.
 */
package quamelio.terminal.app.portfolio.exchange.all.common

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.databinding.ISellAllWarmingAlertBinding

class WarningsAdapter : RecyclerView.Adapter<WarningsAdapter.AlertsAssetsForPartiallyConvertHolder>() {
    class AlertsAssetsForPartiallyConvertHolder(vb: ISellAllWarmingAlertBinding) : RecyclerView.ViewHolder(vb.root) {
        val alertText: TextView = vb.tvAssetsInfo
    }

    /**
     * getItemCount and onBindViewHolder read this list on each layout pass, so changing it without
     * a notify call leaves the shown rows out of step with it.
     */
    var alerts = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertsAssetsForPartiallyConvertHolder {
        val binding = ISellAllWarmingAlertBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AlertsAssetsForPartiallyConvertHolder(binding)
    }

    override fun onBindViewHolder(holder: AlertsAssetsForPartiallyConvertHolder, position: Int) {
        holder.alertText.text = alerts[position]
    }

    override fun getItemCount(): Int = alerts.size
}
