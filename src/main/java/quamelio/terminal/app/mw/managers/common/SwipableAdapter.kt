/*
 * Keeps swipeable rows in a RecyclerView adapter, holding items both in a list and in a
 * key-indexed map and tracking which holder is bound at each position, so an update can rebind a
 * visible row directly instead of notifying. The swipe listener reports new margins through
 * setPositionMargin, which swaps left and right for RTL locales before rebinding. closeOther asks
 * the listener to swipe back every other row whose locale-relevant margin differs from its resting
 * MARGIN, then redraws all rows. Only addAll fills the list and the key map together.
 */
package quamelio.terminal.app.mw.managers.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.CopyOnWriteArrayList
import quamelio.terminal5.helper.isLocaleRTL

abstract class SwipableAdapter<I: SwipeItem, T: SwipableHolder>: RecyclerView.Adapter<T>(),
    OnSwipeMoveListListener.OnSwipeResultListener {

    val list = CopyOnWriteArrayList<I>()
    /**
     * Filled only by addAll; keys that repeat keep the last item with that key.
     */
    private val mapKeyInfo = hashMapOf<String, I>()
    /**
     * Adapter position to the holder last bound there, so margin updates can rebind a visible row
     * at once.
     */
    private val mapPositionHolder = hashMapOf<Int, T>()

    abstract val onSwipeMoveListListener: OnSwipeMoveListListener
    abstract val manager: RecyclerView.LayoutManager
    abstract fun getMargin(): Int

    abstract fun makeRowInfo(key: String)


    val swipeItemList: ArrayList<SwipeItem> get() = ArrayList(list)

    fun addAll(listItems: ArrayList<I>) {
        mapKeyInfo.clear()
        list.clear()
        list.addAll(listItems)
        listItems.forEach { mapKeyInfo[it.key] = it }
    }

    override fun setPositionMargin(adapterPosition: Int, marginLeft: Int, marginRight: Int) {
        if (!isLocaleRTL()) {
            list[adapterPosition].marginLeft  = marginLeft
            list[adapterPosition].marginRight = marginRight
        } else {
            list[adapterPosition].marginRight = marginLeft
            list[adapterPosition].marginLeft  = marginRight
        }
        // With no holder bound at that position, notifyItemChanged lets onBindViewHolder apply the
        // new margins later.
        mapPositionHolder[adapterPosition]?.bind(list[adapterPosition]) ?: notifyItemChanged(adapterPosition)
    }

    fun closeOther(position: Int) {
        list.forEachIndexed { index, item ->
            if (isLocaleRTL()) {
                if (index != position && item.marginRight != item.MARGIN)
                    onSwipeMoveListListener.swipeBack(index, item)
            }
            else {
                if (index != position && item.marginLeft != item.MARGIN)
                    onSwipeMoveListListener.swipeBack(index, item)
            }
        }
        notifyDataSetChanged()
    }

    abstract fun getPosition(v: View): Int

    override fun click(adapterPosition: Int, x: Int, y: Int) {
    }

    override fun doubleClick(adapterPosition: Int) {
    }

    override fun longTap(adapterPosition: Int) {
    }

    override fun openByRightSwipe(adapterPosition: Int) {
    }

    override fun openByLeftSwipe(adapterPosition: Int) {
    }

    override fun bigRightSwipe(adapterPosition: Int) {
    }


    override fun onBindViewHolder(holder: T, position: Int) {
        // A recycled holder must no longer be mapped to its previous position
        if(mapPositionHolder.containsValue(holder))
            // Inverts the map to find the position this holder was bound to before, and drops that
            // entry.
            mapPositionHolder.entries.associate { (i, h) -> h to i }[holder]?.let {mapPositionHolder.remove(it)}

        mapPositionHolder[position] = holder
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size

    fun notifyItem(symbolID: String) {
        mapKeyInfo[symbolID]?.let {
            // Goes by the item's own position field rather than its list index, so the two must
            // match or another row gets rebound.
            mapPositionHolder[it.position]?.bind(it) ?: notifyItemChanged(it.position)
        }
    }

    fun getItem(key: String) = mapKeyInfo[key]

    fun getItem(position: Int) = list.getOrNull(position)

    fun containsKey(key: String) = mapKeyInfo.containsKey(key)

    fun isCorrectPosition(position: Int) = (position in 0 until list.size)
}
