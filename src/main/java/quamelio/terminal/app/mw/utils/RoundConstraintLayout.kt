package quamelio.terminal.app.mw.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import fxopen.mobile.trader.R

import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.dpFloat
import quamelio.terminal5.helper.theColor

class RoundConstraintLayout : ConstraintLayout {
    // Symbol color marker
    var symbol: Symbol? = null
        set(value) {
            field = value
            // -1 means "no marker"; a symbol without colorRef, or a null symbol, turns the marker
            // strip off.
            color = value?.colorRef ?: -1
        }

    internal var color = -1
    var disable = false
    private var heatmapMode = false

    // Background color
    private var _backColor = -1

    var backColor
        get() = _backColor
        set(newBackColor) {
            _backColor = newBackColor
            invalidate()
        }

    /**
     * A null context throws here.
     */
    constructor(context: Context?): super(context!!) {init()}
    constructor(context: Context?, attrs: AttributeSet?): super(context!!, attrs) {init()}
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int): super(context!!, attrs, defStyle) {init()}


    /**
     * No invalidate here; the new color shows on the next draw.
     */
    fun setColor(color: Int){
        this.color = color
    }
    private fun init(){
        if (isInEditMode) return
        // The backColor setter also invalidates.
        backColor = theColor(R.color.tt8)
    }

    override fun onDraw(canvas: Canvas) {
        if (isInEditMode) return
        if (isShown) drawBackground(canvas)
        super.onDraw(canvas)
    }

    private fun drawBackground(canvas: Canvas){
        if (isInEditMode) return
        // Stroke is half a dp but never below 1px: at dp(1)=2.625 it is 1.3125, at dp(1)=1 it
        // would be 0.5 and becomes 1.
        val strokeWidth = 1.dpFloat().div(2).let { if (it < 1f) 1f else it } // Ширина пера, сглаживание краев
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.strokeWidth = strokeWidth
            style = Paint.Style.FILL
        }
        // Insetting by half the stroke keeps the anti-aliased edge inside the view bounds.
        val offset = strokeWidth / 2                                   // Отступ от левого верхнего угла
        // Corner radius
        val radius = 1.dpFloat() * 2
        // Pressed wins over disabled, and disabled wins over the configured back color.
        paint.color =  if (isPressed) theColor(R.color.main_aa)
                        else if (disable) theColor(if (heatmapMode) R.color.tt10u else R.color.tt10)
                        else backColor
        val backgroundRect = RectF(
            offset,
            offset,
            width - offset,
            height - offset
        )

        canvas.drawRoundRect(
            backgroundRect,
            radius,
            radius,
            paint
        )
        // The marker strip is drawn after the fill so it covers it, and before the border so the
        // border stays on top. Its left side follows the same corner radius.
        if (color != -1){
            paint.apply {
                style = Paint.Style.FILL_AND_STROKE
                this.color = this@RoundConstraintLayout.color
            }
            val border = resources.getDimension(R.dimen.space_padding_line)
            canvas.drawPath(Path().apply {
                moveTo(offset + border, offset)
                lineTo(offset + border, height - offset)
                lineTo(radius + offset, height - offset)
                arcTo(
                    RectF(
                        offset,
                        height - 2 * radius - offset,
                        radius * 2.toFloat() + offset,
                        height - offset
                    ), 90f, 90f, false
                )
                lineTo(offset, height - radius - offset)
                lineTo(offset, radius + offset)
                arcTo(
                    RectF(
                        offset,
                        offset,
                        radius * 2.toFloat() + offset,
                        radius * 2.toFloat() + offset
                    ), -180f, 90f, false
                )
                lineTo(radius + offset, offset)
                lineTo(offset + border, offset)
                lineTo(offset + border, height - offset)
            }, paint)
        }

        paint.style = Paint.Style.STROKE

        val selectorRect: RectF
        // The selected symbol gets a double-width border. The rect is inset 2*offset and the
        // stroke is 4*offset, so the outer edge still lands on the view edge.
        if (needSelector(symbol)){
            paint.color = theColor(R.color.tt0)
            paint.strokeWidth = 4 * offset
            selectorRect = RectF(
                2 * offset,
                2 * offset,
                width.toFloat() - 2 * offset,
                height.toFloat() - 2 * offset
            )
        }
        else{
            paint.color = theColor(R.color.ttN3)
            selectorRect = RectF(
                offset,
                offset,
                width.toFloat() - offset,
                height.toFloat() - offset
            )
        }

        canvas.drawRoundRect(selectorRect, radius, radius, paint)
    }

    /**
     * Only tablets show the selector. It is off with no symbol or no TTerminal instance, and
     * symbols are matched by id with null entries skipped.
     */
    private fun needSelector(symbol: Symbol?): Boolean =
        when {
            !FxAppHelper.isTablet() -> false
            symbol == null -> false
            TTerminal.instance == null -> false
            else -> TTerminal.instance!!.selectedSymbols.find { it != null && it.id == symbol.id } != null
        }

    /**
     * Pressed state is set here and followed by a redraw because the fill color reads isPressed.
     * Super's result is returned unchanged.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val res: Boolean = super.onTouchEvent(event)

        val action = event.action

        when (action) {
            MotionEvent.ACTION_DOWN -> setViewStatePressed(true)
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_OUTSIDE -> setViewStatePressed(
                false
            )
        }

        return res
    }

    private fun setViewStatePressed(status: Boolean) {
        setPressed(status)
        invalidate()
    }

    /**
     * No invalidate here either; the mode only changes the disabled fill color on the next draw.
     */
    fun setHeatmapMode(mode: Boolean){
        heatmapMode = mode
    }
}
