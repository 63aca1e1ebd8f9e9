/*
 * A RecyclerView that accepts only a SwipableAdapter and forwards touch events to the adapter's
 * onSwipeMoveListListener so a row can be swiped. position holds the row under an ongoing swipe
 * gesture, or -1, and nested scrolling is enabled only while it is -1. ACTION_DOWN picks the row
 * and checks the touch against its swipe margins. ACTION_MOVE forwards moves or ends tracking once
 * the finger leaves the row, and the up and cancel actions send the last event and clear it. Every
 * event then still goes through the normal RecyclerView dispatch.
 */
package quamelio.terminal.app.mw.managers.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import quamelio.terminal5.helper.isLocaleRTL

class AdvancedRecyclerView : RecyclerView {

    /**
     * Adapter position of the row being swiped, or -1 for none. The setter turns nested scrolling
     * off while a row is tracked.
     */
    var position = -1
        set(value) {
            field = value
            isNestedScrollingEnabled = value == -1
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The cast holds once an adapter is set, because setAdapter accepts only SwipableAdapter.
        val adapter = this.adapter as SwipableAdapter<*, *>

        when (ev?.action) {

            MotionEvent.ACTION_DOWN -> {
                val item: View? = findChildViewUnder(ev.x, ev.y)
                if (item != null) {
                    position = adapter.getPosition(item)
                    val swipeState = adapter.swipeItemList.getOrNull(position)

                    // A left-to-right layout measures the row offset with marginLeft; the
                    // right-to-left branch mirrors this with marginRight.
                    if (!isLocaleRTL() && swipeState != null) {
                        // When marginLeft differs from MARGIN, the touch counts only inside the
                        // span between the two margins. Example: marginLeft 120, marginRight 40
                        // and CONTAINER_SIZE 1080 accept x between 120 and 1040; outside that span
                        // tracking stops.
                        if (swipeState?.marginLeft != swipeState?.MARGIN) {
                            if (ev.x > swipeState?.marginLeft!! && ev.x < (swipeState.CONTAINER_SIZE - swipeState.marginRight!!)) {
                                adapter.onSwipeMoveListListener.onTouch(ev.x, ev.y, ev.action, position, swipeState.marginLeft, adapter.swipeItemList)
                            } else {
                                position = -1
                            }
                        } else {
                            // At MARGIN the touch is forwarded with an offset of 0.
                            adapter.onSwipeMoveListListener.onTouch(ev.x, ev.y, ev.action, position, 0, adapter.swipeItemList)
                        }
                    } else if (swipeState != null) {
                        if (swipeState?.marginRight != swipeState?.MARGIN) {
                            if (ev.x > swipeState?.marginRight!! && ev.x < (swipeState.CONTAINER_SIZE - swipeState.marginLeft!!)) {
                                adapter.onSwipeMoveListListener.onTouch(ev.x, ev.y, ev.action, position, swipeState.marginRight, adapter.swipeItemList)
                            } else {
                                position = -1
                            }
                        } else {
                            adapter.onSwipeMoveListListener.onTouch(ev.x, ev.y, ev.action, position, 0, adapter.swipeItemList)
                        }
                    }

                }
            }

            MotionEvent.ACTION_MOVE -> {

                if (position != -1) {

                    val item: View? = findChildViewUnder(ev.x, ev.y)
                    if (item != null) {
                        val posTemp = adapter.getPosition(item)

                        // The finger crossed onto another row, so the tracked row gets
                        // ACTION_OUTSIDE and tracking ends.
                        if (posTemp != position) {
                            adapter.onSwipeMoveListListener.onTouch(ev.x, ev.y, MotionEvent.ACTION_OUTSIDE, position, 0, adapter.swipeItemList)
                            position = -1
                            isNestedScrollingEnabled = true
                        } else {
                            adapter.onSwipeMoveListListener.onTouch(ev.x, ev.y, ev.action, position, 0, adapter.swipeItemList)
                        }
                    } else {
                        // The finger is over no row, which is handled the same way as leaving the
                        // row.
                        adapter.onSwipeMoveListListener.onTouch(ev.x, ev.y, MotionEvent.ACTION_OUTSIDE, position, 0, adapter.swipeItemList)
                        position = -1
                    }
                }
            }

            MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_POINTER_UP,
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // At the end of a gesture the tracked row receives the final action, then tracking
                // is cleared.
                if (position != -1) {
                    adapter.onSwipeMoveListListener.onTouch(ev.x, ev.y, ev.action, position, 0, adapter.swipeItemList)
                    position = -1
                }
            }
        }

        // The result comes from the normal dispatch, so scrolling and clicks still run alongside
        // the swipe callbacks.
        return super.dispatchTouchEvent(ev)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Any other adapter, including null, is rejected with IllegalArgumentException.
        if (adapter is SwipableAdapter<*, *>)
            super.setAdapter(adapter)
        else
            throw IllegalArgumentException()

        // The layout manager always comes from the adapter and replaces any set before.
        this.layoutManager = (adapter as SwipableAdapter<*, *>).manager
    }
}
