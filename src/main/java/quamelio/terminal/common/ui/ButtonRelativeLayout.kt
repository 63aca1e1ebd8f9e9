/*
 * Draws a button outline over the layout's own drawing, before its children are drawn: a rounded
 * rectangle or, when `simple` is false, a rounded shape missing its lower-right corner (`left`
 * true) or lower-left corner (`left` false). The three flags default to true, can be set from XML
 * attributes read by index, and stay public for code to change. Each draw picks a fill color from
 * the enabled and pressed state, builds the path with getPath, then either fills and strokes it
 * or, when unstroked, fills it only while disabled.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

import dradanex.quamelio.terminal.R

import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.dpFloat
import quamelio.terminal5.helper.theColor

class ButtonRelativeLayout : RelativeLayout {

    constructor(context: Context) : super(context) { init(null) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(attrs) }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(attrs) }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) { init(attrs) }

    var left = true
    var simple = true
    var stroked = true

    /**
     * Attribute indexes 0, 1 and 2 map to `left`, `simple` and `stroked`; a missing attribute
     * keeps true.
     */
    private fun init(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonLayoutAttr)
            left   = typedArray.getBoolean(0, true)
            simple = typedArray.getBoolean(1, true)
            stroked = typedArray.getBoolean(2, true)
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The layout preview skips the custom shape, since theColor and the dp helpers are not
        // needed there.
        if (isInEditMode) return
        val radius = 4.dp()
        val  height1 = 32.dp()
        var width1  = 34.dp()
        // The stroke width is kept to at least 1 px so the outline never disappears on low-density
        // screens.
        val size  = 1.5f.dpFloat().let { if (it < 1f) 1f else it }

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Disabled wins over pressed, so a disabled view that is pressed still uses the disabled
        // color.
        paint.color = theColor(
            when {
                !this.isEnabled -> fxopen.mobile.trader.R.color.tt6
                this.isPressed  -> fxopen.mobile.trader.R.color.main
                else  -> fxopen.mobile.trader.R.color.tab_background
            }
        )
        paint.strokeWidth = size
        paint.style = Paint.Style.FILL
        // The path is inset by half the stroke width so a stroke centered on it stays inside the
        // view, e.g. a 3 px stroke inset by 1.5 px spans x from 0 to 3.
        val path = getPath(left, radius, height1, width1, size / 2f)
        // The fill is drawn first and the stroke in the main color over it, so the border sits on
        // top of the fill edge.
        if (stroked) {
            canvas.drawPath(path, paint)
            paint.color = theColor(fxopen.mobile.trader.R.color.main)
            paint.style = Paint.Style.STROKE
            canvas.drawPath(path, paint)
        } else {
            // An unstroked button draws nothing while enabled and shows only the filled disabled
            // shape.
            if (!this.isEnabled)
                canvas.drawPath(path, paint)
        }
    }

    // Rounded outline; unless simple, a width1 x height1 block is cut out of one bottom corner
    private fun getPath(left: Boolean, radius: Int, height1: Int, width1: Int, size: Float): Path {
        val path = Path()
        // A disabled, unstroked button cuts a block twice as wide, e.g. 68 dp instead of 34 dp.
        val x1 = if (!this.isEnabled && !stroked) 2 * width1 else width1

        if (simple) {
            // The path starts 1 px into the straight bottom edge and ends back on that edge, so
            // the closing segment joins smoothly.
            path.moveTo(radius + size + 1f, height - size)
            path.lineTo(radius + size, height - size)
            path.arcTo(RectF(size, height - size - radius * 2, size + radius * 2f, height - size), 90f, 90f, false)
            path.lineTo(size, height - size - radius)
            path.lineTo(size, size + radius)
            path.arcTo(RectF(size, size, size + radius * 2f, size + radius * 2f), -180f, 90f, false)
            path.lineTo(size + radius, size)
            path.lineTo(width - size - radius, size)
            path.arcTo(RectF(width - size - radius * 2f, size, width - size, size + radius * 2f), 270f, 90f, false)
            path.lineTo(width - size, size + radius)
            path.lineTo(width - size, height - size - radius)
            path.arcTo(RectF(width - size - radius * 2f, height - size - radius * 2f, width - size, height - size), 0f, 90f, false)
            path.lineTo(width - size - radius, height - size)
            // Both of these bottom-edge points lie on the same horizontal line, so x1 does not
            // change the shape in this branch.
            path.lineTo(width - size - x1 - radius.toFloat(), height     - size)
            path.lineTo(size + radius, height - size)
        } else if (left) {
            path.moveTo(radius + size + 1f, height - size)
            path.lineTo(radius + size, height - size)
            path.arcTo(RectF(size, height - size - radius*2f, size + radius*2f,  height - size), 90f,  90f, false)
            path.lineTo(size, height - size - radius)
            path.lineTo(size, size + radius)
            path.arcTo(RectF(size, size, size + radius*2f,  size + radius*2f), -180f,  90f, false)
            path.lineTo(size + radius, size)
            path.lineTo(width - size - radius, size)
            path.arcTo(RectF(width - size - radius*2f, size, width - size,  size + radius*2f), 270f,  90f, false)
            path.lineTo(width - size, size + radius)
            // The right side stops height1 above the bottom, where the cut-out begins.
            path.lineTo(width - size, height - size - height1 - radius)
            path.arcTo(RectF(width - size - radius*2f, height - size - height1 - radius*2f, width - size, height - size - height1), 0f, 90f, false)
            path.lineTo(width - size - radius, height - size - height1)
            path.lineTo(width - size - x1 + radius.toFloat(), height - size - height1)
            // A negative sweep rounds the inner, concave corner of the cut-out; the next arc
            // rounds the convex corner where its wall meets the bottom edge.
            path.arcTo(RectF(width - size - x1, height - size - height1, width - size - x1 + radius*2f, height - size - height1 + radius*2f), -90f, -90f, false)
            path.lineTo(width - size - x1, height - size - height1 + radius)
            path.lineTo(width - size - x1, height - size - radius.toFloat())
            path.arcTo(RectF(width - size - x1 - radius*2f, height - size - radius*2f, width - size - x1, height - size), 0f, 90f, false)
            path.lineTo(width - size - x1 - radius, height - size)
            path.lineTo(size + radius, height     - size)
        } else {
            // This branch mirrors the `left` one and traces the shape in the other direction,
            // starting at the bottom right, so the cut-out sits at the lower-left corner and every
            // arc sweep has the opposite sign.
            path.moveTo(width - radius - size - 1f, height - size)
            path.lineTo(width - radius - size, height - size)
            path.arcTo(RectF(width - size - radius*2f, height - size - radius*2f, width - size, height - size), 90f, -90f, false)
            path.lineTo(width - size, height - size - radius)
            path.lineTo(width - size, size + radius)
            path.arcTo(RectF(width - size - radius*2f, size, width - size, size + radius*2f), 0f, -90f, false)
            path.lineTo(width - size - radius, size)
            path.lineTo(size + radius, size)
            path.arcTo(RectF(size, size, size + 2f * radius, size + 2f * radius), -90f,  -90f, false)
            path.lineTo(size, size + radius)
            path.lineTo(size, height - size - height1 - radius)
            path.arcTo(RectF(size, height - size - height1 - 2f * radius, size + 2f * radius, height - size - height1), 180f,  -90f, false)
            path.lineTo(size + radius, height - size - height1)
            path.lineTo(size + x1 - radius.toFloat(), height - size - height1)
            path.arcTo(RectF(size + x1 - 2f * radius, height - size - height1, size + x1, height - size - height1 + 2f * radius), -90f,  90f, false)
            path.lineTo(size + x1, height - size - height1 + radius)
            path.lineTo(size + x1, height - size - radius)
            path.arcTo(RectF(size + x1, height - size - 2f * radius, size + x1 + 2f * radius, height - size), 180f,  -90f, false)
            path.lineTo(size + x1 + radius, height - size)
            path.lineTo(width - radius - size, height - size)
        }

        return path
    }
}
