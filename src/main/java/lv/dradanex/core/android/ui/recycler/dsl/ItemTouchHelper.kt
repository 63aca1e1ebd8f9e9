/*
 * Builds an ItemTouchHelper whose callback forwards swipes, moves and end-of-gesture clean-up to
 * the caller's lambdas, and stores it on the config so configure attaches it after the adapter is
 * set. Movement flags are the same for every item. While an item is drawn, clip can limit its
 * offset so it stays inside the RecyclerView. When no onMove is given, moves go to the
 * MultiBindingAdapter's moveItem.
 */
package lv.dradanex.core.android.ui.recycler.dsl

import android.graphics.Canvas

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchHelper.Callback
import androidx.recyclerview.widget.ItemTouchHelper.DOWN
import androidx.recyclerview.widget.ItemTouchHelper.LEFT
import androidx.recyclerview.widget.ItemTouchHelper.RIGHT
import androidx.recyclerview.widget.ItemTouchHelper.UP
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import quamelio.terminal5.util.binding.recycler.RecyclerViewConfig

/**
 * By default items can be dragged in all four directions and cannot be swiped. The helper is
 * returned and also assigned to the config's itemTouchHelper.
 */
fun RecyclerViewConfig.itemTouchHelper(dragFlags: Int = UP or DOWN or LEFT or RIGHT,
                                       swipeFlags: Int = 0,
                                       onSwiped: (
                                         viewHolder: ViewHolder, direction: Int) -> Unit = { _, _ -> },
                                       onClearView: () -> Unit = {},
                                       isCanBeOutOfBounds: Boolean = false,
                                       onMove: ((
                                         sourceViewHolder: ViewHolder,
                                         targetViewHolder: ViewHolder) -> Boolean)? =
                                       null): ItemTouchHelper {
  return ItemTouchHelper(object : Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
      return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
      onSwiped.invoke(viewHolder, direction)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
      // The default clean-up runs before onClearView, so the caller's lambda runs after it.
      super.clearView(recyclerView, viewHolder)
      onClearView.invoke()
    }

    override fun onChildDraw(c: Canvas,
                             recyclerView: RecyclerView,
                             viewHolder: ViewHolder,
                             dX: Float,
                             dY: Float,
                             actionState: Int,
                             isCurrentlyActive: Boolean) {
      // Each axis is clipped on its own, against the RecyclerView's width or height, using the
      // item's current layout edges.
      if (!isCanBeOutOfBounds) {
        val itemView = viewHolder.itemView
        val boundedDX = clip(recyclerView.width, itemView.left, itemView.right, dX)
        val boundedDY = clip(recyclerView.height, itemView.top, itemView.bottom, dY)
        super.onChildDraw(
          c, recyclerView, viewHolder, boundedDX, boundedDY, actionState, isCurrentlyActive)
      } else {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
      }
    }

    override fun onMove(recyclerView: RecyclerView,
                        viewHolder: ViewHolder,
                        target: ViewHolder): Boolean {
      // The caller's lambda takes priority. Otherwise a MultiBindingAdapter moves the item between
      // adapter positions, and any other adapter gives false, which tells ItemTouchHelper that the
      // move did not happen.
      return onMove?.invoke(viewHolder, target)
             ?: (recyclerView.adapter as? MultiBindingAdapter)?.moveItem(
               viewHolder.adapterPosition, target.adapterPosition) ?: false
    }

  }).also {
    itemTouchHelper = it
  }
}

/**
 * Adjusts the delta so that the item stays within the parent's bounds.
 */
fun clip(size: Int, start: Int, end: Int, delta: Float): Float {
  // Example: size 1000, start 900, end 1000, delta 80 gives end 1080 and rightDiff 80, so the
  // result is 0. Start 0, end 100, delta -30 gives leftDiff 30, so the result is 0.
  var boundedDelta = delta
  val boundedStart = start + delta
  val boundedEnd = end + delta

  val leftDiff: Float = -boundedStart

  val rightDiff: Float = boundedEnd - size

  // A positive diff is how far that edge would pass the bound, and the delta is moved back by
  // exactly that amount.
  if (leftDiff > 0) {
    boundedDelta += leftDiff
  } else if (rightDiff > 0) {
    boundedDelta -= rightDiff
  }

  return boundedDelta
}
