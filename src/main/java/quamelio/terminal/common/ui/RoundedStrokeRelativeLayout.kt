/*
 * Draws the same rounded fill and border as RoundedStrokeLinearLayout, here behind the children of
 * a relative layout. init reads the XML attributes and builds the paints and the rectangle,
 * onSizeChanged rebuilds the rectangle for the real size, and onDraw paints the fill and then the
 * border. Its companion object holds the type codes, the stroke width, the corner radius and the
 * half-stroke inset, and both layouts read these values.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

import fxopen.mobile.trader.R

import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.dpFloat
import quamelio.terminal5.helper.theColor

class RoundedStrokeRelativeLayout : RelativeLayout {
    constructor(context: Context) : super(context) {
        init(context, null)
    }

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

    /**
     * Width and height are 0 at this point, so this is only a placeholder until init and
     * onSizeChanged call generateRect.
     */
    var rectF = RectF(subStroke, subStroke, width - subStroke, height - subStroke)
    var paintStroke: Paint? = null
    var paintBack: Paint? = null
    var draw = true
        set(value) {
            field = value
            invalidate()
        }
    var colorBorder: Int = theColor(R.color.main)
        set(value) {
            field = value
            generatePaints()
            invalidate()
        }
    var colorBack: Int = theColor(R.color.tt8)
        set(value) {
            field = value
            generatePaints()
            invalidate()
        }
    var type: Int = TYPE_FULL
        set(value) {
            field = value
            generateRect()
            invalidate()
        }

    private fun init(context: Context, attrs: AttributeSet?) {
        // A view group skips its own onDraw by default; the fill and border are drawn there, so
        // they show without a background too.
        setWillNotDraw(false)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                dradanex.quamelio.terminal.R.styleable.RoundedStrokeRelativeLayout,
                0, 0
            )
            colorBorder = typedArray.getColor(1, colorBorder)
            colorBack = typedArray.getColor(0, colorBack)
            type = typedArray.getInt(2, type)
            typedArray.recycle()
        }
        generatePaints()
        generateRect()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        generateRect()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Rebuilds the paints if they are missing, so the !! operators below cannot fail.
        if (paintBack == null) generatePaints()
        if (draw) {
            canvas.drawRoundRect(rectF, RADIUS, RADIUS, paintBack!!)
            canvas.drawRoundRect(rectF, RADIUS, RADIUS, paintStroke!!)
        }
    }

    private fun generatePaints() {
        paintBack = Paint()
        paintBack!!.isAntiAlias = true
        paintBack!!.color = colorBack
        paintBack!!.style = Paint.Style.FILL

        paintStroke = Paint()
        paintStroke!!.color = colorBorder
        paintStroke!!.strokeWidth = STROKE
        paintStroke!!.style = Paint.Style.STROKE
    }

    /**
     * TYPE_TOP extends the bottom RADIUS below the view and TYPE_BOTTOM lifts the top RADIUS above
     * it, so the corners and border on that side fall outside the view; TYPE_FULL insets all four
     * sides by subStroke.
     */
    private fun generateRect() {
        when (type) {
            TYPE_TOP -> rectF =
                RectF(subStroke, subStroke, width - subStroke, height + RADIUS)
            TYPE_FULL -> rectF =
                RectF(subStroke, subStroke, width - subStroke, height - subStroke)
            TYPE_BOTTOM -> rectF =
                RectF(subStroke, -RADIUS, width - subStroke, height - subStroke)
        }
    }

    companion object {
        const val TYPE_TOP = 1
        const val TYPE_FULL = 2
        const val TYPE_BOTTOM = 3
        /**
         * Both layouts share these values: STROKE is the border width and RADIUS is the corner
         * radius of every rectangle drawn.
         */
        var STROKE = 1.dpFloat()
        var RADIUS = 6.dpFloat()
        /**
         * This is half of STROKE and is computed only once, here: a border of width 2 centered on
         * an edge inset by 1 ends exactly at the view's edge.
         */
        var subStroke = STROKE / 2f
    }
}
