/*
 * Makes a list row slide sideways under the finger to reveal button panels on either side, and
 * sorts touches into click, double click, long tap and swipe results reported through
 * OnSwipeResultListener. delta is the current offset: setDelta moves the container's left and
 * right edges away from their laid-out positions, and on release moveWithAnimation slides delta to
 * shouldDelta, which is 0 for closed or a panel's full width for open. The thresholds come from
 * setSizes, posted from init so that measured widths exist. A long tap is detected by a Timer
 * started on ACTION_DOWN, and a double click by a Handler delay started on the first release.
 */
package quamelio.terminal.app.mw.utils

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import java.util.Timer
import java.util.TimerTask

import kotlin.math.abs

import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.isLocaleRTL

class OnSwipeMoveListener(private val scroll: CustomScrollView?, val row: View, private val container: View?,
                          private val listener: OnSwipeResultListener,
                          private val buttonsLeft: View?, private val buttonsRight: View?,
                          private val enableSwipe: Boolean, private val enableBigSwipe: Boolean,
                          private val enableDoubleClick: Boolean) : View.OnTouchListener {

    //#region Static Methods And Properties
    companion object {
        /**
         * Times in milliseconds; AUTO_MOVE_SPEED is in pixels per millisecond for the snap
         * animation.
         */
        private const val TIME_LONG_TAP: Long = 700
        private const val TIME_DOUBLE_TAP: Long = 300
        private const val AUTO_MOVE_SPEED: Float = 0.7f
    }
    //#endregion

    //#region Members
    private var INIT_LEFT: Int = 0
    private var INIT_RIGHT: Int = 0
    /**
     * Keeps this value until setSizes finds the matching button panel.
     */
    private var MOVEMENT_TO_STOP_LTR_SWIPE: Int = -25
    private var MOVEMENT_TO_MAKE_LTR_SWIPE: Int = 0
    private var MOVEMENT_TO_STOP_RTL_SWIPE: Int = 0
    private var MOVEMENT_TO_MAKE_RTL_SWIPE: Int = 0
    private var SIZE_TO_MAKE_BIG_RIGHT_SWIPE: Int = 0

    private var timer: Timer? = null
    private var doubleClickTimer: Handler? = null

    /**
     * Set to 8dp in init; moving past it on either axis means the gesture is no longer a tap or
     * long tap.
     */
    private var NOT_SWIPE_ZONE = 0.dp

    private var initX = 0f
    private var initY = 0f
    private var lastX = 0f
    /**
     * True from ACTION_DOWN while the touch can still count as a tap; movement, the long-tap timer
     * or release clears it.
     */
    private var longTap = true
    /**
     * True while the first tap of a possible double click waits out TIME_DOUBLE_TAP.
     */
    private var singleTap = false
    private var bigSwipe = false
    private var move = false
    /**
     * A positive delta shifts the container left, since setDelta subtracts it from both edges;
     * shouldDelta is the rest position the next animation ends at.
     */
    private var delta = 0f
    private var shouldDelta = 0f

    private var animator:ValueAnimator? = null

    init {
        NOT_SWIPE_ZONE = 8.dp
        // sizes are known only after the container has been laid out
        container?.let {
            it.post { setSizes(row) }
        }
    }
    //#endregion

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        var handled = true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initListener(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves of 2dp or less are ignored and lastX is left alone, so small jitter adds
                // up until it passes that step.
                if (enableSwipe && lastX != x && (abs(lastX - x) > 2.dp)) {

                    // Dragging left lowers x and so raises delta.
                    delta += (lastX - x)
                    lastX = x
                    // Only one direction is clamped per locale. Example in LTR: with a 120px left
                    // panel the limit is -120, so a delta of -150 becomes -120; the positive side
                    // stays free for the big swipe.
                    if ((isLocaleRTL() && delta > MOVEMENT_TO_STOP_RTL_SWIPE) || (!isLocaleRTL() && delta < MOVEMENT_TO_STOP_LTR_SWIPE))
                        delta = if(isLocaleRTL()) MOVEMENT_TO_STOP_RTL_SWIPE.toFloat() else MOVEMENT_TO_STOP_LTR_SWIPE.toFloat()
                    setDelta(delta)

                    // Fires at most once per gesture, because bigSwipe is reset only on
                    // ACTION_DOWN. In LTR the threshold is 3/5 of the container width, for example
                    // 300px for a 500px row.
                    if (enableBigSwipe && ((isLocaleRTL() && delta < SIZE_TO_MAKE_BIG_RIGHT_SWIPE) || (!isLocaleRTL() && delta > SIZE_TO_MAKE_BIG_RIGHT_SWIPE)) && !bigSwipe) {
                        bigSwipe = true
                        listener.bigRightSwipe()
                    }
                    // A horizontal drag past the zone stops the parent from scrolling while the
                    // row moves; ACTION_UP and the cancel branch turn scrolling back on.
                    if (abs(initX - x) > NOT_SWIPE_ZONE) {
                        move = true
                        scroll?.setEnableScrolling(false)
                        longTap = false
                    }
                    if (abs(initY - y) > NOT_SWIPE_ZONE) {
                        move = true
                        longTap = false
                    }
                } else {
                    if (abs(initX - x) > NOT_SWIPE_ZONE) {
                        move = true
                        longTap = false
                    }
                    if (abs(initY - y) > NOT_SWIPE_ZONE) {
                        move = true
                        longTap = false
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (abs(initX - x) > NOT_SWIPE_ZONE) {
                    move = true
                    longTap = false
                }
                if (abs(initY - y) > NOT_SWIPE_ZONE) {
                    move = true
                    longTap = false
                }

                // If the long-tap timer already fired, longTap is false and no click is sent.
                // Without double click, the click is reported and false is returned so the view
                // still gets the event. With double click, the first release arms the delay and a
                // second release inside it reports doubleClick.
                if (!move) {
                    if (longTap) {
                        longTap = false
                        if (!enableDoubleClick) {
                            listener.click()
                            handled = false
                        } else {
                            if (singleTap) {
                                singleTap = false
                                listener.doubleClick()
                            } else {
                                singleTap = true
                                initSingleClickListener()
                            }
                        }
                    }
                    // A tap also slides an open row back to closed.
                    shouldDelta = 0f
                    moveWithAnimation()
                }

                // Release after a drag. Past the big-swipe threshold the row returns to 0, because
                // bigRightSwipe was already reported during the move. Otherwise, with a 150px
                // right panel (open at 50, full at 150), a delta of 60 opens it to 150. A zero
                // threshold means that panel is absent, and its branch is skipped.
                if (move && enableSwipe && delta != 0f) {
                    if (enableBigSwipe && ((isLocaleRTL() && delta < SIZE_TO_MAKE_BIG_RIGHT_SWIPE) || (!isLocaleRTL() && delta > SIZE_TO_MAKE_BIG_RIGHT_SWIPE)))
                        shouldDelta = 0f
                    else {
                        when {
                            delta > MOVEMENT_TO_MAKE_RTL_SWIPE && MOVEMENT_TO_MAKE_RTL_SWIPE != 0 -> {
                                shouldDelta = MOVEMENT_TO_STOP_RTL_SWIPE.toFloat()
                                listener.openByRightSwipe()
                            }
                            delta < MOVEMENT_TO_MAKE_LTR_SWIPE && MOVEMENT_TO_MAKE_LTR_SWIPE != 0 -> {
                                shouldDelta = MOVEMENT_TO_STOP_LTR_SWIPE.toFloat()
                                listener.openByLeftSwipe()
                            }
                            else -> {
                                shouldDelta = 0f
                            }
                        }
                    }
                    moveWithAnimation()
                }
                longTap = false
                scroll?.setEnableScrolling(true)
            }
            // Same snapping as on release, but without tap handling, since the gesture did not end
            // normally.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_POINTER_UP -> {
                if (enableSwipe && delta != 0f) {
                    if (enableBigSwipe && ((isLocaleRTL() && delta < SIZE_TO_MAKE_BIG_RIGHT_SWIPE) || (!isLocaleRTL() && delta > SIZE_TO_MAKE_BIG_RIGHT_SWIPE)))
                        shouldDelta = 0f
                    else {
                        when {
                            delta > MOVEMENT_TO_MAKE_RTL_SWIPE && MOVEMENT_TO_MAKE_RTL_SWIPE != 0 -> {
                                shouldDelta = MOVEMENT_TO_STOP_RTL_SWIPE.toFloat()
                                listener.openByRightSwipe()
                            }
                            delta < MOVEMENT_TO_MAKE_LTR_SWIPE && MOVEMENT_TO_MAKE_LTR_SWIPE != 0 -> {
                                shouldDelta = MOVEMENT_TO_STOP_LTR_SWIPE.toFloat()
                                listener.openByLeftSwipe()
                            }
                            else -> {
                                shouldDelta = 0f
                            }
                        }
                    }
                    moveWithAnimation()
                }
                longTap = false
                scroll?.setEnableScrolling(true)
            }
        }

        return handled
    }

    private fun moveWithAnimation(){
        // Cancels any running slide so two animators never drive setDelta at once; the new one
        // starts from wherever delta is now.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(delta, shouldDelta)
        // The duration grows with distance: going from 150 to 0 takes about 214ms, and zero
        // distance takes 0ms.
        animator?.duration = (abs(delta-shouldDelta)/ AUTO_MOVE_SPEED).toLong()
        animator?.interpolator = AccelerateDecelerateInterpolator()
        animator?.addUpdateListener {
            setDelta(it.animatedValue as Float)
        }
        animator?.start()
    }

    private fun setDelta(v:Float){
        delta = v
        // Both edges move by the same amount, so the container keeps its width.
        container?.left = (INIT_LEFT - v).toInt()
        container?.right = (INIT_RIGHT - v).toInt()
    }

    private fun initListener(event: MotionEvent) {
        initX = event.x
        lastX = event.x
        initY = event.y
        longTap = true
        move = false
        bigSwipe = false
        timer?.cancel()
        timer?.purge()
        // A new Timer is made on each ACTION_DOWN after the old one is cancelled, so only the
        // latest press can report a long tap.
        timer = Timer("timer:${javaClass.simpleName}")
        timer?.schedule(object : TimerTask() {
            override fun run() {
                if (longTap) {
                    listener.longTap()
                    longTap = false
                }
                timer?.cancel()
            }
        }, TIME_LONG_TAP)
    }

    private fun initSingleClickListener() {
        doubleClickTimer?.removeCallbacksAndMessages(null)
        // Posts to the looper of the thread creating it, which handles touch events here; the
        // TimerTask is used only as a Runnable.
        doubleClickTimer = Handler()
        doubleClickTimer?.postDelayed(object : TimerTask() {
            override fun run() {
                // A second tap clears singleTap before this runs, which stops the single click.
                if (singleTap)
                    listener.click()
                singleTap = false
            }
        }, TIME_DOUBLE_TAP)
    }

    fun swipeBack() {
        if(isOpen()){
            shouldDelta = 0f
            moveWithAnimation()
        }
    }

    /**
     * Open while the row is shifted or is heading to a non-zero rest position.
     */
    fun isOpen() = delta != 0f || shouldDelta != 0f

    fun swipeOpen() {
        // In LTR this targets the full width of the right panel, a positive offset; in RTL it
        // targets MOVEMENT_TO_STOP_LTR_SWIPE.
        shouldDelta = if (isLocaleRTL()) MOVEMENT_TO_STOP_LTR_SWIPE.toFloat() else MOVEMENT_TO_STOP_RTL_SWIPE.toFloat()
        moveWithAnimation()
    }

    /**
     * Example in LTR with a 150px right panel and a 120px left panel: make-RTL is 50, stop-RTL is
     * 150, make-LTR is -60 and stop-LTR is -120. A missing panel leaves its values at their
     * defaults. INIT_LEFT and INIT_RIGHT record the laid-out position that setDelta offsets from.
     */
    fun setSizes(row: View) {
        (if (isLocaleRTL()) buttonsLeft else buttonsRight)?.let {
            MOVEMENT_TO_MAKE_RTL_SWIPE = it.measuredWidth/3
            MOVEMENT_TO_STOP_RTL_SWIPE = it.measuredWidth
        }
        (if (isLocaleRTL()) buttonsRight else buttonsLeft)?.let {
            MOVEMENT_TO_MAKE_LTR_SWIPE = -it.measuredWidth/2
            MOVEMENT_TO_STOP_LTR_SWIPE = -it.measuredWidth
        }
        INIT_LEFT = container?.left ?: 0
        INIT_RIGHT = container?.right ?: 0
        container?.let {
            // The threshold is 3/5 of the container width, negative in RTL so it matches the drag
            // direction there.
            SIZE_TO_MAKE_BIG_RIGHT_SWIPE = 3*(if (isLocaleRTL()) -1 else 1)*it.measuredWidth/5
        }
    }

    //#region Click Listeners
    interface OnSwipeResultListener {
        /**
         * Called from onTouch and from the long-tap and double-click delays; the row state is
         * already updated when each one fires.
         */
        fun openByLeftSwipe()
        fun openByRightSwipe()
        fun bigRightSwipe()
        fun click()
        fun doubleClick()
        fun longTap()
    }
    //#endregion

}
