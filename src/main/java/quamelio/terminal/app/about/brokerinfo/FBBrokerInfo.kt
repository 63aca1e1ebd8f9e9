/*
 * Binds the broker info window. init fills a spinner with all connections from
 * MultiConnectionManager.connectionByKey2 and selects fData.co. It then builds the list adapter
 * from the broker items of the selected connection. update shows the spinner only when there is
 * more than one connection. Before init, spinnerAdapter is null, the count reads as 0 and the
 * spinner stays hidden.
 */
package quamelio.terminal.app.about.brokerinfo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theContext

class FBBrokerInfo(windowParent: FragAboutBrokerInfo) : WindowBinder<FragAboutBrokerInfo, FDBrokerInfo>(windowParent) {

    var spinnerAdapter: ConnectionsSpinnerAdapter? = null
    var recyclerAdapter: BrokerInfoAdapter? = null

    override fun update() {
        // For example, one connection gives GONE and two give VISIBLE.
        fragment.spinner?.visibility = if((spinnerAdapter?.count ?: 0) > 1) View.VISIBLE else View.GONE
    }

    override fun init(savedInstanceState: Bundle?) {
        spinnerAdapter = ConnectionsSpinnerAdapter(
            theContext,
            R.layout.spinner_connection_item,
            R.id.text1,
            ArrayList(MultiConnectionManager.connectionByKey2.values)
        )
        fragment.spinner?.adapter = spinnerAdapter
        // getPosition finds fData.co by indexOf, so a match depends on ConnectionObject equality.
        fragment.spinner?.setSelection(spinnerAdapter!!.getPosition(fData.co))

        // Requires the spinner to exist and have a selected item, otherwise this cast throws.
        val selectedConn = fragment.spinner?.selectedItem as ConnectionObject
        fragment.recyclerView!!.layoutManager = LinearLayoutManager(activity)
        // Rows come from the connection the spinner actually selected, not from fData.co directly.
        recyclerAdapter = BrokerInfoAdapter(fragment.getBrokerItems(selectedConn))
        fragment.recyclerView!!.adapter = recyclerAdapter
    }

    /**
     *  Spinner adapter listing the available connections
     */
    inner class ConnectionsSpinnerAdapter(context: Context, resource: Int, textViewResourceId: Int, private val connections: ArrayList<ConnectionObject>) :
        ArrayAdapter<ConnectionObject>(context, resource, textViewResourceId, connections) {

        /**
         * Searches the list passed to the constructor, which also backs count, item and id.
         */
        override fun getPosition(co: ConnectionObject?): Int = connections.indexOf(co)

        override fun getCount(): Int = connections.size
        override fun getItem(position: Int): ConnectionObject = connections[position]
        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * The closed spinner shows "serverName accountLogin" with the image visible.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): android.view.View {
            val view = super.getView(position, convertView, parent)

            val label1 = view.findViewById<TextView>(R.id.text1).apply {
                setTextColor(theColor(R.color.tt1))
            }

            val conn = connections[position]
            label1.text = if (conn != null) "${conn.serverName} ${conn.accountLogin}" else null

            view.findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
            return view
        }

        /**
         * Reuses the getView layout with the image INVISIBLE, so it keeps its space. The
         * background is set on each call because views are recycled. Only the row matching the
         * spinner's current selection gets the highlight colours.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): android.view.View {
            val view = super.getView(position, convertView, parent)
            view.setBackgroundColor(theColor(R.color.ttN5))

            val label1 = view.findViewById<TextView>(R.id.text1).apply {
                setTextColor(theColor(R.color.tt1))
            }

            val conn = connections[position]
            label1.text = if (conn != null) "${conn.serverName} ${conn.accountLogin}" else null

            view.findViewById<ImageView>(R.id.image).visibility = View.INVISIBLE

            if(fragment.spinner?.selectedItemPosition == position) {
                view.setBackgroundColor(theColor(R.color.main))
                label1.setTextColor(theColor(R.color.tt_white))
            }

            return view
        }
    }
}
