/*
 * ConstraintLayout that paints a rounded fill and a border in onDraw, which a view group runs
 * before its children, so both sit behind them. Changing a color rebuilds both paints, and
 * changing type or the view size rebuilds the rectangle; each setter redraws. type picks the
 * visible corners by pushing one edge of the rectangle RADIUS past the view: 1 rounds only the
 * top, 3 only the bottom, and 2 or any other value all four. Radius, stroke width and inset come
 * from RoundedStrokeRelativeLayout, whose attribute set this view reads too.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import fxopen.mobile.trader.R
import quamelio.terminal5.helper.theColor

class RoundedStrokeConstraintLayout : ConstraintLayout {
    constructor(context: Context) : super(context) { init(context, null) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(context, attrs) }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) { init(context, attrs) }

    var paintBack : Paint? = null
    var paintStroke : Paint? = null
    /**
     * Built while width and height are still 0; the real rectangle comes from onSizeChanged.
     */
    var rectF: RectF = RectF(RoundedStrokeRelativeLayout.subStroke, RoundedStrokeRelativeLayout.subStroke, width - RoundedStrokeRelativeLayout.subStroke, height - RoundedStrokeRelativeLayout.subStroke)
    /**
     * False hides fill and border but keeps the children.
     */
    var draw : Boolean = true; set(value) { field = value;  invalidate() }
    var colorBorder = theColor(R.color.main); set(value) { field = value;  generatePaints(); invalidate() }
    var colorBack = theColor(R.color.tt8); set(value) {field = value;  generatePaints(); invalidate()}
    var type : Int = 2; set(value) { field = value;  generateRect(); invalidate() }

    private fun init(context: Context, attrs: AttributeSet?) {
        // A view group skips its own onDraw by default; the fill and border are drawn there, so
        // they show without a background too.
        setWillNotDraw(false)
        attrs?.let {
            // Index 0 is the fill color, 1 the border and 2 the type; each falls back to the
            // current value.
            val typedArray = context.obtainStyledAttributes(it, dradanex.quamelio.terminal.R.styleable.RoundedStrokeRelativeLayout, 0, 0)
            colorBorder =  typedArray.getColor(1, colorBorder)
            colorBack =  typedArray.getColor(0, colorBack)
            type =  typedArray.getInt(2, type)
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
        if (paintBack==null) generatePaints()
        if (draw) {
            // The fill goes down first so the border is drawn over its edge.
            canvas.drawRoundRect(
                rectF,
                RoundedStrokeRelativeLayout.RADIUS,
                RoundedStrokeRelativeLayout.RADIUS,
                paintBack!!
            )
            canvas.drawRoundRect(
                rectF,
                RoundedStrokeRelativeLayout.RADIUS,
                RoundedStrokeRelativeLayout.RADIUS,
                paintStroke!!
            )
        }
    }

    private fun generatePaints() {
        paintBack = Paint().also {
            it.isAntiAlias = true
            it.color = colorBack
            it.style = Paint.Style.FILL
        }
        // Only the fill is antialiased.
        paintStroke = Paint().also {
            it.color = colorBorder
            it.strokeWidth = RoundedStrokeRelativeLayout.STROKE
            it.style = Paint.Style.STROKE
        }
    }

    private fun generateRect() {
        rectF = when (type) {
            // Example: height 100 gives a bottom edge at 100 + RADIUS, so the lower corners fall
            // outside the view and only the top ones show.
            1 -> RectF(
                RoundedStrokeRelativeLayout.subStroke,
                RoundedStrokeRelativeLayout.subStroke,
                width - RoundedStrokeRelativeLayout.subStroke,
                height + RoundedStrokeRelativeLayout.RADIUS
            )
            2 -> RectF(
                RoundedStrokeRelativeLayout.subStroke,
                RoundedStrokeRelativeLayout.subStroke,
                width - RoundedStrokeRelativeLayout.subStroke,
                height - RoundedStrokeRelativeLayout.subStroke
            )
            // Mirror of type 1: the top edge starts RADIUS above the view, so only the bottom
            // corners show.
            3 -> RectF(
                RoundedStrokeRelativeLayout.subStroke,
                -RoundedStrokeRelativeLayout.RADIUS,
                width - RoundedStrokeRelativeLayout.subStroke,
                height - RoundedStrokeRelativeLayout.subStroke
            )
            else -> RectF(
                RoundedStrokeRelativeLayout.subStroke,
                RoundedStrokeRelativeLayout.subStroke,
                width - RoundedStrokeRelativeLayout.subStroke,
                height - RoundedStrokeRelativeLayout.subStroke
            )
        }
    }
}
