/*
 * Turns raw touch events on a list row into swipe, click, double-click and long-tap callbacks, and
 * moves the row sideways through OnSwipeResultListener.setPositionMargin. The caller feeds each
 * MotionEvent into onTouch with the row's position and its list of SwipeItem. ACTION_DOWN must
 * come first, because it records the start point and arms the long-tap timer that later events
 * cancel by clearing longTap. The gesture fields belong to one instance and are shared by every
 * row it handles, guarded by mutex, which the timer callbacks also take. On release the row
 * settles by animating delta toward shouldDelta, while swipeBack closes a row starting from its
 * current margins.
 */
package quamelio.terminal.app.mw.managers.common

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.isLocaleRTL

class OnSwipeMoveListListener(private val listener: OnSwipeResultListener, private val enableSwipe: Boolean, private val enableBigSwipe: Boolean, private val enableDoubleClick: Boolean) {

    companion object {
        /**
         * Second tap must finish within this window after the first ACTION_UP to count as a double
         * click.
         */
        const val TIME_DOUBLE_TAP: Long = 300//msec
        private const val TIME_LONG_TAP: Long = 700//msec
        private const val AUTO_MOVE_SPEED: Float = 0.7f
    }
    /**
     * Movement up to this distance from the down point on either axis still counts as a tap and
     * does not set move.
     */
    private var NOT_SWIPE_ZONE: Int = 8.dp
    /**
     * Current horizontal offset of the row; positive when the finger has moved left of its start
     * point.
     */
    private var delta: Float = 0f
    /**
     * Offset the release animation heads for: 0 to close, or a MOVEMENT_TO_STOP value to stay
     * open.
     */
    private var shouldDelta: Float = 0f
    private var initX: Float = 0f
    private var initY: Float = 0f
    private var lastX: Float = 0f
    private var longTap: Boolean = true
    private var move: Boolean = false
    private var bigSwipe: Boolean = false
    private var timer: Timer? = null
    private var doubleClickTimer: Handler? = null
    private var singleTap: Boolean = false
    private var animator: ValueAnimator? = null
    /**
     * Public, so outside code can lock on the same object when it reads or changes the gesture
     * state.
     */
    var mutex: Any = Any()

