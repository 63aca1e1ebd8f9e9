package quamelio.terminal.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import dradanex.quamelio.terminal.R

/**
 * Draws a line under its content: thin and grey, thicker and in the main colour while the field
 * given to setChild has the focus.
 */
class UnderlineContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var child: View? = null
    private var isLineVisible = true
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, _ -> invalidate() }

    init {
        setWillNotDraw(false)
    }

    fun setChild(child: View) {
        this.child = child
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Focus moves are followed for the whole window while this container is attached.
        viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        super.onDetachedFromWindow()
    }

    fun seeLine(see: Boolean) {
        isLineVisible = see
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isLineVisible) return
        val focused = child?.hasFocus() == true
        paint.color = ContextCompat.getColor(context, if (focused) R.color.main else R.color.gray04)
        val thickness = (if (focused) 2 else 1) * density
        canvas.drawRect(0f, height - thickness, width.toFloat(), height.toFloat(), paint)
    }
}
