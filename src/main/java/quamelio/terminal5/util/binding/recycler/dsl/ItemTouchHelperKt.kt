/*
 * Builds an ItemTouchHelper whose callback takes drag and swipe flags from the arguments and
 * routes moves to a caller lambda or else to the adapter's moveItem. It can clamp drawn offsets so
 * the dragged view stays inside the RecyclerView. The helper is stored on the config and returned.
 */
@file:JvmName("ItemTouchHelperKt")

package quamelio.terminal5.util.binding.recycler.dsl

import android.graphics.Canvas

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import quamelio.terminal5.util.binding.recycler.RecyclerViewConfig

fun RecyclerViewConfig.itemTouchHelper(
        dragFlags: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
        swipeFlags: Int = 0,
        onSwiped: (viewHolder: RecyclerView.ViewHolder, direction: Int) -> Unit = { _, _ -> },
        onClearView: () -> Unit = {},
        isCanBeOutOfBounds: Boolean = false,
        onMove: ((RecyclerView.ViewHolder, RecyclerView.ViewHolder) -> Boolean)? = null
): ItemTouchHelper {
    return ItemTouchHelper(object: ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
                makeMovementFlags(dragFlags, swipeFlags)

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
                onMove?.invoke(viewHolder, target) ?: (recyclerView.adapter as? MultiBindingAdapter)?.moveItem(viewHolder.adapterPosition, target.adapterPosition) ?: false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) =
                onSwiped(viewHolder, direction)

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            onClearView()
        }

        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                 dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            if (isCanBeOutOfBounds)
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            else {
                // Each axis is clipped against the RecyclerView's width or height before the
                // default drawing applies it.
                val clippedDx = recyclerView.width.clip(viewHolder.itemView.left, viewHolder.itemView.right, dX)
                val clippedDy = recyclerView.height.clip(viewHolder.itemView.top, viewHolder.itemView.bottom, dY)
                super.onChildDraw(c, recyclerView, viewHolder, clippedDx, clippedDy, actionState, isCurrentlyActive)
            }
        }
    }).apply {
        this@itemTouchHelper.itemTouchHelper = this
    }
}

// Limits the offset so the view [start, end] stays inside [0, this]
fun Int.clip(start: Int, end: Int, delta: Float): Float {
    // out1 is how far the shifted start falls below 0; out2 is how far the shifted end passes the
    // limit.
    val out1 = 0.0f - (start + delta)
    val out2 = end + delta - this
    return when {
        // Width 100, view 10..60: delta -20 gives out1 10, so the offset is -10; delta 50 gives
        // out2 10, so it is 40.
        out1 > 0 -> delta + out1
        out2 > 0 -> delta - out2
        else -> delta
    }
}
