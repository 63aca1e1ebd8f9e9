package quamelio.terminal.alerts

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R

/**
 * Swipe-left callback for the alerts list: rows cannot be moved, and while a row is swiped a red
 * strip with a delete icon is drawn in the space it uncovers. What a finished swipe does is left to
 * onSwiped in the list that uses it.
 */
abstract class SwipeToDelete(context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val background = ColorDrawable(ContextCompat.getColor(context, R.color.tt_red))
    private val icon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_delete)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val itemView = viewHolder.itemView
        // Only a leftward swipe uncovers the strip, between the row's shifted right edge and the
        // list's right edge.
        if (dX < 0) {
            background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            background.draw(c)
            icon?.let {
                val margin = (itemView.height - it.intrinsicHeight) / 2
                val top = itemView.top + margin
                it.setBounds(itemView.right - margin - it.intrinsicWidth, top, itemView.right - margin, top + it.intrinsicHeight)
                it.draw(c)
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
