/*
 * Drives DynamicListView with touch events on a five-row list in a real activity layout. The
 * Adapter records every select call and applies each swap to its own list, so the final order and
 * the ids selected show what a drag did. listOf5 builds the list and lets the main looper run its
 * layout before any touch, and touch sends one MotionEvent at the given point.
 */
package quamelio.terminal.app.mw.reorder.utils

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import dradanex.quamelio.terminal.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DynamicListViewTest {

    // Rows 100 px high, each with a 50 px drag handle at its start
    private class Adapter(activity: Activity, val data: MutableList<String>) :
        ArrayAdapter<String>(activity, 0, data), DragDropAdapter {
        val selected = mutableListOf<Long>()

        /**
         * Ids are the first character's code, so 'A' gives 65, the value select receives for the
         * dragged row.
         */
        override fun getItemId(position: Int) = getItem(position)!![0].code.toLong()
        override fun hasStableIds() = true

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            LinearLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
                // Only this 50 px view carries R.id.drag. A touch at x=200 lands on the text view
                // instead, and the second test shows no drag starts there.
                addView(View(context).apply { id = R.id.drag }, LinearLayout.LayoutParams(50, 100))
                addView(TextView(context).apply { text = getItem(position) }, LinearLayout.LayoutParams(300, 100))
            }

        override fun select(mMobileItemId: Long) {
            selected.add(mMobileItemId)
        }

        override fun swap(leftIndex: Int, rightIndex: Int) {
            // Swaps in place: data[rightIndex] is read first, also writes the old left value into
            // the right slot, and the value read goes to the left slot.
            data[leftIndex] = data[rightIndex].also { data[rightIndex] = data[leftIndex] }
            notifyDataSetChanged()
        }
    }

    private fun listOf5(canMove: Boolean): Pair<DynamicListView, Adapter> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = DynamicListView(activity)
        val adapter = Adapter(activity, mutableListOf("A", "B", "C", "D", "E"))
        list.adapter = adapter
        list.canMove = canMove
        // 400 by 1000 px holds all five 100 px rows on screen.
        activity.setContentView(list, FrameLayout.LayoutParams(400, 1000))
        // Runs pending main-thread work so the rows are laid out before any touch.
        shadowOf(Looper.getMainLooper()).idle()
        return list to adapter
    }

    private fun DynamicListView.touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun rowDraggedByItsHandleEndsWhereDroppedAndTheAdapterIsTold() {
        val (list, adapter) = listOf5(canMove = true)

        // Down at y=50 is on row A's handle. Moving to y=360 ends over row index 3 (300 to 399
        // px), so A ends up after B, C and D.
        list.touch(MotionEvent.ACTION_DOWN, 20f, 50f)
        list.touch(MotionEvent.ACTION_MOVE, 20f, 200f)
        list.touch(MotionEvent.ACTION_MOVE, 20f, 360f)
        list.touch(MotionEvent.ACTION_UP, 20f, 360f)

        assertEquals(listOf("B", "C", "D", "A", "E"), adapter.data)
        // select receives A's id (65) and then -1.
        assertEquals(listOf('A'.code.toLong(), -1L), adapter.selected)
    }

    @Test
    fun noDragOutsideTheHandleOrWhenMovingIsOff() {
        val (list, adapter) = listOf5(canMove = true)
        // x=200 lies in the text view (50 to 350 px), not on the handle.
        list.touch(MotionEvent.ACTION_DOWN, 200f, 50f)
        list.touch(MotionEvent.ACTION_MOVE, 200f, 360f)
        list.touch(MotionEvent.ACTION_UP, 200f, 360f)

        val (fixed, fixedAdapter) = listOf5(canMove = false)
        fixed.touch(MotionEvent.ACTION_DOWN, 20f, 50f)
        fixed.touch(MotionEvent.ACTION_MOVE, 20f, 360f)
        fixed.touch(MotionEvent.ACTION_UP, 20f, 360f)

        assertEquals(listOf("A", "B", "C", "D", "E"), adapter.data)
        assertEquals(listOf("A", "B", "C", "D", "E"), fixedAdapter.data)
        assertEquals(emptyList<Long>(), adapter.selected + fixedAdapter.selected)
    }
}
