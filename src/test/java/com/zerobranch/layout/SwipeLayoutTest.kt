package com.zerobranch.layout

import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SwipeLayoutTest {
    private val context = RuntimeEnvironment.getApplication()
    private val menu = View(context)
    private val item = View(context)
    private val swipe = SwipeLayout(context).apply {
        addView(menu, FrameLayout.LayoutParams(100, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END))
        addView(item, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(80, MeasureSpec.EXACTLY))
        layout(0, 0, 400, 80)
    }

    @Test
    fun swipingLeftPastHalfTheMenuRevealsItAndAShortSwipeSpringsBack() {
        var touched: View? = null
        menu.setOnTouchListener { v, _ -> touched = v; true }

        drag(350f, 320f)
        assertTrue(swipe.isClosed)

        drag(350f, 200f)
        assertFalse(swipe.isClosed)
        assertEquals(-100f, item.translationX)
        tap(350f)
        assertSame(menu, touched)

        swipe.close(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(swipe.isClosed)
    }

    private fun drag(fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        send(t, MotionEvent.ACTION_DOWN, fromX)
        for (i in 1..5) send(t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5)
        send(t + 60, MotionEvent.ACTION_UP, toX)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun tap(x: Float) {
        val t = SystemClock.uptimeMillis()
        send(t, MotionEvent.ACTION_DOWN, x)
        send(t + 10, MotionEvent.ACTION_UP, x)
    }

    private fun send(time: Long, action: Int, x: Float) {
        val event = MotionEvent.obtain(time, time, action, x, 40f, 0)
        swipe.dispatchTouchEvent(event)
        event.recycle()
    }
}
