package quamelio.terminal.app.mw.reorder.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ListView

import dradanex.quamelio.terminal.R

/**
 * A list whose rows can be dragged to another place by their handle (the view with id drag). A
 * picture of the dragged row follows the finger while the adapter, a DragDropAdapter, is told the
 * id of the moving row through select, and -1 when the finger is lifted. Each time the finger
 * passes the middle of the next row, the adapter swaps the two, so the item ends where it is
 * dropped. Long clicks elsewhere stay with the list's own listener; canMove turns dragging off.
 */
class DynamicListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.listViewStyle
) : ListView(context, attrs, defStyleAttr) {

    @JvmField
    var canMove = true

    private var mobilePosition = INVALID_POSITION
    private var hoverCell: Bitmap? = null
    private var hoverTop = 0
    private var touchOffset = 0

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && startDrag(ev.x.toInt(), ev.y.toInt())) return true
        return mobilePosition != INVALID_POSITION || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (mobilePosition == INVALID_POSITION) return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> moveTo(ev.y.toInt())
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> endDrag()
        }
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        hoverCell?.let { canvas.drawBitmap(it, 0f, hoverTop.toFloat(), null) }
    }

    private fun startDrag(x: Int, y: Int): Boolean {
        val dragDropAdapter = adapter as? DragDropAdapter ?: return false
        if (!canMove) return false
        val position = pointToPosition(x, y)
        if (position == INVALID_POSITION) return false
        val row = getChildAt(position - firstVisiblePosition) ?: return false
        val handle = row.findViewById<View>(R.id.drag) ?: return false
        val handleRect = Rect()
        handle.getDrawingRect(handleRect)
        offsetDescendantRectToMyCoords(handle, handleRect)
        if (handle.visibility != View.VISIBLE || !handleRect.contains(x, y) || row.width == 0 || row.height == 0) {
            return false
        }

        hoverCell = Bitmap.createBitmap(row.width, row.height, Bitmap.Config.ARGB_8888).also { row.draw(Canvas(it)) }
        hoverTop = row.top
        touchOffset = y - row.top
        mobilePosition = position
        dragDropAdapter.select(getItemIdAtPosition(position))
        // The row follows the finger, so no scrolling parent may take the gesture over.
        parent?.requestDisallowInterceptTouchEvent(true)
        invalidate()
        return true
    }

    private fun moveTo(y: Int) {
        val dragDropAdapter = adapter as? DragDropAdapter ?: return
        hoverTop = y - touchOffset
        // One swap per row passed, so a quick move over several rows keeps the order of the rest.
        while (true) {
            val target = when {
                middleOf(mobilePosition + 1)?.let { y > it } == true -> mobilePosition + 1
                middleOf(mobilePosition - 1)?.let { y < it } == true -> mobilePosition - 1
                else -> break
            }
            dragDropAdapter.swap(mobilePosition, target)
            mobilePosition = target
        }
        // Near an edge the list scrolls, so rows out of sight can be reached.
        val rowHeight = hoverCell?.height ?: 0
        when {
            hoverTop < 0 -> smoothScrollBy(-rowHeight / 2, 0)
            hoverTop + rowHeight > height -> smoothScrollBy(rowHeight / 2, 0)
        }
        invalidate()
    }

    // The middle of the row shown at [position], or null if that row is not on screen
    private fun middleOf(position: Int): Int? {
        if (position < 0 || position >= count) return null
        val row = getChildAt(position - firstVisiblePosition) ?: return null
        return (row.top + row.bottom) / 2
    }

    private fun endDrag() {
        mobilePosition = INVALID_POSITION
        hoverCell = null
        // -1 is no item id, so no row stays selected
        (adapter as? DragDropAdapter)?.select(-1L)
        invalidate()
    }
}
