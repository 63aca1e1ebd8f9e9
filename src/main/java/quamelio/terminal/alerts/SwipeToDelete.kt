package quamelio.terminal.alerts

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import dradanex.quamelio.terminal.R

/**
 * Lets a row be swiped sideways to delete it; the space the row leaves shows red. Rows are not
 * dragged. What the swipe does is up to the subclass's onSwiped; the row stays swiped away until
 * the adapter is told what became of its item. A null context makes the !! throw.
 */
open class SwipeToDelete(context: Context?) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    private val background = ColorDrawable(ContextCompat.getColor(context!!, R.color.tt_red))

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val row = viewHolder.itemView
        // The red fills only the part the row has uncovered, on the side it moves away from.
        if (dX > 0) {
            background.setBounds(row.left, row.top, row.left + dX.toInt(), row.bottom)
        } else {
            background.setBounds(row.right + dX.toInt(), row.top, row.right, row.bottom)
        }
        background.draw(c)
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
