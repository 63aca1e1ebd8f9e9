/*
 * Paints the same texture as TextureConstraintLayout behind a RelativeLayout's children: a tt8
 * fill and, when the red channel of tt8 is 255, dashed ttN3 lines and a vertical gradient on top.
 * Drawing happens in onDraw before the children draw.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.RelativeLayout

import fxopen.mobile.trader.R

import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.dpFloat

class TextureRelativeLayout : RelativeLayout {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?) : super(context) {
        init()
    }

    private fun init() {
        // A view group skips its own onDraw by default; the texture is drawn there, so it shows
        // without a background too.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
    }

    private fun drawBackground(canvas: Canvas) {
        // Nothing is drawn in the layout editor preview.
        if (isInEditMode) return

        canvas.drawColor(context.getColor(R.color.tt8))

        // The grid and gradient depend solely on the red component of tt8 being 255.
        val isDark = Color.red(context.getColor(R.color.tt8)) == 255
        if (isDark) {
            // At density 3: bw = 3, lineWidth = 1.5, hSpace = 99, vSpace = 93, dash = 9.
            val bw = 1.dpFloat()
            val lineWidth = maxOf(bw / 2f, 1f)
            val hSpace = bw * 33
            val vSpace = (31 * bw).toInt()
            val dash = (hSpace / 11).toInt()

            // Clamped to at least 1 px so the stepping loops below always advance.
            val va = maxOf(dash, 1)
            val ha = maxOf(dash, 1)

            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = context.getColor(R.color.ttN3)
                strokeWidth = 0f
                style = Paint.Style.FILL
            }
            // Row loop from the bottom edge upward; each row places dashes leftward from the right
            // edge, with the period va * 2.
            var h = canvas.height
            while (h > 0) {
                var w = canvas.width
                while (w > 0) {
                    canvas.drawRect(
                        (w - va).toFloat(),
                        h.toFloat() - lineWidth,
                        w.toFloat(),
                        h.toFloat(),
                        paint
                    )
                    w -= va * 2
                }
                h -= vSpace
            }

            // Column loop from 16 dp rightward every hSpace px; the vertical dashes step upward by
            // va * 2, which equals ha * 2 here.
            var w = (bw * 16).toInt()
            while (w < canvas.width) {
                var h = canvas.height + ha / 2
                while (h > 0) {
                    canvas.drawRect(
                        w.toFloat(),
                        (h - ha).toFloat(),
                        w.toFloat() + lineWidth,
                        h.toFloat(),
                        paint
                    )
                    h -= va * 2
                }
                w += hSpace.toInt()
            }

            // The gradient runs from tt8 at the top to ttN7 at the bottom and is drawn over
            // everything else painted here.
            val shader = LinearGradient(
                0f, 0f, 0f, canvas.height.toFloat(),
                context.getColor(R.color.tt8), context.getColor(R.color.ttN7),
                Shader.TileMode.CLAMP
            )
            val shderPaint = Paint()
            shderPaint.shader = shader
            canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), shderPaint)
        }
    }
}
