package quamelio.terminal.app.trading.additional_zone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import dradanex.quamelio.terminal.R

import quamelio.terminal.app.portfolio.ui.ListScrollView
import quamelio.terminal.app.portfolio.ui.OrderListRow
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theContext

/**
 * One order row per report of the symbol's orders tab. Rows draw through the portfolio's
 * OrderListRow, which redraws itself while it is inside scrollView's visible part, and are marked
 * with the icon of the strategy the order belongs to.
 */
class OrdersAdapter(
    private val connection: ConnectionObject,
    private val scrollView: ListScrollView?,
    private val onOrderClick: (ExecutionReport?) -> Unit
) : RecyclerView.Adapter<OrdersAdapter.OrderViewHolder>() {

    var orders: List<ExecutionReport> = emptyList()
        private set

    /**
     * Swaps the whole list and redraws every row; no per-item diff is made.
     */
    fun updateOrders(newOrders: List<ExecutionReport>) {
        orders = newOrders
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val row = LayoutInflater.from(theContext).inflate(R.layout.portfolio_orders_list_table_item, parent, false) as OrderListRow
        return OrderViewHolder(row)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bind(orders[position])
    }

    override fun getItemCount(): Int = orders.size

    inner class OrderViewHolder(private val row: OrderListRow) : RecyclerView.ViewHolder(row) {
        init {
            row.checkBox.visibility = View.GONE
            row.setOnSafeClickListener {
                // Read at click time, because the holder may have been rebound since creation.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onOrderClick(orders[position])
            }
        }

        fun bind(report: ExecutionReport) {
            row.initRow(connection, scrollView, report)
            // OCO is checked before ladder and OTA, as on the older orders page (FragMyOrders).
            val strategyIcon = when {
                report.isOCO -> R.drawable.ic_strategy_oco
                report.isLadder() -> R.drawable.ic_strategy_ladder
                report.isOTA -> R.drawable.ic_strategy_oto
                else -> null
            }
            if (strategyIcon != null) row.imageIsStrategyType?.setImageResource(strategyIcon)
            row.imageIsStrategyType?.visibility = if (strategyIcon != null) View.VISIBLE else View.GONE
        }
    }
}
