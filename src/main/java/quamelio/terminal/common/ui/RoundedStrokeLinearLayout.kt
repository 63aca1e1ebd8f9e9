/*
 * Draws a rounded rectangle with a solid fill and a thin border behind the children of a linear
 * layout. Each constructor ends in init, which reads the colors and a shape type from XML
 * attributes and then builds the two paints and the rectangle. onSizeChanged rebuilds the
 * rectangle once the real size is known, and onDraw paints the fill and then the border. Setting a
 * color rebuilds the paints, setting the type rebuilds the rectangle, and either one then redraws.
 * The stroke width, corner radius, inset and type codes all come from
 * RoundedStrokeRelativeLayout's companion object.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

import fxopen.mobile.trader.R

import quamelio.terminal5.helper.theColor

class RoundedStrokeLinearLayout : LinearLayout {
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
     * Width and height are still 0 when this runs, so this is only a placeholder; generateRect
     * replaces it in init and again in onSizeChanged.
     */
    var rectF = RectF(
        RoundedStrokeRelativeLayout.subStroke,
        RoundedStrokeRelativeLayout.subStroke,
        width - RoundedStrokeRelativeLayout.subStroke,
        height - RoundedStrokeRelativeLayout.subStroke
    )
    var paintStroke: Paint? = null
    var paintBack: Paint? = null
    /**
     * When false, onDraw paints neither fill nor border, but the children still draw.
     */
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
    /**
     * Expected to be TYPE_TOP, TYPE_FULL or TYPE_BOTTOM; any other value makes generateRect leave
     * rectF as it was.
     */
    var type: Int = RoundedStrokeRelativeLayout.TYPE_FULL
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
            // Index 0 is the fill color, 1 the border color and 2 the type, and each falls back to
            // the current value; these assignments go through the setters above.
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
        if (paintBack == null) generatePaints()
        if (draw) {
            // The fill goes first so the border stays on top, and both come before the children,
            // which the view group draws after onDraw.
            canvas.drawRoundRect(rectF, RoundedStrokeRelativeLayout.RADIUS, RoundedStrokeRelativeLayout.RADIUS, paintBack!!)
            canvas.drawRoundRect(rectF, RoundedStrokeRelativeLayout.RADIUS, RoundedStrokeRelativeLayout.RADIUS, paintStroke!!)
        }
    }

    private fun generatePaints() {
        paintBack = Paint()
        paintBack!!.isAntiAlias = true
        paintBack!!.color = colorBack
        paintBack!!.style = Paint.Style.FILL

        paintStroke = Paint()
        paintStroke!!.color = colorBorder
        paintStroke!!.strokeWidth = RoundedStrokeRelativeLayout.STROKE
        paintStroke!!.style = Paint.Style.STROKE
    }

    /**
     * Each edge is inset by half the stroke width because a stroke is centered on its path: with a
     * stroke of 2 px the rectangle runs from 1 to width − 1, so the whole border stays inside the
     * view.
     */
    private fun generateRect() {
        when (type) {
            // The bottom edge is pushed RADIUS below the view, so the bottom corners and bottom
            // border fall outside the drawn area; a view 40 px tall with a radius of 6 px gives a
            // bottom at 46, leaving only the top corners rounded.
            RoundedStrokeRelativeLayout.TYPE_TOP -> rectF = RectF(
                RoundedStrokeRelativeLayout.subStroke,
                RoundedStrokeRelativeLayout.subStroke,
                width - RoundedStrokeRelativeLayout.subStroke,
                height + RoundedStrokeRelativeLayout.RADIUS
            )
            RoundedStrokeRelativeLayout.TYPE_FULL -> rectF = RectF(
                RoundedStrokeRelativeLayout.subStroke,
                RoundedStrokeRelativeLayout.subStroke,
                width - RoundedStrokeRelativeLayout.subStroke,
                height - RoundedStrokeRelativeLayout.subStroke
            )
            // This is the mirror of TYPE_TOP: the top edge is lifted RADIUS above the view, so
            // only the bottom corners are rounded and no top border shows.
            RoundedStrokeRelativeLayout.TYPE_BOTTOM -> rectF = RectF(
                RoundedStrokeRelativeLayout.subStroke,
                -RoundedStrokeRelativeLayout.RADIUS,
                width - RoundedStrokeRelativeLayout.subStroke,
                height - RoundedStrokeRelativeLayout.subStroke
            )
        }
    }
}
