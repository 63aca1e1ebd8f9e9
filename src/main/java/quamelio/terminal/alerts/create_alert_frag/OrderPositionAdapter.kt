/*
 * Shows order and net-position rows in a RecyclerView and tracks which order ids are selected.
 * Each PositionLine holds either an execution report (position) or a net position report
 * (positionNet), and updateReport fills the same row layout from whichever one is set. The
 * selection list belongs to a connection's trade data, so onChange and isChecked read and write
 * state that outlives the adapter. The list helpers look lines up by position.orderId, and the
 * companion factories build lines from reports.
 */
package quamelio.terminal.alerts.create_alert_frag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import quamelio.terminal.app.portfolio.dialogs.PositionLine
import quamelio.terminal.app.portfolio.positions.FBPositionsList
import quamelio.terminal.app.portfolio.positions.PositionsList
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theString

class OrderPositionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemCount treats null as an empty list, but every helper that uses list!! throws on null.
     */
    var list: ArrayList<PositionLine>? = ArrayList()
    private var frag: PositionsList? = null
    private var listener: OnLineClickListener
    private var listenerNet: OnLineClickListenerNet
    private var checkable = false
    /**
     * With the fragment constructor this list comes from frag.connection. With the other
     * constructor it comes from the app connection if there is one, otherwise it is a new private
     * list.
     */
    private val selectedPositions: ArrayList<Long>

    /**
     * Keeps ids unique: checking an id that is already selected does nothing, and unchecking
     * removes it.
     */
    fun onChange(isChecked: Boolean, orderId: Long) {
        if (isChecked) {
            if (!selectedPositions.contains(orderId))
                selectedPositions.add(orderId)
        } else {
            selectedPositions.remove(orderId)
        }
    }

    constructor(listener: OnLineClickListener, listenerNet: OnLineClickListenerNet, map: ArrayList<PositionLine>) {
        this.listener = listener
        this.listenerNet = listenerNet
        list = map
        selectedPositions = if (MultiConnectionManager.hasAppConnection()) MultiConnectionManager.getAppConnection()!!.cd.tradeData.selectedPositionsId else ArrayList()
    }

    /**
     * Only this constructor sets checkable; it leaves list as the empty default.
     */
    constructor(frag: PositionsList, listener: OnLineClickListener, listenerNet: OnLineClickListenerNet) {
        this.frag = frag
        checkable = true
        this.listener = listener
        this.listenerNet = listenerNet
        selectedPositions = frag.connection!!.cd.tradeData.selectedPositionsId
    }

    interface OnLineClickListener {
        fun onLineClick(report: ExecutionReport?)
    }

    interface OnLineClickListenerNet {
        fun onLineClickNet(reportNet: PositionReport)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // getItemViewType always returns TYPE_NORMAL. Every branch makes an ItemHolder, which the
        // cast in onBindViewHolder depends on.
        if (viewType == TYPE_NORMAL) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.position_order_list_item, parent, false)
            holder = ItemHolder(v)
        } else {
            if (checkable) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.position_order_list_item, parent, false)
                holder = ItemHolder(v)
            } else {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.position_order_list_item, parent, false)
                holder = ItemHolder(v)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        updateReport(holder as ItemHolder, getItem(position))
    }

    /**
     * If both position and positionNet are set, the positionNet block runs last and its values
     * overwrite the order's text and click handler.
     */
    private fun updateReport(item: ItemHolder, line: PositionLine) {
        if (line.checkCurrency && !line.position.checkPlCurrency) {
            line.checkCurrency = false
        }
        FxAppHelper.setLotLabelVisibility(item.volumeLabel)
        if (line.position != null) {
            item.volume.text = line.position.getLeavesQtyText(false)
            item.price.text = "@" + line.position.orderPrice
            item.orderPositionId.text = "#" + line.position.orderId
            item.orderPositionSide.text = line.position.side!!.name
            item.orderPositionType.text = line.position.humanOrderType!!.name
            item.symbol.text = line.symbol.title
            item.main.setOnSafeClickListener { listener.onLineClick(line.position) }
        }
        if (line.positionNet != null) {
            // The side comes from the net quantity: long 5 and short 2 give 3, so BUY; long 2 and
            // short 2 give 0, so SELL.
            if (line.positionNet.longQty.subtract(line.positionNet.shortQty).toDouble() > 0) {
                item.orderPositionSide.text = theString(R.string.ui_buy_upper)
            } else {
                item.orderPositionSide.text = theString(R.string.ui_sell_upper)
            }
            // Shows the absolute net quantity, so long 2 and short 5 display as 3.
            item.volume.text = line.symbol!!.getVolumeText(line.positionNet.longQty.subtract(line.positionNet.shortQty).abs(), false)
            item.price.text = line.symbol.format(line.positionNet.settlPrice, true)
            item.orderPositionType.text = EOrderType.POSITION.human
            item.orderPositionId.text = "#" + line.positionNet.id
            item.symbol.text = line.symbol.title
            item.main.setOnSafeClickListener { listenerNet.onLineClickNet(line.positionNet) }
        }
        // refreshRow runs only once the symbol has a valid tick.
        if (line.symbol.isValidTick) {
            refreshRow(item, line)
        }
    }

    private fun refreshRow(holder: ItemHolder, line: PositionLine) {
        if (line.checkCurrency && !line.position.checkPlCurrency) {
            line.checkCurrency = false
        }
    }

    private fun getItem(position: Int): PositionLine {
        return list!![position]
    }

    override fun getItemCount(): Int {
        return if (list == null) 0 else list!!.size
    }

    fun isChecked(orderId: Long): Boolean {
        return selectedPositions.contains(orderId)
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_NORMAL
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does not search the
     * layout again.
     */
    private inner class ItemHolder(var main: View) : RecyclerView.ViewHolder(main) {
        val volume: TextView
        val volumeLabel: TextView
        val price: TextView
        val symbol: TextView
        val orderPositionId: TextView
        val orderPositionSide: TextView
        val orderPositionType: TextView

        init {
            volume = itemView.findViewById(R.id.volume)
            volumeLabel = itemView.findViewById(R.id.volume_label)
            price = itemView.findViewById(R.id.price)
            symbol = itemView.findViewById(R.id.symbol_position)
            orderPositionId = itemView.findViewById(R.id.order_position_id)
            orderPositionSide = itemView.findViewById(R.id.order_position_side)
            orderPositionType = itemView.findViewById(R.id.order_position_type)
        }
    }

    /**
     * Appends to the end without notifying the RecyclerView; the caller must send a notify call
     * for the row to appear.
     */
    fun createLine(connection: ConnectionObject, report: ExecutionReport) {
        list!!.add(createLineS(connection, report))

    }

    fun containsKey(orderId: Long): Boolean {
        for (positionLine in list!!) {
            if (positionLine.position.orderId == orderId) return true
        }
        return false
    }

    /**
     * Removes only the first line that matches. The break is required because removing from the
     * ArrayList and then continuing the loop would throw ConcurrentModificationException.
     */
    fun remove(orderId: Long) {
        for (positionLine in list!!) {
            if (positionLine.position.orderId == orderId) {
                list!!.remove(positionLine)
                break
            }
        }
    }

    /**
     * Returns null when no line has this orderId.
     */
    fun getListItem(orderId: Long): PositionLine? {
        for (positionLine in list!!) {
            if (positionLine.position.orderId == orderId) {
                return positionLine
            }
        }
        return null
    }

    /**
     * Sorts in place by each line's position using sortable.getCompare; the caller must refresh
     * the view afterwards.
     */
    fun sort(sortable: FBPositionsList) {
        list!!.sortWith(Comparator { o1: PositionLine, o2: PositionLine -> sortable.getCompare(o1.position, o2.position) })
    }

    companion object {
        private const val TYPE_NORMAL = 1
        /**
         * Builds an order line from an execution report through initRow.
         */
        fun createLineS(connection: ConnectionObject, report: ExecutionReport): PositionLine {
            val line = PositionLine()
            line.initRow(connection, report)
            return line
        }

        /**
         * Builds a net-position line from a position report through initRowPositionNet.
         */
        fun createLineA(connection: ConnectionObject, report: PositionReport): PositionLine {
            val line = PositionLine()
            line.initRowPositionNet(connection, report)
            return line
        }
    }
}
