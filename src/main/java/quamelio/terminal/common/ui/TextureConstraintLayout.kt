/*
 * Fills the layout with colour tt8 in onDraw. When that colour's red channel is 255, it also draws
 * a dashed grid in ttN3 and then a top-to-bottom gradient over the whole area. Children are drawn
 * after onDraw, so they appear on top of this texture.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import fxopen.mobile.trader.R

import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.dpFloat

class TextureConstraintLayout : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context) : super(context) {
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
        // The layout editor preview gets no texture and no fill.
        if (isInEditMode) return

        canvas.drawColor(context.getColor(R.color.tt8))

        // Only the red channel is checked, so any tt8 with red at 255 turns the grid on.
        val isDark = Color.red(context.getColor(R.color.tt8)) == 255
        if (isDark) {
            // Example at density 2: bw = 2, lineWidth = 1, hSpace = 66, vSpace = 62, dash = 6, so
            // va = ha = 6.
            val bw = 1.dpFloat()
            val lineWidth = maxOf(bw / 2f, 1f)
            val hSpace = bw * 33
            val vSpace = (31 * bw).toInt()
            val dash = (hSpace / 11).toInt()

            // The floor of 1 keeps the loop steps positive on low densities, where dash could
            // truncate to 0 and the loops would never end.
            val va = maxOf(dash, 1)
            val ha = maxOf(dash, 1)

            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = context.getColor(R.color.ttN3)
                strokeWidth = 0f
                style = Paint.Style.FILL
            }
            // Horizontal dashes, in rows from the bottom edge upward every vSpace px; each row
            // runs from the right edge leftward, with va-long dashes and va-long gaps. With height
            // 200 at density 2, rows sit at 200, 138, 76 and 14.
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

            // Vertical dashes, in columns every hSpace px starting 16 dp from the left.
            var w = (bw * 16).toInt()
            while (w < canvas.width) {
                // Starting ha/2 below the bottom edge offsets the vertical dash pattern by half a
                // dash.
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

            // Painted last, the gradient covers both the fill and the grid, so how much of the
            // grid shows depends on the alpha of tt8 and ttN7.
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