    fun onTouch(x: Float, y: Float, action: Int, position: Int, margin: Int, list: ArrayList<SwipeItem>): Boolean {
        synchronized(mutex) {
            // A stale or out-of-range position ends handling without consuming the event.
            if (position >= list.size) {
                return false
            }
            val item = list[position]
            // A plain click without double-click support reports the event as not consumed
            var result = true
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    initListener(x, y, position, margin)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (enableSwipe && lastX != x) {
                        // lastX is fixed at ACTION_DOWN, so this is the total drag since the touch
                        // began, less the margin passed to initListener; with margin 0, a down at
                        // 200 and a move to 150 give 50.
                        delta = lastX - x
                        // In LTR the stop value is a lower bound and in RTL an upper bound; for
                        // example, with a stop value of -120 a drag giving -200 is held at -120.
                        if ((if (isLocaleRTL()) delta > item.MOVEMENT_TO_STOP_RTL_SWIPE else delta < item.MOVEMENT_TO_STOP_LTR_SWIPE)) {//Don't move more than it is possible
                            delta = (if (isLocaleRTL()) item.MOVEMENT_TO_STOP_RTL_SWIPE else item.MOVEMENT_TO_STOP_LTR_SWIPE).toFloat()
                        }
                        //Over value of NOT_SWIPE_ZONE by X or Y was detected
                        if (abs(initX - x) > NOT_SWIPE_ZONE || abs(initY - y) > NOT_SWIPE_ZONE) {
                            setDelta(position, delta, item)
                        }
                        // bigSwipe is reset only in initListener, so bigRightSwipe fires at most
                        // once per gesture.
                        if (enableBigSwipe && (if (isLocaleRTL()) delta < item.SIZE_TO_MAKE_BIG_RIGHT_SWIPE else delta > item.SIZE_TO_MAKE_BIG_RIGHT_SWIPE) && !bigSwipe) {
                            bigSwipe = true
                            listener.bigRightSwipe(position)
                        }
                        if (abs(initX - x) > NOT_SWIPE_ZONE) {
                            move = true
                            longTap = false
                        }
                        if (abs(initY - y) > NOT_SWIPE_ZONE) {
                            move = true
                            longTap = false
                        }
                        // Returning here skips the move checks below, since the same checks
                        // already ran in this branch.
                        return true
                    }
                    if (abs(initX - x) > NOT_SWIPE_ZONE) {
                        move = true
                        longTap = false
                    }
                    if (abs(initY - y) > NOT_SWIPE_ZONE) {
                        move = true
                        longTap = false
                    }
                }
                MotionEvent.ACTION_OUTSIDE,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_POINTER_UP -> {
                    if (enableSwipe && delta != 0f) {
                        when {
                            // Branches are tested in order, so a big swipe always snaps back even
                            // when it also passes an open threshold; a threshold of 0 turns that
                            // direction off, and these thresholds do not switch with the locale.
                            enableBigSwipe && (if (isLocaleRTL()) delta < item.SIZE_TO_MAKE_BIG_RIGHT_SWIPE else delta > item.SIZE_TO_MAKE_BIG_RIGHT_SWIPE) -> {
                                shouldDelta = 0f
                            }
                            delta > item.MOVEMENT_TO_MAKE_RTL_SWIPE && item.MOVEMENT_TO_MAKE_RTL_SWIPE != 0 -> {
                                shouldDelta = item.MOVEMENT_TO_STOP_RTL_SWIPE.toFloat()
                                listener.openByRightSwipe(position)
                            }
                            delta < item.MOVEMENT_TO_MAKE_LTR_SWIPE && item.MOVEMENT_TO_MAKE_LTR_SWIPE != 0 -> {
                                shouldDelta = item.MOVEMENT_TO_STOP_LTR_SWIPE.toFloat()
                                listener.openByLeftSwipe(position)
                            }
                            else -> {
                                shouldDelta = 0f
                            }
                        }
                        moveWithAnimation(position, list)
                    }
                    longTap = false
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
                    // No movement past the dead zone means a tap; longTap still true means the
                    // long-tap timer has not fired, and clearing it keeps the timer's later check
                    // from reporting one.
                    if (!move) {
                        if (longTap) {
                            longTap = false
                            if (enableDoubleClick) {
                                if (singleTap) {
                                    singleTap = false
                                    doubleClickTimer?.removeCallbacksAndMessages(null)
                                    listener.doubleClick(position)
                                } else {
                                    singleTap = true
                                    // First tap only arms a delayed click; a second ACTION_UP
                                    // inside TIME_DOUBLE_TAP takes the branch above.
                                    initSingleClickListener(position)
                                }
                            } else {
                                listener.click(position, lastX.toInt(), initY.toInt())
                                result = false
                            }
                        }
                        shouldDelta = 0f
                        moveWithAnimation(position, list)
                    }
                    // Runs after the tap handling too, so a small drag that moved delta without
                    // passing the dead zone is still settled here.
                    if (enableSwipe && delta != 0f) {
                        when {
                            enableBigSwipe && (if (isLocaleRTL()) delta < item.SIZE_TO_MAKE_BIG_RIGHT_SWIPE else delta > item.SIZE_TO_MAKE_BIG_RIGHT_SWIPE) -> {
                                shouldDelta = 0f
                            }
                            delta > item.MOVEMENT_TO_MAKE_RTL_SWIPE && item.MOVEMENT_TO_MAKE_RTL_SWIPE != 0 -> {
                                shouldDelta = item.MOVEMENT_TO_STOP_RTL_SWIPE.toFloat()
                                listener.openByRightSwipe(position)
                            }
                            delta < item.MOVEMENT_TO_MAKE_LTR_SWIPE && item.MOVEMENT_TO_MAKE_LTR_SWIPE != 0 -> {
                                shouldDelta = item.MOVEMENT_TO_STOP_LTR_SWIPE.toFloat()
                                listener.openByLeftSwipe(position)
                            }
                            else -> {
                                shouldDelta = 0f
                            }
                        }
                        moveWithAnimation(position, list)
                    }
                    longTap = false
                }
            }
            return result
        }
    }

    private fun moveWithAnimation(position: Int, list: ArrayList<SwipeItem>) {
        // Cancelling first keeps a single animator driving delta, so an earlier release cannot
        // fight this one.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(delta, shouldDelta)
        // Duration in ms grows with distance at 0.7 px per ms; going from 70 to 0 takes 100 ms.
        animator?.duration = (abs(delta - shouldDelta) / AUTO_MOVE_SPEED).toLong()
        animator?.interpolator = AccelerateDecelerateInterpolator()

        animator?.addUpdateListener {
            // The row is looked up on every frame, so position must still index the same list
            // while the animation runs.
            val margin: Float = it.animatedValue as Float + list[position].MARGIN
            setDelta(position, margin, list[position])
        }
        animator?.start()
    }

    /**
     * Margins come from value and the item's MARGIN: value 50 with MARGIN 16 gives left -18 and
     * right 50; the animator passes offset plus MARGIN, so offset 0 yields 16 on both sides.
     */
    private fun setDelta(position: Int, value: Float, item: SwipeItem) {
        delta = value
        listener.setPositionMargin(position, ((-value).toInt() + (item.MARGIN * 2)), value.toInt())
    }

    /*Initialize New Tap, Long Tap Listener*/
    private fun initListener(x: Float, y: Float, position: Int, margin: Int) {
        // Only place lastX is set, so every later delta is measured from this point.
        lastX = x - margin
        initX = x
        initY = y
        longTap = true
        move = false
        bigSwipe = false
        timer?.cancel()
        timer?.purge()
        // The pending single click survives a new ACTION_DOWN and is dropped only when the second
        // tap's ACTION_UP arrives with singleTap still set and fires doubleClick instead.
        val longTapTimer = Timer("timer:${this.javaClass.simpleName}")
        timer = longTapTimer
        // The task runs on the Timer's thread, cancels that Timer, and posts the longTap check to
        // the main thread, where ACTION_UP or movement may already have cleared the flag.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                longTapTimer.cancel()
                synchronized(mutex) {
                    Handler(Looper.getMainLooper()).post {
                        if (longTap) {
                            listener.longTap(position)
                            longTap = false
                        }
                    }
                }
            }
        }, TIME_LONG_TAP)
    }

    /*Initialize Single Tap Listener for identify that not a Double Tap*/
    private fun initSingleClickListener(position: Int){
        doubleClickTimer?.removeCallbacksAndMessages(null)
        // Handler() binds to the looper of the calling thread, so the delayed click runs there.
        doubleClickTimer = Handler()
        doubleClickTimer?.postDelayed(object : TimerTask() {
            override fun run() {
                synchronized(mutex) {
                    // Reads lastX and initY when it fires, which are the coordinates of the latest
                    // ACTION_DOWN.
                    if (singleTap) listener.click(position, lastX.toInt(), initY.toInt())
                    singleTap = false
                }
            }
        }, TIME_DOUBLE_TAP)
    }

    /**
     * Animates the row from its current margins back to MARGIN on both sides using a local
     * animator, leaving delta, shouldDelta and the shared animator field unchanged.
     */
    fun swipeBack(position: Int, info: SwipeItem) {
        val animator: ValueAnimator = if (!isLocaleRTL()) {
            // In LTR, marginLeft 116 with MARGIN 16 starts at 100 and runs for about 142 ms; the
            // first frame sets left 116 and right -84, and the last sets both to 16.
            val animator = ValueAnimator.ofFloat((info.marginLeft - info.MARGIN).toFloat(), 0F)
            animator.duration = (abs(info.marginLeft - info.MARGIN) / AUTO_MOVE_SPEED).toLong()
            animator
        } else {
            val animator = ValueAnimator.ofFloat((info.marginRight - info.MARGIN).toFloat(), 0F)
            animator.duration = (abs(info.marginRight - info.MARGIN) / AUTO_MOVE_SPEED).toLong()
            animator
        }
        animator.interpolator = AccelerateDecelerateInterpolator()

        animator.addUpdateListener {
            listener.setPositionMargin(
                    position,
                    (it.animatedValue as Float).toInt() + info.MARGIN,
                    -(it.animatedValue as Float).toInt() + info.MARGIN
            )
        }
        animator.start()
    }

    /**
     * Also true while a release animation is still heading toward a nonzero shouldDelta.
     */
    fun isOpen() = (delta != 0f || shouldDelta != 0f)

    /**
     * Callbacks run on the thread that calls onTouch, except longTap, which comes on the main
     * thread, and the delayed click, which comes on the thread that created the Handler.
     */
    interface OnSwipeResultListener {
        fun click(adapterPosition: Int, x: Int, y: Int)
        fun longTap(adapterPosition: Int)
        fun openByLeftSwipe(adapterPosition: Int)
        fun openByRightSwipe(adapterPosition: Int)
        fun bigRightSwipe(adapterPosition: Int)
        fun doubleClick(adapterPosition: Int)
        fun setPositionMargin(adapterPosition: Int, marginLeft: Int, marginRight: Int)
    }

}
