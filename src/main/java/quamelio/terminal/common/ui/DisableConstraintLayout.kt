/*
 * A ConstraintLayout that paints its own background in onDraw. It uses one color while disable is
 * true and another otherwise. On tablets it also draws a 2 dp border when its symbol's id matches
 * one of the terminal's selected symbols. Both disable and symbol are plain fields read at draw
 * time, so a change shows only on the next draw.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import fxopen.mobile.trader.R

import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.dpFloat
import quamelio.terminal5.helper.theColor

class DisableConstraintLayout : ConstraintLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?,
                defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isInEditMode) return
        // The fill covers the whole canvas after super.onDraw; children are drawn later in
        // dispatchDraw, so they stay on top of it.
        canvas.drawColor(theColor(if (disable) R.color.tt10 else R.color.tt8))
        if (needSelector(symbol)) {
            val w = 1.dpFloat()
            // The rect is inset by w and the stroke of 2w is centered on it, so it spans from the
            // edge to 2w inside: with w = 3 px, the rect starts at 3 and the stroke covers 0 to 6.
            val rect = RectF(w, w, (width - w), (height - w))
            val paint = Paint()
            paint.style = Paint.Style.STROKE
            paint.color = theColor(R.color.tt0)
            paint.strokeWidth = w * 2
            canvas.drawRect(rect, paint)

        }
    }

    private fun needSelector(symbol: Symbol?): Boolean {
        // The border appears only on tablets, with a non-null symbol and while TTerminal.instance
        // exists; matching is by id, and null entries are skipped.
        if (!FxAppHelper.isTablet()) return false
        if (symbol == null) return false
        if (TTerminal.instance != null)
            TTerminal.instance!!.selectedSymbols.forEach {
                if (it != null && it.id == symbol.id) return true
            }
        return false
    }

    private fun drawBackground(canvas: Canvas) {
        // Line width is half a dp but at least 1 px; lines are spaced 2 dp apart.
        val lineW = (1.dpFloat() / 2f).let { if (it < 1) 1f else it }
        val lineD = 2 * 1.dpFloat()
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        val cz = theColor(R.color.tt1)
        p.color = Color.argb(90, Color.red(cz), Color.green(cz), Color.blue(cz))
        p.strokeWidth = lineW
        p.style = Paint.Style.FILL_AND_STROKE
        // Each line runs at 45 degrees from (i, 0) to (i + height, height). Starting i at minus
        // the height makes the stripes reach the left edge as well.
        var i: Int = -canvas.height
        while (i < canvas.width) {
            canvas.drawLine((i).toFloat(),
                    (0).toFloat(),
                    ((canvas.height + i).toFloat()),
                    (canvas.height).toFloat(),
                    p)
            i += (lineD).toInt()
        }
    }

    /**
     * Setting this does not trigger a redraw by itself.
     */
    var disable = false
    var symbol: Symbol? = null
}
