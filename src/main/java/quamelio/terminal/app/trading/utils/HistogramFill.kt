/*
 * A FrameLayout that paints a filled bar whose width is partCur/max of the view's width, anchored
 * left or, when reverse is set, right. setPart stores a target in part and either jumps partCur to
 * it or animates partCur there over 500 ms, redrawing on each frame. setMax rescales partCur so
 * the drawn fraction holds, then moves it toward part. The notifier receives partCur on every draw
 * and on each part update. Only the two- and three-argument constructors read color and reverse,
 * so the one-argument one leaves color 0 and reverse false.
 */
package quamelio.terminal.app.trading.utils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

import dradanex.quamelio.terminal.R

import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal5.helper.theColor

class HistogramFill : FrameLayout {
    internal var color = 0
    /**
     * part is the target from setPart; partCur is what is drawn and moves toward part while
     * animating. Both use the same units as max.
     */
    private var part = 0.0
    private var partCur = 0.0
    private var max = 100.0
    private var reverse = false

    var animator: ValueAnimator? = null

    var notifier: ValueNotifier? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.HistogramFillAttr
        )
        // In the layout editor this returns before reading the preference, so color stays 0.
        if (isInEditMode) {
            array.recycle()
            return
        }

        color = array.getColor(0, theColor(fxopen.mobile.trader.R.color.tt6))
        array.recycle()

        val reverseOnOff = LevelTwoGlobalPreferenceManager.l2LastTradesHistogramPositionOnOff.value
        // Only the exact string "1" anchors the bar to the right; any other value, including null,
        // keeps it on the left.
        reverse = reverseOnOff == "1"
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        val paint = Paint()
        paint.color = color
        paint.style = Paint.Style.FILL

        // Runs on every draw, so the listener also sees partCur on redraws that no value change
        // caused.
        notifier?.notifyPart(partCur)

        if (reverse)
            // Width 200, partCur 25 and max 100 give a rect from x 150 to 200.
            canvas.drawRect(
            width.toFloat() - (width * partCur / max).toFloat(), 0f, width.toFloat(), height.toFloat(), paint
        )
        else
            canvas.drawRect(0f, 0f, (width * partCur / max).toFloat(), height.toFloat(), paint)
    }

    fun setMax(max: Double, isAnimated: Boolean) {
        // keep the drawn fraction when the scale changes
        this.partCur = partCur/this.max*max

        this.max = max
        if (animator != null) animator!!.cancel()
        if (isAnimated) {
            // This animates from the rescaled partCur to part, which is not rescaled, so the bar
            // ends at part measured against the new max.
            animator = ValueAnimator.ofFloat(partCur.toFloat(), part.toFloat())
            if (animator != null) animator!!.duration = 500
            invalidate()
            animator?.addUpdateListener { changedValue: ValueAnimator ->
                val animatedValue = changedValue.animatedValue as Float
                partCur = animatedValue.toDouble()
                invalidate()
            }
            animator?.start()
        } else {
            partCur = part
            invalidate()
        }
    }

    fun setPart(part: Double, isAnimated: Boolean) {
        this.part = part
        // Cancelling first stops an earlier animator's listener from still writing partCur.
        if (animator != null) animator!!.cancel()
        if (isAnimated) {
            // This starts from partCur, so an interrupted animation carries on from the bar as
            // drawn.
            animator = ValueAnimator.ofFloat(partCur.toFloat(), part.toFloat())
            if (animator != null) animator!!.duration = 500
            invalidate()
            animator?.addUpdateListener { changedValue: ValueAnimator ->
                val animatedValue = changedValue.animatedValue as Float
                partCur = animatedValue.toDouble()
                notifier?.notifyPart(partCur)
                invalidate()
            }
            animator?.start()
        } else {
            partCur = part
            notifier?.notifyPart(partCur)
            invalidate()
        }
    }

    /**
     * part is left unchanged and nothing is invalidated, so the value shows on the next redraw and
     * a later setMax animates back toward part.
     */
    fun setPartWithoutAnimation(part: Double) {
        if (animator != null) animator!!.cancel()
        partCur = part
    }

    fun setReverse(reverse: Boolean) {
        this.reverse = reverse
    }

    fun setColor(color: Int) {
        this.color = color
    }


    interface ValueNotifier {
        fun notifyPart(value: Double)
    }

}
