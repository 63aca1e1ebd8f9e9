/*
 * Shows a vertical wheel picker: a FrameLayout that hosts one LinearLayout of rows, with blank
 * rows before and after the value rows, and scrolls it by touch drags, flings and programmatic
 * positioning. setData builds the rows and calls setupFinalStates, which sets the scroll limit and
 * whether scrolling is allowed, so it must run before touches or setPosition have any effect.
 * Touch handling moves the scroll offset directly, then either flings through the Scroller or
 * snaps. computeScroll advances the Scroller each frame, and onScrollChanged snaps once the
 * animation settles. Snapping rounds the offset to a whole row, passes the chosen index to the
 * ValueChangeObserver and animates the remaining distance.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Scroller
import android.widget.TextView

import fxopen.mobile.trader.R

import java.util.ArrayList
import java.util.LinkedHashMap

import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.TTPref

class WheelSpinner : FrameLayout {
    private var valueChangeObserver: ValueChangeObserver? = null
    private var mScroller: Scroller? = null

    /**
     * Last lift-off velocity in pixels per second, measured in onTouchEvent.
     */
    private var initialVelocity: Int = 0
    private var mIsBeingDragged: Boolean = false
    private var mFillViewport: Boolean = false
    private var mLastMotionY: Float = 0.toFloat()
    private var mTouchSlop: Int = 0
    private var mVelocityTracker: VelocityTracker? = null
    /**
     * Largest offset a drag may reach, set in setupFinalStates from the row count.
     */
    private var mScrollerMaxY: Float = 0.toFloat()
    var isSmoothScrollingEnabled: Boolean = true
    /**
     * Time of the previous smoothScrollBy call, used to decide whether the next call animates or
     * jumps.
     */
    private var mLastScroll: Long = 0

    protected val selectedValue: String = ""
    private var spinnerContext: Context? = null
    var spinnerTitles: ArrayList<TextView>

    /**
     * True when the last finger movement went up the screen, which scrolls content down;
     * onScrollChanged uses it to allow snapping.
     */
    private var down: Boolean = true
    /**
     * Row count of the hosted layout, blank rows included; stays 0 until setupFinalStates runs.
     */
    private var mChildCount: Int = 0
    private var mCanScroll: Boolean = false

    /**
     * True while a finger is down, so onScrollChanged does not snap in the middle of a drag.
     */
    private var touch: Boolean = false

    constructor(context: Context) : super(context) {
        initScrollView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initScrollView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initScrollView(context)
    }

    /**
     * Only stored here; the setter requests a new layout when the value actually changes.
     */
    var isFillViewport: Boolean
        get() = mFillViewport
        set(fillViewport) {
            if (fillViewport != mFillViewport) {
                mFillViewport = fillViewport
                requestLayout()
            }
        }

    init {
        spinnerTitles =  ArrayList()
    }

    fun setValueChangeObserver(valueChangeObserverInstance: ValueChangeObserver?) {
        valueChangeObserver = valueChangeObserverInstance
    }

    private fun initScrollView(context: Context) {
        this.spinnerContext = context
        // Converts the dp row height to pixels and rounds any fraction up, e.g. 44 × 2.625 = 115.5
        // becomes 116. The result goes into a companion field, so every instance shares the last
        // computed height.
        mSpinnerItemHeight = SPINNER_ITEM_HEIGHT * TTPref.DISPLAY_DENSITY
        if (mSpinnerItemHeight.toInt() < mSpinnerItemHeight) {
            mSpinnerItemHeight = (mSpinnerItemHeight.toInt() + 1).toFloat()
        }
        mScroller = Scroller(context)
        isFocusable = true
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        setWillNotDraw(false)
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
    }

    fun setupFinalStates() {
        // Requires the LinearLayout added by setData; calling this earlier fails on the cast or
        // the missing child.
        val childCount = (getChildAt(0) as LinearLayout).childCount
        mChildCount = childCount
        // With one blank row at each end and five values there are 7 rows, so with 116 px rows the
        // drag limit is 116 × 4.5 = 522 px. Three rows or fewer disable scrolling altogether.
        mScrollerMaxY = mSpinnerItemHeight * (childCount - 2.5f)
        mCanScroll = childCount > 3
        if (mScroller != null) {
            // Moves the Scroller's end position to the limit; onScrollChanged compares the offset
            // with this end before snapping.
            mScroller!!.finalY = mScrollerMaxY.toInt()
        }
    }

    override fun addView(child: View) {
        // mChildCount is set only by setupFinalStates, so this guard applies only to calls made
        // after that point.
        if (mChildCount > 0) {
            throw IllegalStateException("ScrollView can host only one direct child")
        }
        super.addView(child)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        // Once a drag has started, further moves go straight to onTouchEvent instead of to the
        // rows.
        if (action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            return true
        }
        if (!mCanScroll) {
            mIsBeingDragged = false
            return false
        }

        val y = ev.y
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                val yDiff = Math.abs(y - mLastMotionY).toInt()
                // Movement must exceed the system touch slop before the rows lose the gesture.
                if (yDiff > mTouchSlop) {
                    mIsBeingDragged = true
                }
            }
            MotionEvent.ACTION_DOWN -> {
                mLastMotionY = y
                // A touch that lands while a fling is still running is taken over at once, so
                // onTouchEvent can stop the fling.
                mIsBeingDragged = !mScroller!!.isFinished
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> mIsBeingDragged = false
        }
        return mIsBeingDragged
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!mCanScroll) {
            return false
        }
        val action = ev.action
        // Touches flagged as starting at a screen edge are not handled here.
        if (action == MotionEvent.ACTION_DOWN && ev.edgeFlags != 0) {
            return false
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker!!.addMovement(ev)
        val y = ev.y

        if (y != mLastMotionY) {
            // Equal coordinates keep the previous direction.
            down = y < mLastMotionY
        }

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                touch = true
                if (!mScroller!!.isFinished) {
                    mScroller!!.abortAnimation()
                }
                mLastMotionY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // A positive delta means the finger moved up and the content scrolls down. Each
                // bound is checked before the step, so one move can carry the offset past 0 or the
                // limit; snapping later clamps the chosen row.
                val deltaY = (mLastMotionY - y).toInt()
                mLastMotionY = y
                if (deltaY > 0) {
                    if (scrollY < mScrollerMaxY) {
                        scrollBy(0, deltaY)
                    }
                } else if (deltaY <= 0) {
                    if (scrollY > 0) {
                        scrollBy(0, deltaY)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                touch = false
                val velocityTracker = mVelocityTracker
                // Velocity is in pixels per second. Its sign is flipped for fling because a finger
                // moving up gives a negative velocity but must increase scrollY.
                velocityTracker!!.computeCurrentVelocity(1000)
                initialVelocity = velocityTracker.yVelocity.toInt()
                if (Math.abs(initialVelocity) > ViewConfiguration.get(spinnerContext!!).scaledMinimumFlingVelocity && mChildCount > 0) {
                    fling(-initialVelocity)
                } else {
                    centrolizeSpinner(scrollY)
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker!!.recycle()
                    mVelocityTracker = null
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                touch = false
                centrolizeSpinner(scrollY)
                if (mVelocityTracker != null) {
                    mVelocityTracker!!.recycle()
                    mVelocityTracker = null
                }
            }
        }
        return true
    }

    fun smoothScrollBy(dx: Int, dy: Int) {
        val scrollY = getScrollY()
        // Calls spaced more than 250 ms apart animate through the Scroller. Quicker calls cancel
        // any running animation and jump, so rapid snaps do not pile up animations. dx is not
        // used.
        if (AnimationUtils.currentAnimationTimeMillis() - mLastScroll > ANIMATED_SCROLL_GAP) {
            mScroller!!.startScroll(0, scrollY, 0, dy)
            invalidate()
        } else {
            if (!mScroller!!.isFinished) {
                mScroller!!.abortAnimation()
            }
            scrollBy(0, dy)
        }
        mLastScroll = AnimationUtils.currentAnimationTimeMillis()
    }

    fun smoothScrollTo(x: Int, y: Int) {
        val dx: Int = x - scrollX
        val dy: Int = y - scrollY
        smoothScrollBy(dx, dy)
    }

    override fun measureChildWithMargins(child: View, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int) {
        val lp = child.layoutParams as ViewGroup.MarginLayoutParams

        val childWidthMeasureSpec = FrameLayout.getChildMeasureSpec(parentWidthMeasureSpec, paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin + widthUsed, lp.width)
        // An UNSPECIFIED height lets the row list be as tall as its content, taller than this
        // view, which is what gives it room to scroll.
        val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin, MeasureSpec.UNSPECIFIED)
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    override fun computeScroll() {
        // Each frame takes the Scroller's current position and posts another frame until the
        // animation reports that it is done.
        if (mScroller!!.computeScrollOffset()) {
            scrollTo(0, mScroller!!.currY)
            postInvalidate()
        }
    }

    override fun onScrollChanged(h: Int, v: Int, oldh: Int, oldv: Int) {
        if (!touch) {
            // Outside a touch, snapping happens when the step is under 10 px, the offset is near
            // the top (under 20 px), or the last gesture went down. In each case the offset must
            // also have reached the Scroller's end position.
            if (Math.abs(v - oldv) < 10 || v < 20 || down) {
                if (mScroller!!.finalY <= v) {
                    centrolizeSpinner(scrollY)
                }
            }
        }
    }

    // Snaps the scroll position to the nearest item and reports its 1-based index.
    private fun centrolizeSpinner(finalY: Int) {
        // A negative offset is replaced by one row height plus a pixel. With 116 px rows and
        // scrollY -30, 117/116 rounds to 1 and the distance becomes 116 + 30 = 146. That is at
        // least half a row, so it turns into -(116 - 146) = 30 and the wheel scrolls back to 0.
        val countFloat = (if (finalY < 0) (mSpinnerItemHeight + 1).toInt() else finalY).toDouble() / mSpinnerItemHeight

        // Rounding picks the nearest row. scrollY 300 gives 300/116 = 2.59, so index 3, target 348
        // and distance 48, which is under half a row and stays as it is.
        var index = Math.round(countFloat).toInt()
        if (index < 0) {
            index = 0
        }
        if (index > mChildCount - 1) {
            index = mChildCount - 1
        }

        var result = ((index * mSpinnerItemHeight).toInt() - scrollY).toFloat()
        // A distance of at least half a row, truncated to pixels, is reduced by one row height,
        // which moves the target one row up.
        if (kotlin.math.max(result, (mSpinnerItemHeight / 2.0f).toInt().toFloat()) == result) {
            result = -(mSpinnerItemHeight - result).toInt().toFloat()
        }

        // A negative position has been snapped back to the top, which shows the first item.
        if (finalY < 0) {
            index = 0
        }
        // The reported number is the row offset plus one, capped at the last row. setHighlighted
        // reads it back as a 1-based position in spinnerTitles.
        if (index < mChildCount - 1) {
            index += 1
        }
        if (valueChangeObserver != null) valueChangeObserver!!.updateValue(index)

        // The observer has already been told the index before this snap animation starts.
        smoothScrollBy(0, result.toInt())

    }


    fun fling(velocityY: Int) {
        val height = height - paddingBottom - paddingTop
        val bottom = getChildAt(0).height
        // The fling range runs from 0 to the content height minus the padded viewport height;
        // invalidate starts the computeScroll frames.
        mScroller!!.fling(scrollX, scrollY, 0, velocityY, 0, 0, 0, bottom - height)
        invalidate()
    }

    interface ValueChangeObserver {
        fun updateValue(index: Int)
    }

    companion object {
        private val TAG = "SpinnerView"

        /**
         * Row height in dp, larger on tablets; initScrollView converts it to pixels.
         */
        private val SPINNER_ITEM_HEIGHT = if (FxAppHelper.isTablet()) 56 else 44

        var mSpinnerItemHeight: Float = SPINNER_ITEM_HEIGHT.toFloat()

        /**
         * Minimum gap in milliseconds between smoothScrollBy calls; quicker calls jump instead of
         * animating.
         */
        const val ANIMATED_SCROLL_GAP = 250
    }

    override fun getTopFadingEdgeStrength(): Float {
        val fadingEdgeLength = verticalFadingEdgeLength
        if (childCount == 0) {
            return 0F
        }
        // The fade grows with the offset. scrollY 10 with a 40 px edge gives 0.25, and full
        // strength is reached from 40 px on.
        return if (scrollY < fadingEdgeLength) {
            scrollY.toFloat() / fadingEdgeLength
        } else 1.0f
    }

    override fun getBottomFadingEdgeStrength(): Float {
        val fadingEdgeLength = verticalFadingEdgeLength
        if (mChildCount == 0) {
            return 0F
        }
        val bottomEdgeHeight = height - paddingBottom
        // Pixels of content still hidden below the padded bottom edge, scaled against the fade
        // length the same way as the top edge.
        val bottomEdgeDelta = getChildAt(0).bottom - scrollY - bottomEdgeHeight
        return if (bottomEdgeDelta < fadingEdgeLength) {
            bottomEdgeDelta.toFloat() / fadingEdgeLength
        } else 1.0f
    }

    fun setPosition(position: Int) {
        var pos = position
        // Out-of-range positions clamp to 0 or to mChildCount - 3, the last offset that still
        // fills the wheel; 7 rows and position 10 gives 4. Without scrolling, any position above
        // that bound becomes 0.
        if (pos < 0) {
            pos = 0
        } else if (pos > mChildCount - 3) {
            if (mCanScroll) pos = mChildCount - 3 else pos = 0
        }
        scrollTo(0, (pos * mSpinnerItemHeight).toInt())
        // Snapping right after the jump reports the value to the observer.
        centrolizeSpinner(scrollY)

    }

    private fun emptySpace(): View {
        val view = FrameLayout.inflate(context, R.layout.wheel_spinner, null) as LinearLayout
        val currentItem = view.findViewById<TextView>(R.id.spinnerValue)
        // Blank rows use the same layout as value rows, so all rows have the same height.
        currentItem.tag = " "
        currentItem.text = " "
        return view
    }

    fun setData(spinnerValues: LinkedHashMap<String, String>) {
        setData(spinnerValues, 1)
    }

    fun setData(spinnerValues: LinkedHashMap<String, String>, countOfEmpty: Int) {
        // Rows are built only once. Later calls keep the existing rows and only recompute the
        // limits.
        if (childCount == 0) {
            val linearLayout = LinearLayout(context)
            linearLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.isClickable = false
            // spinnerTitles holds only the value rows, in the map's insertion order, with keys as
            // tags and values as text.
            spinnerTitles.clear()
            for (i in 0 until countOfEmpty)
                linearLayout.addView(emptySpace())

            for (j in spinnerValues.keys) {
                val view = FrameLayout.inflate(context, R.layout.wheel_spinner, null) as LinearLayout
                val currentItem = view.findViewById<TextView>(R.id.spinnerValue)
                spinnerTitles.add(currentItem)

                currentItem.tag = j
                currentItem.text = spinnerValues[j]

                linearLayout.addView(view)
            }

            for (k in 0 until countOfEmpty)
                linearLayout.addView(emptySpace())

            addView(linearLayout)
        }

        setupFinalStates()
    }

    fun setHighlighted(pos: Int) {
        if (spinnerTitles.size > 0) {
            for ((i, view) in spinnerTitles.withIndex()) {
                // pos is 1-based, matching the index reported by centrolizeSpinner, so pos 1
                // selects the first value.
                view.isSelected = i + 1 == pos
            }
        }
    }

}
