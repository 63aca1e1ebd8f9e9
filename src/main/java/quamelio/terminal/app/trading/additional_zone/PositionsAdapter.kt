/*
 * Shows either a list of open position execution reports or a single net position row in a
 * RecyclerView, and checks connection.isNetAccountType on every count, view-type and bind call to
 * pick the mode. Callers push data through updatePositions or updateNetPosition, each of which
 * replaces the stored value and redraws the whole list. In list mode each row maps to positions by
 * its adapter position. In net mode the count is one or zero, depending on whether a net report is
 * held. Taps go back through the constructor callbacks with the tapped row's report.
 */
package quamelio.terminal.app.trading.additional_zone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import quamelio.terminal.app.portfolio.ui.PositionListRow
import quamelio.terminal.app.portfolio.ui.PositionRowNet
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrder
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theContext

class PositionsAdapter(
    private val connection: ConnectionObject,
    private val onPositionClick: (ExecutionReport) -> Unit,
    private val onNetPositionClick: (PositionReport) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and settable, but assigning it directly does not notify the RecyclerView, so
     * updatePositions is the path that also redraws rows.
     */
    var positions: List<ExecutionReport> = emptyList()
    /**
     * Only read when the account is net; while it is null, no row is shown in that mode.
     */
    private var netPosition: PositionReport? = null

    companion object {
        private const val VIEW_TYPE_POSITION = 0
        private const val VIEW_TYPE_NET_POSITION = 1
    }

    fun updatePositions(newPositions: List<ExecutionReport>) {
        positions = newPositions
        // No diff is computed, so every visible row is rebound after each update.
        notifyDataSetChanged()
    }

    fun updateNetPosition(newNetPosition: PositionReport?) {
        netPosition = newNetPosition
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_POSITION -> {
                // The inflated layout root must be a PositionListRow, otherwise the cast throws
                // ClassCastException here.
                val view = LayoutInflater.from(theContext).inflate(R.layout.position_list_item_in_position_list, parent, false) as PositionListRow
                PositionViewHolder(view)
            }
            VIEW_TYPE_NET_POSITION -> {
                val view = LayoutInflater.from(theContext).inflate(R.layout.positions_item_net, parent, false) as PositionRowNet
                NetPositionViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PositionViewHolder -> {
                // When the account is net, the row is bound to the first list entry instead of the
                // entry at its own position.
                val index = if (connection.isNetAccountType) 0 else position
                holder.bind(positions[index])
            }
            is NetPositionViewHolder -> {
                // The null check keeps a holder from binding if the net report was cleared before
                // this bind ran.
                netPosition?.let { holder.bind(it) }
            }
        }
    }

    /**
     * Example: a net account holding a report gives 1 and one without a report gives 0, while a
     * non-net account with three positions gives 3.
     */
    override fun getItemCount(): Int {
        return if (connection.isNetAccountType) {
            if (netPosition != null) 1 else 0
        } else {
            positions.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position is ignored, so within one mode every row has the same view type, chosen by
        // account type.
        return if (connection.isNetAccountType) VIEW_TYPE_NET_POSITION else VIEW_TYPE_POSITION
    }
    inner class PositionViewHolder(private val row: PositionListRow) : RecyclerView.ViewHolder(row) {
        init {
            row.checkBox.visibility = View.GONE
            row.setOnSafeClickListener {
                // The position is read when the tap happens, so it follows later list updates, and
                // NO_POSITION (for example while the holder is being removed) skips the callback.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onPositionClick(positions[position])
                }
            }
        }

        fun bind(report: ExecutionReport) {
            // The cast requires each ExecutionReport in positions to also be a TradeOrder,
            // otherwise binding throws ClassCastException.
            row.initRow(connection, null, report as TradeOrder)
        }
    }

    inner class NetPositionViewHolder(private val row: PositionRowNet) : RecyclerView.ViewHolder(row) {
        init {
            row.checkBox.visibility = View.GONE
            row.setOnSafeClickListener {
                // Uses the net report held at tap time, not the one passed to bind.
                netPosition?.let { onNetPositionClick(it) }
            }
        }

        fun bind(report: PositionReport) {
            row.init(connection, report, null)
        }
    }
}
