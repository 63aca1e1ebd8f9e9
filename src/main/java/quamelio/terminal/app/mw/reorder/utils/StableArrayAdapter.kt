/*
 * Backs a reorderable list of SymProp rows and keeps a snapshot, taken at construction, to tell
 * whether the list has been edited. Each item's index field is set to its starting position, and
 * getItemId returns that value, so ids stay with items as they move. swap and the row delete
 * button both change the shared data list, ask the binder to refresh its buttons, then redraw.
 * select stores an id, and the row holding that id is drawn invisible.
 */
package quamelio.terminal.app.mw.reorder.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import fxopen.mobile.trader.R

import quamelio.terminal.app.mw.reorder.FBReorderSymbols
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setSymbolImages
import quamelio.terminal5.helper.theContext
import quamelio.terminal5.tts.data.symbols.SymProp

class StableArrayAdapter(
        private val binder: FBReorderSymbols,
        val data: ArrayList<SymProp>
) : ArrayAdapter<SymProp>(theContext, R.layout.symbols_reorder_item, data),DragDropAdapter {

    companion object {
        private const val INVALID_ID = -1L
    }
    /**
     * Holds copies taken in init. hasChanges compares the live list against them.
     */
    private val copy = ArrayList<SymProp>()
    /**
     * Id of the row to draw invisible. -1 matches no row, because indices start at 0.
     */
    private var select = -1L
    @JvmField var canMove = true


    init {
        data.forEachIndexed { i, symProp ->
            data[i].index = i
            // A failed copy is logged and skipped. The snapshot is then shorter than data, so
            // hasChanges reports true from the size check alone.
            try {
                copy.add(data[i].copy())
            } catch (e: Exception) {
                FxLog.logException(e)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        if (position < 0 || position >= data.size || getItem(position) == null) return INVALID_ID
        // Returns the item's starting position, not its current one. For example, after swapping 0
        // and 2, position 0 reports id 2.
        return getItem(position)!!.index.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    fun hasChanges(): Boolean {
        // Sizes differ once a row has been deleted.
        if (data.size != copy.size) {
            return true
        }
        for (i in data.indices) {
            // Compares position by position, so a pure reorder of the same items also counts as a
            // change.
            if (!data[i].equalsFull(copy[i])) {
                return true
            }
        }
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.symbols_reorder_item, null)
        }
        val item = getItem(position)!!
        val holder = MyViewHolder(convertView!!)
        val connection = MultiConnectionManager.appOrAnyConnection
        setSymbolImages(connection, item.symbol, holder.assetLogoFirst, holder.assetLogoSecond)
        holder.name?.text = item.title
        holder.description?.text = item.description
        holder.drag?.visibility = if (canMove) View.VISIBLE else View.GONE
        // The listener is rebound on every bind and captures this row's item. It removes that item
        // from the shared list before the binder refresh and redraw.
        holder.delete?.setOnSafeClickListener {
			data.remove(item)
			binder.updateButtonsState()
			notifyDataSetChanged()
		}
        // The comparison uses the item's starting index, not its position, so the hidden row
        // follows the item through swaps.
        holder.view?.visibility = if(item.index.toLong() == select )View.INVISIBLE else View.VISIBLE

        return convertView
    }

    override fun getItem(position: Int): SymProp? {
        return if (position < 0 || position >= data.size) null else data[position]
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun swap(leftIndex: Int, rightIndex: Int) {
        // Both indices must lie within data, because no bounds check is made here.
        val temp = data[leftIndex]
        data[leftIndex] = data[rightIndex]
        data[rightIndex] = temp
        binder.updateButtonsState()
        notifyDataSetChanged()
    }

    override fun select(mMobileItemId: Long) {
        this.select = mMobileItemId
        notifyDataSetChanged()
    }

    inner class MyViewHolder(var view: View?) {
        var delete = view?.findViewById<ImageView?>(R.id.delete)
        var name = view?.findViewById<TextView?>(R.id.name)
        var description = view?.findViewById<TextView?>(R.id.description)
        var drag = view?.findViewById<ImageView?>(R.id.drag)
        var assetLogoFirst = view?.findViewById<ImageView?>(R.id.asset_image_first)
        var assetLogoSecond = view?.findViewById<ImageView?>(R.id.asset_image_second)
    }

}
